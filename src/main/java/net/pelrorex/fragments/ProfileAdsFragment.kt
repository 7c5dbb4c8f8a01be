/*
 * Shows one user's or company's profile header above a paged list of their reviews, and lets the
 * viewer add a review. onActivityCreated prepares the loading overlay and the review list, then
 * getRequest fetches the profile or the company, chosen by mTypeUser. A successful reply fills the
 * header and starts getReviews. Each reviews reply replaces mCurrentPagination, moves it to the
 * next page and appends rows to the adapter. isLoading keeps review requests from overlapping, and
 * isWaitUpdate holds back a clear-and-reload until the request in flight has answered. Every
 * network callback posts its work to the UI thread before touching views or this shared state.
 */
package net.pelrorex.fragments

import android.net.Uri
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import com.squareup.picasso.Picasso

import de.hdodenhof.circleimageview.CircleImageView

import net.pelrorex.Constants
import net.pelrorex.R
import net.pelrorex.TYPE_USER_ADS
import net.pelrorex.activities.AdsActivity
import net.pelrorex.adapters.ReviewsProfileAdapter
import net.pelrorex.models.Company
import net.pelrorex.models.DateInfo
import net.pelrorex.models.Profile
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.models.Review
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView

class ProfileAdsFragment : Fragment() {

    /**
     * Read from the fragment arguments in onCreate; it picks the profile endpoint and is sent as
     * type_user with review requests.
     */
    var mTypeUser: TYPE_USER_ADS? = null
    var mIdUser: String? = null
    var mLoadingView: LoadingView? = null
    /**
     * Paging cursor for reviews: currentPage is the page asked for next, and isNextPage stops
     * further requests.
     */
    var mCurrentPagination: NetworkAppPagination = NetworkAppPagination()
    var mAdapterReviews: ReviewsProfileAdapter? = null

    /**
     * Server time taken from a reply's pagination, sent as "start" on review requests and used as
     * the reference date for the profile age.
     */
    var mStartDataPagination: Long? = null

    /**
     * True from the moment a reviews request is sent until its reply is handled; getReviews does
     * nothing while it is set.
     */
    var isLoading = false
    /**
     * Set by clearReviews when a page is still in flight, so the reviews callback runs
     * updateReviews once that page has been handled.
     */
    var isWaitUpdate = false

    var mSortParameters: Map<String, String> = LinkedHashMap()

    companion object {
        val idUserBundle = "id_user_bundle"
        val typeUserBundle = "type_user_bundle"
    }

    /**
     * Used for both add-review and reviews errors; pressing OK retries getReviews, which only
     * sends a request if none is loading and another page exists.
     */
    fun alertError(error: ResponseErrors) {
        val dialogBuilder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)

        dialogBuilder.setTitle(error.title)
        dialogBuilder.setMessage(error.description.joinToString("\n"))

