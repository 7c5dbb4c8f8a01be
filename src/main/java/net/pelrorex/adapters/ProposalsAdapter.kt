/*
 * Binds SuggestionAds to proposal rows and passes button clicks to an OnProposalListener along
 * with the row's adapter position. The type decides whose photo and name a row shows, through
 * getPhotoItem(type) and getUserName(type), and whether the accept button can appear. The list is
 * held as a mutable reference, so the owner can change it and then notify the adapter. Clicks made
 * while no listener is set are dropped.
 */
package net.pelrorex.adapters

import android.content.Context
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import net.pelrorex.Proposals
import net.pelrorex.R
import net.pelrorex.STATUS_SUGGESTION
import net.pelrorex.models.SuggestionAds

/**
 * Rows of proposals: sent ones (REQUEST) or received ones (SUGGEST). A proposal under
 * consideration can be refused, and a received one accepted.
 */
class ProposalsAdapter(
        var context: Context,
        var suggestionAds: MutableList<SuggestionAds>,
        val type: Proposals
) : RecyclerView.Adapter<ProposalsAdapter.ViewHolder>() {

    interface OnProposalListener {
        fun onClickMessage(position: Int)
        fun onClickRefuse(position: Int)
        fun onClickAccept(position: Int)
    }

    private var mOnProposalListener: OnProposalListener? = null

    fun setOnProposalListener(onProposalListener: OnProposalListener) {
        mOnProposalListener = onProposalListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_proposal, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = suggestionAds.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val suggestion = suggestionAds[position]
        val photo = suggestion.getPhotoItem(type)
        // An empty photo shows the no_photo image directly and starts no Picasso load.
        if (photo.isNotEmpty()) {
            Picasso.with(context).load(photo).placeholder(R.drawable.no_photo).into(holder.photo)
        } else {
            holder.photo.setImageResource(R.drawable.no_photo)
        }
        holder.name.text = suggestion.getUserName(type)
        holder.title.text = suggestion.ads?.title
        // Shows the price, a space and the currency symbol. With no currency, only the trailing
        // space follows the price.
        holder.price.text = "${suggestion.price} ${suggestion.currency?.currencySymbol ?: ""}"
        holder.quantity.text = suggestion.quantity.toString()
        holder.comment.text = suggestion.comment
        // A null status leaves the status text empty.
        holder.status.text = suggestion.status?.let { context.getString(it.titleRes) } ?: ""

        // Only rows under CONSIDERATION can still be acted on. Refuse shows for both types; accept
        // shows only on received (SUGGEST) rows.
        val open = suggestion.status == STATUS_SUGGESTION.CONSIDERATION
        holder.refuse.visibility = if (open) View.VISIBLE else View.GONE
        holder.accept.visibility = if (open && type == Proposals.SUGGEST) View.VISIBLE else View.GONE
        // adapterPosition is read when the click happens, so it stays correct after items shift.
        // It is RecyclerView.NO_POSITION (-1) while the row is being removed.
        holder.message.setOnClickListener { mOnProposalListener?.onClickMessage(holder.adapterPosition) }
        holder.refuse.setOnClickListener { mOnProposalListener?.onClickRefuse(holder.adapterPosition) }
        holder.accept.setOnClickListener { mOnProposalListener?.onClickAccept(holder.adapterPosition) }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var photo: CircleImageView = itemView.findViewById(R.id.photo)
        var name: TextView = itemView.findViewById(R.id.name)
        var title: TextView = itemView.findViewById(R.id.title)
        var price: TextView = itemView.findViewById(R.id.price)
        var quantity: TextView = itemView.findViewById(R.id.quantity)
        var comment: TextView = itemView.findViewById(R.id.comment)
        var status: TextView = itemView.findViewById(R.id.status)
        var message: Button = itemView.findViewById(R.id.message)
        var refuse: Button = itemView.findViewById(R.id.refuse)
        var accept: Button = itemView.findViewById(R.id.accept)
    }
}
