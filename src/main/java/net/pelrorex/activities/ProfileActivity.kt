/*
 * Hosts the profile screen as a drawer activity. onCreate inflates the layout, wires the toolbar,
 * drawer toggle and navigation menu, then places a ProfileFragment in the content frame. Later
 * screens are stacked on it through addFragment. The fragment back stack count decides whether the
 * toolbar's navigation button pops a screen or opens the drawer. Choosing a drawer entry returns a
 * RESULT_OK intent naming that entry and finishes, so the activity that started this one does the
 * navigation. Activity results go to every hosted fragment, while permission results go only to
 * ProfileFragment instances.
 */
package net.pelrorex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.AppBarLayout
import android.support.design.widget.NavigationView
import android.support.v4.app.FragmentManager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.Gravity
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout

import net.pelrorex.CommonActivity
import net.pelrorex.MenuElementExtra
import net.pelrorex.R
import net.pelrorex.fragments.ProfileFragment

class ProfileActivity : CommonActivity() {

    override var nameActivity: String = "ProfileActivity"
    override var commonNavigationView: NavigationView? = null
    override var commonDrawerLayout: DrawerLayout? = null
    override var drawerToggle: ActionBarDrawerToggle? = null
    var mainFrameLayout: FrameLayout? = null
    var actionBar: AppBarLayout? = null


    /**
     * Adds on top of the current fragment rather than replacing it and records a back stack entry.
     * Each call raises the count that the toolbar listener and back stack listener below react to,
     * and popping the entry removes the added fragment.
     */
    override fun addFragment(fragment: android.support.v4.app.Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, fragment).addToBackStack(null).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and setContentView so the inflated views pick
        // it up.
        setTheme(R.style.Theme_PelroRex)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_profile)

        actionBar = findViewById<AppBarLayout?>(R.id.appBarLayout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        drawerToggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout?>(R.id.drawerLayout), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout?>(R.id.drawerLayout)?.addDrawerListener(drawerToggle!!)
        drawerToggle?.syncState()

        // Registered after the toggle is constructed, so this listener replaces the toolbar click
        // handling the toggle installs. With one stacked fragment a click pops it; with none it
        // opens the drawer.
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    supportFragmentManager.popBackStack()
                } else findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
            }
        })

        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // The up arrow shows while any stacked fragment exists. Once the stack empties,
                // syncState brings back the drawer icon.
                if(supportFragmentManager.backStackEntryCount > 0) {
                    supportActionBar?.setDisplayHomeAsUpEnabled(true)
                } else {
                    supportActionBar?.setDisplayHomeAsUpEnabled(false)
                    drawerToggle?.syncState()
                }
            }
        })

        mainFrameLayout = findViewById<FrameLayout>(R.id.fragmentMainContent)

        commonDrawerLayout = findViewById<DrawerLayout?>(R.id.drawerLayout)
        commonNavigationView = findViewById<NavigationView?>(R.id.navigationView)
        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)

        // A recreated activity gets its fragment back from its saved state.
        if (savedInstanceState == null) {
            // Added without addToBackStack, so this base fragment never counts toward the back
            // stack and the toolbar button cannot pop it.
            supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, ProfileFragment()).commit()
        }

        // Called last, after the common drawer and navigation fields are assigned.
        afterCreateActivity()
    }

    /**
     * Every listed entry except backToPreviousActivity stores its MenuElementExtra value under
     * nameBundle with RESULT_OK and finishes. backToPreviousActivity finishes without setting a
     * result, so the caller receives RESULT_CANCELED. An unlisted id only closes the drawer.
     * Returning false leaves the tapped item unmarked as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.profile -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Profile)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.for_company -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.ForCompany)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.messages -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Messages)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.my_ads -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.MyAds)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.proposals -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Proposals)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.settings -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Settings)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.terms -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Terms)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.logout -> {
                var intent = Intent()
                intent.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Logout)
                setResult(Activity.RESULT_OK, intent)
                finish()
            }

            R.id.backToPreviousActivity -> {
                finish()
            }
        }
        commonDrawerLayout?.closeDrawer(Gravity.START)
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        // Every fragment receives every result whatever the request code, so each fragment must
        // ignore codes it did not issue.
        for (fragment in supportFragmentManager.fragments)
        {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Only ProfileFragment instances get the permission outcome; other fragments in the
        // manager are skipped.
        val fragmentList = supportFragmentManager.fragments
        for (key in 0 until fragmentList.size) {
            if (fragmentList[key] is ProfileFragment) {
                fragmentList[key].onRequestPermissionsResult(requestCode, permissions,
                        grantResults)
            }
        }
    }
}
