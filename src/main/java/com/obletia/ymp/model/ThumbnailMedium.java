package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Same layout as ThumbnailBasic. b() returns width and c() returns height. Absent JSON keys leave
 * both at 0.
 */
public class ThumbnailMedium extends RealmObject implements io.realm.l, Serializable {

    @SerializedName("url")
    @Expose
    private String url;

     @SerializedName("width")
    @Expose
    private int width;

    @SerializedName("height")
    @Expose
    private int height;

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
    public void b(int height1) {
        this.height = height1;
    }

    @Override
    public int c() {
        return height;
    }
}