        dialogBuilder.setPositiveButton(android.R.string.ok) {dialog, _ ->
            getReviews()
            dialog?.dismiss()
        }
        dialogBuilder.show()
    }

    /**
     * Builds a new list from the adapter's current rows plus the new page and redraws everything;
     * nothing happens before onActivityCreated has created the adapter.
     */
    fun setContentViewReviews(reviews: List<Review>)
    {
        mAdapterReviews?.let {
            val allReviews = it.reviews.toMutableList()
            allReviews.addAll(reviews)
            it.reviews = allReviews
            it.notifyDataSetChanged()
        }
    }

    /**
     * Must run while the fragment's view exists, because each lookup uses view!!.
     */
    fun setContentViewProfile(profile: Profile) {
        view!!.findViewById<TextView>(R.id.profileName).text = profile.name

        view!!.findViewById<TextView>(R.id.profileDescription).text = profile.description


        // Age needs both a birthday and a server reference date; without either, the age field is
        // hidden rather than left blank.
        if (profile.birthday != null && mStartDataPagination != null) {
            val years = DateInfo.getAgeBetweenDate(profile.birthday!!, mStartDataPagination!!)

            view!!.findViewById<TextView>(R.id.profileAge).text = "$years"
        }
        else
            view!!.findViewById<TextView>(R.id.profileAge).visibility = View.GONE


        Picasso.with(context)
            .load(Uri.parse(Constants.getImgUrl(profile.photo)))
            .placeholder(R.drawable.no_photo_large)
            .into(view!!.findViewById<CircleImageView>(R.id.profilePhoto))



        // The rating bar and its text keep their layout defaults when the profile has no rating;
        // the text shows the raw value in parentheses.
        profile.rating?.let {
            view!!.findViewById<RatingBar>(R.id.profileRating).rating = it.toFloat()
            view!!.findViewById<TextView>(R.id.profileRatingText).text = "(" +it+ ")"
        }

            view!!.findViewById<TextView>(R.id.profileLocation).text = profile.locationItem
    }

    /**
     * Company pages never show an age.
     */
    fun setContentViewCompany(company: Company) {
        view!!.findViewById<TextView>(R.id.profileName).text = company.name

        view!!.findViewById<TextView>(R.id.profileDescription).text = company.description

        view!!.findViewById<TextView>(R.id.profileAge).visibility = View.GONE

        // With no logo, no image is loaded and the layout's own image stays.
        company.logo?.let {
            Picasso.with(context)
                .load(Uri.parse(Constants.getImgUrl(it)))
                .placeholder(R.drawable.no_photo_large)
                .into((view!!.findViewById<CircleImageView>(R.id.profilePhoto)))
        }

        company.rating?.let {
            view!!.findViewById<RatingBar>(R.id.profileRating).rating = it.toFloat()
            view!!.findViewById<TextView>(R.id.profileRatingText).text = "(" +it+ ")"
        }

        view!!.findViewById<TextView>(R.id.profileLocation).text = company.locationItem
    }

    /**
     * Resets paging to a fresh NetworkAppPagination and drops the start time, so the next
     * getReviews begins over with a new server time. If a page is still loading, the reload waits
     * for its reply.
     */
    fun clearReviews() {
        if (isLoading) isWaitUpdate = true
        mAdapterReviews?.reviews = emptyList()
        mCurrentPagination = NetworkAppPagination()
        mStartDataPagination = null
        view!!.findViewById<ProgressBar>(R.id.reviewsProgressBar).visibility = View.VISIBLE
    }

    /**
     * If a page is loading, clearReviews sets isWaitUpdate and this getReviews returns at once
     * because isLoading is still true; the pending reply then calls updateReviews again to do the
     * real reload.
     */
    fun updateReviews() {
        clearReviews()
        getReviews()
    }

    var mOnClickListenerAddReview: View.OnClickListener = object: View.OnClickListener {
        override fun onClick(v: View?) {
            val dialogBuilder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)

            dialogBuilder.setTitle(R.string.review)

            // No parent is passed when inflating, because the dialog owns the layout.
            val dialogLayout = layoutInflater.inflate(R.layout.alert_dialog_add_review, null)

            val rating = dialogLayout.findViewById<RatingBar>(R.id.rating)
            val review = dialogLayout.findViewById<EditText>(R.id.review)

            dialogBuilder.setView(dialogLayout)

            // The mark is the rating bar's float as text, so three and a half stars is sent as
            // 3.5.
            dialogBuilder.setPositiveButton(android.R.string.ok) { dialog, _ ->
                getRequestAddReview(rating.rating.toString(), review.text.toString())
                dialog?.dismiss()
            }
            dialogBuilder.setNegativeButton(android.R.string.cancel) {dialog, _ ->
                dialog?.dismiss()
            }

            dialogBuilder.show()
        }
    }

    var mNetworkResponseAddReview: NetworkResponse<ResponseResult> = object: NetworkResponse<ResponseResult> {
        override fun onResponse(error: ResponseErrors?, result: ResponseResult?, pagination: NetworkAppPagination?) {
            activity?.runOnUiThread {
                when {
                    // A successful add resets paging and loads again from the first page, so the
                    // new review is listed.
                    result != null -> updateReviews()
                    error != null -> alertError(error)
                }
            }
        }
    }

    var mNetworkResponse: NetworkResponse<Profile> = object: NetworkResponse<Profile> {
        override fun onResponse(error: ResponseErrors?,
                                result: Profile?,
                                pagination: NetworkAppPagination?) {
            activity?.runOnUiThread {
                // Cleared first, so the reviews request started below keeps its loading flag.
                isLoading = false
                when {
                    result != null -> {
                        getReviews()
                        // The age shown in the header is computed from this profile reply's server
                        // date.
                        mStartDataPagination = pagination?.dateServer
                        setContentViewProfile(result)
                        mLoadingView?.goneBlock()
                    }
                    // The error is shown inside the loading overlay, which stays over the content.
                    error!=null -> mLoadingView?.errorView(error.title, error.description.joinToString("\n"))
                }
            }
        }
    }

    var mNetworkResponseCompany: NetworkResponse<Company> = object: NetworkResponse<Company> {
        override fun onResponse(error: ResponseErrors?,
                                result: Company?,
                                pagination: NetworkAppPagination?) {
            activity?.runOnUiThread {
                isLoading = false
                when {
                    result != null -> {
                        getReviews()
                        setContentViewCompany(result)
                        mLoadingView?.goneBlock()
                    }
                    error!=null -> mLoadingView?.errorView(error.title, error.description.joinToString("\n"))
                }
            }
        }
    }

    fun getRequestAddReview(mark: String, review: String) {
        val mapRequest = linkedMapOf<String, String>()

        // id_user and type_user are sent only when known; review and mark are always sent.
        mIdUser?.let { mapRequest["id_user"] = it }
        mTypeUser?.let { mapRequest["type_user"] = "${it.user}" }
        mapRequest["review"] = review
        mapRequest["mark"] = mark

        Review.add(context!!, mapRequest, mNetworkResponseAddReview)
    }

    fun getRequest() {
        // Only the reviews request sets isLoading, so this guard only blocks while a reviews page
        // is loading.
        if(!isLoading) {
            val mapRequest = linkedMapOf<String, String>()

            mapRequest["id"] = "$mIdUser"

            // When mTypeUser is null neither branch matches, so nothing is requested and the
            // loading overlay stays visible.
            when {
                (mTypeUser == TYPE_USER_ADS.USER) -> Profile.user(context!!,
                    mapRequest,
                    mNetworkResponse)
                (mTypeUser == TYPE_USER_ADS.COMPANY) -> Company.company(context!!,
                    mapRequest,
                    mNetworkResponseCompany)
            }
        }
    }

    var mNetworkResponseReviews: NetworkResponse<List<Review>> = object: NetworkResponse<List<Review>> {
        override fun onResponse(error: ResponseErrors?,
                                result: List<Review>?,
                                pagination: NetworkAppPagination?) {
            activity?.runOnUiThread {
                view?.findViewById<ProgressBar>(R.id.reviewsProgressBar)?.visibility = View.GONE
                when {
                    result != null -> {
                        // The reply's pagination replaces the local one, then its page is moved
                        // forward by one; a reply that reports page 1 makes the next call ask for
                        // page 2.
                        pagination?.let {
                            mCurrentPagination = it
                            ++mCurrentPagination.currentPage

                            // Only the first value is kept, so later pages stay tied to the same
                            // server time.
                            if (mStartDataPagination == null)
                                mStartDataPagination = pagination.dateServer
                        }

                        setContentViewReviews(result)
                    }
                }

                when {
                    error != null -> alertError(error)
                }

                // Cleared only after the page has been handled, so a reload that was waiting
                // starts from the emptied state.
                isLoading = false
                if (isWaitUpdate) {
                    isWaitUpdate = false
                    updateReviews()
                }
            }
        }
    }

    fun getReviews() {
        if (!isLoading && mCurrentPagination.isNextPage) {
            isLoading = true
            view!!.findViewById<ProgressBar>(R.id.reviewsProgressBar).visibility = View.VISIBLE

            val mapRequest = linkedMapOf<String, String>()

            mapRequest["id_user"] = "$mIdUser"
            mTypeUser?.let { mapRequest["type_user"] = "${it.user}" }
            // Left out until a server time is known; after that every page is sent the same start
            // value.
            mStartDataPagination?.let{ mapRequest["start"] = "$it" }

            Review.reviews(context!!,
                mCurrentPagination.currentPage,
                mapRequest,
                mNetworkResponseReviews)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The safe cast leaves mTypeUser null if the argument is missing or of another type.
        mTypeUser = arguments?.getSerializable(typeUserBundle)
            as? TYPE_USER_ADS
        mIdUser = arguments?.getString(idUserBundle)

        // Lets this fragment add its own items to the options menu.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_profile_ads, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        (activity as? AdsActivity)?.setTitleActionBar(R.string.view_profile)

        // The overlay covers the content until the profile or company reply calls goneBlock.
        mLoadingView = LoadingView(context!!,
            view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)
        ).loadingView()

        mLoadingView?.visibleBlock()

        view!!.findViewById<RecyclerView>(R.id.reviewsProfile).setHasFixedSize(true)
        // The list does not scroll by itself; its parent view scrolls it.
        view!!.findViewById<RecyclerView>(R.id.reviewsProfile).isNestedScrollingEnabled = false

        view!!.findViewById<RecyclerView>(R.id.reviewsProfile).layoutManager = LinearLayoutManager(context)
        // The adapter starts empty, and setContentViewReviews appends to it page by page.
        mAdapterReviews = ReviewsProfileAdapter(context!!, emptyList())

        view!!.findViewById<RecyclerView>(R.id.reviewsProfile).adapter = mAdapterReviews


        view!!.findViewById<Button>(R.id.addReviewButton).setOnClickListener(mOnClickListenerAddReview)

        // Called last because its callbacks use the adapter and views set up above.
        getRequest()
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clears the items already in the menu, so only this fragment's menu is shown.
        menu?.clear()
        inflater?.inflate(
            R.menu.navigation_single_ads,
            menu
        )

        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            // The toolbar's home button behaves like the system back button.
            android.R.id.home -> {
                activity?.onBackPressed()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }
}
