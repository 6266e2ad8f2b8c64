package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.bc;

import java.io.Serializable;

/**
 * Keys missing from the JSON leave their fields null, including the nested snippet and
 * contentDetails.
 */
public class VideoItem2 extends RealmObject implements bc, Serializable{

    @Expose
    @SerializedName("kind")
    private String kind;

    @Expose
    @SerializedName("etag")
    private String etag;

    /**
     * The JSON key "id" fills videoId, which e() and getVideoId() return.
     */
    @Expose
    @SerializedName("id")
    private String videoId;

    @Expose
    @SerializedName("snippet")
    private Snippet snippet;

    @Expose
    @SerializedName("contentDetails")
    private VideoContentDetails contentDetails;


    public String getVideoId() {   return e();   }

    public Snippet getSnippet() {  return f(); }

    @Override
    public void a(VideoContentDetails contentDetails) {this.contentDetails = contentDetails; }

    @Override
    public void a(Snippet snippet) {  this.snippet = snippet; }

    /**
     * a(String) sets kind, b(String) sets etag and c(String) sets videoId. Getters c through g
     * return kind, etag, videoId, snippet and contentDetails in field order.
     */
    @Override
    public void a(String kind) { this.kind = kind;  }

    @Override
    public void b(String etag) { this.etag = etag;  }

    @Override
    public String c() { return kind;   }

    @Override
    public void c(String videoId) {  this.videoId = videoId;  }

    @Override
    public String d() {     return etag; }

    @Override
    public String e() { return videoId; }

    @Override
    public Snippet f() {    return snippet;   }

    @Override
    public VideoContentDetails g() { return contentDetails; }

}
