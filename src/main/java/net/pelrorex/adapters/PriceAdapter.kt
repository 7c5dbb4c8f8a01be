/*
 * Shows billing SKU details as RecyclerView rows, ordered from cheapest to most expensive, each
 * row showing a title and a price. Tapping a row passes the SkuDetails at that row's position to
 * the listener set through setOnPriceListener. If no listener is set, taps do nothing.
 */
package net.pelrorex.adapters

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.billingclient.api.SkuDetails

import net.pelrorex.R

class PriceAdapter(skuDetails: List<SkuDetails>) : RecyclerView.Adapter<PriceAdapter.ViewHolder>() {
    /**
     * The list is sorted once, at construction, by ascending priceAmountMicros. Assigning this
     * field later skips the sort and does not notify the adapter.
     */
    var mSkuDetails: List<SkuDetails> = skuDetails.sortedBy { it.priceAmountMicros }

    interface OnPriceListener {
        fun onClick(skuDetails: SkuDetails)
    }

    private var onPriceListener: OnPriceListener? = null

    fun setOnPriceListener(onPriceListener: OnPriceListener) {
        this.onPriceListener = onPriceListener
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {
        var title: TextView
        var price: TextView

        init {
            itemView.setOnClickListener(this)
            title = itemView.findViewById(R.id.title)
            price = itemView.findViewById(R.id.price)
        }

        override fun onClick(v: View?) {
            // The row's adapter position indexes the same sorted list used for binding, so the
            // listener receives the item the row displays.
            this@PriceAdapter.onPriceListener?.onClick(mSkuDetails[adapterPosition])
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_price, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = mSkuDetails.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if(mSkuDetails.size>position){
            // Inside run, title and price refer to the SkuDetails properties, while the holder's
            // views are named explicitly through holder.
            mSkuDetails[position].run {
                holder.title.setText(title)
                holder.price.setText(price)
            }
        }
    }
}
