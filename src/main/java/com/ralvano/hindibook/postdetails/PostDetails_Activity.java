/*
 * Shows one post's rows in a RecyclerView built in code and pages them from PostDetailsApi using
 * the cat_id and post_id extras of the starting Intent. The adapter is itself the Retrofit
 * callback, so each reply goes straight into kuralList, and binding the last row asks for more
 * from the current size.
 */
package com.ralvano.hindibook.postdetails;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.ralvano.hindibook.tamilold.Fragment_Old;
import com.ralvano.hindibook.utils.ApiClient;
import com.ralvano.hindibook.utils.PostDetailsApi;
import com.ralvano.hindibook.utils.Post_Adapter;

import java.util.ArrayList;
import java.util.List;

// The details of a tapped row, in the content language that both lists share
public class PostDetails_Activity extends AppCompatActivity {

    private final List<KuralList_Model> kuralList = new ArrayList<>();
    private Post_Adapter<KuralList_Model> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // A null refresh layout gives rows no click listener and makes onResponse and onFailure
        // skip the spinner.
        adapter = new Post_Adapter<>(this, kuralList, null);
        adapter.setLoadMoreListener(new Post_Adapter.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                load(kuralList.size());
            }
        });
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        // Without this first page no row is ever bound, so the load-more path would never run.
        load(0);
    }

    private void load(int startrow) {
        // Fragment_Old's static language is read at each request; while it is null, ApiClient
        // picks the Hindi base URL.
        ApiClient.get(Fragment_Old.language).create(PostDetailsApi.class)
                .getPosts(getIntent().getStringExtra("cat_id"), getIntent().getStringExtra("post_id"), startrow)
                .enqueue(adapter);
    }
}
