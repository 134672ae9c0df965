package com.user.livefitt.rest

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Holds one lazily built Retrofit instance; every caller of client shares it and its OkHttp
 * settings.
 */
object ApiClient {
    var retrofit: Retrofit? = null
    val BASE_URL = System.getProperty("api.base.url", "https://api.example/result/")

    val client: Retrofit?
        get() {
            // Built once on first access and reused after that.
            if (retrofit == null) {
                val client = OkHttpClient.Builder()
                // Each of connect, read and write gives up after 15 seconds.
                client.connectTimeout(15, TimeUnit.SECONDS)
                client.readTimeout(15, TimeUnit.SECONDS)
                client.writeTimeout(15, TimeUnit.SECONDS)
                retrofit = Retrofit.Builder().baseUrl(BASE_URL).client(client.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit
        }
}
