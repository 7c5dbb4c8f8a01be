/*
 * Hosts FilterFragment in R.id.fragment_filter and hands it the launching intent's extras as
 * arguments. The result is set to RESULT_OK at creation, so leaving by back or up reports OK to
 * the caller. Fragments added through addFragment replace the container and go on the back stack,
 * so back returns to the previous one before the activity finishes. There is no drawer, and drawer
 * selections report false.
 */
package net.pelrorex.activities

import android.app.Activity
import android.os.Bundle
import android.support.design.widget.NavigationView
import android.support.v4.app.Fragment
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.view.MenuItem

import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.fragments.FilterFragment

/**
 * The filter screen of a listing: FilterFragment with the intent's extras as its arguments. It
 * always ends with RESULT_OK, so the listing reloads with the filter as it is now.
 */
class FiltersActivity : CommonActivity() {
    override var nameActivity: String = "FiltersActivity"
    override var commonNavigationView: NavigationView? = null
    override var commonDrawerLayout: DrawerLayout? = null
    override var drawerToggle: ActionBarDrawerToggle? = null

    override fun addFragment(fragment: Fragment) {
        supportFragmentManager.beginTransaction().replace(R.id.fragment_filter, fragment).addToBackStack(null).commit()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_filters)
        setSupportActionBar(findViewById(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        setResult(Activity.RESULT_OK)
        // Adds the fragment only on a fresh start. After recreation the fragment manager restores
        // it, and adding again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                    .add(R.id.fragment_filter, FilterFragment().apply { arguments = intent.extras }).commit()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean = false

    /**
     * Up acts like back, popping any added fragment before the activity closes.
     */
    override fun onSupportNavigateUp(): Boolean {
        onBackPressed()
        return true
    }
}
