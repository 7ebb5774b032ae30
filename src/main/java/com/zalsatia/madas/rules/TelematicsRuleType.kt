package com.zalsatia.madas.rules

/**
 * The kind of event a TelematicsRule flags. DriveTelematicEvent.event_type stores the ordinal.
 */
enum class TelematicsRuleType {
    HARD_BRAKING,
    HARD_ACCELERATION,
    SPEEDING,
    ECO_DRIVING
}
