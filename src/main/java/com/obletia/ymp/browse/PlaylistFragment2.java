/*
 * Builds a browse screen with a toolbar, an expandable search box, a loading animation and a
 * three-column grid filled from two batched YouTube playlist requests. When the view is created,
 * each hard-coded id array is joined into one comma-separated string and the first batch is
 * requested. The grid appears only after that request succeeds, and the second request is started
 * from that callback, with its items appended to the same list. allItems is a static list shared
 * by the adapter and the tap listeners, and tapping a card opens GenreActivity for it. toolbar and
 * searchView are static so that SuggestionFragment can reach the search box.
 */
package com.obletia.ymp.browse;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.ldoublem.loadingviewlib.LVCircularCD;
import com.obletia.ymp.Activities.GenreActivity;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.AppHelper;
import com.obletia.ymp.Utils.GridSpacingItemDecoration;
import com.obletia.ymp.Utils.RecyclerItemClickListener;
import com.obletia.ymp.adapters.GenreAdapter;
import com.obletia.ymp.model.RealmItemPage;
import com.obletia.ymp.model.VideoItem2;
import com.obletia.ymp.network.RetrofitFactory;
import com.obletia.ymp.network.YouTubeService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import xyz.sahildave.widget.SearchViewLayout;

public class PlaylistFragment2 extends Fragment {

    LVCircularCD loadingView;

    /**
     * Set from the two response bodies. initialItems.size() is the position where the second batch
     * starts.
     */
    public static List<VideoItem2> initialItems;
    public static List<VideoItem2> extraItems;
    /**
     * Backing list for the grid. Both batches are appended to it, and tap positions index into it.
     */
    public static List<VideoItem2> allItems;

    /**
     * Comma-joined forms of the two id arrays, rebuilt on every onCreateView so that a recreated
     * view does not keep growing them.
     */
    String firstIds = "";
    String secondIds = "";

    YouTubeService service;
    RecyclerView recyclerView;
    GenreAdapter adapter;
    public static Toolbar toolbar;
    ProgressBar progressBar;

    public static SearchViewLayout searchView;

    /**
     * Each array is sent in a single getPlaylists call as one comma-separated list.
     */
    String[] firstPlaylistIds = {
            "PLH6pfBXQXHEC2uDmDy5oi3tHW6X8kZ2Jo",
            "PLDcnymzs18LWrKzHmzrGH1JzLBqrHi3xQ",
            "PLhd1HyMTk3f5PzRjJzmzH7kkxjfdVoPPj",
            "PLcfQmtiAG0X-fmM85dPlql5wfYbmFumzQ",
            "PLFPg_IUxqnZNnACUGsfn50DySIOVSkiKI",
            "PLvLX2y1VZ-tFJCfRG7hi_OjIAyCriNUT2",
            "PL47oRh0-pTouthHPv6AbALWPvPJHlKiF7",
            "PLFRSDckdQc1th9sUu8hpV1pIbjjBgRmDw",
            "PLLMA7Sh3JsOQQFAtj1no-_keicrqjEZDm",
            "PLfY-m4YMsF-OM1zG80pMguej_Ufm8t0VC",
            "PLQog_FHUHAFUDDQPOTeAWSHwzFV1Zz5PZ",
            "PLXupg6NyTvTxw5-_rzIsBgqJ2tysQFYt5",
            "PLhInz4M-OzRUsuBj8wF6383E7zm2dJfqZ",
            "PL0zQrw6ZA60Z6JT4lFH-lAq5AfDnO2-aE",
            "PLYAYp5OI4lRLf_oZapf5T5RUZeUcF9eRO",
            "PLr8RdoI29cXIlkmTAQDgOuwBhDh3yJDBQ",
            "PLWNXn_iQ2yrKzFcUarHPdC4c_LPm-kjQy",
            "PLVXq77mXV53-Np39jM456si2PeTrEm9Mj",
            "PL9NMEBQcQqlzwlwLWRz5DMowimCk88FJk",
            "PLUg_BxrbJNY5gHrKsCsyon6vgJhxs72AH",
            "PLSn1U7lJJ1UnczTmNYXW8ZEjJsCxTZull",
            "PLNDw0dvPrjjcD-QOf7ZgCCUKsf6YyTyRL",
            "PLFd-TKgFFODSxizB0_oeUgoju5fYGziz6",
            "PLTDluH66q5mpm-Bsq3GlwjMOHITt2bwXE",
            "PLMcThd22goGYit-NKu2O8b4YMtwSTK9b9",
            "PLsLL5dyXrd-GWq_Bn34viWEhuQeD9qhOp",
            "PLA-94DyrXTGigxYXPXnRXDDSZ-K0sJxMn",
            "PLIpGDdlkgvFMW6uwPiPWoIMc9aqKIE3l_",
            "PLl0s1jI2DIDJjVtW4wdcjLgzxM0qySQjm",
            "PLo2ccPasj2cAddh0gfbUSk7rtueH3lwTh",
            "PLxW5OY0N3VvfEEP1KnBIrJVddUNG-M4wZ",
            "PLS_oEMUyvA728OZPmF9WPKjsGtfC75LiN",
            "PLfab3klJ2ST18wMygduA5XX0lqJ5HwHj5",
            "PLXakmYcxCT-wzjlRk98MVi3MId76hblFd",
            "PLVAJ90ZhCcL896CZDbuIz2HGKeVekfEee",
            "PLlAUeZBl7BV4xK8RSHdtm1BrkdeYJILUQ",
            "PL81CeJ6JkFz6mv6XdhrLkUBKbZSvVv0xG",
            "PL7nx_n1pNA5zgaDo69hR5yixJKK8RT4PH",
            "PLXBaW-hUNqh-m_UN1CebCkiTRHbFT4V4p",
            "PLpd_70C5Rhc3If-qyijQ8HWRDJd4KYcyB",
            "PLPogFqzUrNuHP4o7x2UdPv42lO76teYOK",
            "PL_gc5UKBNUeqqpPCNlaGFj5GA_XNW-zs3",
            "PLBiHxxr9p0bhq2V-hgPumZZeI-KdVSNgb",
            "PLY4szInXKXxHGZVw3zKvzYudGRhRBqO9Q",
            "PLG70rJkjMGTaDYBr0-oknO_I9cPCppSwM",
            "PL78dQ9suhfOQa4hxMdK61B8fJHWwaQhA9",
            "PL5zWy7RtgI3SyMHjUspw38PxhRiIpvVKj",
            "PLtCvuBGMIjLzCrf0G-paFpRbksWhJA0_c"
    };

