package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.au;

import java.io.Serializable;

public class Thumbnail extends RealmObject implements au, Serializable{

    @Expose
    @SerializedName("url")
   private String url;

    @Expose
    @SerializedName("width")
    private int width;

    @Expose
    @SerializedName("height")
    private int height;


    @Override
    public String a() {    return url;  }

    @Override
    public void a(String url) { this.url = url; }

    @Override
    public int b() { return width; }

    /**
     * Overloads differ by parameter type only: a(int) sets width, b(int) sets height.
     */
    @Override
    public void a(int width) { this.width = width; }

    @Override
    public int c() { return height; }

    @Override
    public void b(int height) { this.height = height; }

}
