/*
 * Shows the entries of one FilterDataCategory as RecyclerView rows, and the row count comes from
 * the category's getCountItem. Each row takes its title, its value text and whether its clear
 * button shows from the category, looked up by position, next to a tag icon tinted with the
 * primary color. A tap on the row or on its clear button goes to one listener, along with the
 * holder's position at the time of the tap. Holders read the listener field only when tapped, so
 * it can be set before or after rows exist.
 */
package net.pelrorex.adapters

import android.content.Context
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import net.pelrorex.R
import net.pelrorex.network.FilterDataCategory
import net.pelrorex.widget.ColorInfo

class CategoryAdapter(
        var context: Context,
        var category: FilterDataCategory
) : RecyclerView.Adapter<CategoryAdapter.ViewHolder>() {

    /**
     * Null until setOnClickListenerClear is called; the safe calls in ViewHolder drop taps until
     * then.
     */
    private var mOnClickListenerClear: OnClickListenerClear? = null

    fun setOnClickListenerClear(onClickListenerClear: OnClickListenerClear) {
        mOnClickListenerClear = onClickListenerClear
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_item_location, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return category.getCountItem()
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A new drawable is loaded on each bind, and the !! throws if the ic_tag resource yields
        // null.
        val drawLocation: Drawable? = ContextCompat.getDrawable(context, R.drawable.ic_tag)!!
        // The wrapped drawable is both what the icon displays and what is handed to
        // ColorInfo.setTintColor.
        val drawableTint = DrawableCompat.wrap(drawLocation!!)
        holder.iconLocation.setImageDrawable(drawableTint)
        ColorInfo.setTintColor(context, R.color.colorPrimary, drawableTint)
        holder.titleLocation.text = category.getTitleValue(position)
        holder.valueLocation.text = category.getValue(context, position)

        // Both branches set visibility because holders are recycled, so one row's state must not
        // carry over to the next; GONE also removes the button's space from the layout.
        if (category.isVisibleClearButton(position))
            holder.clearButton.visibility = View.VISIBLE
        else
            holder.clearButton.visibility = View.GONE
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconLocation: ImageView = itemView.findViewById(R.id.iconLocation)
        var titleLocation: TextView = itemView.findViewById(R.id.titleLocation)
        var valueLocation: TextView = itemView.findViewById(R.id.valueLocation)
        var clearButton: ImageButton = itemView.findViewById(R.id.clearButton)

        init {
            // adapterPosition is read at tap time, so the listener gets the row's current position
            // rather than the one from binding.
            clearButton.setOnClickListener { mOnClickListenerClear?.onClear(adapterPosition) }
            itemView.setOnClickListener { mOnClickListenerClear?.onClick(adapterPosition) }
        }

    }

    interface OnClickListenerClear {
        fun onClear(position: Int)
        fun onClick(position: Int)
    }
}
