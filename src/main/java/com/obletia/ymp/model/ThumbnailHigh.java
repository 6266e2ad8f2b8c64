/*
 * Maps a thumbnail's url, width and height from JSON and stores them through Realm's proxy
 * accessors. Only getUrl is public, and it reads through realmGet$url so a managed proxy supplies
 * the stored value. Width and height are reachable only through their realmGet$ accessors and stay
 * 0 when the keys are missing.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ThumbnailHighRealmProxyInterface;

import java.io.Serializable;

public class ThumbnailHigh extends RealmObject implements ThumbnailHighRealmProxyInterface, Serializable {

    @SerializedName("url")
    @Expose
    private String url;

    public String getUrl() {
        return realmGet$url();
    }


    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;


    @Override
    public void realmSet$width(int width) {
        this.width = width;
    }

    @Override
    public void realmSet$url(String url) {
        this.url = url;
    }

    @Override
    public String realmGet$url() {
        return url;
    }

    @Override
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public int realmGet$width() {
        return width;
    }

    @Override
    public int realmGet$height() {
        return height;
    }
}
