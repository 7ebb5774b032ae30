/*
 * Builds a live ApplicationClient from an Android Application and caller-supplied lambdas. One
 * lifecycle observer is registered with the process lifecycle and backs both lifecycle flows and
 * the current state. The device model is computed once, at construction: from vehicle properties
 * for an automotive flavor with a connected Car, otherwise from Build.MODEL. Most other values are
 * read each time their lambda is called, so telephony, locale and Android ID lookups reflect the
 * moment of the call.
 */
package com.zalsatia.applicationclient

import android.app.Application
import android.car.Car
import android.car.VehiclePropertyIds
import android.car.hardware.property.CarPropertyManager
import android.content.Context
import android.os.Build
import android.os.LocaleList
import android.provider.Settings
import android.telephony.TelephonyManager

import androidx.lifecycle.ProcessLifecycleOwner

import com.zalsatia.applicationclient.applicationlifecycle.ApplicationLifecycleObserver
import com.zalsatia.applicationclient.types.ApplicationBuildType
import com.zalsatia.applicationclient.types.ApplicationFlavor
import com.zalsatia.applicationclient.types.ApplicationId
import com.zalsatia.applicationclient.types.ApplicationVersionCode
import com.zalsatia.applicationclient.types.ApplicationVersionName
import com.zalsatia.applicationclient.types.DeviceModel
import com.zalsatia.applicationclient.types.NetworkCountryIso
import com.zalsatia.applicationclient.types.OperatingSystemVersion
import com.zalsatia.applicationclient.types.SdkVersion
import com.zalsatia.applicationclient.types.SimCountryIso

import java.util.Locale

/**
 * automotiveCar defaults to a lambda returning null, so callers can omit it and the model falls
 * back to Build.MODEL.
 */
fun ApplicationClient.Companion.live(
    application: Application,
    isDebug: () -> Boolean,
    appId: () -> String,
    appVersionName: () -> String,
    appVersionCode: () -> String,
    appBuildType: () -> String,
    appFlavor: () -> String,
    sdkVersion: () -> Int,
    osVersion: () -> String,
    automotiveCar: () -> Car? = { null },
): ApplicationClient {
    val applicationLifecycleObserver = ApplicationLifecycleObserver()

    // Each call to live adds another observer to the process-wide lifecycle, so repeated calls
    // create separate, independent flows.
    ProcessLifecycleOwner.get().lifecycle.addObserver(applicationLifecycleObserver)

    // The flavor is resolved once here and shared by the appFlavor lambda, whereas appBuildType
    // wraps the supplier's current value on every call.
    val appFlavorInstance = ApplicationFlavor.fromFlavor(appFlavor(), ApplicationBuildType(appBuildType()))

    // Build.MODEL is used when the flavor is not automotive, when automotiveCar returns null, or
    // when the Car is not connected.
    val model: String? = if (appFlavorInstance.isAutomotive()) {
        val car = automotiveCar()
        if (car != null && car.isConnected) {
            // Each read below passes area id 0, the global area these vehicle info properties use.
            val propertyManager = car.getCarManager(Car.PROPERTY_SERVICE) as CarPropertyManager

            // Vehicle model, make and model year
            val modelProperty = propertyManager.getProperty<Any>(VehiclePropertyIds.INFO_MODEL, 0)
            // The result is the make, model and model year joined by single spaces. A null property
            // value is printed as "null".
            val makeProperty = propertyManager.getProperty<Any>(VehiclePropertyIds.INFO_MAKE, 0)
            val modelYearProperty = propertyManager.getProperty<Any>(VehiclePropertyIds.INFO_MODEL_YEAR, 0)

            "${makeProperty.value} ${modelProperty.value} ${modelYearProperty.value}"
        } else { Build.MODEL }
    } else { Build.MODEL }
    
    return ApplicationClient(
        applicationLifecycleFlow = {
            applicationLifecycleObserver.applicationLifecycleSharedFlow
        },
        applicationStateFlow = {
            applicationLifecycleObserver.applicationStateFlow
        },
        applicationState = {
            applicationLifecycleObserver.applicationStateFlow.value
        },
        appBuildType = { ApplicationBuildType(appBuildType()) },
        appFlavor = { appFlavorInstance },
        appId = { ApplicationId(appId()) },
        appVersionCode = { ApplicationVersionCode(appVersionCode()) },
        appVersionName = { ApplicationVersionName(appVersionName()) },
        deviceModel = { DeviceModel(model!!) },
        androidId = { 
            try {
                // Any exception thrown by the settings lookup is turned into null, so androidId
                // may yield null.
                Settings.Secure.getString(
                    application.contentResolver,
                    Settings.Secure.ANDROID_ID,
                ) 
            } catch (e: Exception) { null }
        },
        isDebug = isDebug,
        locales = {
            application.resources.configuration.locales.toList()
        },
        networkCountryIso = {
            val telephonyManager =
                application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            NetworkCountryIso(telephonyManager.networkCountryIso)
        },
        osVersion = { OperatingSystemVersion(osVersion()) },
        sdkVersion = { SdkVersion(sdkVersion()) },
        simCountryIso = {
            val telephonyManager =
                application.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager

            SimCountryIso(telephonyManager.simCountryIso)
        },
    )
}

/**
 * Copies the locales by index in their original order; an empty LocaleList gives an empty list.
 */
private fun LocaleList.toList(): List<Locale> =
    List(size()) { index -> get(index) }
