/*
 * Stores one thumbnail entry, its url, width and height, filled by Gson from the matching JSON
 * keys and read or written through the realmGet$/realmSet$ accessors of its Realm proxy interface.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ThumbnailRealmProxyInterface;

import java.io.Serializable;

public class Thumbnail extends RealmObject implements ThumbnailRealmProxyInterface, Serializable{

    @Expose
    @SerializedName("url")
   private String url;

    /**
     * width and height are primitive ints, so a missing key leaves 0 rather than null.
     */
    @Expose
    @SerializedName("width")
    private int width;

    @Expose
    @SerializedName("height")
    private int height;


    /**
     * These accessors only read and write the fields; a subclass that overrides them, such as a
     * Realm proxy, can supply stored values instead.
     */
    @Override
    public String realmGet$url() {    return url;  }

    @Override
    public void realmSet$url(String url) { this.url = url; }

    @Override
    public int realmGet$width() { return width; }

    @Override
    public void realmSet$width(int width) { this.width = width; }

    @Override
    public int realmGet$height() { return height; }

    @Override
    public void realmSet$height(int height) { this.height = height; }

}
