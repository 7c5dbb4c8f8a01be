/*
 * Hosts the main screen: a drawer, a toolbar and a fragment container, where MainFragment sits at
 * the base and addFragment stacks further fragments above it. A drawer item either stacks a
 * fragment, signs out, or starts another activity with REQUEST_CODE. When such an activity returns
 * RESULT_OK with a MenuElementExtra, onActivityResult runs the same action, so screens can chain.
 * The back stack count drives the toolbar: above zero, the navigation button pops a fragment and
 * shows the up arrow; at zero, it opens the drawer. Results from the camera, gallery and crop
 * screens go to the topmost fragment.
 */
package net.pelrorex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.view.MenuItem
import android.widget.FrameLayout

import com.theartofdev.edmodo.cropper.CropImage
import kotlinx.android.synthetic.main.activity_ads.*

import net.pelrorex.CommonActivity
import net.pelrorex.MenuElementExtra
import net.pelrorex.R
import net.pelrorex.fragments.AddAdsFragment
import net.pelrorex.fragments.ForCompanyFragment
import net.pelrorex.fragments.MainFragment
import net.pelrorex.fragments.SettingsFragment
import net.pelrorex.fragments.TermsUseFragment

/**
 * Класс представляет [CommonActivity] для отображения MainFragment
 */
class AdsActivity : CommonActivity() {
    var actionBar: AppBarLayout? = null
    /**
     * Container for every fragment; both the base MainFragment and addFragment target its id.
     */
    var mainFrameLayout: FrameLayout? = null
    override var nameActivity = "AdsActivity"
    override var commonNavigationView: NavigationView? = null
    override var commonDrawerLayout: DrawerLayout? = null
    override var drawerToggle: ActionBarDrawerToggle? = null
    /**
     * One request code is shared by every activity started from the drawer, so onActivityResult
     * can tell their results apart from the image request codes.
     */
    val REQUEST_CODE = 20001

