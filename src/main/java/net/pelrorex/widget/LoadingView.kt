/*
 * Overlays a placeholder block on a ConstraintLayout for loading, uploading, empty and error
 * states. The constructor inflates the placeholder, adds it to the given layout and applies the
 * layout resource's constraints. Mode methods then set the title, description, retry button and
 * progress bar and return this for chaining. emptyView swaps the order of the layout's last two
 * children and sets isEmptyView; loadingView, uploadView and errorView first call
 * beforeViewUpdate, which swaps them back. Retry taps are forwarded to the OnRetryListener, if one
 * is set.
 */
package net.pelrorex.widget

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.support.constraint.ConstraintSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import net.pelrorex.R

/**
 * Класс для отображения заглушек (загрузка данных, пустые поля и тому подобному)
 */

class LoadingView(context: Context, main: ConstraintLayout, marginBottom : Int = 0, marginTop: Int = 0) {

    var view: View
    private var mOnRetryListener: OnRetryListener? = null
    var context: Context
    /**
     * True while the layout's last two children are in the order swapped by emptyView.
     */
    var isEmptyView = false
    var constraintLayout: ConstraintLayout

    init {

        constraintLayout = main

        // Inflated without a parent, so the XML root gets no layout params; MATCH_PARENT is set
        // explicitly below.
        view = LayoutInflater.from(context).inflate(R.layout.view_loading_content, null)
        view.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        main.addView(view)

        val constraintSet = ConstraintSet()
        // ConstraintSet reads the constraints declared in view_loading_content and applies them to
        // children of main that have matching ids.
        constraintSet.clone(context, R.layout.view_loading_content)
        constraintSet.applyTo(main)

        // The listener is read at tap time, so it may be set after construction; with none set a
        // tap does nothing.
        view.findViewById<Button>(R.id.tryAgain).setOnClickListener { mOnRetryListener?.onRetry() }
        this.context = context
    }

    fun setOnRetryListener(onRetryListener: OnRetryListener) {
        mOnRetryListener = onRetryListener
    }

    /**
     * These setters change only one widget and leave the child order and isEmptyView as they are.
     */
    fun setDescription(text: String): LoadingView {
        val descriptionView = view.findViewById<TextView>(R.id.description)
        descriptionView.text = text
        return this
    }

    fun setTitle(text: String): LoadingView {
        val titleView = view.findViewById<TextView>(R.id.title)
        titleView.text = text
        return this
    }

    fun visibleProgressBar(): LoadingView {
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.VISIBLE
        return this
    }

    fun goneProgressBar(): LoadingView {
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        progressBar.visibility = View.GONE
        return this
    }

    fun visibleButton(): LoadingView {
        val button = view.findViewById<Button>(R.id.tryAgain)
        button.visibility = View.VISIBLE
        return this
    }

    fun goneButton(): LoadingView {
        val button = view.findViewById<Button>(R.id.tryAgain)
        button.visibility = View.GONE
        return this
    }

    /**
     * Hides or shows the whole placeholder without changing its texts or widgets.
     */
    fun visibleBlock(){
        view.visibility = View.VISIBLE
    }

    fun goneBlock(){
        view.visibility = View.GONE
    }

    fun beforeViewUpdate(){
        if (isEmptyView){
            // Swaps the last two children: with [A, B, C], C and B are removed and re-added as C
            // then B, giving [A, C, B] and reversing which one draws on top. The layout must have
            // at least two children.
            val lastChild: View = constraintLayout.getChildAt(constraintLayout.childCount - 1)
            val secondLastChild: View = constraintLayout.getChildAt(constraintLayout.childCount - 2)
            constraintLayout.removeViewAt(constraintLayout.childCount - 1)
            constraintLayout.removeViewAt(constraintLayout.childCount - 1)

            constraintLayout.addView(lastChild)
            constraintLayout.addView(secondLastChild)

            isEmptyView = false
        }
    }

