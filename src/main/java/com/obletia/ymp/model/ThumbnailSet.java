package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ba;

import java.io.Serializable;

public class ThumbnailSet extends RealmObject implements ba, Serializable{

    @Expose
    @SerializedName("default")
    private ThumbnailBasic defaultThumbnail;

    /**
     * The "medium" key is held as ThumbnailHigh and "high" as ThumbnailMedium. Keep each key's
     * type when changing either side.
     */
    @Expose
    @SerializedName("medium")
    private ThumbnailHigh mediumThumbnail;

    @Expose
    @SerializedName("high")
    private ThumbnailMedium highThumbnail;

    @Expose
    @SerializedName("standard")
    private Thumbnail standardThumbnail;



    /**
     * Returns the "medium" entry through c().
     */
    public ThumbnailHigh getMediumThumbnail() {     return c(); }

    public ThumbnailBasic getDefault() { return b(); }

    public ThumbnailBasic getThumbnail() { return b(); }

    /**
     * The four a(...) setters differ only by parameter type, so the argument's class picks the
     * field.
     */
    @Override
    public void a(ThumbnailBasic defaultThumbnail) { this.defaultThumbnail = defaultThumbnail; }

    @Override
    public void a(ThumbnailMedium  highThumbnail) { this.highThumbnail = highThumbnail; }

    @Override
    public void a(ThumbnailHigh mediumThumbnail) { this.mediumThumbnail = mediumThumbnail; }

    @Override
    public void a(Thumbnail standardThumbnail) {  this.standardThumbnail = standardThumbnail;  }

    @Override
    public ThumbnailBasic b() { return defaultThumbnail; }

    @Override
    public ThumbnailHigh c() { return mediumThumbnail; }

    @Override
    public ThumbnailMedium d() { return highThumbnail; }

    @Override
    public Thumbnail e() { return standardThumbnail; }

}
