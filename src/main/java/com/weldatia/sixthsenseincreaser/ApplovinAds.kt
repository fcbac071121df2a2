/*
 * Wraps an AppLovin MAX interstitial around a context that must be an Activity. Each load method
 * builds a new MaxInterstitialAd for the unit id in the Interstitial string resource, attaches a
 * listener and starts loading. On failure the listener retries after an exponential delay, and on
 * success it resets the shared retry counter. load_Applovin_Interstitial destroys any previous ad
 * first and can show the ad as soon as it loads, while the tab variant requests a new ad whenever
 * one is closed. Diagnostics go to a toast or the log, depending on the toast flag.
 */
package com.weldatia.sixthsenseincreaser

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.Window
import android.view.WindowManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.applovin.adview.AppLovinInterstitialAdDialog
import com.applovin.mediation.MaxAd
import com.applovin.mediation.MaxAdListener
import com.applovin.mediation.MaxError
import com.applovin.mediation.ads.MaxAdView
import com.applovin.mediation.ads.MaxInterstitialAd
import com.applovin.sdk.AppLovinAd
import java.util.concurrent.TimeUnit
import kotlin.math.min
import kotlin.math.pow

class ApplovinAds(
    var context: Context
) : AppCompatActivity() {

    /**
     * Holds the most recently created ad. Retry and show paths read this field when they run, not
     * when they were scheduled.
     */
    private var interstitialAd: MaxInterstitialAd? = null
    /**
     * This counter is shared by both load paths and drives the retry delay; a load resets it.
     */
    private var retryAttempt = 0
    private val isfirst = 1

    /**
     * When true, showMessage uses toasts instead of debug logging; it starts false.
     */
    var toast = false
    private var appLovinAd: AppLovinAd? = null

    private var applovinterstitialAd: AppLovinInterstitialAdDialog? = null

    private var adView: MaxAdView? = null

    /**
     * Runs only when the system launches this class as an activity; creating it through the
     * constructor does not call it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE) //will hide the title
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
            WindowManager.LayoutParams.FLAG_FULLSCREEN
        ) //for hiding the notification bar
        setContentView(R.layout.activity_main)
    }

    fun load_Applovin_Interstitial_Tab() {
        // The cast throws ClassCastException when the context is not an Activity.
        interstitialAd = MaxInterstitialAd(context.getString(R.string.Interstitial), context as Activity)
        interstitialAd!!.setListener(object : MaxAdListener {
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                showMessage("Inter:" + error.message)

                // The delay doubles with each failure and is capped at 2^6: attempts 1, 2 and 3
                // wait 2, 4 and 8 seconds, and attempt 6 or later waits 64 seconds.
                retryAttempt++
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, retryAttempt)).toLong())

                // Handler() binds to the calling thread's looper, and the lambda reloads whatever
                // ad the field holds when the delay ends.
                Handler().postDelayed({ interstitialAd!!.loadAd() }, delayMillis)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
            }

            override fun onAdHidden(ad: MaxAd) {
                // Closing an ad starts a full new load with a new ad object and listener, so the
                // next ad is requested before it is needed.
                load_Applovin_Interstitial_Tab()
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdLoaded(ad: MaxAd) {
                retryAttempt = 0
                showMessage(ad.adUnitId)
            }
        })
        interstitialAd!!.loadAd()
    }

    // Applovin Interstitial
    fun load_Applovin_Interstitial(s: String) {
        // The previous ad is destroyed before the field is replaced. A retry already posted by its
        // listener reads the field, so it reloads the new ad.
        interstitialAd?.destroy()
        interstitialAd = MaxInterstitialAd(context.getString(R.string.Interstitial), context as Activity)
        interstitialAd!!.setListener(object : MaxAdListener {
            override fun onAdLoadFailed(adUnitId: String, error: MaxError) {
                showMessage("Inter:" + error.message)

                retryAttempt++
                val delayMillis = TimeUnit.SECONDS.toMillis(2.0.pow(min(6, retryAttempt)).toLong())

                // A retried load that later succeeds still checks s, so a "show" request displays
                // the ad even after several failures.
                Handler().postDelayed({ interstitialAd!!.loadAd() }, delayMillis)
            }

            override fun onAdDisplayFailed(ad: MaxAd, error: MaxError) {
            }

            override fun onAdDisplayed(ad: MaxAd) {
            }

            // Unlike the tab variant, closing this ad requests no further one.
            override fun onAdHidden(ad: MaxAd) {
            }

            override fun onAdClicked(ad: MaxAd) {
            }

            override fun onAdLoaded(ad: MaxAd) {
                retryAttempt = 0
                showMessage(ad.adUnitId)
                // Only the exact string "show" triggers display; with any other value the loaded
                // ad waits for show_Applovin_Interstitial.
                if (s == "show") {
                    show_Applovin_Interstitial()
                }
            }
        })
        interstitialAd!!.loadAd()
    }


    /**
     * Does nothing when no ad exists or it has not finished loading, and it never starts a load
     * itself.
     */
    fun show_Applovin_Interstitial() {
        if (interstitialAd != null) {
            if (interstitialAd!!.isReady) {
                interstitialAd!!.showAd()
            }
        }
    }


    /**
     * Concatenating with "" turns a null msg into the text "null" instead of failing.
     */
    private fun showMessage(msg: String?) {
        if (toast)
            Toast.makeText(context, "" + msg, Toast.LENGTH_SHORT).show()
        else
            Log.d("TAG", "" + msg)
    }
}
