/*
 * Supplies the suggestion list shown inside PlaylistFragment2's expanded search box, and extends
 * the framework Fragment rather than the support one. Each text change clears the list, builds a
 * suggestion URL from the typed text and runs a SuggestionTask. That task fetches and splits the
 * response in the background, then refills the shared list on the main thread. Tapping a
 * suggestion, or finishing the search, opens SearchActivity with the query under the "query"
 * extra, and touching the list hides the keyboard. PlaylistFragment2.searchView must already be
 * assigned before this view is created.
 */
package com.obletia.ymp.browse;

import android.app.Fragment;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import com.obletia.ymp.Activities.SearchActivity;
import com.obletia.ymp.R;
import com.obletia.ymp.Utils.RecyclerItemClickListener;
import com.obletia.ymp.adapters.SearchSuggestionAdapter;
import com.obletia.ymp.network.HttpRequester;

import java.util.ArrayList;

import xyz.sahildave.widget.SearchViewLayout;

public class SuggestionFragment extends Fragment {

    RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    SearchSuggestionAdapter adapter;
    /**
     * Used from the task's background thread.
     */
    HttpRequester httpClient = new HttpRequester();
    /**
     * The same list backs the adapter and is filled by SuggestionTask on the main thread.
     */
    ArrayList<String> suggestions;
    String url, suggestionsJson;
    /**
     * Static, so every instance shares them. rawResponse is written from the background thread.
     */
    public static String rawResponse, query;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_search_static_list, container, false);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(layoutManager);
        suggestions = new ArrayList<>();
        adapter = new SearchSuggestionAdapter(getActivity(), suggestions);

        PlaylistFragment2.searchView.setSearchBoxListener(new SearchViewLayout.SearchBoxListener() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // start search and fetch your text suggestions
                suggestions.clear();
                // Clearing and notifying right away removes stale rows before the new fetch
                // returns.
                adapter.notifyDataSetChanged();
                query = s+"";
                // The base URL can be overridden through the ymp.suggest.url system property. The
                // typed text is appended after q=.
                url = System.getProperty("ymp.suggest.url", "http://suggestqueries.google.com/complete/search") + "?client=youtube&ds=yt&client=firefox&q="+query;
                // The task fetches the url of this text.
                new SuggestionTask().execute(new String[]{url});
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        PlaylistFragment2.searchView.setSearchListener(new SearchViewLayout.SearchListener() {
            @Override
            public void onFinished(String query) {
                // start the search for query.
                Intent intent = new Intent(getActivity(), SearchActivity.class);
                intent.putExtra("query", query);
                startActivity(intent);
            }
        });

        // Implement touch listener to capture tapping item on the list
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                Intent intent = new Intent(getActivity(), SearchActivity.class);
                // The tapped row's text, taken from the same list the adapter shows, becomes the
                // search query.
                intent.putExtra("query", suggestions.get(position));
                startActivity(intent);
            }
        }));

        recyclerView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(PlaylistFragment2.searchView.getWindowToken(), 0);
                // Returning false lets the touch continue to the RecyclerView, so scrolling and
                // item taps still work after the keyboard is hidden.
                return false;
            }
        });
        return view;
    }

    /**
     * doInBackground returns the parsed suggestions. onPostExecute puts them into the shared
     * suggestions list and reattaches the adapter.
     */
    public class SuggestionTask extends AsyncTask {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
        @Override
        protected Object doInBackground(Object[] objects) {
            // execute received a String[] as its Object[] argument, so the cast succeeds.
            return fetchSuggestions((String[]) objects);
        }
        @Override
        protected void onPostExecute(Object o) {
            // o is the String[] returned by fetchSuggestions, never null, because failures return
            // an empty array.
            showSuggestions((String[]) o);
        }
        protected String[] fetchSuggestions(String... urls) {
            try {
                rawResponse = httpClient.execute(urls[0], "GET", null);
                // For a response like ["abc",["abc song","abc tv"]], this finds the comma before
                // the inner array. Cutting from there and dropping the final bracket and the
                // quotes gives [abc song,abc tv], and the next line strips the brackets and splits
                // it into "abc song" and "abc tv".
                int index = rawResponse.indexOf(",[");
                String[] arr;
                suggestionsJson = rawResponse.substring(index + 1, rawResponse.length()-1).replace("\"", "");
                arr = suggestionsJson.substring(1, suggestionsJson.length() - 1).split(",");
                return arr;
            } catch (Exception e) {
                // a failure gives no suggestions
            }
            // Any failure in fetching or cutting the text ends here, so showSuggestions leaves the
            // list empty.
            return new String[0];
        }
        protected void showSuggestions(String[] arr) {
            // The fetched entries replace the list, and setting the adapter again makes the
            // RecyclerView rebind from it.
            suggestions.clear();
            for(int i=0; i<arr.length; i++){
                // Each suggestion is also printed to standard output.
                System.out.println(arr[i]);
                suggestions.add(arr[i]);
            }
            recyclerView.setAdapter(adapter);
        }
    }

}
