/*
 * Lists CheckFilterInterface items as single lines of text with the platform's simple_list_item_1
 * layout, each showing the item's getFilterTitle in dark gray. A tap on a row reports its current
 * adapter position to one optional listener, and a null listener ignores taps.
 */
package net.pelrorex.adapters

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import net.pelrorex.R
import net.pelrorex.models.CheckFilterInterface

/**
 * checkItems defaults to an empty list, which gives zero rows; it is a var, but assigning it does
 * not notify the RecyclerView by itself.
 */
class CheckAdapter(
        var checkItems: List<CheckFilterInterface> = ArrayList()
) : RecyclerView.Adapter<CheckAdapter.ViewHolder>() {

    private var mOnClickListener: OnClickListener? = null

    fun setOnClickListener(onClickListener: OnClickListener) {
        mOnClickListener = onClickListener
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.text.text = checkItems[position].getFilterTitle()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
                .inflate(android.R.layout.simple_list_item_1, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return checkItems.size
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var text: TextView = itemView.findViewById<TextView>(android.R.id.text1)

        init {
            itemView.setOnClickListener {
                mOnClickListener?.onClick(adapterPosition)
            }
            // The color is set once per holder in init, since every row uses the same color and it
            // stays on recycled holders.
            text.setTextColor(ContextCompat.getColor(itemView.context, R.color.colorDarkGray))
        }

    }

    interface OnClickListener {
        fun onClick(position: Int)
    }
}
