// A stand-in for the AppLovin SDK (the real one needs AppLovin's servers and an account): only
// what this app calls. It remembers which applications have initialised it; no network is used.
package com.applovin.sdk

import android.content.Context
import java.util.WeakHashMap

class AppLovinSdk private constructor() {
    companion object {
        private val initialized = WeakHashMap<Context, Boolean>()

        @JvmStatic
        fun initializeSdk(context: Context) {
            initialized[context.applicationContext] = true
        }

        /**
         * Here a static that takes a context; the SDK's isInitialized is an instance method
         * reached through getInstance.
         */
        internal fun isInitialized(context: Context) = initialized[context.applicationContext] == true
    }
}

interface AppLovinAd
