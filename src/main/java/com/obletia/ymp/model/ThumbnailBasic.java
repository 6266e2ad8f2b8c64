/*
 * Holds one thumbnail's url and pixel size as Gson maps them from JSON, and Realm persists the
 * three fields through the proxy accessors. Only the url has a public getter, which calls
 * realmGet$url so a managed proxy supplies the stored value.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ThumbnailBasicRealmProxyInterface;

import java.io.Serializable;

/**
 * Thumbnail variant with url, width and height.
 */
public class ThumbnailBasic extends RealmObject implements ThumbnailBasicRealmProxyInterface, Serializable {

    @SerializedName("url")
    @Expose
    private String url;
    /**
     * Plain int fields, so a missing JSON key leaves them at 0 and callers cannot tell that apart
     * from a real zero size.
     */
    @SerializedName("width")
    @Expose
    private int width;
    @SerializedName("height")
    @Expose
    private int height;

    public String getUrl() {
        return realmGet$url();
    }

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
    public void realmSet$height(int height) {
        this.height = height;
    }

    @Override
    public int realmGet$height() {
        return height;
    }
}
