/*
 * Shows one chat dialog's messages in a ChatKit list, loads them page by page from the server, and
 * sends new messages. onActivityCreated builds the adapter and registers a socket listener, then
 * calls reloadData. reloadData clears the adapter and the paging state on the UI thread and calls
 * getRequest, which fetches the current page, appends it and moves the page counter on. The first
 * response of each load fixes mStartDataPagination to the server date, which later pages send as
 * their start filter. isLoading blocks overlapping requests, and isWaitUpdate stores a refresh
 * asked for during a request so that it runs when that request ends.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import com.squareup.picasso.Picasso
import com.stfalcon.chatkit.commons.ImageLoader
import com.stfalcon.chatkit.messages.MessageInput
import com.stfalcon.chatkit.messages.MessagesListAdapter
import com.stfalcon.chatkit.utils.DateFormatter

import java.util.Date

import kotlinx.android.synthetic.main.fragment_dialog_messages.view.*

import net.pelrorex.CommonActivity
import net.pelrorex.CommonApplication
import net.pelrorex.R
import net.pelrorex.models.Message
import net.pelrorex.models.MessageToKit
import net.pelrorex.models.MessageUserGroupToKit
import net.pelrorex.models.MessageUserToKit
import net.pelrorex.models.ResponseErrors
import net.pelrorex.network.NetworkAppPagination
import net.pelrorex.network.NetworkResponse

/**
 * Serves as the adapter's date-header formatter and as the message box's input listener.
 */
class DialogMessagesFragment : Fragment(), DateFormatter.Formatter, MessageInput.InputListener {

    /**
     * Copied from mGroupToKit in onCreate. It is the id_group filter and the key into the
     * application's mNotifyMessages, and it stays empty when no group is set.
     */
    var mDialogId: String = ""

    /**
     * Must be assigned before onCreate, which copies the sender id, dialog id and name from it.
     * While it is null, onSubmit sends nothing.
     */
    var mGroupToKit: MessageUserGroupToKit? = null

    /**
     * Replaced by the server's pagination on each response and reset by reloadData. Its isNextPage
     * gates getRequest.
     */
    var mCurrentPagination: NetworkAppPagination = NetworkAppPagination()
    /**
     * Null until the first page of a load arrives, and set back to null by reloadData.
     */
    var mStartDataPagination: Long? = null
    var isLoading = false
    /**
     * Set when a new-message reload is asked for while a request is still running.
     */
    var isWaitUpdate = false

    var mImageLoader: ImageLoader? = null
    var mMessageAdapter: MessagesListAdapter<MessageToKit>? = null
    var mSenderId: String = ""
    var mDialogName: String = ""

    var mOnMessageListener: OnMessageListener? = null

    interface OnMessageListener {
        fun onLoad(mMessageLast: MessageToKit?)
    }

    companion object {
        val mDialogIdBundle = "dialog_id_bundle"
        val mDialogNameBundle = "dialog_name_bundle"
        val mSenderIdBundle = "sender_id_bundle"
    }

