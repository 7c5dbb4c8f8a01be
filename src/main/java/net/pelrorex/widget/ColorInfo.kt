package net.pelrorex.widget

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat

object ColorInfo {
    /**
     * Tints the drawable with the colour resource; without a context it is left as it is.
     */
    fun setTintColor(context: Context?, colorRes: Int, drawable: Drawable) {
        context?.let { DrawableCompat.setTint(drawable, ContextCompat.getColor(it, colorRes)) }
    }
}
