/*
 * A sign-up screen that creates a Firebase account from an email and password form, or signs the
 * user in through Google or Facebook, using the mAuth of a CommonActivity host. The Google and
 * Facebook buttons start an external sign-in whose result comes back through onActivityResult.
 * That result becomes a Firebase credential in firebaseAuthWithGoogle or firebaseAuthWithFacebook.
 * setProgressBar is shown when a flow starts and hidden on its failure paths. isSignedIn is set
 * only when a social sign-in succeeds, and onDetach reads it to decide whether to sign out.
 */
package net.pelrorex.fragments

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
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

import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.FacebookSdk
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.Auth
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInAccount
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.firebase.auth.AuthResult
import com.google.firebase.auth.FacebookAuthProvider
import com.google.firebase.auth.GoogleAuthProvider
import com.google.firebase.auth.UserProfileChangeRequest

import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.activities.AuthActivity
import net.pelrorex.widget.ColorInfo

import java.util.Arrays

class RegistrationFragment : Fragment() {

    /**
     * Called after a successful email registration, in both the stay-on-screen and the pop-back
     * branches; the social sign-in paths do not call it.
     */
    var mOnRegisterListener: AuthFragment.OnRegisterListener? = null

    /**
     * Lets onActivityResult tell the Google sign-in result apart; results with other request codes
     * are only passed on to the Facebook callback manager.
     */
    val RC_SIGN_IN = 10010
    /**
     * Stays null until the Facebook button is first pressed, so onActivityResult forwards nothing
     * before that; each press replaces it with a new manager.
     */
    var mCallbackManager: CallbackManager? = null
    /**
     * Set when a Google or Facebook sign-in here closes the activity, so leaving keeps that user.
     */
    var isSignedIn = false

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_registration, container, false)
    }

    /**
     * Wires every button once the view exists; the view!! calls assume onCreateView returned the
     * inflated layout.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Initialised here so the SDK is ready before LoginManager is used in the Facebook click
        // handler.
        FacebookSdk.sdkInitialize(context)

        view!!.findViewById<Button>(R.id.facebook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setProgressBar(true)

                // The callback can be registered after login starts because the login result only
                // arrives later, when onActivityResult forwards it to this manager.
                mCallbackManager = CallbackManager.Factory.create()
                LoginManager.getInstance().logInWithReadPermissions(activity, Arrays.asList("public_profile", "email"))
                LoginManager.getInstance().registerCallback(mCallbackManager, object : FacebookCallback<LoginResult> {
                    override fun onSuccess(result: LoginResult?) {
                        // A missing result or token hides the spinner instead of leaving it
                        // running.
                        val accessToken = result?.accessToken
                        if (accessToken != null) {
                            firebaseAuthWithFacebook(accessToken)
                        }else{
                            setProgressBar(false)
                        }
                    }

                    // Cancel and error only hide the spinner; no message is shown for either.
                    override fun onCancel() {
                        setProgressBar(false)
                    }

                    override fun onError(error: FacebookException?) {
                        setProgressBar(false)
                    }

                })
            }

        })

        view!!.findViewById<Button>(R.id.google).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                setProgressBar(true)

                // The ID token is requested with the web client id because firebaseAuthWithGoogle
                // builds its Firebase credential from acct.idToken.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()

                // Only a CommonActivity host can start Google sign-in; with any other host nothing
                // is launched.
                val activity = activity as? CommonActivity
                if (activity != null) {
                    val mGoogleSignInClient = GoogleSignIn.getClient(activity, gso)
                    val signInIntent = mGoogleSignInClient.signInIntent
                    // Started from the fragment so that this fragment's onActivityResult receives
                    // the result under RC_SIGN_IN.
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                }
            }
        })

        view!!.findViewById<Button>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only email and password must be non-empty; the name fields may be blank, so
                // "Ann" and an empty surname give the display name "Ann ", and two blanks give "
                // ".
                if (view!!.findViewById<EditText>(R.id.mail).text.count() > 0 && view!!.findViewById<EditText>(R.id.password).text.count() > 0) {
                    setProgressBar(true)

                    val activity = activity as? CommonActivity
                    // Read now: the screen may be closed before the account is made.
                    val displayName = view!!.findViewById<EditText>(R.id.userName).text.toString() + " " +
                            view!!.findViewById<EditText>(R.id.userSurname).text.toString()
                    if (activity != null) {
                        activity.mAuth?.createUserWithEmailAndPassword(
                            view!!.findViewById<EditText>(R.id.mail).text.toString(),
                            view!!.findViewById<EditText>(R.id.password).text.toString()
                        )?.addOnCompleteListener(object : OnCompleteListener<AuthResult> {
                            override fun onComplete(task: Task<AuthResult>) {
                                if (task.isSuccessful) {
                                    // Built from the displayName captured before the asynchronous
                                    // call, not from the fields, which the branch below may clear.
                                    val profileUpdates = UserProfileChangeRequest.Builder()
                                        .setDisplayName(displayName)
                                        .build()

                                    // When the host opened directly on registration, the user
                                    // stays on this screen with a cleared form. Otherwise this
                                    // fragment is popped back to the previous one, unless it is
                                    // already closed.
                                    if ((this@RegistrationFragment.activity as? AuthActivity)?.mTypeFragment == AuthActivity.TypeFragment.Registration) {
                                        this@RegistrationFragment.activity?.runOnUiThread(object: Runnable {
                                            override fun run() {
                                                // Signed out at once, as on the sign-in screen's
                                                // path: left to onDetach, the screen resumed below
                                                // would still show the signed-in drawer.
                                                (this@RegistrationFragment.activity as? CommonActivity)?.signOut()
                                                // Uses the error dialog theme, but shows the
                                                // registered and confirm messages.
                                                val builder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
                                                builder.setTitle(R.string.auth_account_registered)
                                                builder.setMessage(R.string.auth_account_confirm)
                                                builder.setPositiveButton(android.R.string.ok, object:DialogInterface.OnClickListener {
                                                    override fun onClick(dialog: DialogInterface?, which: Int) {
                                                        dialog?.dismiss()
                                                    }
                                                })
                                                builder.show()

                                                view!!.findViewById<EditText>(R.id.mail).setText("")
                                                view!!.findViewById<EditText>(R.id.password).setText("")
                                                view!!.findViewById<EditText>(R.id.userName).setText("")
                                                view!!.findViewById<EditText>(R.id.userSurname).setText("")
                                            }

                                        })
                                    }else{
                                        // fragmentManager is null once the fragment is detached,
                                        // so the safe call then skips the pop.
                                        fragmentManager?.popBackStack()
                                    }

                                    // Runs right after the dialog is posted or the pop is
                                    // requested, not after the user dismisses anything.
                                    mOnRegisterListener?.afterRegistration()

                                    setProgressBar(false)

                                    // task.result is non-null because the task succeeded; the
                                    // verification email and the display-name update are fired
                                    // without checking their outcome, as the empty listener shows.
                                    task.result!!.user.sendEmailVerification()
                                    task.result!!.user.updateProfile(profileUpdates).addOnCompleteListener(object: OnCompleteListener<Void> {
                                        override fun onComplete(task: Task<Void>) {
                                        }
                                    })
                                } else {
                                    // Creation failed: a dialog appears only if the exception
                                    // carries a localized message; otherwise only the spinner is
                                    // hidden.
                                    setProgressBar(false)

                                    this@RegistrationFragment.activity?.runOnUiThread(object: Runnable {
                                        override fun run() {
                                            if (task.exception?.localizedMessage != null) {
                                                alertError(task.exception!!.localizedMessage!!)
                                            }
                                        }

                                    })
                                }
                            }
                        })
                    }
                }else{
                    // The spinner was not shown on this path; the call only keeps it hidden before
                    // the empty-field error appears.
                    setProgressBar(false)
                    alertError(context!!.getString(R.string.error_registration_empty_fields))
                }
            }

        })

        // Wrapped with DrawableCompat so the tint that ColorInfo applies to this same object shows
        // on the close button.
        var drawable = ContextCompat.getDrawable(context!!, R.drawable.ic_cross)!!
        drawable = DrawableCompat.wrap(drawable)
        view!!.findViewById<ImageButton>(R.id.closeButton).setImageDrawable(drawable)
        ColorInfo.setTintColor(context!!, R.color.colorWhite, drawable)
        view!!.findViewById<ImageButton>(R.id.closeButton).setOnClickListener(object: View.OnClickListener {
            override fun onClick(v: View?) {
                // A hard cast, so the host must be an AuthActivity. In Registration mode the whole
                // activity closes; otherwise only this fragment is popped.
                if ((activity as AuthActivity).mTypeFragment == AuthActivity.TypeFragment.Registration) {
                    activity?.finish()
                }else{
                    fragmentManager!!.popBackStack()
                }
            }

        })
    }

    /**
     * Posts to the UI thread because SDK and Firebase callbacks call it. If the fragment has no
     * activity, the safe call skips the update.
     */
    fun setProgressBar(isVisible: Boolean) {
        activity?.runOnUiThread(object: Runnable {
            override fun run() {
                if (isVisible) {
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
                }else{
                    view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
                }
            }

        })
    }

    /**
     * Shows a modal error with the auth_error title; it needs a non-null context, so it must run
     * while the fragment is attached.
     */
    fun alertError(message: String) {
        val builder = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
        builder.setTitle(R.string.auth_error)
        builder.setMessage(message)
        builder.setPositiveButton(android.R.string.ok, object:DialogInterface.OnClickListener {
            override fun onClick(dialog: DialogInterface?, which: Int) {
                dialog?.dismiss()
            }
        })
        builder.show()
    }

    /**
     * The Google result is decoded only for RC_SIGN_IN, while every result goes on to
     * mCallbackManager when one exists. This is how a Facebook LoginResult reaches the callback
     * registered in the click handler.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val task = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            // An unsuccessful result or a null account only hides the spinner, with no message.
            if (task.isSuccess) {
                val account = task.getSignInAccount()
                if (account != null) {
                    firebaseAuthWithGoogle(account)
                }else{
                    setProgressBar(false)
                }
            }else{
                setProgressBar(false)
            }
        }

        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Signs in with the Google ID token (no access token), then copies the Google name and photo
     * onto the Firebase profile. isSignedIn is set and the activity finished only after that
     * update succeeds. If the update fails, the user stays signed in to Firebase with the spinner
     * hidden and isSignedIn false, so onDetach later signs them out.
     */
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {
        // Read up front so the profile update after sign-in can copy them.
        val name = acct.displayName
        val profileImgUrl = acct.photoUrl

        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)

        val activity = activity as? CommonActivity
        if (activity != null) {
            activity.mAuth?.signInWithCredential(credential)?.addOnCompleteListener(object: OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        val profileUpdates = UserProfileChangeRequest.Builder()
                            .setPhotoUri(profileImgUrl)
                            .setDisplayName(name)
                            .build()

                        task.result!!.user.updateProfile(profileUpdates).addOnCompleteListener(object : OnCompleteListener<Void> {
                            override fun onComplete(task: Task<Void>) {
                                if (task.isSuccessful) {
                                    // Set before finish so that onDetach, run as the activity
                                    // tears down, skips signOut.
                                    isSignedIn = true
                                    this@RegistrationFragment.activity?.finish()
                                }else{
                                    setProgressBar(false)
                                }
                            }

                        })
                    }else{
                        setProgressBar(false)
                    }
                }

            })
        }
    }

    /**
     * Trades the Facebook token for a Firebase credential and signs in. Unlike the Google path,
     * success marks isSignedIn and finishes the activity without any profile update, and failure
     * only hides the spinner.
     */
    internal fun firebaseAuthWithFacebook(accessToken: AccessToken) {
        val credential = FacebookAuthProvider.getCredential(accessToken.token)

        val activity = activity as? CommonActivity
        if (activity != null) {
            activity.mAuth?.signInWithCredential(credential)?.addOnCompleteListener(object: OnCompleteListener<AuthResult> {
                override fun onComplete(task: Task<AuthResult>) {
                    if (task.isSuccessful) {
                        isSignedIn = true
                        this@RegistrationFragment.activity?.finish()
                    }else{
                        setProgressBar(false)
                    }
                }

            })
        }
    }

    /**
     * Detaching this fragment calls signOut on a CommonActivity host, so an account registered
     * here is not left signed in; a Google or Facebook sign-in made here is kept.
     */
    override fun onDetach() {
        super.onDetach()

        val activity = activity as? CommonActivity
        // An email registration never sets isSignedIn, so an account created here is signed out on
        // detach even if the Registration branch already did so.
        if (activity != null && !isSignedIn) {
            activity.signOut()
        }
    }

}
