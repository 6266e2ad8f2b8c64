package com.obletia.ymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.VideoListRealmProxyInterface;

import java.io.Serializable;

/**
 * Stored list of videos with no Gson mapping. getItems reads through realmGet$items().
 */
public class VideoList extends RealmObject implements VideoListRealmProxyInterface, Serializable {

    private RealmList<Video> items;

    /**
     * @return The items
     */
    public RealmList<Video> getItems() {
        return realmGet$items();
    }

    public RealmList<Video> getVideos() {
        return realmGet$items();
    }

    /**
     * @param items The items
     */

    @Override
    public void realmSet$items(RealmList items) {
        this.items = items;
    }

    @Override
    public RealmList realmGet$items() {
        return items;
    }
}
