/*
 * Declares a Retrofit call that fetches a list of Old_Model items from old.php.
 */
package com.ralvano.hindibook.utils;

import com.ralvano.hindibook.tamilold.Old_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface OldApi {
    /**
     * The relative path resolves against the Retrofit instance's base URL, with startrow added to
     * the query string.
     */
    @GET("old.php")
    Call<List<Old_Model>> getPosts(
            @Query("startrow") int startrow
    );
}
