/*
 * Whether the camera image fits inside its view or fills it.
 */
package com.zalsatia.cameratypes

enum class ViewScaleType {
    FIT,
    FILL
}
