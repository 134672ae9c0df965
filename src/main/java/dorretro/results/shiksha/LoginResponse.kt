/*
 * Gson fills these properties from the JSON keys Message and Status.
 */
package dorretro.results.shiksha

import com.google.gson.annotations.SerializedName

data class LoginResponse(
    @SerializedName("Message") val message: String,
    @SerializedName("Status") val status: String
)
