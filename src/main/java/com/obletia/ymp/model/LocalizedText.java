/*
 * Gson maps a JSON object's title and description keys into this Realm object, and the realmGet$
 * and realmSet$ pairs, which Realm's proxy interface requires, read and write the two fields
 * directly. No plain getters exist, so callers use the realmGet$ accessors.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.LocalizedTextRealmProxyInterface;

import java.io.Serializable;

/**
 * Localized title and description.
 */
public class LocalizedText extends RealmObject implements LocalizedTextRealmProxyInterface, Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }
}
