package com.obletia.ymp.model;

import io.realm.RealmObject;
import io.realm.ab;

import java.io.Serializable;

/**
 * Stored video record with no Gson mapping. It keeps both title and videoTitle as separate fields.
 */
public class VideoRecord extends RealmObject implements ab, Serializable {

    private String title;
    private String thumbnailUrl;
    private String channelTitle;
    private String description;
    private String publishedAt;
    private String channelId;
    private String categoryId;
    private String liveBroadcastContent;
    private String videoTitle;
    private int position;
    private boolean selected;

    /**
     * a(String) sets title, a(int) sets position, a(boolean) sets selected. Getters run a title
     * through i videoTitle, j position, k selected.
     */
    @Override
    public String a() {
        return title;
    }

    @Override
    public void a(int position) {
        this.position = position;
    }

    @Override
    public void a(String title) {
        this.title = title;
    }

    @Override
    public void a(boolean selected) {
        this.selected = selected;
    }

    @Override
    public String b() {
        return thumbnailUrl;
    }

    @Override
    public void b(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public String c() {
        return channelTitle;
    }

    @Override
    public void c(String channelTitle) {
        this.channelTitle = channelTitle;
    }

    @Override
    public String d() {
        return description;
    }

    @Override
    public void d(String description) {
        this.description = description;
    }

    @Override
    public String e() {
        return publishedAt;
    }

    @Override
    public void e(String publishedAt) {
        this.publishedAt = publishedAt;
    }

    @Override
    public String f() {
        return channelId;
    }

    @Override
    public void f(String channelId) {
        this.channelId = channelId;
    }

    @Override
    public String g() {
        return categoryId;
    }

    @Override
    public void g(String categoryId) {
        this.categoryId = categoryId;
    }

    @Override
    public String h() {
        return liveBroadcastContent;
    }

    @Override
    public void h(String liveBroadcastContent) {
        this.liveBroadcastContent = liveBroadcastContent;
    }

    @Override
    public String i() {
        return videoTitle;
    }

    @Override
    public void i(String videoTitle) {
        this.videoTitle = videoTitle;
    }

    @Override
    public int j() {
        return position;
    }

    @Override
    public boolean k() {
        return selected;
    }
}
