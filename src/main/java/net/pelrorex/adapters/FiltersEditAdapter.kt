/*
 * Shows a list of network app filters as editable rows in a RecyclerView. getItemViewType maps
 * each filter's typeFilter to a number, and onCreateViewHolder turns 1, 5 and 6 into inflated
 * filter rows and every other number into a blank placeholder view. onBindViewHolder fills only
 * the filter rows. Row taps and clear-button taps are passed out as adapter positions to two
 * optional listeners, which can be set at any time because holders read them only when clicked.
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
import net.pelrorex.network.NetworkAppFilter
import net.pelrorex.widget.ColorInfo

/**
 * filters is read on every count, type and bind call, so after changing or replacing it the caller
 * must notify the adapter for the rows to update.
 */
class FiltersEditAdapter(var filters: MutableList<NetworkAppFilter>)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both listeners start null, and a tap made before a listener is set does nothing.
     */
    private var mOnClearClickListener: OnClearClickListener? = null
    private var mOnClickListener: OnClickListener? = null

    fun setOnClearClickListener(onClearClickListener: OnClearClickListener) {
        mOnClearClickListener = onClearClickListener
    }

    fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (holder) {
            is ViewHolderSelected -> {
                val filter = filters[position]
                holder.title.text = filter.titleItem
                // Visibility is set in both branches because holders are recycled and may still
                // carry the previous filter's state; a null icon hides the image.
                filter.icon?.let {
                    holder.icon.visibility = View.VISIBLE
                    holder.icon.setImageResource(it)
                } ?: kotlin.run {
                    holder.icon.visibility = View.GONE
                }
                // A set filter shows its clear button and the text its dataFilter gives for this
                // context, while an unset one hides the button and shows the filter_undefined
                // string loaded once per holder.
                if (filter.isSet) {
                    holder.clearButton.visibility = View.VISIBLE
                    holder.description.text = filter.dataFilter.getValue(holder.context)
                } else {
                    holder.clearButton.visibility = View.GONE
                    holder.description.text = holder.undefined
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // For example, a GENDER filter yields 5, which onCreateViewHolder maps to a full row,
        // while TEXT_SEARCH yields 4 and gets a placeholder.
        return when (filters[position].typeFilter) {
            NetworkAppFilter.TypeFilter.TEXT_SEARCH -> 4
            NetworkAppFilter.TypeFilter.GEO_TARGET -> 1
            NetworkAppFilter.TypeFilter.COUNT -> 3
            NetworkAppFilter.TypeFilter.MIN_MAX -> 2
            NetworkAppFilter.TypeFilter.GENDER -> 5
            NetworkAppFilter.TypeFilter.CATEGORY -> 6
            else -> 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        when (viewType) {
            // Only GEO_TARGET, GENDER and CATEGORY (types 1, 5 and 6) get an editable row, and
            // these are the only holders onBindViewHolder fills.
            1,
            5,
            6 -> {
                return ViewHolderSelected(LayoutInflater.from(parent.context)
                        .inflate(R.layout.adapter_item_filter_edit, parent, false))
            }
            else -> {
                // This view is created with no content, and onBindViewHolder leaves it untouched.
                return ViewHolderPlug(View(parent.context))
            }
        }
    }

    override fun getItemCount() = filters.size

    inner class ViewHolderSelected(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var context: Context = itemView.context
        var undefined = ""

        var icon: ImageView
        var title: TextView
        var description: TextView
        var clearButton: ImageButton

        init {
            // adapterPosition is read at click time rather than at creation, so the reported index
            // follows the row after moves; it can be NO_POSITION (-1) while a layout is pending.
            itemView.setOnClickListener {
                mOnClickListener?.onClick(adapterPosition)
            }

            undefined = itemView.context.getString(R.string.filter_undefined)
            icon = itemView.findViewById<ImageView>(R.id.icon)
            title = itemView.findViewById<TextView>(R.id.title)
            description = itemView.findViewById<TextView>(R.id.description)
            clearButton = itemView.findViewById<ImageButton>(R.id.clearButton)
            // The cross icon is wrapped with DrawableCompat so it can be tinted, and the wrapped
            // instance is set on the button before the tint is applied; the !! throws if the
            // drawable cannot be loaded.
            var drawable = DrawableCompat.wrap(
                    ContextCompat.getDrawable(itemView.context, R.drawable.ic_cross)!!)
            clearButton.setImageDrawable(drawable)
            ColorInfo.setTintColor(itemView.context, R.color.colorGray, drawable)
            clearButton.setOnClickListener {
                mOnClearClickListener?.onClearClick(adapterPosition)
            }
        }
    }

    // Empty row for filter types that have no editable item
    class ViewHolderPlug(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnClickListener {
        fun onClick(position: Int)
    }

    interface OnClearClickListener {
        fun onClearClick(position: Int)
    }
}
