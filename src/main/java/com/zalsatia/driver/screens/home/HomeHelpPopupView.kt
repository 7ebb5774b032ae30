/*
 * Shows the home screen's help menu as a popup under the help button and turns each menu choice
 * into a HomeAction on actionFlow. The button's visibility is set once at construction from a
 * feature flag. Each ShowHelpPopup action inflates a fresh popup, and each of its four buttons
 * emits its action in the given lifecycle scope, then dismisses the popup.
 */
package com.zalsatia.driver.screens.home

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import androidx.lifecycle.LifecycleCoroutineScope
import com.zalsatia.driver.R
import com.zalsatia.driver.current
import com.zalsatia.driver.databinding.HomeFragmentBinding
import com.zalsatia.driver.screens.home.model.HomeAction
import com.zalsatia.driver.screens.home.model.HomeHelpAction
import com.zalsatia.driver.screens.home.model.NavigateToAutoRepairAdvice
import com.zalsatia.driver.screens.home.model.NavigateToRepairPal
import com.zalsatia.driver.screens.home.model.NavigateToTurnSignalApp
import com.zalsatia.driver.screens.home.model.RequestAccessToRoadsideAssistance
import com.zalsatia.driver.screens.home.model.ShowHelpPopup
import com.zalsatia.featureflaggating.features.Feature
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class HomeHelpPopupView(
    private val context: Context,
    private val binding: HomeFragmentBinding,
    private val lifecycleCoroutineScope: LifecycleCoroutineScope,
) {
    /**
     * No replay: an action emitted while nothing collects actionFlow is dropped.
     */
    private val _actionFlow = MutableSharedFlow<HomeAction>()
    val actionFlow = _actionFlow as Flow<HomeAction>

    private val anchorView
        get() = binding.homePreviewLayout.homeHelpButton

    /**
     * The flag is read once, defaulting to false; later flag changes do not update the button, and
     * INVISIBLE keeps its layout space.
     */
    init {
        anchorView.visibility =
            if (current.featureFlagClient.isEnabled(Feature.SHOULD_SHOW_EMERGENCY_BUTTON_IN_HOME_SCREEN, false)) {
                View.VISIBLE
            } else {
                View.INVISIBLE
            }
    }

    fun process(action: HomeHelpAction) {
        when (action) {
            ShowHelpPopup -> show()
        }
    }

    fun show() {
        // Inflated without a parent, so a new view and window are built on every call; the popup
        // is sized to its content.
        val view = LayoutInflater.from(context).inflate(R.layout.home_help_popup_layout, null)
        val window = PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // Together these let a tap outside or the back key dismiss the popup.
        window.isOutsideTouchable = true
        window.isFocusable = true

        // Each button launches its emit and dismisses at once, without waiting for collection.
        view.findViewById<TextView>(R.id.road_side_assistance_button).setOnClickListener {
            action(RequestAccessToRoadsideAssistance)
            window.dismiss()
        }
        view.findViewById<TextView>(R.id.real_time_legal_assistance_button).setOnClickListener {
            action(NavigateToTurnSignalApp)
            window.dismiss()
        }
        view.findViewById<TextView>(R.id.find_me_a_repair_shop_button).setOnClickListener {
            action(NavigateToRepairPal)
            window.dismiss()
        }
        view.findViewById<TextView>(R.id.auto_repair_advice_button).setOnClickListener {
            action(NavigateToAutoRepairAdvice)
            window.dismiss()
        }
        // Placed below the help button, aligned to its bottom-left corner.
        window.showAsDropDown(anchorView)
    }

    /**
     * Emission runs in the lifecycle scope, so a pending emit is cancelled when that lifecycle is
     * destroyed.
     */
    private fun action(action: HomeAction) = lifecycleCoroutineScope.launch {
        _actionFlow.emit(action)
    }
}
