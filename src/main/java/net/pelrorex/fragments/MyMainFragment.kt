/*
 * Hosts a four-page ViewPager of ad lists (rent, travel, shop, services) linked to a bottom
 * navigation bar, and keeps the host activity's action bar title in step with the page shown.
 * onActivityCreated builds the pager adapter, attaches the page listener and starts on the rent
 * type. From then on, each page selection updates adsType and the title together. A back-stack
 * listener, registered in onCreateView and removed in onDestroyView, re-applies the title from
 * adsType whenever the fragment manager's back stack becomes empty, so the list title returns
 * after a pushed screen is popped.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx

import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.TYPE_ADS
import net.pelrorex.adapters.PagerViewAdsAdapter

class MyMainFragment : Fragment() {

    /**
     * Set to RENT in onActivityCreated and later by page selection; reading it before the first
     * assignment throws UninitializedPropertyAccessException.
     */
    lateinit var adsType: TYPE_ADS

    private lateinit var mViewPagerAdapter: PagerViewAdsAdapter
    /**
     * Only an empty back stack triggers a retitle, so screens still stacked on top keep their own
     * titles.
     */
    private var mOnBackStackChangedListener = object : FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            // Update action bar title
            if (fragmentManager!!.backStackEntryCount == 0) {
                setFragmentTitle()
            }
        }
    }

    /**
     * Looks up the string resource for adsType and hands it to the activity; nothing happens if
     * the activity is not a CommonActivity.
     */
    fun setFragmentTitle() {
        var title = 0
        when (adsType) {
            TYPE_ADS.TRAVEL -> {
                title = R.string.travel
            }
            TYPE_ADS.SHOP -> {
                title = R.string.products
            }
            TYPE_ADS.SERVICES -> {
                title = R.string.services
            }
            TYPE_ADS.RENT -> {
                title = R.string.rent
            }
        }
        (activity as? CommonActivity)?.setTitleActionBar(
                title
        )
    }


    private val mOnPageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {
        }

        override fun onPageSelected(position: Int) {

            // Positions follow the order in which pages are added in onActivityCreated (0 rent, 1
            // travel, 2 shop, 3 services); any other position changes nothing.
            when (position) {
                0 -> {
                    //Rent
                    adsType = TYPE_ADS.RENT
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.rent)
                }
                1 -> {
                    //Travel
                    adsType = TYPE_ADS.TRAVEL
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.travel)
                }
                2 -> {
                    //Shop
                    adsType = TYPE_ADS.SHOP
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.products)
                }
                3 -> {
                    //Service
                    adsType = TYPE_ADS.SERVICES
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.services)
                }
            }
        }

        override fun onPageScrollStateChanged(state: Int) {
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Removed again in onDestroyView, so each view lifetime adds exactly one listener.
        fragmentManager?.addOnBackStackChangedListener(mOnBackStackChangedListener)
        val view = inflater.inflate(R.layout.fragment_main, container, false)
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPagerAdapter = PagerViewAdsAdapter(childFragmentManager)
        mViewPagerAdapter.addFragment(MyRentFragment(), context!!.getString(R.string.rent))
        mViewPagerAdapter.addFragment(MyTravelFragment(), context!!.getString(R.string.travel))
        mViewPagerAdapter.addFragment(MyShopFragment(), context!!.getString(R.string.products))
        mViewPagerAdapter.addFragment(MyServiceFragment(), context!!.getString(R.string.services))

        view!!.findViewById<ViewPager>(R.id.viewpager).adapter = mViewPagerAdapter
        view!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(mOnPageChangeListener)
        // A limit of 4 is at least the three other pages, so every page fragment stays alive while
        // switching tabs.
        view!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 4

        // Page 0 is shown first, so the starting type and title must be rent to match position 0
        // in onPageSelected.
        adsType = TYPE_ADS.RENT
        setFragmentTitle()

        view!!.findViewById<BottomNavigationViewEx>(R.id.navigation).enableItemShiftingMode(false)
        view!!.findViewById<BottomNavigationViewEx>(R.id.navigation).enableShiftingMode(false)
        // Links the navigation bar to the pager, so a tap changes the page and a swipe changes the
        // selected item.
        view!!.findViewById<BottomNavigationViewEx>(R.id.navigation).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentManager?.removeOnBackStackChangedListener(mOnBackStackChangedListener)
    }
}
