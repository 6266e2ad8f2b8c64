/*
 * Holds one page of a playlist response as Gson fills it: the next-page token, the items as
 * VideoItem2 objects, and the page info that getTotalResults reads.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.SerializedName;

import io.realm.RealmList;

import java.io.Serializable;

public class RealmItemPage implements Serializable {

    @SerializedName("nextPageToken")
    String nextPageToken;


    /**
     * Same JSON keys as ItemPage, but items is typed RealmList<VideoItem2>.
     */
    @SerializedName("items")
    private RealmList<VideoItem2> items;

    @SerializedName("pageInfo")
    private PageInfo pageInfo;

    /**
     * Needs pageInfo to be set: if the response had no pageInfo key the field stays null and this
     * call throws NullPointerException.
     */
    public int getTotalResults() {  return pageInfo.realmGet$totalResults();  }


    public String getNextPageToken() {  return nextPageToken;  }

    public RealmList<VideoItem2> getItems() {
        return items;
    }

}
