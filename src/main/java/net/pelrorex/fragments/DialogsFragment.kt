/*
 * Shows a paged list of message dialogs in a chatkit DialogsListAdapter and fetches the next page
 * from Message.index whenever the list is scrolled to its end. reloadData resets the pagination,
 * the start timestamp, the unread counter and the adapter, then calls getRequest. Socket message
 * notifications, swipe-to-refresh, the refresh menu item and the retry button all lead to
 * reloadData. getRequest is guarded by isLoading and the next-page flag. Its callback merges the
 * page into the adapter, reports unread counts to the activity and switches the LoadingView
 * between hidden, error and empty states, posting UI work through runOnUiThread.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup

import com.squareup.picasso.Picasso
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.dialogs.DialogsListAdapter
import com.stfalcon.chatkit.utils.DateFormatter

import java.util.Date

import kotlinx.android.synthetic.main.fragment_dialogs.*

import net.pelrorex.CommonActivity
import net.pelrorex.CommonApplication
import net.pelrorex.R
import net.pelrorex.models.Message
import net.pelrorex.models.MessageToKit
import net.pelrorex.models.MessageUserGroup
import net.pelrorex.models.MessageUserGroupToKit
import net.pelrorex.models.ResponseErrors
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse
import net.pelrorex.widget.LoadingView

class DialogsFragment : Fragment(), DateFormatter.Formatter, LoadingView.OnRetryListener {
    var mDialogAdapter: DialogsListAdapter<MessageUserGroupToKit>? = null
    var mImageLoader: ImageLoader? = null
    /**
     * True from the start of getRequest until its callback finishes, so scroll events cannot start
     * overlapping page requests.
     */
    var isLoading = false
    /**
     * Set by reloadData when a page is already loading; the callback clears it and then runs the
     * deferred reload.
     */
    var isWaitUpdate = false
    // Unread messages over all pages loaded since the last reload.
    var mCountUnreadMessages = 0
    var mCurrentPagination = NetworkAppPagination()
    /**
     * Server date taken from the first page's pagination and sent as the start field on every
     * later page; null until that first reply and after each reload.
     */
    var mStartDataPagination: Long? = null
    var mLoadingView: LoadingView? = null
    /**
     * Registered under the key DialogsFragment in onActivityCreated and removed by the same key in
     * onDestroy; each new-message notification reloads the whole list.
     */
    var mOnSocketListener: CommonActivity.OnSocketListener = object : CommonActivity.OnSocketListener {
        override fun onNotifyProposal() {}
        override fun onNotifyMessage() { reloadData() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? CommonActivity)?.removeOnSocketListeners("DialogsFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
            inflater.inflate(R.layout.fragment_dialogs, container, false)

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Hidden at first; reloadData switches it to its loading state before the first request.
        mLoadingView = LoadingView(context!!, constraintLayout).loadingView()
        mLoadingView?.goneBlock()
        mLoadingView?.setOnRetryListener(this)

        // An empty URL sets the placeholder directly and does not call Picasso.
        mImageLoader = ImageLoader { imageView, url ->
            if (url.isNotEmpty()) {
                Picasso.with(context)
                        .load(url)
                        .placeholder(R.drawable.no_photo)
                        .into(imageView)
            } else
                imageView.setImageResource(R.drawable.no_photo)
        }

        mDialogAdapter = DialogsListAdapter<MessageUserGroupToKit>(mImageLoader).apply {
            setOnDialogClickListener(object : DialogsListAdapter.OnDialogClickListener<MessageUserGroupToKit> {
                override fun onDialogClick(kit: MessageUserGroupToKit) {
                    val fragment = DialogMessagesFragment().apply {
                        mGroupToKit = kit
                        mOnMessageListener = object : DialogMessagesFragment.OnMessageListener {
                            // The unread count is set to zero in every case, but the list is only
                            // redrawn when a last message is passed back.
                            override fun onLoad(mMessageLast: MessageToKit?) {
                                kit.unreadMessageG = 0
                                mMessageLast?.also {
                                    kit.lastMessageG = it
                                    mDialogAdapter?.notifyDataSetChanged()
                                }
                            }
                        }
                    }
                    (activity as? CommonActivity)?.addFragment(fragment)
                }
            })
        }
        mDialogAdapter?.setDatesFormatter(this)
        dialogsList.setAdapter(mDialogAdapter)
        dialogsList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The item count and last visible position come from the linear layout manager;
                // any other manager makes the listener do nothing.
                val layoutManager = recyclerView?.layoutManager as? LinearLayoutManager ?: return
                val countItem = layoutManager.itemCount
                // Adding one turns the index into a count: with 20 items and item 19 visible, 20
                // <= 20 asks for the next page. An empty list never triggers a request.
                val lastVisibleItem = layoutManager.findLastVisibleItemPosition() + 1
                if (countItem != 0 && countItem <= lastVisibleItem)
                    getRequest()
            }
        })
        swipeRefreshLayout.run {
            setColorSchemeResources(R.color.colorAccent)
            setOnRefreshListener {
                reloadData()
                // The swipe spinner stops at once; progress is then shown by the fragment's own
                // progress bar.
                isRefreshing = false
            }
        }
        (activity as? CommonActivity)?.addOnSocketListeners("DialogsFragment", mOnSocketListener)
        reloadData()
    }

    /**
     * Today gives the time, yesterday the localized word, this year day and month, older dates
     * day, month and year.
     */
    override fun format(date: Date?): String =
            when {
                DateFormatter.isToday(date) -> DateFormatter.format(date, DateFormatter.Template.TIME)
                DateFormatter.isYesterday(date) -> getString(R.string.message_date_yesterday)
                DateFormatter.isCurrentYear(date) -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH)
                else -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR)
            }

    fun getRequest() {
        if (isLoading || !mCurrentPagination.isNextPage) return
        isLoading = true
        // The argument means hidden, so false makes the progress bar visible while the page loads.
        progressBarVisibility(false)
        val fields = mutableMapOf<String, String>().apply {
            mStartDataPagination?.also { this["start"] = it.toString() }
        }
        Message.index(context!!, mCurrentPagination.currentPage, fields, object : NetworkResponse<List<MessageUserGroup>> {
            override fun onResponse(error: ResponseErrors?, result: List<MessageUserGroup>?, pagination: NetworkAppPagination?) {
                result?.also { list ->
                    if (list.isNotEmpty())
                        ((activity as? CommonActivity)?.application as? CommonApplication)?.readMessages()

                    pagination?.also {
                        // The server pagination replaces the local one and its page is advanced,
                        // so the next request asks for the page after the one reported.
                        mCurrentPagination = it
                        mCurrentPagination.currentPage++
                        if (mStartDataPagination == null)
                            // Only the first page after a reload fixes the start date.
                            mStartDataPagination = it.dateServer
                    }
                    val dialogsKit = getDialogsKit(list)
                    activity?.runOnUiThread {
                        if (dialogsKit.isNotEmpty()) {
                            mDialogAdapter?.addItems(dialogsKit)
                            // Items from all loaded pages are re-sorted together, so a new page
                            // can reorder earlier rows.
                            mDialogAdapter?.sortByLastMessageDate()
                            mDialogAdapter?.notifyDataSetChanged()
                        }
                        mLoadingView?.goneBlock()
                    }
                }
                // Errors are handled separately from results, so a reply carrying both updates the
                // list and also shows the error view with its descriptions joined by newlines.
                error?.also {
                    activity?.runOnUiThread {
                        mLoadingView?.errorView(it.title, it.description.joinToString("\n"))?.visibleBlock()
                    }
                }
                // Posted after the error view, so when the total is zero the empty view is the
                // last state requested.
                if (mCurrentPagination.totalCount == 0) {
                    activity?.runOnUiThread {
                        mLoadingView?.emptyView(R.string.message_no, R.string.message_no_description)?.visibleBlock()
                    }
                }
                // The flag is cleared before the posted check below, so a deferred reload can
                // start its own request.
                progressBarVisibility(true)
                isLoading = false
                // A reload asked for while this page was loading starts once the page is shown.
                activity?.runOnUiThread {
                    if (isWaitUpdate) {
                        isWaitUpdate = false
                        reloadData()
                    }
                }
            }
        })
    }

    fun getDialogsKit(group: List<MessageUserGroup>): List<MessageUserGroupToKit> =
            mutableListOf<MessageUserGroupToKit>().apply {
                group.forEach { add(it.messageUserGroupToKit) }
                // The sum grows across pages and is reset only by reloadData; the activity always
                // receives the running total.
                mCountUnreadMessages += group.sumBy { it.countUnreadMessages ?: 0 }
                (activity as? CommonActivity)?.setCountUnreadMessage(mCountUnreadMessages)
            }

    override fun onRetry() {
        reloadData()
    }

    fun progressBarVisibility(isHidden: Boolean) {
        activity?.runOnUiThread {
            try {
                // Both branches run on the UI thread through runOnUiThread.
                if (isHidden)
                    progressBar?.visibility = View.GONE
                else
                    progressBar?.visibility = View.VISIBLE
            } catch (e: IllegalStateException) {}
        }
    }

    /**
     * Resets run on the UI thread so the adapter is cleared before the new first page arrives.
     */
    fun reloadData() {
        activity?.runOnUiThread {
            mLoadingView?.loadingView()?.visibleBlock()

            mCurrentPagination = NetworkAppPagination()
            mStartDataPagination = null
            mCountUnreadMessages = 0
            mDialogAdapter?.clear()
            mDialogAdapter?.notifyDataSetChanged()

            // A page still loading would skip this request, so the reload waits for its reply.
            if (isLoading) isWaitUpdate = true
            getRequest()
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clearing first replaces any items already in the menu with this fragment's own menu.
        menu?.clear()
        inflater?.inflate(R.menu.navigation_message_top_right, menu)
        (activity as? CommonActivity)?.setTitleActionBar(R.string.message_messages)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onOptionsItemSelected(item: MenuItem?): Boolean {
        val id = item?.itemId
        // The refresh item reloads the list, but the result still comes from the superclass.
        if (id == R.id.refresh)
            reloadData()
        return super.onOptionsItemSelected(item)
    }
}
