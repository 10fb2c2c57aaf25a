package com.ralvano.hindibook.utils;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralvano.hindibook.R;
import com.ralvano.hindibook.postdetails.PostDetails_Activity;

import java.util.List;

public class Post_Adapter extends RecyclerView.Adapter<Post_Adapter.ViewHolder> {

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private final Context context;
    private final List<? extends Post_Model> list;
    // Rows of the Testament lists open their details; rows of the details screen don't.
    private final boolean opensDetails;
    private OnLoadMoreListener loadMoreListener;
    private boolean isLoading = false, isMoreDataAvailable = true;

    public Post_Adapter(Context context, List<? extends Post_Model> list, boolean opensDetails) {
        this.context = context;
        this.list = list;
        this.opensDetails = opensDetails;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.row_post, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Binding the last row asks for the next page, once until the list changes.
        if (position >= getItemCount() - 1 && isMoreDataAvailable && !isLoading && loadMoreListener != null) {
            isLoading = true;
            loadMoreListener.onLoadMore();
        }
        final Post_Model model = list.get(position);
        String size = context.getSharedPreferences("FONTSIZE", Context.MODE_PRIVATE).getString("size", "20");
        holder.text.setText(model.text);
        holder.text.setTextSize(Integer.parseInt(size));
        if (opensDetails) {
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

    public void setMoreDataAvailable(boolean moreDataAvailable) {
        isMoreDataAvailable = moreDataAvailable;
    }

    public void notifyDataChanged() {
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
            text = (TextView) itemView.findViewById(R.id.row_text);
        }
    }
}
