/*
 * Holds a flow of power train events for consumers to collect, and turns numeric gear codes into
 * lowercase gear names. Each gear code is a distinct power of two, so the lookup matches only
 * exact single values.
 */
package com.zalsatia.powertrainclient

import kotlinx.coroutines.flow.Flow

/**
 * The flow is a var, so the event source can be replaced after construction.
 */
class PowerTrainClient(
    var gearChangeEventFlow: Flow<PowerTrainEvent>,
) {
    companion object {
        /**
         * Gear codes are single-bit flags; a combined value such as 3 (neutral plus reverse)
         * matches no branch below.
         */
        private const val VehicleGearNeutral = 1
        private const val VehicleGearReverse = 2
        private const val VehicleGearPark = 4
        private const val VehicleGearDrive = 8
        private const val VehicleGearFirst = 16
        private const val VehicleGearSecond = 32
        private const val VehicleGearThird = 64
        private const val VehicleGearFourth = 128
        private const val VehicleGearFifth = 256
        private const val VehicleGearSixth = 512
        private const val VehicleGearSeventh = 1024
        private const val VehicleGearEighth = 2048
        private const val VehicleGearNineth = 4096
        /**
         * Returns the name for an exact code, e.g. 16 gives "first"; any other value, including 0
         * or a combined mask, gives "unknown".
         */
        fun convertVehicleGearIntToString(gear: Int): String {
            return when (gear) {
                VehicleGearNeutral -> "neutral"
                VehicleGearReverse -> "reverse"
                VehicleGearPark -> "park"
                VehicleGearDrive -> "drive"
                VehicleGearFirst -> "first"
                VehicleGearSecond -> "second"
                VehicleGearThird -> "third"
                VehicleGearFourth -> "fourth"
                VehicleGearFifth -> "fifth"
                VehicleGearSixth -> "sixth"
                VehicleGearSeventh -> "seventh"
                VehicleGearEighth -> "eighth"
                VehicleGearNineth -> "ninth"
                else -> {
                    "unknown"
                }
            }
        }
    }
}
