/*
 * Maps a thumbnail's url and pixel size from JSON and exposes them only through the Realm proxy
 * accessors. Unlike ThumbnailBasic and ThumbnailHigh it declares no public getUrl, so callers read
 * realmGet$url directly. Each accessor reads or writes its field directly.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ThumbnailMediumRealmProxyInterface;

import java.io.Serializable;

/**
 * Same layout as ThumbnailBasic. Absent JSON keys leave width and height at 0.
 */
public class ThumbnailMedium extends RealmObject implements ThumbnailMediumRealmProxyInterface, Serializable {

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
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public void realmSet$height(int height1) {
        this.height = height1;
    }

    @Override
    public int realmGet$height() {
        return height;
    }
}