    String[] secondPlaylistIds = {
            "PLb2SkFY8bhg0MD6d5b-HD4f1EbvMDosRO",
            "PLI39zLOagDhzcz46Eo1w0nccr1Nf93972",
            "PLZHhFgNF6x35FUWu1a8qysaZhHm4lY3Nf",
            "PLrUP9dGCfNeY_hMWP4dKEO_pr9ybLpIWU",
            "PL6ZCvLdOG9x66SzhIyyjknEDOAHXVdUmD",
            "PLSgXDprPMQWsmUquReC4feckOMPU1Zwf5",
            "PLsVihbN9aheWxgA6ihnvV4wTdhOXYJ2C_",
            "PLz5Rh1ovom54E3FZ072zF8YMmnBHrb1KD",
            "PLSSQs819Q5_RGiiltmS4uAHOu1M_fHGyH",
            "PLtjrBzOF2C-45lRImD8J3y5xmHPybfjER",
            "PLhAIXHLGu9dsEfh3TWXAojquVdLdZHzVz",
            "PLo5cIhJ0-8jnePwRdbhpt_C22LOU2C1ob",
            "PLIUBhRqZVHZsYsKCGWYQGqg1RZSjwoWe4",
            "PLtYHnS0mhkb_MbkgZWxSf0Xq86GBntVPu",
            "PLEbgW2_9wAB9u4ka57wQRSiUx-ricblx8",
            "PLm3A06cjJ7SZLrsAoN5V1hRuIE686rZXB",
            "PLTcnHqkniT25H8yu6AcGKNEVG248fj_9e",
            "PLY55j6FA5zM7C73sVHxpEmXolgBk1hhqr",
            "PL-6PuEbkIUiFqVUyZjSUkXAUMMOs7bJvM",
            "PLHsIbhFqaHEIaO5IzHWqv34WFLhcFXC9q",
            "PLF8uuAyasCCi6W5T86zmwjlNGAhYkyUS9",
            "PLz0fPbONuFX9i6MonlhzuKJLkxAERF3oh",
            "PLzauiyXIK7Rhw-kJYE0hzt7ak3-BK8paw",
            "PLJ0Pbja2awaPQo94NKCrLMXZQA6Vg0q0z",
            "PLFbKRa_kS4i_Jswa8axS40UsTlVQCiMaa",
            "PLL7-bhdJt3jQ-ylmxQDINv5zQcYx-S04L",
            "PLe4MPW6DlLLKJRScfGWA5f-9y19WnoPt9",
            "PLUjkx78fqObepcK3jX5ca-giGvXddgWYa",
            "PLnh4rI1i6Y0Oqy7JQWAybJyg3Qnu3Jiwg",
            "PLTTyWzmSNs9ER17g2buUT0WfvUFwdmcpq",
            "PLIcb2SgiF0avAOzsqhMt4ZnbtSD81v87K",
            "PL1inh399akSDD6QnmULh95sgNMOpGEreE",
            "PLfkLrsB0MWYrYHdxZyFjuawGFEx2uCsx0",
            "PLgcQjnkWAAgp61YG6T6QVhWBMniLTZloP",
            "PL3ZoMaFW_RJ-hJUBrls8tHGuANDLnozZW",
            "PL7nML7u-x2dyqPDhm0g8eMlCfsrEvk89H",
            "PLat_DColE9zhDuomCKSZ_MBYiphcr96Hg",
            "PLQnBdm7wzjzXJQLbSea8W8iiTRsMQZZcP",
            "PLyaLhZn9MMzX7MxKacxhXf5oOJA-9dhA1",
            "PLxSp3Kl82yw0a39HvjnndmoKctLQP4PJM",
            "PLB_XN0c9NHT4TnI_vsWTDsHOWbqr0Vnh4",
            "PLUjkx78fqObepcK3jX5ca-giGvXddgWYa",
            "PLnh4rI1i6Y0Oqy7JQWAybJyg3Qnu3Jiwg",
            "PLTTyWzmSNs9ER17g2buUT0WfvUFwdmcpq",
            "PLIcb2SgiF0avAOzsqhMt4ZnbtSD81v87K",
            "PL1inh399akSDD6QnmULh95sgNMOpGEreE",
            "PLfkLrsB0MWYrYHdxZyFjuawGFEx2uCsx0",
            "PLgcQjnkWAAgp61YG6T6QVhWBMniLTZloP",
            "PL7nML7u-x2dyqPDhm0g8eMlCfsrEvk89H",
            "PLat_DColE9zhDuomCKSZ_MBYiphcr96Hg",
            "PL7E0ug17HSpC5CqH-388hQ0hR0xZgMJrg"
    };