    /**
     * Adds on top of the current fragment instead of replacing it, and records the change on the
     * back stack so that back or the toolbar button removes it again.
     */
    override fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction()
            .add(R.id.fragmentMainContent, fragment).addToBackStack(null).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is set before super.onCreate and setContentView so that the inflated views use
        // it.
        setTheme(R.style.Theme_PelroRex)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ads)

        // Appbar
        actionBar = findViewById(R.id.appBarLayout)
        setSupportActionBar(findViewById(R.id.toolbar))

        // Drawer
        drawerToggle = ActionBarDrawerToggle(
            this,
            drawerLayout,
            toolbar,
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        )
        // The toggle was created just above, so the !! cannot throw; syncState matches the icon to
        // the drawer's current state.
        drawerLayout?.addDrawerListener(drawerToggle!!)
        drawerToggle?.syncState()
        // This replaces the toggle's own click handling: with fragments stacked, the button acts
        // as back and pops one; otherwise it opens the drawer.
        toolbar?.setNavigationOnClickListener {
            val fragmentManager = supportFragmentManager
            if (fragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            } else {
                drawerLayout.openDrawer(GravityCompat.START)
            }
        }
        // Keeps the toolbar icon in step with the stack. After the first addFragment the count is
        // 1 and the up arrow shows; popping back to 0 hides it, and syncState restores the drawer
        // icon.
        supportFragmentManager
            .addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
                override fun onBackStackChanged() {
                    val fragmentManager = supportFragmentManager
                    if (fragmentManager.backStackEntryCount > 0) {
                        supportActionBar?.setDisplayHomeAsUpEnabled(true)
                    } else {
                        supportActionBar?.setDisplayHomeAsUpEnabled(false)
                        drawerToggle?.syncState()
                    }
                }
            })

        // Fills the overridden common* properties, which stay null until this point.
        mainFrameLayout = findViewById(R.id.fragmentMainContent)
        commonDrawerLayout = findViewById(R.id.drawerLayout)
        commonNavigationView = findViewById(R.id.navigationView)
        findViewById<NavigationView>(R.id.navigationView)
            .setNavigationItemSelectedListener(this)

        // Base fragment, not on the back stack, so a count of zero means the main screen is
        // showing. A recreated activity gets it back from its saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .add(R.id.fragmentMainContent, MainFragment()).commit()
        }

        // Runs only after the views and the common* properties above are assigned.
        afterCreateActivity()
    }

    /**
     * Back first closes an open drawer. Otherwise, with one fragment or none stacked, super
     * handles it: it pops the single entry or finishes the activity. With two or more, one is
     * popped.
     */
    override fun onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            if (supportFragmentManager.backStackEntryCount <= 1) {
                super.onBackPressed()
            } else {
                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Each branch either starts an activity with REQUEST_CODE, so that its RESULT_OK result
     * reaches onActivityResult, signs out, or stacks a fragment. The drawer closes in every case,
     * and returning false leaves the tapped item unselected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.profile -> startActivityForResult(
                Intent(applicationContext, ProfileActivity::class.java), REQUEST_CODE
            )
            R.id.my_ads -> startActivityForResult(
                Intent(applicationContext, MyAdsActivity::class.java), REQUEST_CODE
            )
            R.id.messages -> startActivityForResult(
                Intent(applicationContext, MessagesActivity::class.java), REQUEST_CODE
            )
            // Login and registration open the same AuthActivity and differ only in the
            // fragment_type extra they pass.
            R.id.login -> {
                val intent = Intent(applicationContext, AuthActivity::class.java)
                intent.putExtra(
                    "fragment_type",
                    AuthActivity.TypeFragment.Auth
                )
                startActivityForResult(intent, REQUEST_CODE)
            }
            R.id.registration -> {
                val intent = Intent(applicationContext, AuthActivity::class.java)
                intent.putExtra(
                    "fragment_type",
                    AuthActivity.TypeFragment.Registration
                )
                startActivityForResult(intent, REQUEST_CODE)
            }
            R.id.logout -> signOut()
            R.id.for_company -> addFragment(ForCompanyFragment())
            R.id.proposals -> startActivityForResult(
                Intent(applicationContext, ProposalsActivity::class.java),
                REQUEST_CODE
            )
            R.id.settings -> addFragment(SettingsFragment())
            R.id.terms -> addFragment(TermsUseFragment())
        }

        commonDrawerLayout?.closeDrawer(GravityCompat.START)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only successful results are handled, so a cancelled screen opens nothing.
        if (resultCode == Activity.RESULT_OK) {
            // A finished activity can ask this one to open a further screen; for example, a result
            // carrying MenuElementExtra.Settings stacks a SettingsFragment here, mirroring the
            // drawer menu.
            if (requestCode == REQUEST_CODE) {
                // Missing data or extra gives null, which goes to else, so nothing opens.
                when (data?.getSerializableExtra(MenuElementExtra.nameBundle) as? MenuElementExtra) {
                    MenuElementExtra.Profile -> startActivityForResult(
                        Intent(applicationContext, ProfileActivity::class.java), REQUEST_CODE
                    )
                    MenuElementExtra.MyAds -> startActivityForResult(
                        Intent(applicationContext, MyAdsActivity::class.java), REQUEST_CODE
                    )
                    MenuElementExtra.Messages -> startActivityForResult(
                        Intent(applicationContext, MessagesActivity::class.java), REQUEST_CODE
                    )
                    MenuElementExtra.Login -> {
                        val intent = Intent(applicationContext, AuthActivity::class.java)
                        intent.putExtra(
                            "fragment_type",
                            AuthActivity.TypeFragment.Auth
                        )
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                    MenuElementExtra.Registration -> {
                        val intent = Intent(applicationContext, AuthActivity::class.java)
                        intent.putExtra(
                            "fragment_type",
                            AuthActivity.TypeFragment.Registration
                        )
                        startActivityForResult(intent, REQUEST_CODE)
                    }
                    MenuElementExtra.Logout -> signOut()
                    MenuElementExtra.ForCompany -> addFragment(ForCompanyFragment())
                    MenuElementExtra.Proposals -> startActivityForResult(
                        Intent(applicationContext, ProposalsActivity::class.java), REQUEST_CODE
                    )
                    MenuElementExtra.Settings -> addFragment(SettingsFragment())
                    MenuElementExtra.Terms -> addFragment(TermsUseFragment())
                    else -> {}
                }
            }

            // Camera, gallery and crop results go to the topmost fragment, only when
            // one is stacked above the base fragment.
            if (AddAdsFragment.REQUEST_CODE_CAMERA == requestCode || AddAdsFragment.REQUEST_CODE_GALLERY == requestCode || CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE == requestCode) {
                // The last entry of fragments is taken as the top one; with MainFragment plus one
                // added fragment, the size is 2 and index 1 receives the result.
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.fragments
                        .get(supportFragmentManager.fragments.size - 1)
                        .onActivityResult(requestCode, resultCode, data)
                }
            }
        }
    }

    /**
     * Refreshes the drawer menu each time the activity comes back to the foreground, such as after
     * an activity started from the drawer finishes.
     */
    override fun onResume() {
        super.onResume()
        updateNavigationView()
    }
}
