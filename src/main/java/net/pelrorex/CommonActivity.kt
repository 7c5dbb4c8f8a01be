/*
 * Shared base for the app's activities. Subclasses supply the drawer views, a name and a way to
 * add a fragment, and call afterCreateActivity once their views exist. That call takes the
 * Firebase auth instance, sets up the drawer menu for the sign-in state and opens a Socket.IO
 * connection authorised by the stored REST token. The socket's "message" and "proposal" events are
 * passed on, on the UI thread, to listeners registered by name; message payloads are also kept in
 * the application's mNotifyMessages map. signOut clears the stored token and uid, which closes the
 * socket, and then redraws the drawer.
 */
package net.pelrorex

import android.content.Context
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatActivity
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

import com.google.firebase.auth.FirebaseAuth

import io.socket.client.IO
import io.socket.client.Socket

import org.json.JSONObject

import net.pelrorex.decorations.CheckRecyclerViewDecoration
import net.pelrorex.models.UserInformation

/**
 * The base of every activity: the drawer for the sign-in state, the REST token of the signed-in
 * user, the socket that tells of new messages and proposals, and the dialogs the fragments share.
 */
abstract class CommonActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener {
    /**
     * Selects the drawer menu in updateNavigationView. Any name other than the three matched there
     * gets the back-navigation menu.
     */
    abstract var nameActivity: String
    abstract var commonNavigationView: NavigationView?
    abstract var commonDrawerLayout: DrawerLayout?
    abstract var drawerToggle: ActionBarDrawerToggle?

    abstract fun addFragment(fragment: Fragment)

    /**
     * Null until afterCreateActivity runs; before that, updateNavigationView finds no current user
     * and shows the signed-out items.
     */
    var mAuth: FirebaseAuth? = null
    private var mSocket: Socket? = null
    /**
     * Keyed by name, so registering a second listener under the same name replaces the first. The
     * LinkedHashMap notifies listeners in the order they were registered.
     */
    private val mOnSocketListeners: MutableMap<String, OnSocketListener> = LinkedHashMap()

    interface OnSocketListener {
        fun onNotifyMessage()
        fun onNotifyProposal()
    }

    /**
     * Must run after the subclass has set commonNavigationView, because updateNavigationView reads
     * it to build the menu.
     */
    fun afterCreateActivity() {
        mAuth = FirebaseAuth.getInstance()
        updateNavigationView()
        connectSocket()
    }

    /**
     * Shows the drawer items of the sign-in state and keeps the stored REST token in step with
     * the signed-in user.
     */
    fun updateNavigationView() {
        val user = mAuth?.currentUser
        // A token is fetched only when the signed-in uid differs from the stored one, for example
        // right after sign-in or a change of user. The same user on a later start keeps the stored
        // token. The fetch is asynchronous, so the socket reconnects with the new token only once
        // it arrives.
        if (user != null && user.uid != UserInformation.getUserUid(this)) {
            user.getIdToken(false).addOnSuccessListener {
                UserInformation.setAuthToken(this, it.token ?: "")
                UserInformation.setUserUid(this, user.uid)
                connectSocket()
            }
        }
        val navigationView = commonNavigationView ?: return
        // The menu is inflated only once per view; later calls only change which items are
        // visible.
        if (navigationView.menu.size() == 0) {
            navigationView.inflateMenu(when (nameActivity) {
                "AdsActivity" -> R.menu.drawer_main
                "AuthActivity" -> R.menu.drawer_auth
                "MessagesActivity" -> R.menu.drawer_messages
                else -> R.menu.drawer_back
            })
        }
        val menu = navigationView.menu
        // findItem gives null for items the chosen menu lacks, so the safe call skips them.
        for (id in listOf(R.id.login, R.id.registration)) {
            menu.findItem(id)?.isVisible = user == null
        }
        for (id in listOf(R.id.profile, R.id.my_ads, R.id.messages, R.id.proposals, R.id.proposed_for_you_element, R.id.logout)) {
            menu.findItem(id)?.isVisible = user != null
        }
    }

    fun signOut() {
        mAuth?.signOut()
        UserInformation.resetAuthToken(this)
        UserInformation.resetUserUid(this)
        connectSocket()
        updateNavigationView()
    }

