// A stand-in for the AppLovin SDK: the app only declares a field of this type.
package com.applovin.adview

/**
 * Empty here, unlike the SDK's interface, which declares show methods.
 */
interface AppLovinInterstitialAdDialog
