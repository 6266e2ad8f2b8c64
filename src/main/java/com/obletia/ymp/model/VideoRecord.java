/*
 * Realm-only record of display fields for one video: title, a separate videoTitle, a single
 * thumbnail url, channel title and id, description, publish time, category and live-broadcast
 * value, plus a list position and a selected flag. It has no Gson annotations, so values arrive
 * only through the realmSet$ accessors. Every accessor reads or writes its field directly, and
 * there are no public getters or setters.
 */
package com.obletia.ymp.model;

import io.realm.RealmObject;
import io.realm.VideoRecordRealmProxyInterface;

import java.io.Serializable;

public class VideoRecord extends RealmObject implements VideoRecordRealmProxyInterface, Serializable {

    private String title;
    /**
     * A single url string rather than a ThumbnailSet, so only one size is kept.
     */
    private String thumbnailUrl;
    private String channelTitle;
    private String description;
    private String publishedAt;
    private String channelId;
    private String categoryId;
    private String liveBroadcastContent;
    /**
     * Kept separately from title; the two are set independently.
     */
    private String videoTitle;
    /**
     * Defaults to 0 until realmSet$position is called.
     */
    private int position;
    /**
     * Defaults to false until realmSet$selected is called.
     */
    private boolean selected;

    @Override
    public String realmGet$title() {
        return title;
    }

    @Override
    public void realmSet$position(int position) {
        this.position = position;
    }

    @Override
    public void realmSet$title(String title) {
        this.title = title;
    }

    @Override
    public void realmSet$selected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String realmGet$thumbnailUrl() {
        return thumbnailUrl;
    }

    @Override
    public void realmSet$thumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String realmGet$channelTitle() {
        return channelTitle;
    }

    @Override
    public void realmSet$channelTitle(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    @Override
    public String realmGet$description() {
        return description;
    }

    @Override
    public void realmSet$description(String description) {
        this.description = description;
    }

    @Override
    public String realmGet$publishedAt() {
        return publishedAt;
    }

    @Override
    public void realmSet$publishedAt(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    @Override
    public String realmGet$channelId() {
        return channelId;
    }

    @Override
    public void realmSet$channelId(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String realmGet$categoryId() {
        return categoryId;
    }

    @Override
    public void realmSet$categoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String realmGet$liveBroadcastContent() {
        return liveBroadcastContent;
    }

    @Override
    public void realmSet$liveBroadcastContent(String liveBroadcastContent) {
        this.liveBroadcastContent = liveBroadcastContent;
    }

    @Override
    public String realmGet$videoTitle() {
        return videoTitle;
    }

    @Override
    public void realmSet$videoTitle(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    @Override
    public int realmGet$position() {
        return position;
    }

    @Override
    public boolean realmGet$selected() {
        return selected;
    }
}
