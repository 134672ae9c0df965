/*
 * Lazily builds a single Retrofit instance for the API and caches it. The instance uses OkHttp
 * with 15-second connect, read and write timeouts and Gson conversion. Later reads reuse the
 * cached instance.
 */
package com.user.livefitt.rest

import java.util.concurrent.TimeUnit

import okhttp3.OkHttpClient

import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    var retrofit: Retrofit? = null
    /**
     * The system property overrides the address; the literal is used when the property is unset.
     */
    val BASE_URL = System.getProperty("api.base.url", "https://api.example/result/")

    val client: Retrofit?
        get() {
            // The instance is built only while the field is null; clearing the public field forces
            // a rebuild.
            if (retrofit == null) {
                val clientBuilder = OkHttpClient.Builder()
                clientBuilder.connectTimeout(15, TimeUnit.SECONDS)
                clientBuilder.readTimeout(15, TimeUnit.SECONDS)
                clientBuilder.writeTimeout(15, TimeUnit.SECONDS)
                retrofit = Retrofit.Builder().baseUrl(BASE_URL).client(clientBuilder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build()
            }
            return retrofit
        }
}
