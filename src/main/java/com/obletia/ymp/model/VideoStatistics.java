/*
 * Holds the counters of one video, filled by Gson from the viewCount, likeCount, dislikeCount,
 * favoriteCount and commentCount keys and kept behind realmGet$/realmSet$ accessors. Only the view
 * count has a public getter; the other counters are reached through their accessors.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.VideoStatisticsRealmProxyInterface;

import java.io.Serializable;

public class VideoStatistics extends RealmObject implements VideoStatisticsRealmProxyInterface, Serializable{


    /**
     * Counts are Strings, so Gson keeps the JSON value as text and a caller must parse it for
     * arithmetic; a value such as 3000000000 exceeds Integer.MAX_VALUE (2147483647) and needs
     * Long.parseLong.
     */
    @Expose
    @SerializedName("viewCount")
    private String viewCount;

    @Expose
    @SerializedName("likeCount")
    private String likeCount;


    @Expose
    @SerializedName("dislikeCount")
    private String dislikeCount;

    @Expose
    @SerializedName("favoriteCount")
    private String favoriteCount;

    /**
     * Each counter is null when the response omits its key, so parsing needs a null check first.
     */
    @Expose
    @SerializedName("commentCount")
    private String commentCount;


    /**
     * Reads through realmGet$viewCount() rather than the field, so an override of it is honoured.
     */
    public String getViewCount() { return realmGet$viewCount(); }

    @Override
    public void realmSet$viewCount(String viewCount) { this.viewCount = viewCount; }

    @Override
    public String realmGet$viewCount() { return viewCount; }

    @Override
    public void realmSet$likeCount(String likeCount) { this.likeCount = likeCount; }

    @Override
    public String realmGet$likeCount() { return likeCount; }

    @Override
    public void realmSet$dislikeCount(String dislikeCount) { this.dislikeCount = dislikeCount; }

    @Override
    public String realmGet$dislikeCount() { return dislikeCount; }

    @Override
    public void realmSet$favoriteCount(String favoriteCount) { this.favoriteCount = favoriteCount; }

    @Override
    public String realmGet$favoriteCount() { return favoriteCount; }

    @Override
    public void realmSet$commentCount(String commentCount) { this.commentCount = commentCount; }

    @Override
    public String realmGet$commentCount() { return commentCount; }
}
