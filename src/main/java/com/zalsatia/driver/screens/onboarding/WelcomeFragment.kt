/*
 * Shows the onboarding welcome screen in portrait with the bottom navigation and action bar
 * hidden, and wires its views to WelcomeViewModel. The Get Started button appears only after
 * current.userService.userProfileFlow() emits. A press goes through the view model's event, which
 * stores welcome_completed in default shared preferences and navigates to the features screen. A
 * sign-in error event opens a blocking retry dialog, and current.isNonChinaRegion picks which
 * legal text is shown.
 */
package com.zalsatia.driver.screens.onboarding

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.text.method.LinkMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.preference.PreferenceManager
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.databinding.WelcomeFragmentBinding
import com.zalsatia.driver.main.MainActivity
import kotlinx.coroutines.launch

class WelcomeFragment : Fragment() {
    private var _binding: WelcomeFragmentBinding? = null
    /**
     * Non-null only between onCreateView and onDestroyView; reading it outside that window throws
     * a NullPointerException.
     */
    private val binding get() = _binding!!
    private lateinit var welcomeViewModel: WelcomeViewModel

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        _binding = WelcomeFragmentBinding.inflate(inflater, container, false)

        val application = requireNotNull(this.activity).application
        val activity = requireNotNull(this.activity) as MainActivity
        val viewModelFactory = WelcomeViewModelFactory(application)
        // Scoped to this fragment, so the view model and its init-time user check are kept across
        // configuration changes and cleared with the fragment.
        welcomeViewModel = ViewModelProvider(this, viewModelFactory)[WelcomeViewModel::class.java]
        activity.hideBottomNavigationBar()
        //Hide action bar for this fragment
        activity.supportActionBar?.hide()
        activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

        viewLifecycleOwner.lifecycleScope.launch {
            // Each emission resets the click listener and shows the button, so the button stays
            // hidden until the first profile value arrives.
            current.userService.userProfileFlow().collect { userProfile ->

                binding.getStartedButton.setOnClickListener {
                    welcomeViewModel.onGetStartedButtonSelected()
                }

                binding.getStartedButton.visibility = View.VISIBLE
            }
        }

        // Observe when there's been an error signing in user
        welcomeViewModel.errorSigningInUser.observe(viewLifecycleOwner) {
            if (it == true) {
                errorSigningInUserDialog()
            }
        }

        // Observe when the get started button has been selected
        welcomeViewModel.getStartedButtonSelected.observe(viewLifecycleOwner) {
            // Null marks the event as consumed. LiveData replays its last value to a newly
            // attached observer, so this check keeps a recreated view from navigating again.
            if (it != null) {
                val sharedPrefs = PreferenceManager.getDefaultSharedPreferences(
                    application.applicationContext
                )
                val editor = sharedPrefs.edit()
                editor.putBoolean("welcome_completed", true)
                editor.apply()
                activity.navController.navigate(
                    WelcomeFragmentDirections.actionWeclomeFragmentToFeaturesFragment()
                )
                welcomeViewModel.onGetStartedActionFinished()
            }
        }

        // Only one legal text is visible. INVISIBLE keeps the hidden one's layout space, and
        // LinkMovementMethod makes links in the shown text tappable.
        if (current.isNonChinaRegion) {
            binding.welcomeLegalText.movementMethod = LinkMovementMethod.getInstance()
            binding.welcomeLegalText.visibility = View.VISIBLE
            binding.welcomeLegalTextChina.visibility = View.INVISIBLE
        } else {
            binding.welcomeLegalTextChina.movementMethod = LinkMovementMethod.getInstance()
            binding.welcomeLegalText.visibility = View.INVISIBLE
            binding.welcomeLegalTextChina.visibility = View.VISIBLE
        }

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    /**
     * Non-cancelable, so the only way out is Try again. That clears the error event, so a
     * re-attached observer won't reopen the dialog, and then re-runs checkIfUserExists.
     */
    private fun errorSigningInUserDialog() {
        val builder = activity?.let { AlertDialog.Builder(it) }
            ?: throw IllegalStateException("Activity cannot be null")
        builder.setMessage(R.string.connection_error_body)
            .setCancelable(false)
            .setPositiveButton(R.string.try_again) { dialog, _ ->
                welcomeViewModel.errorSigningInUserActionComplete()
                dialog.dismiss()
                welcomeViewModel.checkIfUserExists()
            }

        val alert = builder.create()
        alert.setTitle(R.string.connection_error_title)
        alert.show()
    }
}
