/*
 * Gson fills these fields from a contentDetails JSON object: duration, dimension, definition,
 * caption and projection as strings, licensedContent as a boolean, plus a video id and an item
 * count. A key missing from a given object leaves its field null, false or 0. Realm stores all
 * eight through the proxy accessor pairs. Public getters exist only for duration, definition and
 * videoId, and each goes through its realmGet$ accessor.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.VideoContentDetailsRealmProxyInterface;

import java.io.Serializable;

public class VideoContentDetails extends RealmObject implements VideoContentDetailsRealmProxyInterface, Serializable {

    /**
     * Kept as the raw string from JSON; no parsing into a time value happens here.
     */
    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * Reads through realmGet$duration() rather than the field, so a subclass overriding the accessor, as Realm
     * uses for managed objects, supplies the value.
     */
    public String getDuration() {
        return realmGet$duration();
    }

    @SerializedName("dimension")
    @Expose
    private String dimension;

    @SerializedName("definition")
    @Expose

    private String definition;

    /**
     * Returns the raw definition string through realmGet$definition, as getDuration does.
     */
    public String getDefinition() {
        return realmGet$definition();
    }

    @SerializedName("caption")
    @Expose
    private String caption;
    /**
     * A primitive boolean, so a missing key reads as false, the same as an explicit false.
     */
    @SerializedName("licensedContent")
    @Expose
    private boolean licensedContent;
    @SerializedName("projection")
    @Expose

    private String projection;
    @SerializedName("videoId")
    @Expose
    private String videoId;

    /**
     * Null when the object carries no videoId key.
     */
    public String getVideoId() {
        return realmGet$videoId();
    }

    /**
     * Stays 0 when the key is absent, since the field is a primitive int.
     */
    @SerializedName("itemCount")
    @Expose
    private int itemCount;

    @Override
    public void realmSet$itemCount(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void realmSet$duration(String duration) {
        this.duration = duration;
    }

    @Override
    public void realmSet$licensedContent(boolean licensedContent) {
        this.licensedContent = licensedContent;
    }

    @Override
    public void realmSet$dimension(String dimension) {
        this.dimension = dimension;
    }

    @Override
    public void realmSet$definition(String definition) {
        this.definition = definition;
    }

    @Override
    public String realmGet$duration() {
        return duration;
    }

    @Override
    public void realmSet$caption(String caption) {
        this.caption = caption;
    }

    @Override
    public String realmGet$dimension() {
        return dimension;
    }

    @Override
    public void realmSet$projection(String projection) {
        this.projection = projection;
    }

    @Override
    public String realmGet$definition() {
        return definition;
    }

    @Override
    public void realmSet$videoId(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String realmGet$caption() {
        return caption;
    }

    @Override
    public boolean realmGet$licensedContent() {
        return licensedContent;
    }

    @Override
    public String realmGet$projection() {
        return projection;
    }

    @Override
    public String realmGet$videoId() {
        return videoId;
    }

    @Override
    public int realmGet$itemCount() {
        return itemCount;
    }
}
