/*
 * Shows a list of ad parameters as rows of icon, title and value. Image and title are resource ids
 * resolved through the given context, while data is shown as plain text.
 */
package net.pelrorex.adapters

import android.content.Context
import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import net.pelrorex.R
import net.pelrorex.models.AdsParameter

/**
 * The list is held by reference, so changes made to it outside must be followed by a notify
 * call.
 */
class ParametersAdsAdapter(var parameters: List<AdsParameter>, var context: Context) :
    RecyclerView.Adapter<ParametersAdsAdapter.ViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_parameter, parent, false)
        return ViewHolder(v)
    }

    override fun getItemCount(): Int {
        return parameters.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Positions past the end of the list leave the holder unchanged, so a recycled row can
        // keep the previous parameter's content.
        if (position < parameters.size) {
            val parameter = parameters[position]
            // image must be a drawable resource id and title a string resource id; an id that does
            // not resolve makes these lookups fail at bind time.
            holder.icon.setImageDrawable(ContextCompat.getDrawable(context, parameters[position].image))
            holder.title.text = context.getString(parameter.title)
            holder.info.text = parameter.data
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var icon: ImageView
        var title: TextView
        var info: TextView

        init {
            icon = itemView.findViewById(R.id.icon)
            title = itemView.findViewById(R.id.title)
            info = itemView.findViewById(R.id.info)
        }
    }
}
