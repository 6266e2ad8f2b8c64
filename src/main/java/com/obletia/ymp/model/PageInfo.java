package com.obletia.ymp.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.realm.RealmObject;
import io.realm.z;

import java.io.Serializable;

/**
 * Paging counts from a list response. Both stay 0 when the keys are absent. a handles totalResults
 * and b handles resultsPerPage.
 */
public class PageInfo extends RealmObject implements z, Serializable {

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
    public int a() {
        return totalResults;
    }

    @Override
    public void a(int totalResults) {
        this.totalResults = totalResults;
    }

    @Override
    public int b() {
        return resultsPerPage;
    }

    @Override
    public void b(int resultsPerPage) {
        this.resultsPerPage = resultsPerPage;
    }
}
