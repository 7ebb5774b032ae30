/*
 * Has the ShowCamera action's client open its camera on the home fragment's root view; any other
 * camera action is ignored.
 */
package com.zalsatia.driver.screens.home

import com.zalsatia.driver.databinding.HomeFragmentBinding
import com.zalsatia.driver.screens.home.model.CameraAction
import com.zalsatia.driver.screens.home.model.ShowCamera

class HomeCameraView(private val binding: HomeFragmentBinding) {
    fun process(action: CameraAction) {
        when (action) {
            is ShowCamera ->
                action.client.openCamera(binding.root)
        }
    }
}
