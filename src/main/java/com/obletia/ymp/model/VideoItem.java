package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ap;

import java.io.Serializable;

/**
 * A search result item. Its id is a ResourceId object, not a string as in Video, so the video id
 * is read as getId().getVideoId().
 */
public class VideoItem extends RealmObject implements ap, Serializable {

    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("etag")
    @Expose
    private String etag;

    @SerializedName("id")
    @Expose
    private ResourceId id;

    @SerializedName("snippet")
    @Expose
    private Snippet snippet;

    @SerializedName("contentDetails")
    @Expose
    private VideoContentDetails contentDetails;

    /**
     * @return The id
     */
    public ResourceId getId() {
        return d();
    }



    /**
     * a(...) is overloaded by type for contentDetails, id, snippet and kind. b(String) sets etag
     * while b() returns kind.
     */
    @Override
    public void a(VideoContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    @Override
    public void a(ResourceId id) {
        this.id = id;
    }

    @Override
    public void a(Snippet snippet) {
        this.snippet = snippet;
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
    public void b(String etag) {
        this.etag = etag;
    }

    @Override
    public String c() {
        return etag;
    }

    @Override
    public ResourceId d() {
        return id;
    }

    @Override
    public Snippet e() {
        return snippet;
    }

    @Override
    public VideoContentDetails f() {
        return contentDetails;
    }
}
