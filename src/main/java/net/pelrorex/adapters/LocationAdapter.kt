/*
 * Lists the parts of a location filter, taking the row count and each row's icon, title, value
 * text and clear-button visibility from the FilterDataLocation passed in. Each bound row gets its
 * icon tinted with colorPrimary. Taps on a row or on its clear button are reported by position to
 * a single optional listener.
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
import android.widget.ImageView
import android.widget.TextView
import net.pelrorex.R
import net.pelrorex.network.FilterDataLocation
import net.pelrorex.widget.ColorInfo

class LocationAdapter(var context: Context, var location: FilterDataLocation)
    : RecyclerView.Adapter<LocationAdapter.ViewHolder>() {

    private var mOnClickListenerClear: OnClickListenerClear? = null

    fun setOnClickListenerClear(onClickListenerClear: OnClickListenerClear) {
        mOnClickListenerClear = onClickListenerClear
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.adapter_item_location, parent, false))
    }

    /**
     * The count comes from location rather than from a list, so the adapter must be notified
     * whenever location changes what countItem returns.
     */
    override fun getItemCount(): Int = location.countItem

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // The icon is loaded and wrapped again on every bind and tinted after it is set; the !!
        // throws if the resource for this position cannot be loaded.
        var drawable = DrawableCompat.wrap(ContextCompat.getDrawable(
                context, location.getIcon(position))!!)
        holder.iconLocation.setImageDrawable(drawable)
        ColorInfo.setTintColor(context, R.color.colorPrimary, drawable)
        holder.titleLocation.text = location.getTitleValue(position)
        holder.valueLocation.text = location.getValue(context, position)
        // Visibility is set in both branches because the holder may be reused from a row whose
        // button was shown.
        if (location.isVisibleClearButton(position)) {
            holder.clearButton.visibility = View.VISIBLE
        } else {
            holder.clearButton.visibility = View.GONE
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var iconLocation: ImageView = itemView.findViewById(R.id.iconLocation)
        var titleLocation: TextView = itemView.findViewById(R.id.titleLocation)
        var valueLocation: TextView = itemView.findViewById(R.id.valueLocation)
        var clearButton: ImageButton = itemView.findViewById(R.id.clearButton)

        init {
            clearButton.setOnClickListener {
                mOnClickListenerClear?.onClear(adapterPosition)
            }
            itemView.setOnClickListener {
                mOnClickListenerClear?.onClick(adapterPosition)
            }
        }
    }

    /**
     * One interface serves both taps: onClear for the clear button and onClick for the rest of the
     * row, each given the adapterPosition at click time.
     */
    interface OnClickListenerClear {
        fun onClear(position: Int)
        fun onClick(position: Int)
    }
}
