/*
 * Groups application, device and lifecycle lookups as function-typed properties, so each value is
 * produced when its lambda is invoked, not when the client is built. Flows and the current state
 * are supplied the same way as fixed facts such as version or device model. All properties are
 * vars, so any single lambda can be replaced after construction.
 */
package com.zalsatia.applicationclient

import com.zalsatia.applicationclient.types.ApplicationBuildType
import com.zalsatia.applicationclient.types.ApplicationFlavor
import com.zalsatia.applicationclient.types.ApplicationId
import com.zalsatia.applicationclient.types.ApplicationLifecycleState
import com.zalsatia.applicationclient.types.ApplicationState
import com.zalsatia.applicationclient.types.ApplicationVersionCode
import com.zalsatia.applicationclient.types.ApplicationVersionName
import com.zalsatia.applicationclient.types.DeviceModel
import com.zalsatia.applicationclient.types.NetworkCountryIso
import com.zalsatia.applicationclient.types.OperatingSystemVersion
import com.zalsatia.applicationclient.types.SdkVersion
import com.zalsatia.applicationclient.types.SimCountryIso

import java.util.Locale

import kotlinx.coroutines.flow.Flow

class ApplicationClient(
    var applicationLifecycleFlow: () -> Flow<ApplicationLifecycleState>,
    var applicationStateFlow: () -> Flow<ApplicationState>,
    var applicationState: () -> ApplicationState,
    var appBuildType: () -> ApplicationBuildType,
    var appFlavor: () -> ApplicationFlavor,
    var appId: () -> ApplicationId,
    var appVersionCode: () -> ApplicationVersionCode,
    var appVersionName: () -> ApplicationVersionName,
    var deviceModel: () -> DeviceModel,
    var androidId: () -> String?,
    var isDebug: () -> Boolean,
    var locales: () -> List<Locale>,
    var networkCountryIso: () -> NetworkCountryIso,
    var osVersion: () -> OperatingSystemVersion,
    var sdkVersion: () -> SdkVersion,
    var simCountryIso: () -> SimCountryIso,
) {
    /**
     * The empty companion lets factories be written as extensions, such as live, called as
     * ApplicationClient.live(...).
     */
    companion object
}
