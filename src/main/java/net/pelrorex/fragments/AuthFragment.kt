/*
 * Drives a sign-in screen that offers email and password, Facebook and Google login against the
 * hosting CommonActivity's mAuth, plus links to password-reset and registration fragments. Click
 * handlers wired in onActivityCreated start each flow and show the progress bar. Google and
 * Facebook results come back through onActivityResult, which handles RC_SIGN_IN itself and
 * forwards every result to mCallbackManager. Both providers end in signInWithCredential: success
 * finishes the host activity, and failures hide the progress bar. Registration reports back
 * through mOnRegisterListener, which signs out and asks the user to confirm their email.
 */
package net.pelrorex.fragments

import android.content.Intent
import android.graphics.drawable.Drawable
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

class AuthFragment : Fragment() {

    /**
     * Stays null until the Facebook button is first clicked, and each click replaces it with a
     * fresh manager, so onActivityResult forwards only to the latest one.
     */
    var mCallbackManager: CallbackManager? = null

    /**
     * Handed to every RegistrationFragment this screen opens. After registration it signs the new
     * user out, so they must verify their email and then log in here.
     */
    var mOnRegisterListener: OnRegisterListener = object : OnRegisterListener {

        override fun afterRegistration() {
            (activity as? CommonActivity)?.signOut()
            alertConfirm(R.string.auth_account_registered)
        }
    }

    interface OnRegisterListener {
        fun afterRegistration()
    }

