/*
 * Reserves a divider's height below each row in getItemOffsets and paints a colorGray bar into
 * that gap in onDraw. The bar spans the list's width inside its left and right padding.
 */
package net.pelrorex.decorations

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.View

import net.pelrorex.R

/**
 * A one-pixel line under each row of a single-choice list.
 */
class CheckRecyclerViewDecoration(context: Context) : RecyclerView.ItemDecoration() {
    private val paint = Paint().apply { color = ContextCompat.getColor(context, R.color.colorGray) }
    /**
     * The screen density is truncated to whole pixels, with a minimum of 1: a density of 2.75
     * gives 2 and 0.75 gives 1.
     */
    private val height = Math.max(1, context.resources.displayMetrics.density.toInt())

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        outRect.set(0, 0, 0, height)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            c.drawRect(parent.paddingLeft.toFloat(), child.bottom.toFloat(),
                    (parent.width - parent.paddingRight).toFloat(), (child.bottom + height).toFloat(), paint)
        }
    }
}
