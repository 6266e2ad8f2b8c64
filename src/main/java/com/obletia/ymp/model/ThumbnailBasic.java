package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Thumbnail variant with url, width and height. a(int) sets width and b(int) sets height, while
 * b() returns width and c() returns height.
 */
public class ThumbnailBasic extends RealmObject implements io.realm.g, Serializable {

    @SerializedName("url")
    @Expose
    private String url;
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;

    public String getUrl() {
        return a();
    }

    @Override
    public String a() {
        return url;
    }

    @Override
    public void a(int width) {
        this.width = width;
    }

    @Override
    public void a(String url) {
        this.url = url;
    }

    @Override
    public int b() {
        return width;
    }

    @Override
    public void b(int height) {
        this.height = height;
    }

    @Override
    public int c() {
        return height;
    }
}
