/*
 * Builds one row per NetworkAppFilter, showing the filter's value text and a close button with a
 * white-tinted cross icon. Each holder prepares the icon once in init, and binding touches only
 * the title. Pressing close sends both the position and the filter now at that position in
 * mFilters to the single listener registered through setOnClickListener.
 */
package net.pelrorex.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.TextView

import net.pelrorex.R
import net.pelrorex.network.NetworkAppFilter
import net.pelrorex.widget.ColorInfo

class FilterAdsAdapter(var mFilters: List<NetworkAppFilter>) :
        RecyclerView.Adapter<FilterAdsAdapter.ViewHolder>() {

    /**
     * Read only when close is pressed, so a listener set after rows exist still gets presses;
     * while null, presses do nothing.
     */
    private var onClickListener: OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener) {
        this.onClickListener = onClickListener
    }

    override fun getItemCount(): Int {
        return mFilters.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_filter_ads,
                parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val filter = mFilters[position]
        // The title is written only when isSet is true; otherwise this bind leaves the TextView as
        // it was.
        if (filter.isSet) {
            holder.title.text = filter.dataFilter.getValue(holder.context)
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var title: TextView = itemView.findViewById(R.id.title)
        var buttonClose: ImageButton = itemView.findViewById(R.id.button_close)
        /**
         * Kept from the item view so onBindViewHolder can give getValue a Context without the
         * adapter holding one.
         */
        var context: Context = itemView.context

        init {
            // The !! throws if ic_cross yields null; this runs once per created holder, not on
            // each bind.
            val drawableFilled = ContextCompat.getDrawable(itemView.context, R.drawable.ic_cross)!!
            val drawableFilledTint = DrawableCompat.wrap(drawableFilled)
            buttonClose.setImageDrawable(drawableFilledTint)
            ColorInfo.setTintColor(itemView.context, R.color.colorWhite, drawableFilledTint)

            buttonClose.setOnClickListener {
                // The filter is looked up in mFilters at click time, so reassigning the list
                // changes what is passed. A row whose position is pending an update has none.
                if (adapterPosition != RecyclerView.NO_POSITION)
                    onClickListener?.onClick(adapterPosition, mFilters[adapterPosition])
            }
        }

    }

    interface OnClickListener {
        fun onClick(position: Int, filter: NetworkAppFilter)
    }
}
