/*
 * Gson fills one list item whose id is a nested ResourceId object rather than a plain string,
 * alongside kind, etag, a Snippet and VideoContentDetails. The video id is reached as
 * getId().getVideoId(), and getId() returns null when the JSON has no id object. Only the id has a
 * public getter; the snippet and details are read through realmGet$snippet and
 * realmGet$contentDetails.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.VideoItemRealmProxyInterface;

import java.io.Serializable;

public class VideoItem extends RealmObject implements VideoItemRealmProxyInterface, Serializable {

    @SerializedName("kind")
    @Expose
    private String kind;
    @SerializedName("etag")
    @Expose
    private String etag;

    /**
     * Nested object; the string video id sits inside it and not on this class.
     */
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
        return realmGet$id();
    }



    @Override
    public void realmSet$contentDetails(VideoContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    @Override
    public void realmSet$id(ResourceId id) {
        this.id = id;
    }

    @Override
    public void realmSet$snippet(Snippet snippet) {
        this.snippet = snippet;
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
    public void realmSet$etag(String etag) {
        this.etag = etag;
    }

    @Override
    public String realmGet$etag() {
        return etag;
    }

    @Override
    public ResourceId realmGet$id() {
        return id;
    }

    @Override
    public Snippet realmGet$snippet() {
        return snippet;
    }

    @Override
    public VideoContentDetails realmGet$contentDetails() {
        return contentDetails;
    }
}
