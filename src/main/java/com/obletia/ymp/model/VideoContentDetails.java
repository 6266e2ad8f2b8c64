package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Content details of a video, read from JSON by Gson and storable by Realm. Absent keys leave
 * licensedContent false and itemCount 0.
 */
public class VideoContentDetails extends RealmObject implements io.realm.e, Serializable {

    @SerializedName("duration")
    @Expose
    private String duration;

    /**
     * Reads through d() rather than the field, so a subclass overriding the accessor, as Realm
     * uses for managed objects, supplies the value.
     */
    public String getDuration() {
        return d();
    }

    @SerializedName("dimension")
    @Expose
    private String dimension;

    @SerializedName("definition")
    @Expose

    private String definition;

    public String getDefinition() {
        return f();
    }

    @SerializedName("caption")
    @Expose
    private String caption;
    @SerializedName("licensedContent")
    @Expose
    private boolean licensedContent;
    @SerializedName("projection")
    @Expose

    private String projection;
    @SerializedName("videoId")
    @Expose
    private String videoId;

    public String getVideoId() {
        return j();
    }

    @SerializedName("itemCount")
    @Expose
    private int itemCount;

    /**
     * Setters and getters pair up by field, not by letter. For example d(String) sets caption
     * while d() returns duration.
     */
    @Override
    public void a(int itemCount) {
        this.itemCount = itemCount;
    }

    @Override
    public void a(String duration) {
        this.duration = duration;
    }

    @Override
    public void a(boolean licensedContent) {
        this.licensedContent = licensedContent;
    }

    @Override
    public void b(String dimension) {
        this.dimension = dimension;
    }

    @Override
    public void c(String    definition) {
        this.definition = definition;
    }

    @Override
    public String d() {
        return duration;
    }

    @Override
    public void d(String s) {
        this.caption = s;
    }

    @Override
    public String e() {
        return dimension;
    }

    @Override
    public void e(String s) {
        this.projection = s;
    }

    @Override
    public String f() {
        return definition;
    }

    @Override
    public void f(String videoId) {
        this.videoId = videoId;
    }

    @Override
    public String g() {
        return caption;
    }

    @Override
    public boolean h() {
        return licensedContent;
    }

    @Override
    public String i() {
        return projection;
    }

    @Override
    public String j() {
        return videoId;
    }

    @Override
    public int k() {
        return itemCount;
    }
}
