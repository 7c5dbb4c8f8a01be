/*
 * Lets the user request a password reset email from a small form, and gives a close button that
 * leaves the form by popping the back stack. On submit, a progress bar is shown, a non-empty
 * address is passed to the hosting CommonActivity's mAuth, and the task result is shown in a
 * dialog before the bar is hidden. An empty address skips the request and shows a dialog at once.
 * The dialog and progress helpers reach the view and context through non-null assertions, so they
 * only work while the fragment is attached and its view exists.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.support.v4.graphics.drawable.DrawableCompat
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ProgressBar
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.widget.ColorInfo

class ForgotPasswordFragment : Fragment() {

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_forgot_password, container, false)
    }

    /**
     * Listeners are wired here rather than in onCreateView because the code reads view, which is
     * only set once onCreateView has returned.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        val icon = ContextCompat.getDrawable(context!!, R.drawable.ic_cross)
        // DrawableCompat.wrap gives a drawable that can take a tint on older API levels, and the
        // same wrapped object is handed to the button and to ColorInfo.
        val drawable = DrawableCompat.wrap(icon!!)
        view!!.findViewById<ImageButton>(R.id.closeButton).setImageDrawable(drawable)
        ColorInfo.setTintColor(context!!, R.color.colorWhite, drawable)

        view!!.findViewById<ImageButton>(R.id.closeButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                fragmentManager!!.popBackStack()
            }
        })

        view!!.findViewById<Button>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setProgressBar(true)
                // The address is read from the field twice, once for this check and again for the
                // request, with no trimming, so input of only spaces counts as non-empty.
                if (!view!!.findViewById<EditText>(R.id.mail).text.toString().isEmpty())
                    (activity as? CommonActivity)?.let {
                        // sendPasswordResetEmail returns a Task, and the listener below runs when
                        // it completes.
                        it.mAuth?.sendPasswordResetEmail(view!!.findViewById<EditText>(R.id.mail).text.toString())
                                ?.addOnCompleteListener(object : OnCompleteListener<Void> {
                                    override fun onComplete(task: Task<Void>) {
                                        // A successful send is reported through alertError, and
                                        // so is the reason a send failed.
                                        if (task.isSuccessful) {
                                            alertError(context!!.getString(R.string.auth_account_recover))
                                        } else if (task.exception?.localizedMessage != null) {
                                            alertError(task.exception!!.localizedMessage!!)
                                        }
                                        setProgressBar(false)
                                    }
                                })
                    }
                else {
                    setProgressBar(false)
                    alertError(context!!.getString(R.string.error_registration_empty_fields))
                }
            }
        })
    }

    fun alertError(message: String) {
        // Every message, success or failure, uses the error dialog style and the auth_error title.
        val builder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
        builder.setTitle(R.string.auth_error)
        builder.setMessage(message)

        builder.setPositiveButton(android.R.string.ok
        ) { dialog, _ -> dialog?.dismiss() }
        builder.show()
    }

    fun setProgressBar(isVisible: Boolean) {
        // Visibility is changed through runOnUiThread so the call is correct from any thread; if
        // the fragment has no activity, the update is silently dropped.
        activity?.runOnUiThread(object : Runnable {
            override fun run() {
                if (isVisible)
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = ProgressBar.VISIBLE
                else
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = ProgressBar.GONE
            }
        })
    }
}
