/*
 * Lets other code paint over a view: each registered callback receives the canvas after the view
 * draws itself, in the order added.
 */
package com.zalsatia.driver.views

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.View
import java.util.LinkedList

class OverlayView(context: Context, attrs: AttributeSet) : View(context, attrs) {
    private val callbacks: MutableList<DrawCallback> = LinkedList<DrawCallback>()

    fun interface DrawCallback {
        fun drawCallback(canvas: Canvas?)
    }


    fun addCallback(callback: DrawCallback) {
        callbacks.add(callback)
    }


    @Synchronized
    override fun draw(canvas: Canvas) {
        super.draw(canvas)

        // Every callback gets the same canvas, so later callbacks paint over earlier ones.
        for (callback in callbacks) {
            callback.drawCallback(canvas)
        }
    }
}
