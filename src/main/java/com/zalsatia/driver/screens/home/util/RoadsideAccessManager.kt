package com.zalsatia.driver.screens.home.util

import com.zalsatia.driver.current
import com.zalsatia.driver.screens.home.model.RoadsideAccessBlocked
import com.zalsatia.driver.screens.home.model.RoadsideAccessError
import com.zalsatia.driver.screens.home.model.RoadsideAccessGranted
import com.zalsatia.driver.screens.home.model.RoadsideAssistanceAccessResult
import com.zalsatia.driver.screens.home.model.RoadsideNotAvailableForLocation
import com.zalsatia.driver.screens.home.model.RoadsideNotAvailableForPeriod
import com.zalsatia.driver.utilities.Constants
import com.zalsatia.driverpremiumfeature.DriverPremiumFeature
import com.zalsatia.featureflaggating.features.Feature

import java.util.Date

class RoadsideAccessManager(
    private val driverPremiumFeature: DriverPremiumFeature
) {
    /**
     *  Checks the following:
     *  * > Is user in the US?
     *      * If user is in the US> Continue
     *      * If user is not in the US, roadside is not available for their location
     *  * > Has Driver Premium been purchased
     *      * If DP wasn't purchased, access is blocked
     *      * If DP was purchased:
     *          * > How long ago?
     *              * If the cool-down period has passed: access is granted
     *              * Otherwise: not available for the remaining period
     *  * If the purchase date is unknown, an error is returned
     */

    suspend fun requestAccess(): RoadsideAssistanceAccessResult {

        // Location is checked first, so users outside the US get this result whether or not they
        // are subscribed.
        if (isUserInUS().not()) {
            return RoadsideNotAvailableForLocation
        }

        // Read before the subscription check because both the blocked and the waiting results
        // carry it.
        val roadsideCoolDownHours = getRoadsideCoolDownHours()

        if(isUserSubscribed().not()) {

            // Nothing has been purchased yet, so the whole cool-down is reported as the wait.
            return RoadsideAccessBlocked(hoursUntilAvailable = roadsideCoolDownHours)
        }

        val purchaseDate: Date? = getDriverPremiumPurchaseDate()
        purchaseDate?.let {
            // With the 168-hour value, access opens 604,800,000 ms (7 days) after the purchase
            // time.
            val availabilityDateMillis = purchaseDate.time + roadsideCoolDownHours * Constants.MILLIS_PER_HOUR
            val currentDateMillis = Date().time
            // Reaching the exact availability instant already counts as granted.
            return if (availabilityDateMillis <= currentDateMillis) {
                RoadsideAccessGranted
            } else {
                RoadsideNotAvailableForPeriod(
                    getRoadsideWaitPeriodHours(purchaseDate, roadsideCoolDownHours)
                )
            }
        }

        // Reached only for a subscribed user whose purchase date is null.
        return RoadsideAccessError

    }

    private fun isUserInUS(): Boolean = current.includeUSOnlyGatingClient.isEnabled()

    private suspend fun isUserSubscribed(): Boolean = driverPremiumFeature.isUserSubscribed()
    private suspend fun getDriverPremiumPurchaseDate(): Date? = driverPremiumFeature.getDriverPremiumPurchaseDate()

    private fun getRoadsideWaitPeriodHours(
        purchaseDate: Date,
        roadsideCoolDownHours: Int
    ): Double {
        val availabilityDateMillis = purchaseDate.time + roadsideCoolDownHours * Constants.MILLIS_PER_HOUR
        val currentDateMillis = Date().time
        val millisDiff = availabilityDateMillis - currentDateMillis
        // Hours can be fractional: 5,400,000 ms left gives 1.5.
        return millisDiff.toDouble() / Constants.MILLIS_PER_HOUR
    }

    private fun getRoadsideCoolDownHours(): Int {
        return current.featureFlagClient.getValueInt(Feature.ROADSIDE_COOLDOWN_HOURS, Constants.SEVEN_DAYS_IN_HOURS)
    }
}
