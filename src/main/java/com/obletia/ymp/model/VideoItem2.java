/*
 * Models one item of a RealmItemPage, filled by Gson from the kind, etag, id, snippet and
 * contentDetails keys. Every field has its own realmGet$/realmSet$ pair from the Realm proxy
 * interface, and the two public getters, getVideoId and getSnippet, call those accessors rather
 * than the fields, so an overriding subclass supplies what they return.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.VideoItem2RealmProxyInterface;

import java.io.Serializable;

public class VideoItem2 extends RealmObject implements VideoItem2RealmProxyInterface, Serializable{

    @Expose
    @SerializedName("kind")
    private String kind;

    @Expose
    @SerializedName("etag")
    private String etag;

    /**
     * The JSON key "id" fills videoId, which realmGet$videoId() and getVideoId() return.
     */
    @Expose
    @SerializedName("id")
    private String videoId;

    /**
     * snippet and contentDetails are nested objects that Gson leaves null when their key is
     * absent, so a caller of getSnippet must allow for null.
     */
    @Expose
    @SerializedName("snippet")
    private Snippet snippet;

    @Expose
    @SerializedName("contentDetails")
    private VideoContentDetails contentDetails;


    public String getVideoId() {   return realmGet$videoId();   }

    public Snippet getSnippet() {  return realmGet$snippet(); }

    @Override
    public void realmSet$contentDetails(VideoContentDetails contentDetails) {this.contentDetails = contentDetails; }

    @Override
    public void realmSet$snippet(Snippet snippet) {  this.snippet = snippet; }

    @Override
    public void realmSet$kind(String kind) { this.kind = kind;  }

    @Override
    public void realmSet$etag(String etag) { this.etag = etag;  }

    @Override
    public String realmGet$kind() { return kind;   }

    @Override
    public void realmSet$videoId(String videoId) {  this.videoId = videoId;  }

    @Override
    public String realmGet$etag() {     return etag; }

    @Override
    public String realmGet$videoId() { return videoId; }

    @Override
    public Snippet realmGet$snippet() {    return snippet;   }

    @Override
    public VideoContentDetails realmGet$contentDetails() { return contentDetails; }

}
