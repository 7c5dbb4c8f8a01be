/*
 * Holds fragments and their page titles in two parallel lists and serves them to a pager by
 * position.
 */
package net.pelrorex.adapters

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class PagerViewAdsAdapter(fm: FragmentManager?) : FragmentPagerAdapter(fm) {

    private var mFragments: MutableList<Fragment> = ArrayList()
    private var mFragmentsTitle: MutableList<String> = ArrayList()

    override fun getItem(position: Int): Fragment {
        return mFragments[position]
    }

    override fun getCount(): Int {
        return mFragments.size
    }

    override fun getPageTitle(position: Int): CharSequence {
        return mFragmentsTitle[position]
    }

    /**
     * Both lists grow together, so index i always pairs a fragment with its title. Fragments must
     * be added before the pager asks for its count.
     */
    fun addFragment(fragment: Fragment, title: String) {
        mFragments.add(fragment)
        mFragmentsTitle.add(title)
    }
}
