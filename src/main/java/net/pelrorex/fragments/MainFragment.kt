/*
 * Hosts four ad lists (rent, travel, shop, services) in a ViewPager and binds a bottom navigation
 * bar to it, so tapping an item or swiping changes the page. The adapter's page order must match
 * the position switch in the page listener, which keeps adsType and the action bar title in step
 * with the visible page. A back stack listener, added in onCreateView and removed in
 * onDestroyView, restores the title from adsType whenever the back stack empties. adsType is
 * lateinit and is first assigned in onActivityCreated, so setFragmentTitle must not run before
 * that.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.TYPE_ADS
import net.pelrorex.adapters.PagerViewAdsAdapter

class MainFragment : Fragment() {

    /**
     * Holds the type of the page that is showing; it is the only input setFragmentTitle uses to
     * choose a title.
     */
    lateinit var adsType: TYPE_ADS
    private lateinit var mViewPagerAdapter: PagerViewAdsAdapter

    fun setFragmentTitle() {
        // Any TYPE_ADS value not listed gives 0, and that 0 is passed to setTitleActionBar as the
        // title resource.
        val title = when (adsType) {
            TYPE_ADS.RENT -> R.string.rent
            TYPE_ADS.SHOP -> R.string.products
            TYPE_ADS.TRAVEL -> R.string.travel
            TYPE_ADS.SERVICES -> R.string.services
            else -> 0
        }
        (activity as? CommonActivity)?.setTitleActionBar(title)
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?): View? {

        // Adding the listener here pairs with removing it in onDestroyView, so it stays registered
        // only while the view exists.
        fragmentManager?.addOnBackStackChangedListener(mOnBackStackChangedListener)
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // childFragmentManager is used because the pages are nested inside this fragment.
        mViewPagerAdapter = PagerViewAdsAdapter(childFragmentManager)
        // This order fixes the positions 0 rent, 1 travel, 2 products, 3 services that
        // onPageSelected depends on.
        mViewPagerAdapter.addFragment(RentFragment(), context!!.getString(R.string.rent))
        mViewPagerAdapter.addFragment(TravelFragment(), context!!.getString(R.string.travel))
        mViewPagerAdapter.addFragment(ShopFragment(), context!!.getString(R.string.products))
        mViewPagerAdapter.addFragment(ServicesFragment(), context!!.getString(R.string.services))
        view!!.findViewById<ViewPager>(R.id.viewpager).adapter = mViewPagerAdapter
        view!!.findViewById<ViewPager>(R.id.viewpager).addOnPageChangeListener(mOnPageChangeListener)
        // With four pages, a limit of 4 covers more than the three neighbours any page can have,
        // so every page stays alive while swiping.
        view!!.findViewById<ViewPager>(R.id.viewpager).offscreenPageLimit = 4

        // Page 0 is rent, so the starting value matches the first page shown.
        adsType = TYPE_ADS.RENT
        setFragmentTitle()

        view!!.findViewById<BottomNavigationViewEx>(R.id.navigation).enableItemShiftingMode(false)
        view!!.findViewById<BottomNavigationViewEx>(R.id.navigation).enableShiftingMode(false)
        // Both shifting modes are switched off before the bar is bound to the pager.
        view!!.findViewById<BottomNavigationViewEx>(R.id.navigation).setupWithViewPager(view!!.findViewById<ViewPager>(R.id.viewpager))
    }

    private val mOnPageChangeListener = object: ViewPager.OnPageChangeListener {
        override fun onPageSelected(position: Int) {
            // Positions outside 0 to 3 leave adsType and the title unchanged.
            when (position) {
                0 -> {
                    adsType = TYPE_ADS.RENT
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.rent)
                }
                1 -> {
                    adsType = TYPE_ADS.TRAVEL
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.travel)
                }
                2 -> {
                    adsType = TYPE_ADS.SHOP
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.products)
                }
                3 -> {
                    adsType = TYPE_ADS.SERVICES
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.services)
                }
            }
        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        override fun onPageScrollStateChanged(state: Int) {}
    }

    private val mOnBackStackChangedListener = object: FragmentManager.OnBackStackChangedListener {
        override fun onBackStackChanged() {
            // A count of 0 means any fragment pushed on top has been popped, so the title that
            // fragment set is replaced by the current page's title.
            if (fragmentManager!!.backStackEntryCount == 0) {
                setFragmentTitle()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        fragmentManager?.removeOnBackStackChangedListener(mOnBackStackChangedListener)
    }
}
