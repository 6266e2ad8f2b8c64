package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.ay;

import java.io.Serializable;

public class VideoStatus extends RealmObject implements ay, Serializable{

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
     * A boolean whose key is absent keeps its default of false, so a missing flag reads the same
     * as false.
     */
    @Expose
    @SerializedName("embeddable")
    private boolean embeddable;


    @Expose
    @SerializedName("publicStatsViewable")
    private boolean publicStatsViewable;



    /**
     * Getters follow field order: a, b and c return the three strings, d and e the booleans.
     * a(boolean) sets embeddable and b(boolean) sets publicStatsViewable.
     */
    @Override
    public String a() { return uploadStatus; }

    @Override
    public void a(String uploadStatus) { this.uploadStatus = uploadStatus; }

    @Override
    public String b() { return privacyStatus; }

    @Override
    public void b(String privacyStatus) { this.privacyStatus = privacyStatus; }

    @Override
    public String c() { return license; }

    @Override
    public void c(String license) { this.license = license; }

    @Override
    public boolean d() { return embeddable; }

    @Override
    public void a(boolean embeddable) { this.embeddable = embeddable; }

    @Override
    public boolean e() { return publicStatsViewable; }

    @Override
    public void b(boolean publicStatsViewable) { this.publicStatsViewable = publicStatsViewable; }

}
