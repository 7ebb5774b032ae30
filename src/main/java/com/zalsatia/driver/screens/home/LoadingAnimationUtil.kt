package com.zalsatia.driver.screens.home

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.util.Log
import android.view.View

fun stopAnimation(animator: Animator) {
    // NO OP
}

fun animateView(view: View, toVisibility: Int, toAlpha: Float, duration: Long) {
    Log.d("animateView", "animateView() called.")

// Check if visibility is being set to [View.VISIBLE]. When that is the case, we want the
// view to start as transparent and animate the alpha value to 1. If instead
// the visibility is anything else, we want the current 'alpha' to animate to 0.
    val show = toVisibility == View.VISIBLE
    if (show) {
        view.alpha = 0F
    }
    // The view is made visible first so the fade can be seen; when showing, alpha starts at 0 and
    // rises to toAlpha, otherwise it falls to 0.
    view.visibility = View.VISIBLE
    view.animate().setDuration(duration).alpha(if (show) toAlpha else 0F).setListener(
        object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                view.visibility = toVisibility
            }
        })

}
