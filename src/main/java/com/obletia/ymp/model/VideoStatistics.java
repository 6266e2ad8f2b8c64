package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.aw;

import java.io.Serializable;

public class VideoStatistics extends RealmObject implements aw, Serializable{


    /**
     * Counts are held as String, so convert them before comparing or adding. A count is null when
     * its key is absent from the JSON.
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

    @Expose
    @SerializedName("commentCount")
    private String commentCount;


    /**
     * Reads through b() rather than the field, so an override of b() is honoured.
     */
    public String getViewCount() { return b(); }

    /**
     * Each setter pairs with the getter one letter later: a(String) sets viewCount, which b()
     * returns, and so on to e(String) and f().
     */
    @Override
    public void a(String viewCount) { this.viewCount = viewCount; }

    @Override
    public String b() { return viewCount; }

    @Override
    public void b(String likeCount) { this.likeCount = likeCount; }

    @Override
    public String c() { return likeCount; }

    @Override
    public void c(String dislikeCount) { this.dislikeCount = dislikeCount; }

    @Override
    public String d() { return dislikeCount; }

    @Override
    public void d(String favoriteCount) { this.favoriteCount = favoriteCount; }

    @Override
    public String e() { return favoriteCount; }

    @Override
    public void e(String commentCount) { this.commentCount = commentCount; }

    @Override
    public String f() { return commentCount; }
}
