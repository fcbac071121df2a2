// A stand-in for the AppLovin SDK's interstitial: a load succeeds when the SDK was initialised
// for this application and the device has a connected network, and the ad shown is a plain
// placeholder dialog. No network is contacted.
package com.applovin.mediation.ads

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.net.ConnectivityManager
import android.os.Handler
import android.os.Looper
import android.widget.TextView
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.sdk.AppLovinSdk

class MaxInterstitialAd(private val adUnitId: String, private val activity: Activity) {
    private var listener: MaxAdListener? = null
    private val ad = object : MaxAd {
        override val adUnitId = this@MaxInterstitialAd.adUnitId
    }

    var isReady = false
        private set

    fun setListener(listener: MaxAdListener) {
        this.listener = listener
    }

    fun loadAd() {
        val network = activity.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val why = when {
            !AppLovinSdk.isInitialized(activity) -> "AppLovinSdk.initializeSdk was not called"
            network.activeNetworkInfo?.isConnected != true -> "no network connection"
            else -> null
        }
        val error = why?.let { object : MaxError { override val message = it } }
        Handler(Looper.getMainLooper()).post {
            isReady = error == null
            if (error == null) listener?.onAdLoaded(ad) else listener?.onAdLoadFailed(adUnitId, error)
        }
    }

    fun destroy() {
        listener = null
        isReady = false
    }

    fun showAd() {
        if (!isReady) return
        isReady = false
        val placeholder = TextView(activity).apply {
            text = "Ad"
            textSize = 32f
            setTextColor(Color.WHITE)
            setBackgroundColor(Color.rgb(0, 121, 107))
            setPadding(64, 48, 64, 48)
        }
        val dialog = Dialog(activity)
        dialog.setContentView(placeholder)
        dialog.setOnDismissListener { listener?.onAdHidden(ad) }
        dialog.show()
        // This stub never calls onAdClicked or onAdDisplayFailed, whereas the AppLovin SDK calls
        // them when an ad is tapped or fails to display.
        listener?.onAdDisplayed(ad)
    }
}

/**
 * MaxAdView is an empty class in this stub, unlike the SDK's, which is a view.
 */
class MaxAdView
