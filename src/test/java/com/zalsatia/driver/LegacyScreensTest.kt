/*
 * Robolectric checks on two screens, each hosted in an activity the test builds itself.
 * AuthActivity shows its agreement dialog with two links on setup, and its sign-in button starts
 * MainActivity and finishes. InstructionsFragment inflates through its data binding.
 */
package com.zalsatia.driver

import android.content.ComponentName
import android.text.Spanned
import android.text.style.URLSpan
import android.widget.Button
import android.widget.TextView
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.FragmentActivity
import com.zalsatia.driver.databinding.InstructionsFragmentBinding
import com.zalsatia.driver.main.MainActivity
import com.zalsatia.driver.screens.instructions.InstructionsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

// Screens of an older version that build but that nothing in the current app reaches.
@RunWith(RobolectricTestRunner::class)
class LegacyScreensTest {

    @Test
    fun authActivityOpensTheAgreementAndSignInStartsMainActivity() {
        val activity = Robolectric.buildActivity(AuthActivity::class.java).setup().get()
        // The dialog is looked up by its tag, so it has to be added and showing by the time
        // setup() returns.
        val dialog = activity.supportFragmentManager.findFragmentByTag("custom dialog") as CustomDialog
        assertTrue(dialog.requireDialog().isShowing)
        val agreement = dialog.requireDialog().findViewById<TextView>(R.id.user_instructions)
        assertEquals(activity.getText(R.string.auth_agreement).toString(), agreement.text.toString())
        // A list is compared, so this checks the order in which getSpans returns the links as well
        // as their URLs.
        assertEquals(
            listOf("https://company.example/terms-and-conditions/", "https://company.example/privacy-policy/"),
            (agreement.text as Spanned).getSpans(0, agreement.text.length, URLSpan::class.java).map { it.url }
        )
        assertNotNull(activity.findViewById<TextView>(R.id.btnPrivacyPolicy))

        activity.findViewById<Button>(R.id.btnSignIn).performClick()
        // Only the started intent's component is compared; its action and extras are not checked.
        assertEquals(ComponentName(activity, MainActivity::class.java), shadowOf(activity).nextStartedActivity.component)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun instructionsFragmentInflatesItsBinding() {
        // A plain FragmentActivity hosts the fragment. commitNow runs the transaction
        // synchronously, so requireView has a view on the next line.
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val fragment = InstructionsFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        val binding = DataBindingUtil.getBinding<InstructionsFragmentBinding>(fragment.requireView())!!
        // The binding's root being the fragment's own view shows the fragment inflated its layout
        // through the binding.
        assertSame(fragment.requireView(), binding.instructionsConstraint)
        assertSame(fragment.requireView().findViewById<Button>(R.id.button), binding.button)
    }
}
