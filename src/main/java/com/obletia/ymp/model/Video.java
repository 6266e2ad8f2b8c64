/*
 * Gson fills this from one item of a video list: kind, etag, a string id, creationDate and nested
 * Snippet, VideoContentDetails, VideoStatus and VideoStatistics objects. TrendingFragment appends
 * these to its list, matches favorites by getId and inserts them into the favorites Playlist. The
 * public getters and setters call the realmGet$ and realmSet$ accessors, so on a Realm-managed
 * copy the proxy's stored values are used. Status and creationDate have no public getter.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.VideoRealmProxyInterface;

import java.io.Serializable;

/**
 * A video from the API, also stored by Realm.
 */
public class Video extends RealmObject implements VideoRealmProxyInterface, Serializable {

    @SerializedName("kind")
    @Expose
    private String kind;

    @SerializedName("etag")
    @Expose
    private String etag;

    /**
     * A plain string here, unlike VideoItem, whose id is a nested ResourceId; toggleFavorite
     * queries on this field by the name "id".
     */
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

    /**
     * Has no public getter or setter; it is read and written only through the realm accessors.
     */
    @SerializedName("creationDate")
    @Expose
    private String creationDate;

    /**
     * Carries no JSON annotations; it defaults to false and changes through setFavorite or
     * realmSet$favorite.
     */
    boolean favorite;

    public boolean isFavorite() {
        return realmGet$favorite();
    }

    public void setFavorite(boolean favorite) {
        realmSet$favorite(favorite);
    }

    public String getId() {
        return realmGet$id();
    }

    public void setId(String id) {
        realmSet$id(id);
    }

    public Snippet getSnippet() {
        return realmGet$snippet();
    }

    public VideoContentDetails getContentDetails() {
        return realmGet$contentDetails();
    }

    public VideoStatistics getStatistics() {
        return realmGet$statistics();
    }


    @Override
    public void realmSet$contentDetails(VideoContentDetails contentDetails) {
        this.contentDetails = contentDetails;
    }

    @Override
    public void realmSet$snippet(Snippet snippet) {
        this.snippet = snippet;
    }

    @Override
    public void realmSet$statistics(VideoStatistics statistics) {
        this.statistics = statistics;
    }

    @Override
    public void realmSet$status(VideoStatus status) {
        this.status = status;
    }

    @Override
    public void realmSet$kind(String kind) {
        this.kind = kind;
    }

    @Override
    public void realmSet$favorite(boolean favorite) {
        this.favorite = favorite;
    }

    @Override
    public void realmSet$etag(String etag) {
        this.etag = etag;
    }

    @Override
    public void realmSet$id(String id) {
        this.id = id;
    }

    @Override
    public void realmSet$creationDate(String creationDate) {
        this.creationDate = creationDate;
    }

    @Override
    public String realmGet$kind() {
        return kind;
    }

    @Override
    public String realmGet$etag() {
        return etag;
    }

    @Override
    public String realmGet$id() {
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

    @Override
    public VideoStatus realmGet$status() {
        return status;
    }

    @Override
    public VideoStatistics realmGet$statistics() {
        return statistics;
    }

    @Override
    public String realmGet$creationDate() {
        return creationDate;
    }

    @Override
    public boolean realmGet$favorite() {
        return favorite;
    }
}
