/*
 * Robolectric tests of ApplovinAds. They observe it through the messages logged under the tag
 * "TAG", the count of ad dialogs shown, and main-looper time advanced by pass(). Taking the shadow
 * ConnectivityManager's active network away makes the stub SDK fail loads, so the retry delays can
 * be timed to the millisecond. The launched activity already accounts for one log entry and one
 * shown ad.
 */
package com.weldatia.sixthsenseincreaser

import android.net.ConnectivityManager
import android.os.Looper
import android.view.View
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ApplovinAdsTest {
    private val unitId = "placeholder-interstitial-id"

    private fun log() = ShadowLog.getLogsForTag("TAG").map { it.msg }

    /**
     * Moves the main looper's clock forward and runs everything posted for that time.
     */
    private fun pass(millis: Long) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    @Test
    fun failedLoadRetriesAfterTwoThenFourSeconds() {
        val ads = ApplovinAds(launch())
        val manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val online = manager.activeNetworkInfo
        shadowOf(manager).setActiveNetworkInfo(null)
        ads.load_Applovin_Interstitial("show")
        idle()
        val failed = "Inter:no network connection"
        assertEquals(listOf(unitId, failed), log())
        // Nothing new appears at 1999 ms, and the retry appears at 2000 ms, so the first retry
        // waits exactly 2 s.
        pass(1999)
        assertEquals(2, log().size)
        pass(1)
        assertEquals(listOf(unitId, failed, failed), log())

        shadowOf(manager).setActiveNetworkInfo(online)
        // The second retry waits 4 s. At 3999 ms only the launch ad has shown, and at 4000 ms the
        // load succeeds and "show" displays it.
        pass(3999)
        assertEquals(1, adsShown())
        pass(1)
        assertEquals(listOf(unitId, failed, failed, unitId), log())
        assertEquals(2, adsShown())

        shadowOf(manager).setActiveNetworkInfo(null)
        ads.load_Applovin_Interstitial("show")
        idle()
        // One failure comes from the new call and one arrives 2000 ms later, so a new call
        // restarts the delay at 2 s.
        pass(2000)
        assertEquals(listOf(unitId, failed, failed, unitId, failed, failed), log())
    }

    @Test
    fun aCardsLoadReplacesTheLastAdAndOnlyTheNewOneReports() {
        val activity = launch()
        activity.findViewById<View>(R.id.CardView_id2).performClick()
        activity.findViewById<View>(R.id.CardView_id4).performClick()
        idle()
        // One entry and one ad come from launch, so the two clicks made before idling add only one
        // of each.
        assertEquals(listOf(unitId, unitId), log())
        assertEquals(2, adsShown())
    }

    @Test
    fun otherWordsOnlyPreloadUntilShownAndToastTakesTheMessages() {
        val ads = ApplovinAds(launch())
        ads.show_Applovin_Interstitial()
        ads.toast = true
        ads.load_Applovin_Interstitial("preload")
        idle()
        // Only the launch ad: show before any load displays nothing, and "preload" loads without
        // showing.
        assertEquals(1, adsShown())
        assertEquals(unitId, ShadowToast.getTextOfLatestToast())
        assertEquals(listOf(unitId), log())
        ads.show_Applovin_Interstitial()
        assertEquals(2, adsShown())
    }

    @Test
    fun tabLoadsAgainAfterItsAdIsClosed() {
        val ads = (launch() as ActivityMain).applovinAds
        ads.load_Applovin_Interstitial_Tab()
        idle()
        ads.show_Applovin_Interstitial()
        ShadowDialog.getLatestDialog().onBackPressed()
        idle()
        ads.show_Applovin_Interstitial()
        // The launch ad plus two tab ads. Closing the first dialog with back triggers the reload
        // that the second show uses.
        assertEquals(3, adsShown())
    }
}
