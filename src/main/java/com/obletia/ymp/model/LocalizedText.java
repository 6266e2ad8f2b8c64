package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.v;

import java.io.Serializable;

/**
 * Localized title and description. a sets or returns title and b sets or returns description, told
 * apart by argument count.
 */
public class LocalizedText extends RealmObject implements v, Serializable {

    @SerializedName("title")
    @Expose
    private String title;

    @SerializedName("description")
    @Expose
    private String description;

    @Override
    public String a() {
        return title;
    }

    @Override
    public void a(String title) {
        this.title = title;
    }

    @Override
    public String b() {
        return description;
    }

    @Override
    public void b(String description) {
        this.description = description;
    }
}
