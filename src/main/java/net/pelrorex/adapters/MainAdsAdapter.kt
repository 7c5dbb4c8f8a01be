/*
 * Fills recycler rows from adapter_item_ads with the data of each AdsItemInterface: title,
 * description, status, seller and item photos, buyer count, notice and price. A tap on a row goes
 * to OnAdsListListener.onClick, and a tap on the prolongation button goes to
 * OnAdsBuyListener.onClick, both with the holder's adapter position. Binding the last position
 * also calls onLastElement. isStatus is fixed at construction and read in each ViewHolder's init.
 * The user's currency is read once, when the adapter is created.
 */
package net.pelrorex.adapters

import android.content.Context
import android.net.Uri
import android.support.constraint.ConstraintLayout
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.models.AdsItemInterface
import net.pelrorex.models.UserInformation

class MainAdsAdapter(
    var ads: List<AdsItemInterface>, var context: Context, private var isStatus: Boolean = false) :
    RecyclerView.Adapter<MainAdsAdapter.ViewHolder>() {

    /**
     * Both listeners are optional; while one is null, the clicks and the last-element event it
     * would receive are dropped.
     */
    private var mOnAdsListListener: OnAdsListListener? = null
    private var mOnAdsBuyListener: OnAdsBuyListener? = null
    /**
     * Read only here, so a currency change made later shows only in a newly created adapter.
     */
    private var currencyUser = UserInformation.getCurrency(context)

    fun setOnAdsListListener(onAdsListListener: OnAdsListListener) {
        mOnAdsListListener = onAdsListListener
    }

    fun setOnAdsBuyListener(onAdsBuyListener: OnAdsBuyListener) {
        mOnAdsBuyListener = onAdsBuyListener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val v = LayoutInflater.from(parent.context).inflate(R.layout.adapter_item_ads, parent, false)
        return ViewHolder(v)
    }

    /**
     * Holders are reused, so every optional view is set to VISIBLE or GONE on both branches.
     * Otherwise a view hidden for one ad would stay hidden for the next ad bound to that holder.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val ad = ads[position]
        // Установка заагловока
        holder.title.text = ad.titleItem
        // Получение статуса объявления
        val statusItemOrDate = ad.getStatusItem(context)
        // Установка описания если оно указано
        val descOrType = ad.getDescriptionItem(context)
        // An empty description hides the view, so the row collapses instead of showing a blank
        // line.
        if (descOrType != "") {
            holder.description.text = descOrType
            holder.description.visibility = View.VISIBLE
        } else holder.description.visibility = View.GONE
        // Скрываем ссылку на пролонгацию
        holder.prolongationAndLift.visibility = View.GONE
        // Установка статуса
        holder.status.text = statusItemOrDate
        // Установка фотографии профиля, если ее нет то вставляем дефолтную
        val photoUser = ad.photoUserItem
        // Without a seller photo, the no_photo drawable is set directly. The same image also
        // serves as the placeholder while Picasso loads.
        if (photoUser != null)
            Picasso.with(context).load(Uri.parse(Constants.getThumbnailUrl(photoUser)))
                .placeholder(R.drawable.no_photo).into(holder.photoUser)
        else
            holder.photoUser.setImageResource(R.drawable.no_photo)
        // Если у товара нет фотографии то устанавливаем дефолтную фотку приложения
        val photo = ad.photoItem
        // Only the first entry of photoItem is shown. An empty list falls back to the app logo.
        if (photo.isEmpty()) {
            holder.photo.setImageResource(R.drawable.logo_launch)
        } else {
            Picasso.with(context).load(Uri.parse(Constants.getImgUrl(photo[0])))
                .placeholder(R.drawable.logo_launch).into(holder.photo)
        }
        // Если есть информация о числе покупателей
        val countPeople = ad.countPeopleItem
        if (countPeople != null) {
            holder.countPeopleView.visibility = View.VISIBLE
            // Concatenating with "" makes a string, for example 5 becomes "5". Passing the Int
            // directly to text would be treated as a string resource id.
            holder.countPeopleText.text = "" + countPeople
        } else
            holder.countPeopleView.visibility = View.GONE

        // Если у услуги есть оповещение
        val information = ad.informationItem
        if (information != null) {
            holder.informationTextView.text = information
            holder.informationTextView.visibility = View.VISIBLE
        } else
            holder.informationTextView.visibility = View.GONE
        // Установка цены
        val priceItem = ad.getPriceItem(context, currencyUser)
        holder.priceText.text = priceItem

        // Если элемент последний в списке,
        // то сообщаем слушателю о достижении последнего элемента
        if (position == ads.size - 1) {
            mOnAdsListListener?.onLastElement()
        }
    }

    override fun getItemCount(): Int {
        return ads.size
    }

    // Клик по элементу листа
    interface OnAdsListListener {
        fun onClick(position: Int)

        fun onLastElement()
    }

    interface OnAdsBuyListener {
        fun onClick(position: Int)
    }

    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var status: TextView
        var prolongationAndLift: Button // Ссылка на пролонгацию
        var title: TextView
        var description: TextView
        var photo: ImageView // Изображение объявления
        var photoUser: CircleImageView
        var priceView: ConstraintLayout
        var priceText: TextView // Цена объявления
        var countPeopleView: ConstraintLayout
        var countPeopleText: TextView
        var informationTextView: TextView

        init {
            // The position is read when the click happens, not when the holder is created, so a
            // recycled holder reports its current row.
            itemView.setOnClickListener { mOnAdsListListener?.onClick(adapterPosition) }
            status = itemView.findViewById(R.id.status)
            prolongationAndLift = itemView.findViewById(R.id.prolongationAndLift)
            prolongationAndLift.setOnClickListener { mOnAdsBuyListener?.onClick(adapterPosition) }
            if (isStatus) {
                status.visibility = View.VISIBLE
                prolongationAndLift.visibility = View.VISIBLE
            } else {
                status.visibility = View.GONE
                prolongationAndLift.visibility = View.GONE
            }
            title = itemView.findViewById(R.id.title)
            description = itemView.findViewById(R.id.description)
            photo = itemView.findViewById(R.id.photo)
            photoUser = itemView.findViewById(R.id.photoUser)
            priceView = itemView.findViewById(R.id.price)
            priceText = itemView.findViewById(R.id.priceTitle)
            countPeopleView = itemView.findViewById(R.id.countPeople)
            countPeopleText = itemView.findViewById(R.id.countPeopleTitle)
            informationTextView = itemView.findViewById(R.id.information)
        }
    }
}
