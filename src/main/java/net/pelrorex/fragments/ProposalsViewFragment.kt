/*
 * Shows a paged list of proposals in a fragment, with tabs that filter by status and buttons to
 * message, accept or refuse each entry. onCreate builds the adapter and onActivityCreated wires
 * the tabs, loading view and list before the first reloadData call. reloadData clears the paging
 * state and the adapter list, then calls the subclass's getRequest; scrolling to the last row
 * calls getRequest again for further pages. mNetworkResponse appends each reply to the adapter and
 * advances mCurrentPagination, while isLoading and isWaitUpdate let a reload wait for a page
 * already in flight. Subclasses supply getRequest and mType, and mType must be ready by onCreate.
 */
package net.pelrorex.fragments

import android.content.DialogInterface
import android.os.Bundle
import android.support.constraint.ConstraintLayout
import android.support.design.widget.TabLayout
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import net.pelrorex.CommonActivity
import net.pelrorex.CommonApplication
import net.pelrorex.Proposals
import net.pelrorex.R
import net.pelrorex.STATUS_SUGGESTION
import net.pelrorex.adapters.ProposalsAdapter
import net.pelrorex.models.Message
import net.pelrorex.models.ResponseErrors
import net.pelrorex.models.ResponseResult
import net.pelrorex.models.SuggestionAds
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView
import net.pelrorex.widget.MessageView

abstract class ProposalsViewFragment : Fragment() {

    // Current page.
    var mCurrentPagination = NetworkAppPagination()
    // Filters
    var mSortParameters: MutableMap<String, String> = mutableMapOf()

    /**
     * Created in onCreate. reloadData swaps its list for an empty one, and each page reply is
     * appended to that list.
     */
    var mAdapter: ProposalsAdapter? = null
    var mLoadingView: LoadingView? = null

    /**
     * Cleared when a page reply is handled; reloadData reads it to decide whether the reload
     * should wait.
     */
    var isLoading: Boolean = false
    /**
     * When true, mNetworkResponse clears it and runs reloadData once more after handling the
     * current reply.
     */
    var isWaitUpdate = false

    /**
     * Holds the server date of the first page after a reload. It is set only while null, so later
     * pages do not overwrite it, and reloadData sets it back to null.
     */
    var mStartDataPagination: Long? = null

    /**
     * The retry button on the loading view restarts the list from its first page.
     */
    var mOnRetryListener: LoadingView.OnRetryListener = object : LoadingView.OnRetryListener {
        override fun onRetry() {
            reloadData()
        }
    }

    var mOnProposalListener: ProposalsAdapter.OnProposalListener = object : ProposalsAdapter.OnProposalListener {
        override fun onClickMessage(position: Int) {
            if (mAdapter != null) {
                // position indexes the adapter's current list. The `!!` throws if that list or its
                // entry is null.
                val suggestAds = mAdapter!!.suggestionAds?.get(position)!!

                MessageView.alertChooseDialog(activity as CommonActivity, layoutInflater,
                        suggestAds.getPhoneItem(mAdapter!!.type), object : MessageView.OnSendMessage {
                    override fun onSend(message: String) {
                        val params = LinkedHashMap<String, String>()
                        params["message"] = message
                        // The recipient id and receiver type come from the fragment's mType, while
                        // the phone shown in the dialog uses the adapter's type.
                        params["id_user"] = suggestAds.getIdUserItem(mType)
                        params["receiver"] = suggestAds.getTypeUserItem(mType).user.toString()

                        Message.sendNew(context!!, params, object : NetworkResponse<ResponseResult> {
                            override fun onResponse(error: ResponseErrors?, data: ResponseResult?,
                                                    pagination: NetworkAppPagination?) {
                                // The confirmation appears only when the reply has data; a reply
                                // with no data shows nothing.
                                if (data != null) {
                                    (activity as? CommonActivity)
                                            ?.alertMessage(R.string.alert_dialog_message, R.string.alert_dialog_message_sended)
                                }
                            }
                        })
                    }

                    // Cancelling the message dialog sends nothing.
                    override fun onCancel() {
                    }
                })
            }
        }

        // The refuse request is sent only from the dialog's OK button. On success,
        // mNetworkResponseRefuse reloads the list.
        override fun onClickRefuse(position: Int) {
            createAlertDialog(R.string.proposals_refuse, R.string.proposals_refuse_alert_dialog,
                    DialogInterface.OnClickListener { dialog, which ->
                        val cancelMap = LinkedHashMap<String, String>()
                        if (mAdapter != null) {
                            cancelMap["id"] = mAdapter!!.suggestionAds?.get(position)!!.id
                        }

                        SuggestionAds.cancel(context!!, cancelMap, mNetworkResponseRefuse)

                        dialog.dismiss()
                    }
            )
        }

        // The map is named cancelMap, but here it carries the id for the accept request. On
        // success, mNetworkResponseAccept reloads the list.
        override fun onClickAccept(position: Int) {
            createAlertDialog(R.string.proposals_accept, R.string.proposals_accept_alert_dialog,
                    DialogInterface.OnClickListener { dialog, which ->
                        val cancelMap = LinkedHashMap<String, String>()
                        if (mAdapter != null) {
                            cancelMap["id"] = mAdapter!!.suggestionAds?.get(position)!!.id
                        }

                        SuggestionAds.accept(context!!, cancelMap, mNetworkResponseAccept)

                        dialog.dismiss()
                    }
            )
        }
    }