    //
    // ОТОБРАЖЕНИЕ РЕЖИМОВ ЗАГРУЗКИ
    //

    fun emptyView(): LoadingView {
        // Swapping only when not already swapped keeps repeated emptyView calls from flipping the
        // order back.
        if (!isEmptyView){
            val lastChild: View = constraintLayout.getChildAt(constraintLayout.childCount - 1)
            val secondLastChild: View = constraintLayout.getChildAt(constraintLayout.childCount - 2)
            constraintLayout.removeViewAt(constraintLayout.childCount - 1)
            constraintLayout.removeViewAt(constraintLayout.childCount - 1)

            constraintLayout.addView(lastChild)
            constraintLayout.addView(secondLastChild)

            isEmptyView = true
        }

        val titleView = view.findViewById<TextView>(R.id.title)
        val descriptionView = view.findViewById<TextView>(R.id.description)
        val button = view.findViewById<Button>(R.id.tryAgain)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        // The empty state keeps the retry button visible and hides the progress bar.
        button.visibility = View.VISIBLE
        progressBar.visibility = View.GONE


        // Uses getText here, which keeps any styling in the string resources, while the overload
        // below uses getString.
        titleView.text = context.resources.getText(R.string.view_empty)
        descriptionView.text = context.resources.getText(R.string.view_description_empty)
        return this
    }

    /**
     * Same as emptyView() but with caller-supplied string resource ids for the title and
     * description.
     */
    fun emptyView(titleRes : Int, descriptionRes: Int): LoadingView {
        if (!isEmptyView){
            val lastChild: View = constraintLayout.getChildAt(constraintLayout.childCount - 1)
            val secondLastChild: View = constraintLayout.getChildAt(constraintLayout.childCount - 2)
            constraintLayout.removeViewAt(constraintLayout.childCount - 1)
            constraintLayout.removeViewAt(constraintLayout.childCount - 1)

            constraintLayout.addView(lastChild)
            constraintLayout.addView(secondLastChild)

            isEmptyView = true
        }
        val titleView = view.findViewById<TextView>(R.id.title)
        val descriptionView = view.findViewById<TextView>(R.id.description)
        val button = view.findViewById<Button>(R.id.tryAgain)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        button.visibility = View.VISIBLE
        progressBar.visibility = View.GONE


        titleView.text = context.resources.getString(titleRes)
        descriptionView.text = context.resources.getString(descriptionRes)
        return this
    }

    fun loadingView(): LoadingView {
        // Restores the child order changed by emptyView before switching to the loading state.
        beforeViewUpdate()
        val titleView = view.findViewById<TextView>(R.id.title)
        val descriptionView = view.findViewById<TextView>(R.id.description)
        val button = view.findViewById<Button>(R.id.tryAgain)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        button.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        titleView.text = context.resources.getString(R.string.view_loading)
        descriptionView.text = context.resources.getString(R.string.view_description_loading)
        return this
    }

    fun uploadView(): LoadingView {
        beforeViewUpdate()
        val titleView = view.findViewById<TextView>(R.id.title)
        val descriptionView = view.findViewById<TextView>(R.id.description)
        val button = view.findViewById<Button>(R.id.tryAgain)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        button.visibility = View.GONE
        progressBar.visibility = View.VISIBLE

        titleView.text = context.resources.getString(R.string.view_upload)
        descriptionView.text = context.resources.getString(R.string.view_description_upload)
        return this
    }

    /**
     * Shows caller-supplied texts with the retry button visible and no progress bar.
     */
    fun errorView(title: String, description: String): LoadingView {
        beforeViewUpdate()
        val titleView = view.findViewById<TextView>(R.id.title)
        val descriptionView = view.findViewById<TextView>(R.id.description)
        val button = view.findViewById<Button>(R.id.tryAgain)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)

        button.visibility = View.VISIBLE
        progressBar.visibility = View.GONE

        titleView.text = title
        descriptionView.text = description
        return this
    }

    interface OnRetryListener {
        fun onRetry()
    }
}
