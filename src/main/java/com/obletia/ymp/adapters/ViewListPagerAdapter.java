/*
 * Feeds a ViewPager from a list of ready-made views. instantiateItem adds the view for a position
 * to the container and returns the view itself as the page key, and destroyItem removes it again.
 * setPages replaces the list and notifies the pager.
 */
package com.obletia.ymp.adapters;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ViewListPagerAdapter extends PagerAdapter {

    private List<View> pages;

    public ViewListPagerAdapter() {
        pages = new ArrayList<>();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View v = pages.get(position);
        container.addView(v);
        return v;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return pages.size();

    }

    @Override
    public boolean isViewFromObject(View v, Object o) {

        // The page key is the view itself, so an identity comparison is enough.
        return v == o;
    }

    // pages are rebuilt whenever the data set changes
    @Override
    public int getItemPosition(Object object) {

        return POSITION_NONE;
    }

    public void setPages(List<View> paged) {
        // Clearing first means a null or empty argument leaves no pages; the caller's views are
        // copied into this list, so later changes to the caller's list are not seen.
        pages.clear();
        if (paged != null && !paged.isEmpty()) {
            pages.addAll(paged);

        }

        notifyDataSetChanged();
    }



}
