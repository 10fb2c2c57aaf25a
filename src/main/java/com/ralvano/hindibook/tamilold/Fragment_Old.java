/*
 * Runs a list page of OldApi rows. onCreateView inflates fragment_list, makes a fresh list and
 * Post_Adapter, and requests row 0; the adapter, as the Retrofit callback, appends each page and
 * stops the spinner. All state sits in static fields, so load and refereshfragment work from
 * outside, but only after onCreateView has set them. language is read at each request, by the
 * details screen's loads as well, so a change shows with the next load.
 */
package com.ralvano.hindibook.tamilold;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralvano.hindibook.R;
import com.ralvano.hindibook.utils.ApiClient;
import com.ralvano.hindibook.utils.OldApi;
import com.ralvano.hindibook.utils.Post_Adapter;

import java.util.ArrayList;
import java.util.List;

public class Fragment_Old extends Fragment {

    // Set by MainActivity before the list loads; "English" or "Hindi".
    public static String language;
    /**
     * These are null until onCreateView runs, so refereshfragment called earlier throws
     * NullPointerException on latestlist.
     */
    public static Post_Adapter<Old_Model> adapter;
    public static List<Old_Model> latestlist;
    public static SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_refresh);
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refereshfragment();
            }
        });
        latestlist = new ArrayList<>();
        adapter = new Post_Adapter<>(getActivity(), latestlist, mSwipeRefreshLayout);
        adapter.setLoadMoreListener(new Post_Adapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The count of rows held is the next startrow: with 8 rows, the request starts at
                // row 8.
                load(latestlist.size());
            }
        });
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        mSwipeRefreshLayout.setRefreshing(true);
        load(0);
        return view;
    }

    // Asks for the rows from startrow on, in the current language.
    public static void load(int startrow) {
        ApiClient.get(language).create(OldApi.class).getPosts(startrow).enqueue(adapter);
    }

    // Empties the list and loads it again from the first row.
    public static void refereshfragment() {
        latestlist.clear();
        // This also clears the adapter's isLoading, so binding can ask for pages again.
        adapter.notifyDataChanged();
        mSwipeRefreshLayout.setRefreshing(true);
        load(0);
        // An empty page set this to false; without the reset the refilled list would stop after
        // one page.
        adapter.setMoreDataAvailable(true);
    }
}
