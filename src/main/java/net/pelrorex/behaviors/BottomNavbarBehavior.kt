/*
 * Pins a FrameLayout in a CoordinatorLayout just below an AppBarLayout and sizes it to fill the
 * rest of the screen. Because layoutDependsOn names the app bar, the coordinator calls
 * onDependentViewChanged whenever the bar moves or resizes, and that method repositions and
 * resizes the child using getStatusBarHeight.
 */
package net.pelrorex.behaviors

import android.content.Context
import android.support.design.widget.AppBarLayout
import android.support.design.widget.CoordinatorLayout
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

class BottomNavbarBehavior : CoordinatorLayout.Behavior<FrameLayout> {
    constructor() : super()
    constructor(context: Context?, attributeSet: AttributeSet?) : super(context, attributeSet)

    override fun layoutDependsOn(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        return dependency is AppBarLayout
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: FrameLayout, dependency: View): Boolean {
        if (dependency != null && child != null) {
            // When the bar scrolls up its y goes negative, and the child follows its bottom edge.
            child.y = dependency.height + dependency.y
            var lp = child.layoutParams
            // With a 1920 screen, a 168 bar, a 63 status bar and the bar scrolled up by 100, the
            // height is 1920 - 168 - 63 + 100 = 1789. The sum is a float, so toInt truncates it.
            lp.height = (child.resources.displayMetrics.heightPixels - dependency.height - getStatusBarHeight(child.context) - dependency.y).toInt()
            child.requestLayout()
            child.invalidate()
        }
        return super.onDependentViewChanged(parent, child, dependency)
    }

    fun getStatusBarHeight(context: Context): Int {
        // status bar height
        var result = 0
        // getIdentifier returns 0 when the dimension is absent, so the height stays 0.
        val resourceId = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resourceId > 0) {
            result = context.resources.getDimensionPixelSize(resourceId)
        }
        return result
    }
}
