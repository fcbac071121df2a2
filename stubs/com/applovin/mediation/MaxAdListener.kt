// A stand-in for the AppLovin SDK: the ad, its error and the listener that MaxInterstitialAd calls.
package com.applovin.mediation

interface MaxAd {
    val adUnitId: String
}

/**
 * Only a message here; the SDK's MaxError also gives a code.
 */
interface MaxError {
    val message: String
}

interface MaxAdListener {
    fun onAdLoaded(ad: MaxAd)
    fun onAdLoadFailed(adUnitId: String, error: MaxError)
    fun onAdDisplayed(ad: MaxAd)
    fun onAdDisplayFailed(ad: MaxAd, error: MaxError)
    fun onAdHidden(ad: MaxAd)
    fun onAdClicked(ad: MaxAd)
}
