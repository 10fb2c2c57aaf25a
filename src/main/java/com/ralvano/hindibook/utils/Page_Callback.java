package com.ralvano.hindibook.utils;

import android.support.v4.widget.SwipeRefreshLayout;
import android.util.Log;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adds a page of rows to a list. An empty page means the server has no more, so the adapter
 * stops asking.
 */
public class Page_Callback<T> implements Callback<List<T>> {

    private final List<T> list;
    private final Post_Adapter adapter;
    private final SwipeRefreshLayout refreshLayout;

    public Page_Callback(List<T> list, Post_Adapter adapter, SwipeRefreshLayout refreshLayout) {
        this.list = list;
        this.adapter = adapter;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public void onResponse(Call<List<T>> call, Response<List<T>> response) {
        List<T> page = response.body();
        if (page != null && !page.isEmpty()) {
            list.addAll(page);
        } else {
            adapter.setMoreDataAvailable(false);
        }
        adapter.notifyDataChanged();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<List<T>> call, Throwable t) {
        Log.e("Page_Callback", "Couldn't load " + call.request().url(), t);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }
}