    /**
     * Handles page replies on the UI thread. It appends the data, stores the paging info, hides
     * the progress bar, shows an error or empty view when needed, and then starts any reload that
     * was waiting.
     */
    val mNetworkResponse: NetworkResponse<List<SuggestionAds>> = object : NetworkResponse<List<SuggestionAds>> {
        override fun onResponse(error: ResponseErrors?, data: List<SuggestionAds>?, pagination: NetworkAppPagination?) {
            // UI thread.
            activity?.runOnUiThread {
                data?.let {
                    // readSuggest on the application is called only when the page has at least one
                    // entry.
                    if (it.isNotEmpty()) {
                        (activity as? CommonActivity)?.application?.apply { (this as? CommonApplication)?.readSuggest() }
                    }

                    pagination?.apply {
                        mCurrentPagination = this
                        // The stored page number is one past the page the server reported. For
                        // example, a reply with currentPage 1 is stored as 2.
                        mCurrentPagination.currentPage = mCurrentPagination.currentPage + 1
                        if (mStartDataPagination == null) {
                            mStartDataPagination = mCurrentPagination.dateServer
                        }
                    }

                    onUploadData(it.toMutableList())
                }

                error?.let {
                    mLoadingView?.errorView(it.title, it.description.joinToString("\n"))?.visibleBlock()
                }

                // The progress bar is hidden after every reply, whether it brought data or an
                // error.
                progressBarVisibility(true)

                // totalCount 0 shows the empty view. A REQUEST-type list uses the
                // proposals_no_description text; every other type uses the suggest text.
                if(mCurrentPagination.totalCount == 0) {
                    if(mType == Proposals.REQUEST) {
                        mLoadingView?.emptyView(R.string.proposals_no, R.string.proposals_no_description)
                            ?.visibleBlock()
                    } else {
                        mLoadingView?.emptyView(R.string.proposals_no, R.string.proposals_suggest_no_description)
                            ?.visibleBlock()
                    }
                }

                isLoading = false
                // A reload asked for while this page was loading starts now.
                if (isWaitUpdate) {
                    isWaitUpdate = false
                    reloadData()
                }
            }
        }
    }

    /**
     * On success the whole list is reloaded from the first page, so the accepted entry shows its
     * new state. On error, the description lines are joined into one alert.
     */
    var mNetworkResponseAccept: NetworkResponse<ResponseResult> = object : NetworkResponse<ResponseResult> {
        override fun onResponse(error: ResponseErrors?, data: ResponseResult?, pagination: NetworkAppPagination?) {
            // UI thread.
            activity?.runOnUiThread {
                data?.let {
                    reloadData()
                }

                error?.let {
                    (activity as? CommonActivity)
                            ?.alertMessage(R.string.error_view_info, it.description.joinToString("\n"))
                }
            }
        }
    }

    /**
     * Works like the accept handler: success reloads from the first page, and an error shows the
     * joined descriptions.
     */
    var mNetworkResponseRefuse: NetworkResponse<ResponseResult> = object : NetworkResponse<ResponseResult> {
        override fun onResponse(error: ResponseErrors?, data: ResponseResult?, pagination: NetworkAppPagination?) {
            // UI thread.
            activity?.runOnUiThread {
                data?.let {
                    reloadData()
                }

                error?.let {
                    (activity as? CommonActivity)
                            ?.alertMessage(R.string.error_view_info, it.description.joinToString("\n"))
                }
            }
        }
    }

    /**
     * Subclasses send the page request here. It is called on each reload and whenever the last row
     * of the list becomes visible.
     */
    abstract fun getRequest()

