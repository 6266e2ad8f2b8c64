package com.obletia.ymp.model;

import com.google.gson.annotations.SerializedName;

import io.realm.ah;

import java.io.Serializable;

public class RealmItemPage implements Serializable {

    @SerializedName("nextPageToken")
    String nextPageToken;


    /**
     * Same JSON keys as ItemPage, but items is typed ah<VideoItem2>.
     */
    @SerializedName("items")
    private ah<VideoItem2> items;


    public String getNextPageToken() {  return nextPageToken;  }

    public ah<VideoItem2> getItems() {
        return items;
    }

}
