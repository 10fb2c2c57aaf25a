/*
 * Declares a Retrofit call that fetches a list of KuralList_Model items from postdetails.php for a
 * given cat_id and post_id.
 */
package com.ralvano.hindibook.utils;

import com.ralvano.hindibook.postdetails.KuralList_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface PostDetailsApi {
    /**
     * All three values go into the query string, and Retrofit leaves out any parameter whose value
     * is null.
     */
    @GET("postdetails.php")
    Call<List<KuralList_Model>>getPosts(
            @Query("cat_id")String cat_id,
            @Query("post_id")String post_id,
            @Query("startrow")int startrow
    );

}
