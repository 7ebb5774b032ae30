package com.zalsatia.cameratypes

/**
 * Position of a camera view within its parent; the ordinal sets the order in which the view is
 * added. SECONDARY gets its own layout parameters sized to the camera's aspect ratio.
 */
enum class ViewPosition {
    /**
     * Reordering these constants changes their ordinals, and so the order in which views are
     * added.
     */
    PRIMARY,
    SECONDARY,
    TERTIARY,
    QUATERNARY,
    QUINARY
}
