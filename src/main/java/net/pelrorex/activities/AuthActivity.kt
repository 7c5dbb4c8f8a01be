/*
 * Hosts the sign-in and registration screens inside a navigation drawer and reports drawer choices
 * back to the activity that started it. onCreate picks the first fragment from the "fragment_type"
 * extra. Fragments pushed later through addFragment go onto the back stack, which onBackPressed
 * unwinds one entry at a time before handing the press to the superclass. A handled drawer tap
 * stores the chosen MenuElementExtra value in a result Intent and finishes, so the caller decides
 * where to go next. Activity results are passed on to every attached fragment.
 */
package net.pelrorex.activities

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.view.GravityCompat
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.view.MenuItem
import android.widget.FrameLayout

import net.pelrorex.CommonActivity
import net.pelrorex.MenuElementExtra
import net.pelrorex.R
import net.pelrorex.fragments.AuthFragment
import net.pelrorex.fragments.RegistrationFragment

class AuthActivity : CommonActivity() {

    override var nameActivity: String = "AuthActivity"

    /**
     * onCreate never assigns a toggle here, so it stays null for this activity.
     */
    override var drawerToggle: ActionBarDrawerToggle? = null
    override var commonDrawerLayout: DrawerLayout? = null
    override var commonNavigationView: NavigationView? = null

    /**
     * A pushed fragment is added on top of the current one rather than replacing it, and it gets
     * its own back stack entry for onBackPressed to pop.
     */
    override fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, fragment).addToBackStack(null).commit()
    }

    /**
     * Selects the fragment onCreate shows first. It arrives as a Serializable enum value under the
     * "fragment_type" extra.
     */
    enum class TypeFragment {
        Registration,
        Auth
    }

    var mainFrameLayout: FrameLayout? = null

    var mTypeFragment: TypeFragment? = null

    override fun onCreate(savedInstanceState: Bundle?) {

        // The theme must be set before super.onCreate and setContentView so the views inflate with
        // it.
        setTheme(R.style.Theme_PelroRex)

        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_auth)

        val serializableExtra = intent.getSerializableExtra("fragment_type")

        // The safe cast leaves mTypeFragment null when the extra is missing or of another type.
        mTypeFragment = serializableExtra as? TypeFragment

        mainFrameLayout = findViewById<FrameLayout>(R.id.fragmentMainContent)

        commonDrawerLayout = findViewById<DrawerLayout>(R.id.drawerLayout)
        commonNavigationView = findViewById<NavigationView>(R.id.navigationView)


        // edge navigation

        findViewById<NavigationView>(R.id.navigationView).setNavigationItemSelectedListener(this)

        // AuthFragment is the default, and only TypeFragment.Registration replaces it, so Auth,
        // null and a missing extra all show sign-in.
        var fragment: Fragment = AuthFragment()

        if (mTypeFragment != null) {

            if (mTypeFragment == TypeFragment.Registration) {

                fragment = RegistrationFragment()
            }
        }

        // Add fragment, unless a recreated activity gets it back from its saved state

        if (savedInstanceState == null) {
            // This first fragment is not put on the back stack, so backStackEntryCount counts only
            // fragments pushed through addFragment.
            supportFragmentManager.beginTransaction().add(R.id.fragmentMainContent, fragment).commit()
        }

        afterCreateActivity()
    }


    override fun onBackPressed() {

        // An open drawer absorbs the back press, and only a closed drawer lets it reach the
        // fragments.
        if (findViewById<DrawerLayout>(R.id.drawerLayout).isDrawerOpen(GravityCompat.START)) {

            findViewById<DrawerLayout>(R.id.drawerLayout).closeDrawer(GravityCompat.START)

        } else {

            // With zero or one pushed fragment the press goes to super, and with two or more only
            // the top entry is popped. For example, after two addFragment calls the count is 2, so
            // back pops to the first pushed fragment; the next press sees 1 and goes to super.
            if (supportFragmentManager.backStackEntryCount <= 1) {

                super.onBackPressed()

            } else {

                supportFragmentManager.popBackStack()
            }
        }
    }

    /**
     * Each handled id except to_some_settings_button finishes with RESULT_OK and an Intent holding
     * the matching MenuElementExtra under MenuElementExtra.nameBundle. to_some_settings_button
     * finishes without setting a result, and unmatched ids only close the drawer.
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

            R.id.messages -> {

                val data = Intent()

                data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Messages)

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

            R.id.login -> {

                val data = Intent()

                data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Login)

                setResult(Activity.RESULT_OK, data)

                finish()
            }

            R.id.registration -> {

                val data = Intent()

                data.putExtra(MenuElementExtra.nameBundle, MenuElementExtra.Registration)

                setResult(Activity.RESULT_OK, data)

                finish()
            }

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

        // Returning false tells NavigationView not to mark the tapped item as selected.
        return false
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        super.onActivityResult(requestCode, resultCode, data)

        val fragments = supportFragmentManager.fragments

        // Every attached fragment gets the same result, whichever one made the request, so each
        // must check requestCode itself.
        for (fragment in fragments) {

            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }
}
