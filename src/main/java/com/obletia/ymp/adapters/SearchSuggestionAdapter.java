/*
 * Shows a list of suggestion strings, one text row for each entry. The RecyclerView callbacks go
 * through createHolder, which inflates the row and finds its label once, and through
 * bindViewHolder, which writes the string at the given position into that label.
 */
package com.obletia.ymp.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.obletia.ymp.R;

import java.util.List;

public class SearchSuggestionAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private Context context;


    /**
     * The caller's list is kept as it is, not copied, so later changes to it appear after a notify
     * call.
     */
    public SearchSuggestionAdapter(Context context, List<String> items) {

        this.items = items;
        this.context = context;
    }


    @Override
    public int getItemCount() {


        // The size is read on each call, so it follows the shared list.
        return items.size();


    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {

        return createHolder(viewGroup, viewType);


    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {


        // The cast holds because every holder here comes from createHolder.
        bindViewHolder((SearchViewHolder) viewHolder, i);


    }


    public void bindViewHolder(SearchViewHolder holder, int position) {

        holder.label.setText(items.get(position));


    }

    /**
     * viewType is unused; every row has the same layout.
     */
    public SearchViewHolder createHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.search_static_list_item, parent, false);
        return new SearchViewHolder(view);

    }


    public class SearchViewHolder extends RecyclerView.ViewHolder  {

        private TextView label;



        public SearchViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.search_element);
        }

    }

}
