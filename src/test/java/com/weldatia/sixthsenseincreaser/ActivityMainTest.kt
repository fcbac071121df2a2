/*
 * Robolectric tests of ActivityMain as a launcher starts it. They check its title, six cards,
 * options menu entries and the intents or dialogs those entries open, the number of ads shown, and
 * the exit dialog on back. Each test gets a fresh activity from launch(). The cards and pages
 * lists line up by index: the card at index i must open pages[i], and its one visible text must be
 * that page's title.
 */
package com.weldatia.sixthsenseincreaser

import android.content.Intent
import android.view.View
import android.widget.Button
import androidx.appcompat.view.menu.MenuBuilder
import com.google.android.material.appbar.CollapsingToolbarLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class ActivityMainTest {
    /**
     * JUnit builds a new instance of this class for each test, so each test starts with its own
     * launched activity and its own dialogs.
     */
    private val activity = launch() as ActivityMain
    private val cards = listOf(R.id.CardView_id1, R.id.CardView_id2, R.id.CardView_id3, R.id.CardView_id4, R.id.CardView_id5, R.id.CardView_id6)
    private val pages = listOf(Button1::class.java, Button2::class.java, Button3::class.java, Button4::class.java, Button5::class.java, Button6::class.java)
    /**
     * Both Rate and Share are expected to carry this exact link.
     */
    private val market = "market://details?id=com.weldatia.projectname"

    /**
     * Clicks the item through the activity's shadow and returns the intent it started, or null if
     * none was started. Reading nextStartedActivity consumes it, so a later call sees only newer
     * intents.
     */
    private fun select(item: Int): Intent? {
        shadowOf(activity).clickMenuItem(item)
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun startShowsTitleCardsMenuAndAnAd() {
        assertEquals("Sixth Sense", activity.findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout).title)
        cards.forEach { assertTrue(activity.findViewById<View>(it).isShown) }
        val menu = MenuBuilder(activity)
        activity.onCreateOptionsMenu(menu)
        // The menu items must appear in exactly this order.
        assertEquals(listOf("Rate", "Share", "About", "Privacy Policy"), (0 until menu.size()).map { menu.getItem(it).title })
        assertEquals(1, adsShown())
    }

    @Test
    fun cardsOpenTheirPagesAndEvenCardsShowAnAd() {
        cards.forEachIndexed { index, card ->
            val ads = adsShown()
            activity.findViewById<View>(card).performClick()
            idle()
            assertEquals(pages[index].name, shadowOf(activity).nextStartedActivity.component!!.className)
            // index % 2 is 0 for index 0, 2 and 4 and 1 for index 1, 3 and 5, so only the second,
            // fourth and sixth cards add an ad. For example, index 3 expects ads + 1.
            assertEquals(ads + index % 2, adsShown())
        }
    }

    @Test
    fun pagesShowTheirCardsTitleAndUpClosesThem() {
        pages.forEachIndexed { index, page ->
            val title = texts(activity.findViewById(cards[index])).single()
            // This local activity hides the field, so the rest of the loop checks the page and not
            // the main screen.
            val activity = Robolectric.buildActivity(page).setup().get()
            assertEquals(title, activity.supportActionBar!!.title)
            val menu = MenuBuilder(activity)
            // The page must return true from onCreateOptionsMenu and add no items.
            assertTrue(activity.onCreateOptionsMenu(menu) && menu.size() == 0)
            shadowOf(activity).clickMenuItem(android.R.id.home)
            assertTrue(activity.isFinishing)
        }
    }

    @Test
    fun rateOpensTheMarketLink() {
        val rate = select(R.id.action_Rate)!!
        assertEquals(Intent.ACTION_VIEW, rate.action)
        assertEquals(market, rate.dataString)
    }

    @Test
    fun shareOffersTheMarketLink() {
        val chooser = select(R.id.action_Share)!!
        assertEquals("Share Via", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        // The chooser carries the send intent in EXTRA_INTENT, and its action, type, subject and
        // text are checked together.
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, "text/plain", "z7apps", market),
            listOf(send.action, send.type, send.getStringExtra(Intent.EXTRA_SUBJECT), send.getStringExtra(Intent.EXTRA_TEXT)))
    }

    @Test
    fun aboutAndPrivacyShowTheirText() {
        mapOf(R.id.action_About to "Six short pages", R.id.action_Privacy to "no personal data").forEach { (item, words) ->
            select(item)
            val dialog = ShadowDialog.getLatestDialog()
            // Every visible text in the dialog is collected, and there must be exactly one, which
            // contains the expected words.
            assertTrue(texts(dialog.window!!.decorView).single().contains(words))
        }
    }

    @Test
    fun backAsksBeforeExiting() {
        activity.onBackPressed()
        val dialog = ShadowDialog.getLatestDialog()
        // Back on the dialog must leave it showing.
        dialog.onBackPressed()
        assertTrue(dialog.isShowing)
        dialog.findViewById<Button>(R.id.NO_Exit).performClick()
        assertFalse(dialog.isShowing)
        assertFalse(activity.isFinishing)

        activity.onBackPressed()
        val again = ShadowDialog.getLatestDialog()
        // A second back press must build a new dialog rather than show the dismissed one again.
        assertTrue(again !== dialog && again.isShowing)
        again.findViewById<Button>(R.id.YES_Exit).performClick()
        assertTrue(activity.isFinishing)
    }
}
