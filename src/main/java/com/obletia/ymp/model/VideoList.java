package com.obletia.ymp.model;

import io.realm.RealmList;
import io.realm.RealmObject;

import java.io.Serializable;

/**
 * Stored list of videos with no Gson mapping. getItems reads through b().
 */
public class VideoList extends RealmObject implements io.realm.n, Serializable {

    private RealmList<Video> items;

    /**
     * @return The items
     */
    public RealmList<Video> getItems() {
        return b();
    }

    public RealmList<Video> getVideos() {
        return b();
    }

    /**
     * @param items The items
     */

    @Override
    public void a(RealmList items) {
        this.items = items;
    }

    @Override
    public RealmList b() {
        return items;
    }
}
