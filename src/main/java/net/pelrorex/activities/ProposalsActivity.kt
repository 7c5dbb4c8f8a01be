/*
 * Hosts the proposals screen with the same drawer handling as the profile screen. onCreate sets up
 * the toolbar, drawer toggle and navigation menu, and on first creation puts a
 * ProposalsMainFragment into the content frame. Further screens stack through addFragment, and the
 * back stack count switches the toolbar button between popping a screen and opening the drawer.
 * Selecting a drawer entry hands the choice back to the starting activity as a RESULT_OK intent
 * and finishes.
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
import net.pelrorex.fragments.ProposalsMainFragment

class ProposalsActivity : CommonActivity() {

    override var nameActivity: String = "ProfileActivity"
    override var commonNavigationView: NavigationView? = null
    override var commonDrawerLayout: DrawerLayout? = null
    override var drawerToggle: ActionBarDrawerToggle? = null
    var mainFrameLayout: FrameLayout? = null
    var actionBar: AppBarLayout? = null


    /**
     * Uses add plus addToBackStack, so the earlier fragment stays underneath and each call adds
     * one back stack entry. The toolbar button or the back key removes it again.
     */
    override fun addFragment(fragment: android.support.v4.app.Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, fragment).addToBackStack(null).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Must come before super.onCreate and setContentView for the theme to reach the inflated
        // views.
        setTheme(R.style.Theme_PelroRex)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_proposals)

        actionBar = findViewById<AppBarLayout?>(R.id.appBarLayout)
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        setSupportActionBar(toolbar)
        drawerToggle = ActionBarDrawerToggle(this, findViewById<DrawerLayout?>(R.id.drawerLayout), toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close)
        findViewById<DrawerLayout?>(R.id.drawerLayout)?.addDrawerListener(drawerToggle!!)
        drawerToggle?.syncState()

        // Set once the toggle exists, so it takes over the toolbar button. It pops the top stacked
        // fragment if there is one; otherwise it opens the drawer from the start edge.
        toolbar?.setNavigationOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    supportFragmentManager.popBackStack()
                } else findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(Gravity.START)
            }
        })

        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {
            override fun onBackStackChanged() {
                // With stacked fragments the up arrow shows. At zero it hides, and syncState
                // redraws the drawer icon to match the drawer state.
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
            // No back stack entry is recorded, so this fragment stays as the base and the stack
            // count is 0 while it is the only screen.
            supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, ProposalsMainFragment()).commit()
        }

        // Runs after commonDrawerLayout and commonNavigationView have been assigned.
        afterCreateActivity()
    }

    /**
     * Each of the eight listed entries puts its MenuElementExtra value under nameBundle, sets
     * RESULT_OK and finishes; for example, tapping logout returns MenuElementExtra.Logout to the
     * caller. backToPreviousActivity finishes with no result set, so the caller gets
     * RESULT_CANCELED, and unknown ids just close the drawer. Returning false keeps the item from
     * being shown as selected.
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

}
