/*
 * Shows the conversation list in a screen with a toolbar and a navigation drawer, and reports
 * drawer choices back to the activity that started it. onCreate wires the toolbar, a drawer toggle
 * and a back stack listener. While no fragment is pushed, the toolbar's navigation icon opens the
 * drawer, and once addFragment has pushed one, the icon steps back. DialogsFragment is the first
 * fragment and is not on the back stack. A handled drawer tap puts the chosen MenuElementExtra
 * value in a result Intent and finishes, and each resume calls the base class's
 * updateNavigationView.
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
import android.support.v7.widget.Toolbar
import android.view.MenuItem
import android.widget.FrameLayout

import net.pelrorex.CommonActivity
import net.pelrorex.MenuElementExtra
import net.pelrorex.R
import net.pelrorex.fragments.DialogsFragment

class MessagesActivity : CommonActivity() {

    override var nameActivity: String = "MessagesActivity"

    override var drawerToggle: ActionBarDrawerToggle? = null
    override var commonDrawerLayout: DrawerLayout? = null
    override var commonNavigationView: NavigationView? = null

    var actionBar: AppBarLayout? = null

    /**
     * Each pushed fragment gets a back stack entry, and that entry is what switches the toolbar
     * icon to an up arrow through the listener in onCreate.
     */
    override fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, fragment).addToBackStack(null).commit()
    }

    var mainFrameLayout: FrameLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        setTheme(R.style.Theme_PelroRex)

        super.onCreate(savedInstanceState)

        // The activity_ads layout must contain the toolbar, drawer, navigation view and fragment
        // container ids looked up below.
        setContentView(R.layout.activity_ads)

        actionBar = findViewById<AppBarLayout>(R.id.appBarLayout)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        // The toggle links the drawer to the toolbar icon, and the two strings are its
        // accessibility descriptions for opening and closing.
        drawerToggle = ActionBarDrawerToggle(this,
                findViewById<DrawerLayout>(R.id.drawerLayout),
                findViewById<Toolbar>(R.id.toolbar),
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close)

        // Registering the toggle as a drawer listener keeps its icon in step as the drawer slides,
        // and the !! holds because the toggle was created just above.
        findViewById<DrawerLayout>(R.id.drawerLayout)?.addDrawerListener(drawerToggle!!)

        // syncState draws the icon that matches the drawer's current open or closed state.
        drawerToggle?.syncState();

        // Это находит кнопку в TollBar'e

        findViewById<Toolbar>(R.id.toolbar)?.setNavigationOnClickListener(object : android.view.View.OnClickListener {

            override fun onClick(v: android.view.View) {

                val fm = supportFragmentManager

                // Zero entries means only DialogsFragment is showing, so the icon opens the drawer
                // instead of going back.
                if (fm.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()

                    // Если событие с тупо крестиком - возвращается на предыдущий фрагмент. Если через baсkStack - который в this.addFragment()

                } else {
                    findViewById<DrawerLayout>(R.id.drawerLayout).openDrawer(GravityCompat.START)
                }

            }
        })

        // Keeps the toolbar icon in line with the click handler above: an up arrow while anything
        // is on the back stack, and the drawer icon otherwise.
        supportFragmentManager.addOnBackStackChangedListener(object : FragmentManager.OnBackStackChangedListener {

            override fun onBackStackChanged() {
                val fm = supportFragmentManager
                if (fm.backStackEntryCount > 0) {

                    supportActionBar?.setDisplayHomeAsUpEnabled(true)

                } else {

                    supportActionBar?.setDisplayHomeAsUpEnabled(false)

                    // syncState restores the drawer icon once the up arrow has been turned off.
                    drawerToggle?.syncState()
                }
            }
        })

        mainFrameLayout = findViewById<FrameLayout>(R.id.fragmentMainContent)

        commonDrawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        commonNavigationView = findViewById<NavigationView>(R.id.navigationView)

        // edge navigation

        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)

        // The fragment is created on every onCreate but added only on a fresh start.
        val fragment = DialogsFragment()

        // A recreated activity gets its fragment back from its saved state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, fragment).commit()
        }

        afterCreateActivity()
    }

    override fun onResume() {

        super.onResume()

        // Runs on every resume, not only at creation, for example when another activity finishes
        // and this one returns.
        updateNavigationView()
    }

    override fun onBackPressed() {

        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {

            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)

        } else {

            // The toolbar click pops at one entry, but the back press needs two: with exactly one
            // pushed fragment, the press goes to super.
            if (supportFragmentManager.backStackEntryCount <= 1) {

                super.onBackPressed()

            } else {

                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Each handled id except to_some_settings_button finishes with RESULT_OK and the matching
     * MenuElementExtra under nameBundle. This screen reports Logout and has no branch for
     * messages, login or registration, so taps on those ids only close the drawer.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            R.id.profile -> {

                val data = Intent()

                data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Profile)

                setResult(Activity.RESULT_OK, data)

                finish()
            }

            R.id.for_company -> {

                val data = Intent()

                data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.ForCompany)

                setResult(Activity.RESULT_OK, data)

                finish()

            }

            R.id.my_ads -> {

                val data = Intent()

                data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.MyAds)

                setResult(Activity.RESULT_OK, data)

                finish()
            }

            R.id.proposed_for_you_element -> {

                val data = Intent()

                data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Proposals)

                setResult(Activity.RESULT_OK, data)

                finish()
            }

                R.id.settings -> {

                    val data = Intent()

                    data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Settings)

                    setResult(Activity.RESULT_OK, data)

                    finish()
                }

                R.id.logout -> {

                    val data = Intent()

                    data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Logout)

                    setResult(Activity.RESULT_OK, data)

                    finish()
                }

                // Finishing without setResult leaves the caller with RESULT_CANCELED and no data.
                R.id.to_some_settings_button -> {

                    finish()
                }

                R.id.terms -> {

                    val data = Intent()

                    data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Terms)

                    setResult(Activity.RESULT_OK, data)

                    finish()
                }
            }

        commonDrawerLayout?.closeDrawer(GravityCompat.START)

        // Returning false leaves the tapped item unselected in the NavigationView.
        return false
    }
}
