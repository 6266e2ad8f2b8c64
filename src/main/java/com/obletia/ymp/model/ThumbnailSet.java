/*
 * Groups the thumbnail sizes of one item, filled by Gson from the default, medium, high and
 * standard keys and held behind realmGet$/realmSet$ accessors. The public getters call those
 * accessors instead of reading the fields, so an override of an accessor decides what they return.
 * Only the default and medium entries have public getters; high and standard are reached through
 * realmGet$ alone. Any entry whose key is absent from the JSON stays null.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ThumbnailSetRealmProxyInterface;

import java.io.Serializable;

public class ThumbnailSet extends RealmObject implements ThumbnailSetRealmProxyInterface, Serializable{

    @Expose
    @SerializedName("default")
    private ThumbnailBasic defaultThumbnail;

    @Expose
    @SerializedName("medium")
    private ThumbnailHigh mediumThumbnail;

    @Expose
    @SerializedName("high")
    private ThumbnailMedium highThumbnail;

    /**
     * standard uses the plain Thumbnail type, unlike the other three entries.
     */
    @Expose
    @SerializedName("standard")
    private Thumbnail standardThumbnail;



    /**
     * Returns the "medium" entry through realmGet$mediumThumbnail().
     */
    public ThumbnailHigh getMediumThumbnail() {     return realmGet$mediumThumbnail(); }

    public ThumbnailBasic getDefault() { return realmGet$defaultThumbnail(); }

    /**
     * Returns the same default entry as getDefault(); both go through realmGet$defaultThumbnail().
     */
    public ThumbnailBasic getThumbnail() { return realmGet$defaultThumbnail(); }

    @Override
    public void realmSet$defaultThumbnail(ThumbnailBasic defaultThumbnail) { this.defaultThumbnail = defaultThumbnail; }

    @Override
    public void realmSet$highThumbnail(ThumbnailMedium highThumbnail) { this.highThumbnail = highThumbnail; }

    @Override
    public void realmSet$mediumThumbnail(ThumbnailHigh mediumThumbnail) { this.mediumThumbnail = mediumThumbnail; }

    @Override
    public void realmSet$standardThumbnail(Thumbnail standardThumbnail) {  this.standardThumbnail = standardThumbnail;  }

    @Override
    public ThumbnailBasic realmGet$defaultThumbnail() { return defaultThumbnail; }

    @Override
    public ThumbnailHigh realmGet$mediumThumbnail() { return mediumThumbnail; }

    @Override
    public ThumbnailMedium realmGet$highThumbnail() { return highThumbnail; }

    @Override
    public Thumbnail realmGet$standardThumbnail() { return standardThumbnail; }

}
