/*
 * Declares a Retrofit call that fetches a list of New_Model items from new.php.
 */
package com.ralvano.hindibook.utils;

import com.ralvano.hindibook.tamilnew.New_Model;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface NewApi {

    /**
     * startrow is sent as a query parameter, and no request runs until the Call is executed or
     * enqueued.
     */
    @GET("new.php")
    Call<List<New_Model>> getPosts(
            @Query("startrow") int startrow
    );
}