    /**
     * OK runs the caller's listener. Cancel only closes the dialog.
     */
    fun createAlertDialog(title: Int, message: Int, onPositiveClickListener: DialogInterface.OnClickListener) {
        AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError).apply {
            setTitle(title)
            setMessage(message)
            setPositiveButton(android.R.string.ok, onPositiveClickListener)
            setNegativeButton(android.R.string.cancel) { dialog, which ->
                dialog.dismiss()
            }
        }.show()
    }

    /**
     * Appends to the current list rather than replacing it, so pages add up until reloadData
     * clears the list.
     */
    fun onUploadData(list: List<SuggestionAds>) {
        mAdapter?.suggestionAds?.addAll(list)
        mAdapter?.notifyDataSetChanged()

        isLoading = false
    }

    /**
     * Runs on the UI thread. It resets the paging state, hides the loading view and empties the
     * list before asking for the first page again.
     */
    fun reloadData() {
        activity?.runOnUiThread {
            // Start new
            mStartDataPagination = null
            mCurrentPagination = NetworkAppPagination()
            mLoadingView?.goneBlock()
            // A new list is set so old entries disappear before the first page arrives.
            mAdapter?.suggestionAds = mutableListOf()
            mAdapter?.notifyDataSetChanged()

            // A page still loading would skip this request, so the reload waits for its reply.
            if (isLoading) isWaitUpdate = true
            getRequest()
        }
    }

    /**
     * Passing true sets the progress bar to GONE and false sets it to VISIBLE. Because the view is
     * reached through safe calls, nothing happens once the fragment has no view.
     */
    fun progressBarVisibility(isHidden: Boolean) {
        activity?.runOnUiThread {
            try {
                if (isHidden) {
                    val bar: ProgressBar? = view?.findViewById(R.id.progressBar)
                    bar?.visibility = View.GONE
                } else {
                    val bar: ProgressBar? = view?.findViewById(R.id.progressBar)
                    bar?.visibility = View.VISIBLE
                }
            } catch (e: IllegalStateException) {
                // No progress bar in the view.
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val emptyList: MutableList<SuggestionAds> = mutableListOf()
        // The adapter starts empty and reads mType here, so a subclass must have mType ready
        // before this call.
        mAdapter = ProposalsAdapter(context!!, emptyList, mType)
        mAdapter?.setOnProposalListener(mOnProposalListener)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_proposals_view, container, false)
    }

    /**
     * Wires the tabs, loading view and list, then starts the first load. reloadData comes last, so
     * the loading view and adapter already exist when the reply arrives.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view!!.findViewById<TabLayout>(R.id.tabLayout)
                .addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
                    override fun onTabReselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabUnselected(tab: TabLayout.Tab?) {
                    }

                    override fun onTabSelected(tab: TabLayout.Tab?) {
                        // A fresh map is used so a previous tab's status does not carry over. Tabs
                        // 0 to 3 send statuses 0 to 3; any other position sends no status.
                        mSortParameters = mutableMapOf()
                        if (tab?.position == 0) {
                            mSortParameters["status"] = "${STATUS_SUGGESTION.CONSIDERATION.status}"
                        } else if (tab?.position == 1) {
                            mSortParameters["status"] = "${STATUS_SUGGESTION.AFFIRMED.status}"
                        } else if (tab?.position == 2) {
                            mSortParameters["status"] = "${STATUS_SUGGESTION.WAIT_PAY.status}"
                        } else if (tab?.position == 3) {
                            mSortParameters["status"] = "${STATUS_SUGGESTION.REFUSED.status}"
                        }

                        reloadData()
                    }
                })

        // The loading view starts as a hidden empty view. Its retry button goes through
        // mOnRetryListener.
        mLoadingView =
                LoadingView(context!!, view!!.findViewById<ConstraintLayout>(R.id.constraintLayout)).emptyView()
        mLoadingView?.goneBlock()
        mLoadingView?.setOnRetryListener(mOnRetryListener)

        view!!.findViewById<RecyclerView>(R.id.proposals).apply {
            layoutManager = LinearLayoutManager(this@ProposalsViewFragment.context)
        }
        view!!.findViewById<RecyclerView>(R.id.proposals)
                .setHasFixedSize(true)
        view!!.findViewById<RecyclerView>(R.id.proposals).adapter = mAdapter
        // Reaching the last row asks for the next page.
        view!!.findViewById<RecyclerView>(R.id.proposals).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // Example: with 20 rows, the last visible index is 19, and 19 + 1 >= 20 asks for
                // the next page. An empty list never triggers a request.
                if (layoutManager.itemCount != 0 && layoutManager.findLastVisibleItemPosition() + 1 >= layoutManager.itemCount)
                    getRequest()
            }
        })

        // First load, with no status filter until a tab is selected.
        reloadData()
    }

    /**
     * Read when the adapter is created, when a message is sent, and when the empty-view text is
     * chosen.
     */
    abstract var mType: Proposals
}
