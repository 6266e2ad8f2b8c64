/*
 * Gson target for a list response, holding the next page token and a list of VideoItem. It is not
 * a Realm object, and either getter returns null when its key is missing.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoListResponse implements Serializable {

    @SerializedName("nextPageToken")
    String nextPageToken;
    @SerializedName("items")
    private List<VideoItem> items;

    /**
     * @return The nextPageToken
     */
    public String getNextPageToken() {
        return nextPageToken;
    }


    /**
     * @return The items
     */
    public List<VideoItem> getItems() {
        return items;
    }
}