    /**
     * Joins the server's socket as the signed-in user; signed out, there is none.
     */
    private fun connectSocket() {
        // Any earlier socket is closed first, so each call leaves at most one connection open.
        mSocket?.disconnect()
        mSocket = null
        // With no stored token, that is when signed out, the method stops here and mSocket stays
        // null.
        val token = UserInformation.getAuthToken(this) ?: return
        val options = IO.Options()
        options.query = "token=$token"
        mSocket = IO.socket(SOCKET_ADDRESS, options).apply {
            // The first event argument is read as a JSONObject, and its group_id becomes the key
            // in mNotifyMessages. If the object or the field is missing, the key is empty.
            on("message") { args ->
                val dialogId = (args.firstOrNull() as? JSONObject)?.optString("group_id") ?: ""
                (application as? CommonApplication)?.mNotifyMessages?.put(dialogId, args.firstOrNull() ?: dialogId)
                // Socket callbacks do not arrive on the UI thread, hence runOnUiThread. The
                // listeners are copied to a list first, so a listener may register or remove
                // listeners while being notified.
                runOnUiThread { mOnSocketListeners.values.toList().forEach { it.onNotifyMessage() } }
            }
            on("proposal") {
                runOnUiThread { mOnSocketListeners.values.toList().forEach { it.onNotifyProposal() } }
            }
            connect()
        }
    }

    fun addOnSocketListeners(name: String, listener: OnSocketListener) {
        mOnSocketListeners[name] = listener
    }

    fun removeOnSocketListeners(name: String) {
        mOnSocketListeners.remove(name)
    }

    fun setCountUnreadMessage(count: Int) {
        setCountItem(R.id.messages, R.string.menu_messages, count)
    }

    fun setCountUnreadProposals(count: Int) {
        setCountItem(R.id.proposals, R.string.menu_proposals, count)
        // The proposal count is shown on two drawer items; only the ones present in the current
        // menu change.
        setCountItem(R.id.proposed_for_you_element, R.string.menu_proposals, count)
    }

    /**
     * A count of 0 or less restores the plain title; a count of 3 gives the title followed by "
     * (3)".
     */
    private fun setCountItem(id: Int, titleRes: Int, count: Int) {
        commonNavigationView?.menu?.findItem(id)?.title =
                if (count > 0) "${getString(titleRes)} ($count)" else getString(titleRes)
    }

    fun setTitleActionBar(titleRes: Int) {
        supportActionBar?.setTitle(titleRes)
    }

    fun setTitleActionBar(title: String) {
        supportActionBar?.title = title
    }

    /**
     * A touch outside a text field closes the keyboard.
     */
    fun setupUI(view: View) {
        // Text fields are skipped, so touching one keeps the keyboard open. Returning false lets
        // the touch go on to the view's own handling.
        if (view !is EditText) {
            view.setOnTouchListener { _, _ ->
                hideKeyboard()
                false
            }
        }
        // Walks the whole tree, so the listener reaches every non-text view added before this
        // call.
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                setupUI(view.getChildAt(i))
            }
        }
    }

    fun hideKeyboard() {
        currentFocus?.let {
            (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager)
                    .hideSoftInputFromWindow(it.windowToken, 0)
        }
    }

    fun alertMessage(titleRes: Int, messageRes: Int) {
        alertMessage(titleRes, getString(messageRes))
    }

    fun alertMessage(titleRes: Int, message: String) {
        // Dialogs may be requested from network callbacks on other threads, so showing one is
        // posted to the UI thread.
        runOnUiThread {
            AlertDialog.Builder(this, R.style.Theme_PelroRex_AlertDialog)
                    .setTitle(titleRes)
                    .setMessage(message)
                    .setPositiveButton(android.R.string.ok, null)
                    .show()
        }
    }

    /**
     * The R.id.list of a dialog's view, as a list of rows.
     */
    fun recyclerView(view: View): RecyclerView {
        // The view must contain a RecyclerView with the id R.id.list. One divider decoration is
        // added per call, so call this once per view.
        val recyclerView = view.findViewById<RecyclerView>(R.id.list)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.addItemDecoration(CheckRecyclerViewDecoration(this))
        return recyclerView
    }

    fun launchAlertDialog(view: View, titleRes: Int): AlertDialog {
        return AlertDialog.Builder(this, R.style.Theme_PelroRex_AlertDialog)
                .setTitle(titleRes)
                .setView(view)
                .show()
    }

    override fun onDestroy() {
        // Closes this activity's socket when the activity goes, so its listeners get no further
        // events.
        mSocket?.disconnect()
        super.onDestroy()
    }
}
