/*
 * Gson fills one snippet object of a video or search item: publish time, channel id and title,
 * title, description, category, live-broadcast value, a nested ThumbnailSet and a nested
 * LocalizedText. Realm stores the nested objects as linked objects through the proxy accessors.
 * Only publishedAt, title, description, thumbnails and channelTitle have public getters, each
 * calling its realmGet$ accessor, so a managed proxy supplies stored values. There are no public
 * setters; values arrive from JSON or through realmSet$.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.SnippetRealmProxyInterface;

import java.io.Serializable;

/**
 * Snippet of a video or search result.
 */
public class Snippet extends RealmObject implements SnippetRealmProxyInterface, Serializable{

    /**
     * Kept as the raw JSON string; no date parsing happens in this class.
     */
    @SerializedName("publishedAt")
    @Expose
    private String publishedAt;
    /**
     * Has no public getter; other code reads it only through realmGet$channelId.
     */
    @SerializedName("channelId")
    @Expose
    private String channelId;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * A nested JSON object mapped to ThumbnailSet; null when the key is absent, so getThumbnails()
     * can return null.
     */
    @SerializedName("thumbnails")
    @Expose
    private ThumbnailSet thumbnails;
    @SerializedName("channelTitle")
    @Expose
    private String channelTitle;
    /**
     * categoryId and liveBroadcastContent are stored as raw strings and are reachable only through
     * their realmGet$ accessors.
     */
    @SerializedName("categoryId")
    @Expose
    private String categoryId;
    @SerializedName("liveBroadcastContent")
    @Expose
    private String liveBroadcastContent;

    /**
     * Nested localized title and description; there is no plain getter, only realmGet$localized.
     */
    @SerializedName("localized")
    @Expose
    private LocalizedText localized;


    public String getPublishedAt() {
        return realmGet$publishedAt();
    }

    public String getTitle() {
        return realmGet$title();
    }

    public String getDescription() {
        return realmGet$description();
    }

    public ThumbnailSet getThumbnails() {
        return realmGet$thumbnails();
    }

    public String getChannelTitle() {
        return realmGet$channelTitle();
    }

    @Override
    public void realmSet$localized(LocalizedText localized) {
        this.localized = localized;
    }

    @Override
    public void realmSet$thumbnails(ThumbnailSet thumbnails) {
        this.thumbnails = thumbnails;
    }

    @Override
    public void realmSet$publishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    @Override
    public void realmSet$channelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public void realmSet$channelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    @Override
    public String realmGet$publishedAt() {
        return publishedAt;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String realmGet$channelId() {
        return channelId;
    }

    @Override
    public void realmSet$liveBroadcastContent(String liveBroadcastContent) {
        this.liveBroadcastContent = liveBroadcastContent;
    }

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public ThumbnailSet realmGet$thumbnails() {
        return thumbnails;
    }

    @Override
    public String realmGet$channelTitle() {
        return channelTitle;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public String realmGet$liveBroadcastContent() {
        return liveBroadcastContent;
    }

    @Override
    public LocalizedText realmGet$localized() {
        return localized;
    }
}
