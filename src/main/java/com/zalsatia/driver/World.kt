/*
 * Builds the driver app's service graph: one World constructs each client the app uses and wires
 * shared pieces, such as applicationClient, the private network client, secure preferences and
 * userService, into the clients that depend on them. Kotlin runs the property initializers and the
 * init block from top to bottom, so each property may only use properties declared above it. The
 * top-level current property reads the active World from DriverApplication on every access.
 * Several clients are declared var and can be reassigned after construction. featureFlagClient is
 * rebuilt through updateFeatureFlagClientWithUserId once a user surrogate id is known.
 */
package com.zalsatia.driver

import android.car.Car
import android.content.pm.PackageManager
import android.os.Build
import androidx.preference.PreferenceManager
import com.zalsatia.analyticsclient.AnalyticsClient
import com.zalsatia.analyticsclient.live
import com.zalsatia.applicationclient.ApplicationClient
import com.zalsatia.applicationclient.live
import com.zalsatia.authaccesstokenrefreshclient.AuthAccessTokenRefreshClient
import com.zalsatia.authaccesstokenrefreshclient.live
import com.zalsatia.authenticatednetworkclient.AuthenticatedNetworkClient
import com.zalsatia.authenticatednetworkclient.live
import com.zalsatia.authreplaceuserclient.AuthReplaceUserClient
import com.zalsatia.authreplaceuserclient.live
import com.zalsatia.authusercreationclient.AuthUserCreationClient
import com.zalsatia.authusercreationclient.live
import com.zalsatia.backgroundtaskclient.BackgroundTaskClient
import com.zalsatia.backgroundtaskclient.live
import com.zalsatia.constants.Constants
import com.zalsatia.constants.live
import com.zalsatia.countrybasedgatingclient.CountryBasedGatingClient
import com.zalsatia.countrybasedgatingclient.countryBased
import com.zalsatia.countrycodeclient.CountryCodeClient
import com.zalsatia.countrycodeclient.live
import com.zalsatia.driveapiclient.DriveApiClient
import com.zalsatia.driveapiclient.live
import com.zalsatia.drivedataaccess.DriveDataAccess
import com.zalsatia.drivedataaccess.live
import com.zalsatia.drivedataservice.DriveDataService
import com.zalsatia.drivedataservice.live
import com.zalsatia.drivemapclient.DriveMapClient
import com.zalsatia.drivemapclient.live
import com.zalsatia.driver.main.DriverApplication
import com.zalsatia.driverdesign.res.ThemeClient
import com.zalsatia.driverdesign.res.automotive
import com.zalsatia.driverdesign.res.live
import com.zalsatia.factstoreapiclient.FactStoreApiClient
import com.zalsatia.factstoreapiclient.live
import com.zalsatia.featureflaggating.FeatureFlagGatingClient
import com.zalsatia.featureflaggating.live
import com.zalsatia.filecompressionclient.FileCompressionClient
import com.zalsatia.filecompressionclient.live
import com.zalsatia.filemanagerclient.FileManagerClient
import com.zalsatia.filemanagerclient.live
import com.zalsatia.healthchecklowdiskspaceclient.HealthCheckLowDiskSpaceClient
import com.zalsatia.healthchecklowdiskspaceclient.live
import com.zalsatia.imageclient.ImageClient
import com.zalsatia.imageclient.yuv420888
import com.zalsatia.imuclient.IMUClient
import com.zalsatia.imuclient.live
import com.zalsatia.locationclient.LocationClient
import com.zalsatia.locationclient.live
import com.zalsatia.locationclient.model.LocationRequestType
import com.zalsatia.motionactivityclient.MotionActivityClient
import com.zalsatia.motionactivityclient.live
import com.zalsatia.networkclient.NetworkClient
import com.zalsatia.networkclient.live
import com.zalsatia.powertrainclient.PowerTrainClient
import com.zalsatia.powertrainclient.carNotAvailable
import com.zalsatia.securepreferencesclient.SecurePreferencesClient
import com.zalsatia.securepreferencesclient.live
import com.zalsatia.subscriptionclient.SubscriptionClient
import com.zalsatia.subscriptionclient.UserAttributes
import com.zalsatia.subscriptionclient.revenueCat
import com.zalsatia.userservice.UserService
import com.zalsatia.userservice.live
import com.zalsatia.usertypes.ApiKey
import com.zalsatia.usertypes.AuthConstants
import com.zalsatia.videosampleclient.VideoSampleClient
import com.zalsatia.videosampleclient.live
import timber.log.Timber
import java.util.Date

