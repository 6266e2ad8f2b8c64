package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ResourceIdRealmProxyInterface;

import java.io.Serializable;

/**
 * JSON id object of a search result. The video id is nested here instead of being a plain string.
 * getVideoId reads through realmGet$videoId().
 */
public class ResourceId extends RealmObject implements ResourceIdRealmProxyInterface, Serializable {

    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getVideoId() {
        return realmGet$videoId();
    }

    @Override
    public void realmSet$kind(String kind) {
        this.kind = kind;
    }

    @Override
    public String realmGet$kind() {
        return kind;
    }

    @Override
    public void realmSet$videoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String realmGet$videoId() {
        return videoId;
    }
}