    /**
     * Reloads only when mNotifyMessages holds an entry for this dialog. It passes true so that a
     * reload during a running request is deferred, not dropped.
     */
    var mOnSocketListener: CommonActivity.OnSocketListener = object : CommonActivity.OnSocketListener {
        override fun onNotifyMessage() {
            val mCommonApplication = (activity as? CommonActivity)?.application as? CommonApplication
            mCommonApplication?.mNotifyMessages?.get(mDialogId)?.let {
                reloadData(true)
            }
        }

        override fun onNotifyProposal() {

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Needed so that onCreateOptionsMenu runs and sets the title.
        setHasOptionsMenu(true)

        mSenderId = mGroupToKit?.idSenderG ?: ""

        mDialogId = mGroupToKit?.idG ?: ""
        // Falls back to the string resource, then to an empty string when there is no context.
        mDialogName = mGroupToKit?.dialogNameG ?: context?.getString(R.string.message_messages) ?: ""
    }

    override fun onDestroy() {
        super.onDestroy()
        (activity as? CommonActivity)?.removeOnSocketListeners("DialogMessagesFragment")
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_dialog_messages, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mImageLoader = object : ImageLoader {
            override fun loadImage(imageView: ImageView, url: String) {
                // An empty URL shows no_photo directly. Any other URL goes through Picasso with
                // no_photo as placeholder.
                if (url.isEmpty()) {
                    imageView.setImageResource(R.drawable.no_photo)
                } else {
                    Picasso
                        .with(this@DialogMessagesFragment.context)
                        .load(url)
                        .placeholder(R.drawable.no_photo)
                        .into(imageView)
                }
            }
        }

        // ChatKit compares each message's user id with this sender id to decide which side the
        // message is drawn on.
        mMessageAdapter = MessagesListAdapter(mSenderId, mImageLoader)
        mMessageAdapter?.setDateHeadersFormatter(this)

        // Asks for the next page. getRequest ignores the call while loading or when there is no
        // next page.
        mMessageAdapter?.setLoadMoreListener { _, _ ->
            getRequest()
        }

        // The view exists here because onCreateView has already inflated it.
        view!!.messagesList.setAdapter(mMessageAdapter)

        view!!.inputMessage.setInputListener(this)
        (activity as? CommonActivity)?.addOnSocketListeners("DialogMessagesFragment", mOnSocketListener)

        reloadData()
    }

    override fun onSubmit(input: CharSequence?): Boolean {
        if(null != mGroupToKit) {
            // The argument is isHidden, so false shows the progress bar while sending.
            this.progressBarVisibility(false)
            // This blank user is kept when the sender is not among the group's users.
            var mMessageUserToKit = MessageUserToKit("", "", "")
            for (user in mGroupToKit!!.usersG) {
                if (user.idU == mSenderId) {
                    mMessageUserToKit = user
                    break
                }
            }
            // The message gets an empty id and the current time.
            val mMessageToKit = MessageToKit("", Date(), mMessageUserToKit, input.toString())
            mMessageToKit.sendMessage(this.context!!, mDialogId, object : MessageToKit.OnMessageListener {
                override fun onSuccess() {
                    // On success the whole list is reloaded rather than the sent message inserted.
                    this@DialogMessagesFragment.reloadData(true)
                    this@DialogMessagesFragment.progressBarVisibility(true)
                }

                override fun onError() {
                    // The toast and the progress bar change are posted to the UI thread.
                    this@DialogMessagesFragment.activity?.runOnUiThread(object : Runnable {
                        override fun run() {
                            Toast.makeText(
                                this@DialogMessagesFragment.context!!,
                                R.string.message_not_delivered,
                                Toast.LENGTH_SHORT
                            ).show()
                            this@DialogMessagesFragment.progressBarVisibility(true)
                        }
                    })
                }
            })
        }
        // Returns true even when nothing was sent, which tells ChatKit to clear the input.
        return true
    }

    /**
     * A date from today shows only the time, one from yesterday shows the yesterday string, and
     * any older one shows day, month and year.
     */
    override fun format(date: Date?): String {
        return when {
            DateFormatter.isToday(date) -> DateFormatter.format(date, DateFormatter.Template.TIME)
            DateFormatter.isYesterday(date) -> getString(R.string.message_date_yesterday)
            else -> DateFormatter.format(date, DateFormatter.Template.STRING_DAY_MONTH_YEAR)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        // Clears every menu item, so this screen shows only the title.
        menu?.clear()
        (activity as? CommonActivity)?.setTitleActionBar(mDialogName)
        super.onCreateOptionsMenu(menu, inflater)
    }

    fun getRequest(isNewMessage: Boolean = false) {
        // For example, a socket reload that arrives mid-request fails this check, sets
        // isWaitUpdate, and runs once the response arrives.
        if(!isLoading && mCurrentPagination.isNextPage) {
            isLoading = true
            val mFilter: MutableMap<String, String> = mutableMapOf()
            mFilter["id_group"] = mDialogId
            if(null != mStartDataPagination) {
                mFilter["start"] = mStartDataPagination.toString()
            }
            Message.messages(this.context!!, mCurrentPagination.currentPage, mFilter, object : NetworkResponse<List<Message>> {
                override fun onResponse(
                    responseErrors: ResponseErrors?,
                    messages: List<Message>?,
                    networkAppPagination: NetworkAppPagination?
                ) {
                    messages?.let {
                        networkAppPagination?.let {
                            mCurrentPagination = it
                            // currentPage is incremented from the value the server returned, so
                            // the next call asks for the page after it.
                            mCurrentPagination.currentPage++

                            if(null == mStartDataPagination) {
                                // Only the first response after a reset sets the start date, so
                                // every later page shares it.
                                mStartDataPagination = it.dateServer
                            }
                        }
                        val mCommonApplication = (activity as? CommonActivity)?.application as? CommonApplication
                        // Removes this dialog's pending notification, so the socket listener will
                        // not reload again until a new entry appears.
                        mCommonApplication?.mNotifyMessages?.remove(mDialogId)
                        val mMessages: List<MessageToKit> = getMessageToKit(it)

                        this@DialogMessagesFragment.activity?.runOnUiThread(object :
                            Runnable {
                            override fun run() {
                                // Appends the page below the messages already loaded, without
                                // scrolling to the newest.
                                mMessageAdapter?.addToEnd(mMessages, false)
                                mOnMessageListener?.onLoad(null)
                            }
                        })
                    }
                    // Reset even when no messages came back, so a failed response does not block
                    // later loads. Any deferred reload then starts.
                    isLoading = false
                    if (isWaitUpdate) {
                        isWaitUpdate = false
                        reloadData(true)
                    }
                }
            })
        } else if(isNewMessage) {
            // Only new-message calls are remembered. Load-more calls made while busy are dropped.
            isWaitUpdate = true
        }
    }

    fun getMessageToKit(messages: List<Message>): List<MessageToKit> {
        val mMessages: MutableList<MessageToKit> = mutableListOf()
        messages.forEach {
            mMessages.add(it.getMessageKit())
        }
        return mMessages
    }

    fun reloadData(isNewMessage: Boolean = false) {
        // Clearing, resetting and requesting all run in one UI-thread block, so the request always
        // starts after the adapter is empty.
        this@DialogMessagesFragment.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                mMessageAdapter?.clear()
                mMessageAdapter?.notifyDataSetChanged()
                mCurrentPagination = NetworkAppPagination()
                mStartDataPagination = null
                getRequest(isNewMessage)
            }
        })
    }

    fun progressBarVisibility(isHidden: Boolean) {
        this@DialogMessagesFragment.activity?.runOnUiThread(object : Runnable {
            override fun run() {
                try {
                    if (isHidden)
                        view?.progressBar?.visibility = ProgressBar.GONE
                    else
                        view?.progressBar?.visibility = ProgressBar.VISIBLE
                } catch (_: IllegalStateException) {

                }
            }
        })
    }
}
