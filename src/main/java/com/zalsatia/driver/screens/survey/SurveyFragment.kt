/*
 * Lets the user pick one or more use cases from six toggle buttons and submit them. Each button's
 * click listener flips its own flag, switches the button between highlight and plain colors, and
 * adds or removes its label in the shared userCase list. Submit refuses an empty list with a
 * dialog. Otherwise it records a rideshare flag in SecurePreferences when Uber is chosen and hands
 * control to MainActivity.launchInstructions. onCreateView locks the screen to portrait and hides
 * the action bar, and onDestroyView lifts the orientation lock.
 */
package com.zalsatia.driver.screens.survey

import android.app.AlertDialog
import android.content.pm.ActivityInfo
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.fragment.app.Fragment

import com.zalsatia.driver.MainActivity
import com.zalsatia.driver.R
import com.zalsatia.driver.databinding.SurveyFragmentBinding

import de.adorsys.android.securestoragelibrary.SecurePreferences

import kotlinx.android.synthetic.main.survey_fragment.*

class SurveyFragment : Fragment() {
    // Labels of the options currently selected, in the order they were picked; submit reads only
    // its size and whether it contains "Uber". Example: tapping Uber, Lyft, then Uber again leaves
    // ["Lyft"].
    private val userCase = ArrayList<String>()
    // Each flag records whether its label is in userCase and chooses the branch of the next click;
    // keeping flag and list in step means every label appears in the list at most once.
    private var uberSelected = false
    private var lyftSelected = false
    private var deliverySelected = false
    private var truckingSelected = false
    private var personalSelected = false
    private var otherSelected = false

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {

        // Forces portrait while the survey is shown; onDestroyView sets it back to unspecified.
        activity?.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)

        return DataBindingUtil.inflate<SurveyFragmentBinding>(
                inflater,
                R.layout.survey_fragment,
                container,
                false
        ).also {
            (activity as MainActivity).supportActionBar?.hide()
        }.root
    }

    // Listeners are attached here because the synthetic button properties look views up in the
    // fragment's view, which exists only after onCreateView has returned. The call order does not
    // matter, since each call sets an independent listener.
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        configureDeliveryButton()
        configureLyftButton()
        configureOtherButton()
        configurePersonalButton()
        configureSubmitButton()
        configureTruckingButton()
        configureUberButton()
    }

    override fun onDestroyView() {
        super.onDestroyView()

        activity?.requestedOrientation = (ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
    }

    private fun configureUberButton() {
        uber.setOnClickListener {
            // This is the same toggle used by the other five buttons. Selecting applies the
            // highlight colors and adds "Uber"; a second click restores a white background with
            // black text and removes the label.
            if(!uberSelected) {
                uber.setBackgroundColor(Color.parseColor("#00AF88"))
                uber.setTextColor(Color.parseColor("#FFFFFF"))
                userCase.add("Uber")
                uberSelected = true
            }
            else {
                uber.setBackgroundColor(Color.parseColor("#FFFFFF"))
                uber.setTextColor(Color.parseColor("#000000"))
                userCase.remove("Uber")
                uberSelected = false
            }
        }
    }

    private fun configureLyftButton() {
        lyft.setOnClickListener {
            if(!lyftSelected) {
                lyft.setBackgroundColor(Color.parseColor("#00AF88"))
                lyft.setTextColor(Color.parseColor("#FFFFFF"))
                userCase.add("Lyft")
                lyftSelected = true
            }
            else {
                lyft.setBackgroundColor(Color.parseColor("#FFFFFF"))
                lyft.setTextColor(Color.parseColor("#000000"))
                userCase.remove("Lyft")
                lyftSelected = false
            }
        }
    }

    private fun configureDeliveryButton() {
        delivery.setOnClickListener {
            if(!deliverySelected) {
                delivery.setBackgroundColor(Color.parseColor("#00AF88"))
                delivery.setTextColor(Color.parseColor("#FFFFFF"))
                userCase.add("Delivery")
                deliverySelected = true
            } else {
                delivery.setBackgroundColor(Color.parseColor("#FFFFFF"))
                delivery.setTextColor(Color.parseColor("#000000"))
                userCase.remove("Delivery")
                deliverySelected = false
            }
        }
    }

    private fun configureTruckingButton() {
        trucking.setOnClickListener {
            if(!truckingSelected) {
                trucking.setBackgroundColor(Color.parseColor("#00AF88"))
                trucking.setTextColor(Color.parseColor("#FFFFFF"))
                userCase.add("Trucking")
                truckingSelected = true
            } else {
                trucking.setBackgroundColor(Color.parseColor("#FFFFFF"))
                trucking.setTextColor(Color.parseColor("#000000"))
                userCase.remove("Trucking")
                truckingSelected = false
            }
        }
    }

    private fun configurePersonalButton() {
        personal.setOnClickListener {
            if(!personalSelected) {
                personal.setBackgroundColor(Color.parseColor("#00AF88"))
                personal.setTextColor(Color.parseColor("#FFFFFF"))
                userCase.add("Personal")
                personalSelected = true
            } else {
                personal.setBackgroundColor(Color.parseColor("#FFFFFF"))
                personal.setTextColor(Color.parseColor("#000000"))
                userCase.remove("Personal")
                personalSelected = false
            }
        }
    }

    private fun configureOtherButton() {
        other.setOnClickListener {
            if(!otherSelected) {
                other.setBackgroundColor(Color.parseColor("#00AF88"))
                other.setTextColor(Color.parseColor("#FFFFFF"))
                userCase.add("Other")
                otherSelected = true
            } else {
                other.setBackgroundColor(Color.parseColor("#FFFFFF"))
                other.setTextColor(Color.parseColor("#000000"))
                userCase.remove("Other")
                otherSelected = false
            }
        }
    }

    private fun configureSubmitButton() {
        surveySubmit.setOnClickListener {
            // With no use case selected, it shows a message-only dialog and stays on this screen.
            if(userCase.size == 0) {
                val alertDialog = AlertDialog.Builder(activity)
                alertDialog.setMessage("Please select at least one use case.")
                alertDialog.show()
            }
            else {
                // Only an Uber selection is persisted, under the key "rideshare". This code stores
                // the other labels nowhere and never writes false.
                if(userCase.contains("Uber")) {
                    SecurePreferences.setValue(activity!!.applicationContext, "rideshare", true)
                }
                (activity as MainActivity).launchInstructions()
            }
        }
    }

}
