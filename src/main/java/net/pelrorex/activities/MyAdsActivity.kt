/*
 * Hosts a screen with a drawer and a toolbar, whose content is a stack of fragments, and ties
 * in-app billing to that stack. On create it builds a BillingManager whose callbacks do three
 * things: load product details once setup finishes, consume each updated purchase, and, after a
 * successful consume, pass the purchase, its token and mAdsTemp to the listener a fragment
 * registered. The toolbar button and the back-stack listener pop a fragment or open the drawer,
 * depending on whether anything is stacked. Each drawer choice except closing returns a menu code
 * to the caller as the activity result. Camera, gallery and crop results are forwarded to the top
 * fragment.
 */
package net.pelrorex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.widget.FrameLayout

import com.android.billingclient.api.BillingClient
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsResponseListener
import com.theartofdev.edmodo.cropper.CropImage

import net.pelrorex.CommonActivity
import net.pelrorex.MenuElementExtra
import net.pelrorex.R
import net.pelrorex.billing.BillingConstant
import net.pelrorex.billing.BillingManager
import net.pelrorex.fragments.AddAdsFragment
import net.pelrorex.fragments.MyMainFragment
import net.pelrorex.models.AdsItemInterface

class MyAdsActivity : CommonActivity() {

    override var nameActivity = "MyAdsActivity"

    override var commonDrawerLayout: DrawerLayout? = null
    override var commonNavigationView: NavigationView? = null
    override var drawerToggle: ActionBarDrawerToggle? = null
    var actionBar: AppBarLayout? = null

    var mainFrameLayout: FrameLayout? = null

    var mBillingManager: BillingManager? = null
    /**
     * Holds only the latest purchase from onPurchasesUpdated, so if several arrive in one update,
     * every consume callback reports the last one.
     */
    var mPurchase: Purchase? = null
    /**
     * This class never assigns it; it is only read when a consume succeeds and is passed to the
     * listener as it is.
     */
    var mAdsTemp: AdsItemInterface? = null
    /**
     * Stays null until a product details query returns code 0.
     */
    var mSkuDetailsList: MutableList<SkuDetails>? = null
    /**
     * Only one listener is kept, so calling the setter again replaces the earlier one.
     */
    var mOnBuyPurchaseListener: OnBuyPurchaseListener? = null

    /**
     * Uses add rather than replace, so the fragment below stays attached. The back-stack entry
     * lets the toolbar button pop it, and it makes the back-stack listener show the up arrow.
     */
    override fun addFragment(fragment: Fragment) {

        supportFragmentManager
                .beginTransaction()
                .add(R.id.fragmentMainContent, fragment)
                .addToBackStack(null)
                .commit()

    }

    interface OnBuyPurchaseListener {
        fun onBuyPurchase(purchase: Purchase?, token: String, ads: AdsItemInterface?)
    }

    fun setOnBuyPurchaseListener(onBuyPurchaseListener: OnBuyPurchaseListener) {
        this.mOnBuyPurchaseListener = onBuyPurchaseListener
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_my_ads)

        mBillingManager = BillingManager(this, object : BillingManager.BillingUpdatesListener {
            override fun onBillingClientSetupFinished() {
                mBillingManager?.querySkuDetailsAsync(BillingClient.SkuType.INAPP, BillingConstant.skusInapp, object: SkuDetailsResponseListener{
                    override fun onSkuDetailsResponse(responseCode: Int, skuDetailsList: MutableList<SkuDetails>?) {
                        // 0 = OK
                        if(responseCode == 0) {
                            mSkuDetailsList = skuDetailsList
                        }
                    }
                })
            }

            // A non-zero result calls no listener, so a failed consume leaves the buying fragment
            // without a callback.
            override fun onConsumeFinished(token: String, result: Int) {
                if (result == 0) {
                    mOnBuyPurchaseListener?.onBuyPurchase(mPurchase, token, mAdsTemp)
                }
            }

            override fun onPurchasesUpdated(purchases: List<Purchase>) {
                for (purchase in purchases) {
                    // Set before consumeAsync so that onConsumeFinished can read the purchase that
                    // goes with the token.
                    mPurchase = purchase

                    mBillingManager?.consumeAsync(purchase.purchaseToken)
                }
            }
        })

        actionBar = findViewById(R.id.appBarLayout)

        setSupportActionBar(findViewById(R.id.toolbar))
        drawerToggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout>(R.id.drawerLayout), findViewById(R.id.toolbar), R.string.navigation_drawer_open, R.string.navigation_drawer_close)

        // drawerToggle was assigned just above, so the non-null assertion holds.
        findViewById<DrawerLayout>(R.id.drawerLayout)?.addDrawerListener(drawerToggle!!)

        drawerToggle?.syncState()

        // Replaces the toggle's own click handling. With one stacked fragment, the count is 1, so
        // it pops to 0, and the back-stack listener then hides the up arrow.
        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
            }
        }

        supportFragmentManager.addOnBackStackChangedListener {
            if (supportFragmentManager.backStackEntryCount > 0) {
                supportActionBar?.setDisplayHomeAsUpEnabled(true)
            } else {
                supportActionBar?.setDisplayHomeAsUpEnabled(false)
                // Redraws the drawer indicator, which the up arrow replaced while fragments were
                // stacked.
                drawerToggle?.syncState()
            }
        }

        mainFrameLayout = findViewById(R.id.fragmentMainContent)
        commonDrawerLayout = findViewById(R.id.drawerLayout)
        commonNavigationView = findViewById(R.id.navigationView)

        // The activity implements the selection callback itself, which is handled in
        // onNavigationItemSelected.
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)

        val fragment = MyMainFragment()

        // The root fragment is not put on the back stack, so with nothing stacked the navigation
        // button opens the drawer. A recreated activity gets it back from its saved state.
        if (savedInstanceState == null) {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.fragmentMainContent, fragment)
                    .commit()
        }

        afterCreateActivity()
    }

    /**
     * Each branch except the first puts a MenuElementExtra code under nameBundle, returns
     * RESULT_OK and finishes, so the calling activity decides where to go next.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            // menu item that just closes this screen
            R.id.backToPreviousActivity -> {
                finish()
            }
            R.id.profile -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Profile)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.for_company -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.ForCompany)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.messages -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Messages)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.my_ads -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.MyAds)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.proposals -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Proposals)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.settings -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Settings)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.terms -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Terms)
                setResult(RESULT_OK, intent)
                finish()
            }
            R.id.logout -> {
                val intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Logout)
                setResult(RESULT_OK, intent)
                finish()
            }
        }

        // Runs for any item, including ids that match no branch.
        commonDrawerLayout?.closeDrawer(GravityCompat.START)

        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        if (resultCode == Activity.RESULT_OK) {
            // Only image-picking and cropping codes are handled; other results stop at the
            // superclass call.
            if (AddAdsFragment.REQUEST_CODE_CAMERA == requestCode || AddAdsFragment.REQUEST_CODE_GALLERY == requestCode
                    || CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {

                // Requires a stacked fragment, so the root MyMainFragment never gets these
                // results. With the root plus one added fragment, fragments has size 2, and index
                // 1 is the one that receives the result.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.fragments[supportFragmentManager.fragments.size - 1]
                            .onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        // Ends the billing manager together with the activity, matching its creation in onCreate.
        mBillingManager?.destroy()

    }

}
