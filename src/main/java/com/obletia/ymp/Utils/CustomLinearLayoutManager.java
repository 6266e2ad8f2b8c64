/*
 * Adds nothing to LinearLayoutManager; the constructor passes the orientation and the
 * reverse-layout flag straight through.
 */
package com.obletia.ymp.Utils;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * The Trending list's layout manager.
 */
public class CustomLinearLayoutManager extends LinearLayoutManager {

    public CustomLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }
}
