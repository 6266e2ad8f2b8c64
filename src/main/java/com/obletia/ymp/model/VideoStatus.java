/*
 * Holds the status of one video, filled by Gson from the uploadStatus, privacyStatus, license,
 * embeddable and publicStatsViewable keys. There are no public getters: every field is read and
 * written only through its realmGet$/realmSet$ pair from the Realm proxy interface.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.VideoStatusRealmProxyInterface;

import java.io.Serializable;

public class VideoStatus extends RealmObject implements VideoStatusRealmProxyInterface, Serializable{

    /**
     * The three status strings keep the raw JSON text and are null when their key is missing.
     */
    @Expose
    @SerializedName("uploadStatus")
    private String uploadStatus;

    @Expose
    @SerializedName("privacyStatus")
    private String privacyStatus;

    @Expose
    @SerializedName("license")
    private String license;

    /**
     * The two flags are primitive booleans, so a missing embeddable or publicStatsViewable key
     * leaves false, which looks the same as an explicit false.
     */
    @Expose
    @SerializedName("embeddable")
    private boolean embeddable;


    @Expose
    @SerializedName("publicStatsViewable")
    private boolean publicStatsViewable;



    @Override
    public String realmGet$uploadStatus() { return uploadStatus; }

    @Override
    public void realmSet$uploadStatus(String uploadStatus) { this.uploadStatus = uploadStatus; }

    @Override
    public String realmGet$privacyStatus() { return privacyStatus; }

    @Override
    public void realmSet$privacyStatus(String privacyStatus) { this.privacyStatus = privacyStatus; }

    @Override
    public String realmGet$license() { return license; }

    @Override
    public void realmSet$license(String license) { this.license = license; }

    @Override
    public boolean realmGet$embeddable() { return embeddable; }

    @Override
    public void realmSet$embeddable(boolean embeddable) { this.embeddable = embeddable; }

    @Override
    public boolean realmGet$publicStatsViewable() { return publicStatsViewable; }

    @Override
    public void realmSet$publicStatsViewable(boolean publicStatsViewable) { this.publicStatsViewable = publicStatsViewable; }

}
