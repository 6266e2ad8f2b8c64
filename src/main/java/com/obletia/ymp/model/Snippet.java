package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ar;

import java.io.Serializable;

/**
 * Snippet of a video or search result. The setter and getter sharing a letter usually touch
 * different fields.
 */
public class Snippet extends RealmObject implements ar, Serializable{

    @SerializedName("publishedAt")
    @Expose
    private String publishedAt;
    @SerializedName("channelId")
    @Expose
    private String channelId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("thumbnails")
    @Expose
    private ThumbnailSet thumbnails;
    @SerializedName("channelTitle")
    @Expose
    private String channelTitle;
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("liveBroadcastContent")
    @Expose
    private String liveBroadcastContent;

    @SerializedName("localized")
    @Expose
    private LocalizedText localized;


    /**
     * Public getters read through the accessors, so a subclass overriding them, as Realm uses for
     * managed objects, supplies the values.
     */
    public String getPublishedAt() {
        return f();
    }

    public String getTitle() {
        return h();
    }

    public String getDescription() {
        return i();
    }

    public ThumbnailSet getThumbnails() {
        return j();
    }

    public String getChannelTitle() {
        return k();
    }

    /**
     * a(...) is overloaded for localized, thumbnails and publishedAt. b through g set channelId,
     * title, description, channelTitle, categoryId and liveBroadcastContent.
     */
    @Override
    public void a(LocalizedText localized) {
        this.localized = localized;
    }

    @Override
    public void a(ThumbnailSet thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public void a(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    @Override
    public void b(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void c(String title) {
        this.title = title;
    }

    @Override
    public void d(String description) {
        this.description = description;
    }

    @Override
    public void e(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    /**
     * f() returns publishedAt, yet f(String) sets categoryId. Getters run f publishedAt, g
     * channelId, h title, i description, j thumbnails, k channelTitle, l categoryId, m
     * liveBroadcastContent, n localized.
     */
    @Override
    public String f() {
        return publishedAt;
    }

    @Override
    public void f(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String g() {
        return channelId;
    }

    @Override
    public void g(String liveBroadcastContent) {
        this.liveBroadcastContent = liveBroadcastContent;
    }

    @Override
    public String h() {
        return title;
    }

    @Override
    public String i() {
        return description;
    }

    @Override
    public ThumbnailSet j() {
        return thumbnails;
    }

    @Override
    public String k() {
        return channelTitle;
    }

    @Override
    public String l() {
        return categoryId;
    }

    @Override
    public String m() {
        return liveBroadcastContent;
    }

    @Override
    public LocalizedText n() {
        return localized;
    }
}
