/*
 * Binds reviews to RecyclerView rows. onCreateViewHolder inflates the review row, ViewHolder looks
 * up its name, text, round photo and rating views once, and onBindViewHolder fills them for each
 * position, loading the reviewer's thumbnail through Picasso.
 */
package net.pelrorex.adapters

import android.content.Context
import android.net.Uri
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.models.Review

/**
 * Reassigning reviews changes what getItemCount and onBindViewHolder read, but nothing here
 * notifies the RecyclerView.
 */
class ReviewsProfileAdapter(
        var context: Context,
        var reviews: List<Review>
) : RecyclerView.Adapter<ReviewsProfileAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_review, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return reviews.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val review: Review
        // A position at or past the list end leaves the holder showing whatever it held before.
        if (reviews.size > position) {
            review = reviews.get(position)

            // The URL comes from Constants.getThumbnailUrl with the item's photo, and the
            // placeholder shows until the image loads.
            Picasso.with(context).load(Uri.parse(Constants.getThumbnailUrl(review.photoItem)))
                    .placeholder(R.drawable.no_photo_large)
                    .into(holder.photo)
            holder.review.text = review.review
            holder.nameUser.text = review.nameUserItem
            // A null mark shows an empty rating bar, so a recycled row drops the previous mark.
            if (review.mark != null) {
                // A mark of 4 sets the bar's rating to 4.0.
                holder.markUser.rating = review.mark!!.toFloat()
            } else {
                holder.markUser.rating = 0f
            }
        }
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var nameUser: TextView = itemView.findViewById<TextView>(R.id.nameUser)
        var review: TextView = itemView.findViewById<TextView>(R.id.reviewUser)
        var photo: CircleImageView = itemView.findViewById<CircleImageView>(R.id.photoUser)
        var markUser: RatingBar = itemView.findViewById<RatingBar>(R.id.markUser)
    }


}
