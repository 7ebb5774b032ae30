package com.zalsatia.driver.screens.home.model

import com.zalsatia.cameraclient.CameraClient

/**
 * Opens the client's camera on the home screen.
 */
data class ShowCamera(val client: CameraClient) : CameraAction()
