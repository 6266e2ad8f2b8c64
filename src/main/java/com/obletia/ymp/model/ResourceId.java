package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * JSON id object of a search result. The video id is nested here instead of being a plain string.
 * getVideoId reads through c().
 */
public class ResourceId extends RealmObject implements io.realm.p, Serializable {

    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getVideoId() {
        return c();
    }

    @Override
    public void a(String kind) {
        this.kind = kind;
    }

    @Override
    public String b() {
        return kind;
    }

    @Override
    public void b(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String c() {
        return videoId;
    }
}
