/*
 * Declares a Retrofit POST endpoint that sends mobileno, gcmid and examboard as query parameters
 * and parses a LoginResponse.
 */
package com.user.livefitt.rest

import dorretro.results.shiksha.LoginResponse

import retrofit2.Call
import retrofit2.http.POST
import retrofit2.http.Query

interface ApiInterface {
    @POST("api/addUser.php")
    fun getResponse(@Query("mobileno") mobileno: String, @Query("gcmid") gcmid: String, @Query("examboard") examboard: String): Call<LoginResponse>
}
