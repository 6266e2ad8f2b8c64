/*
 * Holds one page of a video list response as Gson fills it: the returned items plus the token for
 * the next page.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class ItemPage implements Serializable {

    /**
     * Gson leaves this null when the response has no nextPageToken key.
     */
    @SerializedName("nextPageToken")
    String nextPageToken;

    @SerializedName("items")
    private List<Video> items;

    public String getNextPageToken() {  return nextPageToken;  }

    public List<Video> getItems() {
        return items;
    }

}
