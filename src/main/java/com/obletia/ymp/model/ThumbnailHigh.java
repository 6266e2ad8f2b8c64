package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.x;

import java.io.Serializable;

/**
 * Unlike ThumbnailBasic and ThumbnailMedium, here b() returns url, c() returns width and d()
 * returns height.
 */
public class ThumbnailHigh extends RealmObject implements x, Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return b();
    }


    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;


    @Override
    public void a(int width) {
        this.width = width;
    }

    @Override
    public void a(String url) {
        this.url = url;
    }

    @Override
    public String b() {
        return url;
    }

    @Override
    public void b(int height) {
        this.height = height;
    }

    @Override
    public int c() {
        return width;
    }

    @Override
    public int d() {
        return height;
    }
}
