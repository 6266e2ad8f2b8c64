package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * A video from the API, also stored by Realm. a(...) is overloaded by argument type for the nested
 * objects.
 */
public class Video extends RealmObject implements io.realm.r, Serializable {

    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("etag")
    @Expose
    private String etag;

    @SerializedName("id")
    @Expose
    private String id;

    @SerializedName("snippet")
    @Expose
    private Snippet snippet;

    @SerializedName("contentDetails")
    @Expose
    private VideoContentDetails contentDetails;

    @SerializedName("status")
    @Expose
    private VideoStatus status;

    @SerializedName("statistics")
    @Expose
    private VideoStatistics statistics;

    @SerializedName("creationDate")
    @Expose
    private String creationDate;

    boolean favorite;

    public boolean isFavorite() {
        return n();
    }

    public void setFavorite(boolean favorite) {
        b(favorite);
    }

    /**
     * This id is what toggleFavorite matches against the "id" field of stored videos.
     */
    public String getId() {
        return h();
    }

    public void setId(String id) {
        d(id);
    }

    public Snippet getSnippet() {
        return i();
    }

    public VideoContentDetails getContentDetails() {
        return j();
    }

    public VideoStatistics getStatistics() {
        return l();
    }


    @Override
    public void a(VideoContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    @Override
    public void a(Snippet snippet) {
        this.snippet = snippet;
    }

    @Override
    public void a(VideoStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void a(VideoStatus status) {
        this.status = status;
    }

    /**
     * b(String) sets kind while b(boolean) sets favorite. The letters are shared across unrelated
     * fields, so match by argument type.
     */
    @Override
    public void b(String kind) {
        this.kind = kind;
    }

    @Override
    public void b(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void c(String etag) {
        this.etag = etag;
    }

    @Override
    public void d(String id) {
        this.id = id;
    }

    @Override
    public void e(String creationDate) {
        this.creationDate = creationDate;
    }

    /**
     * Getters run f kind, g etag, h id, i snippet, j contentDetails, k status, l statistics, m
     * creationDate, n favorite.
     */
    @Override
    public String f() {
        return kind;
    }

    @Override
    public String g() {
        return etag;
    }

    @Override
    public String h() {
        return id;
    }

    @Override
    public Snippet i() {
        return snippet;
    }

    @Override
    public VideoContentDetails j() {
        return contentDetails;
    }

    @Override
    public VideoStatus k() {
        return status;
    }

    @Override
    public VideoStatistics l() {
        return statistics;
    }

    @Override
    public String m() {
        return creationDate;
    }

    @Override
    public boolean n() {
        return favorite;
    }
}
