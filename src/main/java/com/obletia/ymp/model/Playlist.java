package com.obletia.ymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Locally created playlist with no Gson mapping. toggleFavorite treats the one returned by its
 * query as the favorites list.
 */
public class Playlist extends RealmObject implements io.realm.t, Serializable {

    private long id;

    private RealmList<Video> videos;

    private String name;

    /**
     * @return The videos
     */
    public RealmList<Video> getVideos() {
        return e();
    }

    public String getName() {
        return d();
    }

    public void setName(String name) {
        b(name);
    }

    /**
     * a(long) sets id and a(RealmList) sets videos. c() returns id, d() returns name, e() returns
     * videos.
     */
    @Override
    public void a(long id) {
        this.id = id;
    }

    @Override
    public void a(RealmList videos) {
        this.videos = videos;
    }

    @Override
    public void b(String name) {
        this.name = name;
    }

    @Override
    public long c() {
        return id;
    }

    @Override
    public String d() {
        return name;
    }

    @Override
    public RealmList e() {
        return videos;
    }
}
