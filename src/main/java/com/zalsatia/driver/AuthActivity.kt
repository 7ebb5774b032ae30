/*
 * Shows the sign-in screen and, on first creation, opens CustomDialog over it. The sign-in button
 * starts MainActivity and finishes this activity, so Back does not return here. The activity
 * implements CustomDialog's listener interface, which the dialog checks for when it attaches.
 */
package com.zalsatia.driver

import android.content.Intent
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.View
import android.widget.Button
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.zalsatia.driver.main.MainActivity

class AuthActivity : AppCompatActivity(), CustomDialog.CustomDialogListener {

    val TAG = "MyMessage"

    override fun applyTexts(username: String) {
        TODO("Not yet implemented")
    }


    companion object {
        private const val RC_SIGN_IN = 123
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_auth)
        val btnSignIn = findViewById<Button>(R.id.btnSignIn)
        // The click goes through updateUi, which also takes this screen off the back stack.
        btnSignIn.setOnClickListener { v -> updateUi() }
        val btnPrivacyPolicy = findViewById<TextView>(R.id.btnPrivacyPolicy)
        // LinkMovementMethod lets link spans in the privacy policy text respond to taps.
        btnPrivacyPolicy.movementMethod = LinkMovementMethod.getInstance()
        // The dialog opens when the screen is first built. Rejecting it ends the app, so the
        // sign-in button is only usable after agreeing.
        if (savedInstanceState == null) openDialog()
    }

    fun openDialog() {
        val customDialog = CustomDialog()
        customDialog.show(supportFragmentManager,"custom dialog")
    }

    fun updateUi() {
        val intent = Intent(this, MainActivity::class.java)
        startActivity(intent)
        finish()
    }

    /**
     * Flips the sign-in button between INVISIBLE and VISIBLE; any other state, such as GONE,
     * becomes INVISIBLE.
     */
    fun revealSignIn(view: View) {
        val btnSignIn = findViewById<Button>(R.id.btnSignIn)
        if (btnSignIn.visibility == View.INVISIBLE) btnSignIn.visibility =
            View.VISIBLE else btnSignIn.visibility = View.INVISIBLE
    }
}