    /**
     * Posts the dialog to the UI thread itself, so it can be called from task callbacks. The
     * message is always the confirm-account text; only the title varies.
     */
    fun alertConfirm(title: Int) {
        activity?.runOnUiThread {
            val alertDialog = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
            alertDialog.setTitle(title)
            alertDialog.setMessage(R.string.auth_account_confirm)
            alertDialog.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog?.dismiss() }
            alertDialog.show()
        }
    }

    /**
     * Unlike alertConfirm, this builds the dialog on the calling thread, so callers off the UI
     * thread must wrap it, as the email sign-in failure path does.
     */
    fun alertError(message: String) {
        val alertDialog = AlertDialog.Builder(context!!, R.style.Theme_PelroRex_AlertDialogError)
        alertDialog.setTitle(R.string.auth_error)
        alertDialog.setMessage(message)
        alertDialog.setPositiveButton(android.R.string.ok) { dialog, _ -> dialog?.dismiss() }
        alertDialog.show()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {

        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(R.layout.fragment_auth, container, false)

    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs each time the activity is created, before any LoginManager call made by the
        // Facebook button below.
        FacebookSdk.sdkInitialize(context)

        view!!.findViewById<Button>(R.id.submit).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                val email = view!!.findViewById<EditText>(R.id.mail).text.toString()
                val password = view!!.findViewById<EditText>(R.id.password).text.toString()

                // If either field is empty, the click does nothing: no progress bar and no
                // message.
                if (email.isNotEmpty() && password.isNotEmpty()) {
                    setProgressBar(true)
                    (activity as? CommonActivity)?.mAuth?.signInWithEmailAndPassword(email, password)
                        ?.addOnCompleteListener {
                            if (it.isSuccessful) {

                                // Unverified accounts get a verification mail and are signed out again
                                if (!it.result!!.user.isEmailVerified) {
                                    it.result!!.user.sendEmailVerification()
                                    alertConfirm(R.string.auth_account_confirmation)
                                    (activity as? CommonActivity)?.signOut()
                                } else {
                                    // Only a verified account completes login and closes the auth
                                    // screen.
                                    activity?.finish()
                                }

                            } else {
                                setProgressBar(false)
                                activity?.runOnUiThread {
                                    // When the exception or its localized message is null, the
                                    // lambda returns early and no dialog appears.
                                    alertError(it.exception?.localizedMessage ?: return@runOnUiThread)
                                }
                            }
                            // Runs for every outcome, so the bar is hidden even on the failure
                            // path that already hid it.
                            setProgressBar(false)
                        }
                }
            }
        })

        val closeIcon: Drawable? = ContextCompat.getDrawable(context!!, R.drawable.ic_cross)
        // The drawable is wrapped before being set and tinted, so the white tint applies to this
        // button's copy.
        val closeIconIso = DrawableCompat.wrap(closeIcon!!)
        view!!.findViewById<ImageButton>(R.id.closeButton).setImageDrawable(closeIconIso)
        ColorInfo.setTintColor(context!!, R.color.colorWhite, closeIconIso)

        view!!.findViewById<ImageButton>(R.id.closeButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                activity?.finish()
            }
        })

        view!!.findViewById<Button>(R.id.forgotPassword).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                (activity as? AuthActivity)?.addFragment(ForgotPasswordFragment())
            }
        })

        view!!.findViewById<Button>(R.id.registration).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val registrationFragment = RegistrationFragment()
                // Passing this fragment's listener lets the registration screen trigger the
                // sign-out and confirm dialog defined above.
                registrationFragment.mOnRegisterListener = mOnRegisterListener
                (activity as? AuthActivity)?.addFragment(registrationFragment)
            }
        })

        view!!.findViewById<Button>(R.id.facebook).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                setProgressBar(true)
                mCallbackManager = CallbackManager.Factory.create()
                // The login result reaches the fragment later through onActivityResult, which
                // hands it to mCallbackManager. The callback registered next is therefore in place
                // before that result is processed.
                LoginManager.getInstance().logInWithReadPermissions(activity, listOf("public_profile", "email"))
                LoginManager.getInstance().registerCallback(mCallbackManager, object :
                    FacebookCallback<LoginResult> {

                    override fun onSuccess(loginResult: LoginResult?) {
                        // A success without an access token is treated like a cancel: the bar is
                        // hidden and nothing else happens.
                        if (loginResult?.accessToken != null) {
                            firebaseAuthWithFacebook(loginResult.accessToken!!)
                        } else {
                            setProgressBar(false)
                        }
                    }

                    override fun onCancel() {
                        setProgressBar(false)
                    }

                    override fun onError(exception: FacebookException?) {
                        setProgressBar(false)
                    }

                })

            }
        })

        view!!.findViewById<Button>(R.id.google).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {

                setProgressBar(true)
                // The ID token is requested because firebaseAuthWithGoogle builds its credential
                // from acct.idToken; requestEmail also asks for the account's email.
                val gso = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestIdToken(getString(R.string.default_web_client_id))
                    .requestEmail()
                    .build()

                (activity as? CommonActivity)?.let {
                    val signInIntent = GoogleSignIn.getClient(it, gso).signInIntent
                    // Started from the fragment, so the result returns to this fragment's
                    // onActivityResult with RC_SIGN_IN.
                    startActivityForResult(signInIntent, RC_SIGN_IN)
                }

            }
        })

    }

    /**
     * Request code tying the Google sign-in intent to the branch in onActivityResult.
     */
    val RC_SIGN_IN = 10010

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (requestCode == RC_SIGN_IN) {
            val result = Auth.GoogleSignInApi.getSignInResultFromIntent(data)
            if (result.isSuccess) {
                // A successful result with no account hides the bar rather than signing in.
                result.signInAccount?.let { firebaseAuthWithGoogle(it) } ?: setProgressBar(false)
            } else {
                setProgressBar(false)
            }
        }

        // Runs for every request code, including RC_SIGN_IN, and does nothing until a Facebook
        // login has created the manager.
        mCallbackManager?.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * Signs in to Firebase with the Google ID token, then copies the Google display name and photo
     * into the Firebase profile.
     */
    private fun firebaseAuthWithGoogle(acct: GoogleSignInAccount) {

        val userName = acct.displayName
        val userPhoto = acct.photoUrl

        val credential = GoogleAuthProvider.getCredential(acct.idToken, null)
        (activity as? CommonActivity)?.mAuth?.signInWithCredential(credential)
            ?.addOnCompleteListener {
                if (it.isSuccessful) {
                    val profileUpdatesRequest = UserProfileChangeRequest.Builder()
                        .setPhotoUri(userPhoto)
                        .setDisplayName(userName)
                        .build()
                    // The screen closes only after the profile update succeeds. If the update
                    // fails, the user stays signed in but the screen remains open with the bar
                    // hidden.
                    it.result!!.user.updateProfile(profileUpdatesRequest).addOnCompleteListener {
                        if (it.isSuccessful) {
                            activity?.finish()
                        } else {
                            setProgressBar(false)
                        }
                    }
                } else {
                    setProgressBar(false)
                }
            }
    }

    private fun firebaseAuthWithFacebook(token: AccessToken) {

        // Uses the raw Facebook token string. Unlike the Google path, no profile fields are
        // copied.
        val credential = FacebookAuthProvider.getCredential(token.token)
        (activity as? CommonActivity)?.mAuth?.signInWithCredential(credential)
            ?.addOnCompleteListener(object : OnCompleteListener<AuthResult> {
                override fun onComplete(it: Task<AuthResult>) {
                    if (it.isSuccessful) {
                        activity?.finish()
                    } else {
                        setProgressBar(false)
                    }
                }
            })
    }

    /**
     * Safe to call from background callbacks because the change is posted to the UI thread.
     * view!! throws if the view has already been destroyed when it runs.
     */
    fun setProgressBar(isVisible: Boolean) {
        activity?.runOnUiThread {
            if (isVisible) {
                // The bar is only shown or removed here, never re-created, so the layout must
                // contain R.id.progressBar.
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.VISIBLE
            } else {
                view!!.findViewById<ProgressBar>(R.id.progressBar).visibility = View.GONE
            }
        }
    }

}
