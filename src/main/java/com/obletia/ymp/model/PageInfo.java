/*
 * Gson fills the two int counts from a response's paging object, and Realm reaches them through
 * the proxy-interface accessor pairs, which read and write the fields directly. There are no plain
 * getters, so other code reads realmGet$totalResults and realmGet$resultsPerPage.
 */
package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.PageInfoRealmProxyInterface;

import java.io.Serializable;

/**
 * Paging counts from a list response. Both stay 0 when the keys are absent.
 */
public class PageInfo extends RealmObject implements PageInfoRealmProxyInterface, Serializable {

    @SerializedName("totalResults")
    @Expose
    private int totalResults;

    @SerializedName("resultsPerPage")
    @Expose
    private int resultsPerPage;

    /**
     * @return The totalResults
     */


    @Override
    public int realmGet$totalResults() {
        return totalResults;
    }

    @Override
    public void realmSet$totalResults(int totalResults) {
        this.totalResults = totalResults;
    }

    @Override
    public int realmGet$resultsPerPage() {
        return resultsPerPage;
    }

    @Override
    public void realmSet$resultsPerPage(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }
}