    public static PlaylistFragment2 newInstance() {
        PlaylistFragment2 fragment = new PlaylistFragment2();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment2_layout, container, false);


        // Must be assigned before searchView.handleToolbarAnimation(toolbar) below, which receives it.
        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        ((android.support.v7.app.AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        AppHelper.styleToolbarTitle(getActivity(), toolbar);

        searchView = (SearchViewLayout) view.findViewById(R.id.search_view_container);
        searchView.setHint(getString(R.string.search_for_a_song));
        // SuggestionFragment reads PlaylistFragment2.searchView in its own onCreateView, so
        // searchView must already be assigned here.
        searchView.setExpandedContentFragment(getActivity(), new SuggestionFragment());
        searchView.handleToolbarAnimation(toolbar);
        // The colorPrimary drawable and the default_color_expanded drawable are the pair the
        // search view changes between.
        ColorDrawable transparent = new ColorDrawable(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.colorPrimary));
        ColorDrawable grey = new ColorDrawable(android.support.v4.content.ContextCompat.getColor(getActivity(), R.color.default_color_expanded));
        searchView.setTransitionDrawables(transparent, grey);



        // A finished query collapses the box and shows only a snackbar with the query text.
        searchView.setSearchListener(new SearchViewLayout.SearchListener() {
            @Override
            public void onFinished(String query) {
                searchView.collapse();
                Snackbar.make(searchView, "Start Search for - " + query, Snackbar.LENGTH_LONG)
                        .show();
            }
        });

        // The animation runs until the first batch succeeds. On failure only a toast appears and
        // the animation stays visible.
        loadingView = (LVCircularCD) view.findViewById(R.id.lv_circularCD);
        loadingView.setViewColor(AppHelper.getColorCompat(getActivity(), R.color.colorActiveTab));
        loadingView.startAnim();

        progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

        // Initialise RecyclerView
        recyclerView = (RecyclerView)view.findViewById(R.id.recycler_view);
        //  Initialise GridLayoutManager
        GridLayoutManager mLayoutManager;
        // Show 3 items per row
        mLayoutManager = new GridLayoutManager(getActivity(), 3);
        recyclerView.setLayoutManager(mLayoutManager);
        // The span count of 3 must match the GridLayoutManager's three columns. 20 is the spacing
        // passed to the decoration.
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, 20, false));
        recyclerView.setNestedScrollingEnabled(true);

        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Intent intent = new Intent(getActivity(), GenreActivity.class);
                // The adapter is built over allItems, so a tap position maps straight to an index
                // there. The item's getVideoId value is what travels as playlistId.
                intent.putExtra("playlistId", (Serializable) allItems.get(position).getVideoId());
                // The " - Topic" suffix is stripped from the title before it is shown as the
                // playlist name.
                intent.putExtra("playlistName", allItems.get(position).getSnippet().getTitle().replace(" - Topic", ""));
                intent.putExtra("playlistThumb", allItems.get(position).getSnippet().getThumbnails().getDefault().getUrl());
                getActivity().startActivity(intent);
            }
        }));

        // Setup retrofit service
        service = RetrofitFactory.createRetrofit(getActivity()).create(YouTubeService.class);

        // Concat the playlist ids with commas, afresh for each view
        firstIds = "";
        secondIds = "";
        // Walking backwards and prepending gives each id its trailing comma, so {"A","B"} becomes
        // "B," and then "A,B,". removeTrailingComma later turns that into "A,B".
        for (int i = firstPlaylistIds.length - 1; i >= 0; i--)
            firstIds = firstPlaylistIds[i] + "," + firstIds;
        for (int i = secondPlaylistIds.length - 1; i >= 0; i--)
            secondIds = secondPlaylistIds[i] + "," + secondIds;

        // A new list is made for each view, so items from an earlier view are not appended again.
        allItems = new ArrayList<>();

        // Setup request for the first batch of cards
        service.getPlaylists("YOUR_YOUTUBE_API_KEY", removeTrailingComma(firstIds), "snippet").enqueue(new Callback<RealmItemPage>() {

            @Override
            public void onResponse(Call<RealmItemPage> call, Response<RealmItemPage> response) {
                response.body();
                // An error status comes with no body.
                if (response.isSuccessful()) {
                    // The loading indicators are hidden and the grid is attached only on this
                    // successful path.
                    initialItems = response.body().getItems(); // contains items to be displayed
                    response.body().getTotalResults();
                    loadingView.stopAnim();
                    loadingView.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                    allItems.addAll(initialItems);
                    // The adapter holds allItems itself, so the second batch only needs to be
                    // added to that list and announced.
                    adapter = new GenreAdapter(getActivity(), allItems);
                    recyclerView.setAdapter(adapter);

                    // The second request starts only here, so adapter and initialItems are both
                    // set by the time its callback uses them.
                    loadSecondBatch();

                }
            }

            @Override
            public void onFailure(Call<RealmItemPage> call, Throwable t) {
                // The first batch failed, so no grid is shown and the second batch is not
                // requested.
                Toast.makeText(getActivity(), "onFailure", Toast.LENGTH_LONG).show();
            }
        });


        // A second tap listener that toasts the tapped item's title, also looked up in allItems by
        // position.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Toast.makeText(getActivity(), ""+allItems.get(position).getSnippet().getTitle(), Toast.LENGTH_LONG).show();
            }
        }));

        return view;
    }

    // remove last character from a string
    public String removeTrailingComma(String ids){
        // Null or empty input is returned unchanged, which avoids substring(0, -1). Otherwise the
        // last character is dropped whatever it is.
        if (ids == null || ids.length() ==  0)
            return ids;
        return ids.substring(0, ids.length() - 1);
    }

    /**
     * Called only from the first batch's success callback.
     */
    void loadSecondBatch(){
        // Setup request for the second batch of cards
        service.getPlaylists("YOUR_YOUTUBE_API_KEY", removeTrailingComma(secondIds), "snippet").enqueue(new Callback<RealmItemPage>() {

            @Override
            public void onResponse(Call<RealmItemPage> call, Response<RealmItemPage> response) {
                response.body();

                if (response.isSuccessful()){
                    // Only a successful response reaches these lines. An error status leaves the
                    // grid with just the first batch.
                    extraItems = response.body().getItems(); // contains items to be displayed
                    response.body().getTotalResults();
                    allItems.addAll(extraItems);
                    // The new rows start right after the first batch. With 48 first items and 50
                    // extra, positions 48 to 97 are announced.
                    adapter.notifyItemRangeInserted(initialItems.size(), extraItems.size());
                }
            }

            @Override
            public void onFailure(Call<RealmItemPage> call, Throwable t) {
            }
        });
    }

    /**
     * Only delegates to super. Static fields such as allItems and searchView keep their values
     * after the fragment goes.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
