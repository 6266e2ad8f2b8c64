/*
 * Realm model for a named list of videos with a long id, without Gson mapping. TrendingFragment
 * takes the first stored Playlist as favorites and edits getVideos() inside a write transaction.
 * The public getters and setter go through the realmGet$ and realmSet$ accessors, so a Realm proxy
 * that overrides them supplies stored values.
 */
package com.obletia.ymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.PlaylistRealmProxyInterface;

import java.io.Serializable;

public class Playlist extends RealmObject implements PlaylistRealmProxyInterface, Serializable {

    private long id;

    /**
     * Order is kept: TrendingFragment inserts favorites at index 0, so the newest comes first.
     */
    private RealmList<Video> videos;

    private String name;

    /**
     * @return The videos
     */
    public RealmList<Video> getVideos() {
        return realmGet$videos();
    }

    public String getName() {
        return realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    @Override
    public void realmSet$id(long id) {
        this.id = id;
    }

    @Override
    public void realmSet$videos(RealmList videos) {
        this.videos = videos;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public long realmGet$id() {
        return id;
    }

    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public RealmList realmGet$videos() {
        return videos;
    }
}
