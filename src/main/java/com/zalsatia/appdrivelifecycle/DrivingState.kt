/*
 * Lists the two states a driving lifecycle record can hold.
 */
package com.zalsatia.appdrivelifecycle

enum class DrivingState {
    DRIVING,
    NOT_DRIVING,
}
