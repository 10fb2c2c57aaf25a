/*
 * Binds Post_Model rows to row_post views and is also the Retrofit callback for every page
 * request, so onResponse writes into the caller's own list. Paging is a loop: binding the last row
 * sets isLoading and calls the listener, the listener enqueues a request with this adapter, and
 * onResponse appends the page and calls notifyDataChanged, which clears isLoading.
 */
package com.ralvano.hindibook.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvano.hindibook.R;
import com.ralvano.hindibook.postdetails.PostDetails_Activity;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the rows in the stored font size, and adds each page that the API sends. An empty page
 * means the server has no more.
 */
public class Post_Adapter<T extends Post_Model> extends RecyclerView.Adapter<Post_Adapter.ViewHolder>
        implements Callback<List<T>> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    /**
     * This is the caller's list, not a copy: the fragments read its size for the next startrow and
     * clear it on refresh.
     */
    private final List<T> list;
    // Null on the details screen, whose rows open nothing
    private final SwipeRefreshLayout refreshLayout;
    private OnLoadMoreListener loadMoreListener;
    /**
     * isLoading allows one page request at a time; isMoreDataAvailable goes false on the first
     * empty or null body and stays false until setMoreDataAvailable(true).
     */
    private boolean isLoading = false, isMoreDataAvailable = true;

    public Post_Adapter(Context context, List<T> list, SwipeRefreshLayout refreshLayout) {
        this.context = context;
        this.list = list;
        this.refreshLayout = refreshLayout;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_post, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding the last row asks for the next page, once until the list changes.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            // With 8 rows, binding position 7 triggers the request; the flag is set before the
            // call so rebinds during the request ask nothing more.
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        final Post_Model model = list.get(position);
        // The size is read on every bind, so a newly stored FONTSIZE value shows as rows rebind;
        // it is taken in sp, and 20 is used when nothing is stored.
        String size = context.getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE).getString("size", "20");
        holder.text.setText(model.text);
        holder.text.setTextSize(Integer.parseInt(size));
        if (refreshLayout != null) {
            // model is final, so the listener opens the row bound now; a recycled view gets a new
            // listener on each bind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PostDetails_Activity.class);
                    intent.putExtra("cat_id", model.cat_id);
                    intent.putExtra("post_id", model.post_id);
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public void onResponse(Call<List<T>> call, Response<List<T>> response) {
        // A null body, as Retrofit gives for an HTTP error status, counts as an empty page and
        // ends paging.
        if (response.body() != null && !response.body().isEmpty()) {
            list.addAll(response.body());
        } else {
            isMoreDataAvailable = false;
        }
        // This runs in both branches so that isLoading is always cleared after a reply.
        notifyDataChanged();
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onFailure(Call<List<T>> call, Throwable t) {
        Log.e("Post_Adapter", "Couldn't load " + call.request().url(), t);
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void notifyDataChanged() {
        // The fragments call this after clearing the list, so a change of rows and the reset of
        // isLoading always go together.
        notifyDataSetChanged();
        isLoading = false;
    }

    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.row_text);
        }
    }
}
