// Stand-in for Google Mobile Ads, which is not served here: it serves no ads and only logs what it
// is asked to do.
package com.google.android.gms.ads

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View

private const val TAG = "Ads"

class AdRequest private constructor(val testDevices: List<String>) {
    class Builder {
        private val testDevices = ArrayList<String>()

        fun addTestDevice(deviceId: String): Builder {
            testDevices.add(deviceId)
            return this
        }

        fun build() = AdRequest(testDevices.toList())
    }
}

/** A banner: a plain view that layouts inflate; it draws only its own background. */
class AdView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : View(context, attrs) {
    fun loadAd(request: AdRequest) {
        Log.i(TAG, "banner loadAd, test devices ${request.testDevices}")
    }
}

class InterstitialAd(context: Context) {
    var isLoaded = false
        private set

    fun loadAd(request: AdRequest) {
        isLoaded = true
        Log.i(TAG, "interstitial loadAd, test devices ${request.testDevices}")
    }

    fun show() {
        Log.i(TAG, "interstitial show")
    }
}
