/*
 * Runs the main screen. It sets the collapsing toolbar title, initializes the AppLovin SDK and
 * requests an interstitial that is shown as soon as it loads. Each of six cards starts its own
 * activity, and cards two, four and six also request a fresh interstitial. The options menu opens
 * the store page, a share chooser, or the about and privacy dialogs. The back key goes through a
 * confirm-exit dialog instead of closing directly, and all ad work goes through the one
 * ApplovinAds field.
 */
package com.weldatia.sixthsenseincreaser

import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.cardview.widget.CardView
import com.applovin.sdk.AppLovinSdk
import com.google.android.material.appbar.CollapsingToolbarLayout

class ActivityMain : AppCompatActivity(){

    /**
     * Built with this activity as its context, which the helper casts to Activity when it creates
     * each interstitial.
     */
    var applovinAds: ApplovinAds = ApplovinAds(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbarLayout = findViewById<CollapsingToolbarLayout>(R.id.toolbar_layout)
        toolbarLayout.title = title

        // The SDK is initialized before the first interstitial request below.
        AppLovinSdk.initializeSdk(this)
        // The "show" argument makes the helper display the ad from its load callback; any other
        // string only loads it.
        applovinAds.load_Applovin_Interstitial("show")

        findViewById<CardView>(R.id.CardView_id1).setOnClickListener { view ->
            startActivity(Intent(this@ActivityMain, Button1::class.java))
        }

        findViewById<CardView>(R.id.CardView_id2).setOnClickListener { view ->
            startActivity(Intent(this@ActivityMain, Button2::class.java))
            // The request is made after startActivity, and the ad is shown from the load callback
            // once loading finishes. Cards four and six follow the same pattern.
            applovinAds.load_Applovin_Interstitial("show")
        }

        findViewById<CardView>(R.id.CardView_id3).setOnClickListener { view ->
            startActivity(Intent(this@ActivityMain, Button3::class.java))
        }

        findViewById<CardView>(R.id.CardView_id4).setOnClickListener { view ->
            startActivity(Intent(this@ActivityMain, Button4::class.java))
            applovinAds.load_Applovin_Interstitial("show")
        }

        findViewById<CardView>(R.id.CardView_id5).setOnClickListener { view ->
            startActivity(Intent(this@ActivityMain, Button5::class.java))
        }

        findViewById<CardView>(R.id.CardView_id6).setOnClickListener { view ->
            startActivity(Intent(this@ActivityMain, Button6::class.java))
            applovinAds.load_Applovin_Interstitial("show")
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.menu_option, menu)
        // Returning true makes the inflated menu visible.
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Handle item selection
        when (item.itemId) {
            R.id.action_Rate -> {
                startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.weldatia.projectname")))
                return true
            }
            R.id.action_Share -> {
                // createChooser lists every app that accepts ACTION_SEND with text/plain, and the
                // store link goes out as the body text.
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, "z7apps")
                intent.putExtra(Intent.EXTRA_TEXT, "market://details?id=com.weldatia.projectname")
                startActivity(Intent.createChooser(intent, "Share Via"))
                return true
            }
            R.id.action_About -> {
                // The about and privacy dialogs use a layout resource as the whole body and have
                // no buttons, so the default cancelable dialog is closed by back or an outside
                // tap.
                val about = AlertDialog.Builder(this)
                about.setView(R.layout.about)
                about.show()
                return true
            }
            R.id.action_Privacy -> {
                val privacy = AlertDialog.Builder(this)
                privacy.setView(R.layout.privacy)
                privacy.show()
                return true
            }
            else -> return super.onOptionsItemSelected(item)
        }
    }

    private var exit = false
    /**
     * This never calls super, so back alone does not close the activity. While exit is false, each
     * back press builds and shows a new dialog.
     */
    override fun onBackPressed() {
        if (!exit) {
            val dialogExit = Dialog(this)
            dialogExit.setContentView(R.layout.exitdilog)
            dialogExit.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // Because the dialog is not cancelable, back and outside taps are ignored; only its
            // two buttons close it.
            dialogExit.setCancelable(false)
            dialogExit.show()

            val exitYesButton = dialogExit.findViewById<Button>(R.id.YES_Exit)
            val exitNoButton = dialogExit.findViewById<Button>(R.id.NO_Exit)
            // Yes finishes the activity; No only dismisses the dialog and leaves the screen as it
            // was.
            exitYesButton.setOnClickListener { view -> finish() }
            exitNoButton.setOnClickListener { view -> dialogExit.dismiss() }
        }
    }

    /**
     * Requests and shows an ad only for even positions: 4 % 2 == 0 shows, 3 does not, and -2 also
     * matches.
     */
    private fun showInter(position: Int) {
        if (position % 2 == 0) {
            applovinAds.load_Applovin_Interstitial("show")
        }
    }
}