/* Holds the current World, initialised from DriverApplication. */

// Read through DriverApplication on each access, so it always names the World of the running app.
val current: World
    get() = DriverApplication.current

/**
 * The running application serves as the Android context for the clients and as the source of the
 * string resources that hold keys and tokens.
 */
class World(
    private val application: DriverApplication,
) {
    /**
     * Every argument is a lambda, so its value is read each time the client asks for it. The
     * flavor comes from the driver.flavor system property when it is set. Otherwise, a device
     * reporting the automotive system feature gets "automotive" and any other device gets
     * "mobile". car, theme, locationClient, featureFlagClient and motion handling downstream all
     * depend on this answer.
     */
    var applicationClient: ApplicationClient =
        ApplicationClient
            .live(
                application = application,
                isDebug = { false },
                appId = { "com.zalsatia.driver" },
                appVersionName = { "6.7.5" },
                appVersionCode = { "2483" },
                appBuildType = { "release" },
                appFlavor = {
                    System.getProperty("driver.flavor")
                        ?: if (application.packageManager.hasSystemFeature(PackageManager.FEATURE_AUTOMOTIVE)) "automotive" else "mobile"
                },
                sdkVersion = { Build.VERSION.SDK_INT },
                osVersion = { Build.VERSION.RELEASE },
            )

    /**
     * Only automotive flavors connect to the car service. On mobile, car is null, so callers must
     * handle null.
     */
    var car =
        if (applicationClient.appFlavor().isAutomotive()) {
            Car.createCar(application)
        } else {
            null
        }

    var theme =
        if (applicationClient.appFlavor().isAutomotive()) {
            ThemeClient.automotive()
        } else {
            ThemeClient.live()
        }

    val fileManagerClient = FileManagerClient.live()
    val fileCompressionClient = FileCompressionClient.live()
    val countryCodeClient = CountryCodeClient.live(applicationClient)
    /**
     * A single instance is shared by the three auth clients, userService and
     * authenticatedNetworkClient. Code outside World reaches the network only through those
     * wrappers.
     */
    private val networkClient = NetworkClient.live()
    val constants = Constants.live(application, applicationClient)
    val authConstants = AuthConstants(applicationClient)
    /**
     * The same instance goes to userCreationClient, tokenRefreshClient, replaceUserClient and
     * userService, so they all read and write one store.
     */
    val securePreferencesClient =
        SecurePreferencesClient.live(
            application,
        )
    val userCreationClient =
        AuthUserCreationClient.live(
            securePreferencesClient = securePreferencesClient,
            networkClient = networkClient,
        )
    val tokenRefreshClient =
        AuthAccessTokenRefreshClient.live(
            securePreferencesClient = securePreferencesClient,
            networkClient = networkClient,
        )
    /**
     * The refresh path and the key names come from authConstants, which was built from
     * applicationClient, so this client follows whatever values that object derives.
     */
    val replaceUserClient =
        AuthReplaceUserClient.live(
            securePreferencesClient = securePreferencesClient,
            networkClient = networkClient,
            tokenRefreshPath = authConstants.tokenRefreshPath.value,
            accessTokenKey = authConstants.accessTokenKey.value,
            refreshTokenKey = authConstants.refreshTokenKey.value,
        )
    /**
     * Depends on every auth client above and on getDriverApiKey(). That method reads
     * applicationClient, so applicationClient must stay declared before this property or it would
     * not yet be initialized.
     */
    val userService: UserService =
        UserService.live(
            applicationContext = application.applicationContext,
            constants = constants,
            securePreferencesClient = securePreferencesClient,
            userCreationClient = userCreationClient,
            tokenRefreshClient = tokenRefreshClient,
            replaceUserClient = replaceUserClient,
            authConstants = authConstants,
            networkClient = networkClient,
            apiKey = getDriverApiKey(),
        )

    /**
     * Built once with the profile known at construction time. If no profile is stored yet,
     * userSurrogateId is null and the org lists fall back to empty. The private setter means only
     * updateFeatureFlagClientWithUserId can replace it.
     */
    var featureFlagClient =
        FeatureFlagGatingClient.live(
            apiKey = "IgfZCGwE4EWHwj-_TQ1tVQ/_YhwwjR2n0yNeMSHbjE_yg",
            overriddenFlags = emptyMap(),
            appVersionNumber = applicationClient.appVersionName().value,
            userSurrogateId = userService.userProfile()?.userSurrogateId,
            userCountryCode = countryCodeClient.countryCode(),
            isAutomotive = applicationClient.appFlavor().isAutomotive(),
            userOrgSlugs = userService.userOrgSlugs().orEmpty(),
            userOrgIds = userService.userOrgIds().orEmpty(),
        )
        private set

    val healthCheckLowDiskSpaceClient =
        HealthCheckLowDiskSpaceClient.live(
            lowDiskSpaceThresholdInGB = 4.0,
        )

    /**
     * forceBasic is true exactly when the flavor is automotive. lowPowerLocationClient below is a
     * separate instance configured with the low-power request type instead.
     */
    val locationClient =
        LocationClient.live(
            context = application,
            forceBasic = applicationClient.appFlavor().isAutomotive(),
        )

    val lowPowerLocationClient =
        LocationClient.live(
            context = application,
            locationRequest = LocationRequestType.LowPower(),
        )

    val imuClient =
        IMUClient.live(
            context = application,
        )

    var motionActivityClient: MotionActivityClient =
        MotionActivityClient.live(application, applicationClient = applicationClient)

    val singleCameraImageClient =
        ImageClient.yuv420888(
            640,
            360,
            2,
            applicationClient,
        )

    /**
     * Configured the same way as singleCameraImageClient but kept as a separate instance. Both are
     * handed to VideoSampleClient in the init block.
     */
    val dualCameraImageClient =
        ImageClient.yuv420888(
            640,
            360,
            2,
            applicationClient,
        )

    /**
     * Both gating clients take the country code read once here, at construction. isNonChinaRegion
     * also stores this client's answer as a plain Boolean, so it is not re-evaluated if the
     * country code changes later.
     */
    val excludeChinaGatingClient =
        CountryBasedGatingClient.countryBased(
            countryCodeClient.countryCode(),
            excludeISOCountryCodes = setOf("CN"),
        )

    val includeUSOnlyGatingClient =
        CountryBasedGatingClient.countryBased(
            countryCodeClient.countryCode(),
            includeISOCountryCodes = setOf("US"),
        )

    val isNonChinaRegion = excludeChinaGatingClient.isEnabled()

    val authenticatedNetworkClient =
        AuthenticatedNetworkClient.live(
            userService = userService,
            networkClient = networkClient,
        )

    /**
     * The user lambdas go through current rather than this World's userService, so they read
     * whichever World DriverApplication holds when they are called. Each returns null while no
     * profile is stored.
     */
    val analyticsClient =
        AnalyticsClient.live(
            applicationContext = application,
            applicationClient = applicationClient,
            segmentToken = application.getString(R.string.segment_id),
            userId = {
                current.userService.userProfile()?.uid
            },
            userSurrogateId = {
                current.userService.userProfile()?.userSurrogateId
            },
            email = {
                current.userService.userProfile()?.email
            },
            logDebug = { msg -> Timber.d(msg) },
            logError = { msg -> Timber.e(msg) },
        )

    /**
     * userAttributes receives forceRefresh. When it is true, a fresh profile is always fetched.
     * When it is false, the stored profile is used and a refresh happens only if none exists. If
     * the refresh also yields no profile, email and userId are null. Org slugs are unwrapped to
     * their string values, with an empty list when there are none.
     */
    val subscriptionClient =
        SubscriptionClient.revenueCat(
            application = application,
            revenueCatToken = application.getString(R.string.revenue_cat_google_sdk_key),
            userAttributes = { forceRefresh ->
                val userProfile =
                    if (forceRefresh) {
                        userService.forceRefreshUserProfile()
                    } else {
                        userService.userProfile() ?: userService.forceRefreshUserProfile()
                    }

                UserAttributes(
                    email = userProfile?.email,
                    userId = userProfile?.userSurrogateId,
                    orgSlugs = userService.userOrgSlugs().orEmpty().map { it.value },
                )
            },
        )

    var factStoreApiClient: FactStoreApiClient =
        FactStoreApiClient.live(
            constants = constants,
        )

    /**
     * These six properties have no initializer and are assigned in the init block below. Kotlin
     * runs that block after every property initializer above it, so the block can use all of them.
     */
    var backgroundTaskClient: BackgroundTaskClient
    var driveMapClient: DriveMapClient
    var powerTrainClient: PowerTrainClient
    val driveDataService: DriveDataService
    var driveDataAccess: DriveDataAccess
    var currentDate: () -> Long

    init {
        backgroundTaskClient =
            BackgroundTaskClient.live(
                context = application,
                applicationClient = applicationClient,
            )

        driveMapClient =
            DriveMapClient.live(
                constants = constants,
                fileManagerClient = fileManagerClient,
                authNetworkClient = authenticatedNetworkClient,
            )

        // Always the carNotAvailable variant, even on automotive flavors where car is created.
        powerTrainClient = PowerTrainClient.carNotAvailable()

        // Receives the featureFlagClient object present at this point. A later
        // updateFeatureFlagClientWithUserId assigns a new object to the property but does not
        // change the one already passed here. canUploadOverCellular reads the default shared
        // preferences on every call and returns false when the key was never written.
        driveDataService =
            DriveDataService.live(
                context = application,
                constants = constants,
                applicationClient = applicationClient,
                featureFlagGatingClient = featureFlagClient,
                fileManagerClient = fileManagerClient,
                fileCompressionClient = fileCompressionClient,
                locationClient = locationClient,
                imuClient = imuClient,
                videoSampleClient =
                    VideoSampleClient.live(
                        singleImageClient = singleCameraImageClient,
                        dualImageClient = dualCameraImageClient,
                    ),
                factStoreApiClient = factStoreApiClient,
                authenticatedNetworkClient = authenticatedNetworkClient,
                backgroundTaskClient = backgroundTaskClient,
                driveApiClient =
                    DriveApiClient.live(
                        constants = constants,
                        authenticatedNetworkClient = authenticatedNetworkClient,
                    ),
                powerTrainClient = powerTrainClient,
                canUploadOverCellular = {
                    PreferenceManager
                        .getDefaultSharedPreferences(application.applicationContext)
                        .getBoolean("should_upload_over_cellular", false)
                },
            )

        // Uses the driveMapClient assigned earlier in this block, so the two assignments cannot
        // swap places.
        driveDataAccess =
            DriveDataAccess.live(
                factStoreFolder = constants.persistence().factStoreFolder(),
                fileManagerClient = fileManagerClient,
                driveMapClient = driveMapClient,
            )
        // Returns milliseconds since the epoch, computed fresh on every call. Because it is a var,
        // it can be replaced with a fixed clock.
        currentDate = {
            Date().time
        }
    }

    /**
     * Replaces featureFlagClient with one built for the given surrogate id. The org slugs and ids
     * are read through current.userService rather than this World's own userService.
     */
    fun updateFeatureFlagClientWithUserId(userSurrogateId: String) {
        featureFlagClient =
            FeatureFlagGatingClient.live(
                apiKey = "IgfZCGwE4EWHwj-_TQ1tVQ/_YhwwjR2n0yNeMSHbjE_yg",
                overriddenFlags = emptyMap(),
                appVersionNumber = applicationClient.appVersionName().value,
                userSurrogateId = userSurrogateId,
                userCountryCode = countryCodeClient.countryCode(),
                isAutomotive = applicationClient.appFlavor().isAutomotive(),
                userOrgSlugs = current.userService.userOrgSlugs().orEmpty(),
                userOrgIds = current.userService.userOrgIds().orEmpty(),
            )
    }

    /**
     * A development flavor gets the dev key resource and every other flavor gets the production
     * one. The string is wrapped in ApiKey before it is passed to userService.
     */
    private fun getDriverApiKey() =
        when (applicationClient.appFlavor().isDevelopment()) {
            true -> application.applicationContext.getString(R.string.driver_api_key_dev)
            false -> application.applicationContext.getString(R.string.driver_api_key_prd)
        }.let(::ApiKey)
}
