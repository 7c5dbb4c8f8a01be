/*
 * Hosts a two-page ViewPager of proposal lists, with requests at index 0 and suggestions at index
 * 1. The pager is linked to a bottom navigation bar, and the host activity's action bar title
 * follows the visible page. onCreateView inflates the layout, then onActivityCreated fills the
 * adapter, attaches the page listener, sets the first title and wires the navigation bar. The page
 * listener and setFragmentTitle share mProposals, which records the list on screen. Title and
 * unread-count calls take effect only when the activity is a CommonActivity.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx
import kotlinx.android.synthetic.main.fragment_proposals_main.*
import net.pelrorex.CommonActivity
import net.pelrorex.Proposals
import net.pelrorex.R
import net.pelrorex.adapters.PagerViewAdsAdapter

class ProposalsMainFragment : Fragment() {
    private lateinit var mViewPagerAdapter: PagerViewAdsAdapter
    /**
     * Records which list is visible; it is public, so setFragmentTitle can reapply the matching
     * title from outside.
     */
    var mProposals = Proposals.REQUEST

    private val mOnPageChangeListener: ViewPager.OnPageChangeListener = object : ViewPager.OnPageChangeListener {
        // задаем заголовок при изменении страницы в ViewPager
        override fun onPageSelected(position: Int) {
            // Positions follow the order in which onActivityCreated adds pages; a position other
            // than 0 or 1 leaves both the state and the title unchanged.
            when (position) {
                0 -> {
                    mProposals = Proposals.REQUEST
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.proposals_request)
                }
                1 -> {
                    mProposals = Proposals.SUGGEST
                    (activity as? CommonActivity)?.setTitleActionBar(R.string.proposals_suggestions)
                }
            }

        }

        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {

        }

        override fun onPageScrollStateChanged(state: Int) {

        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_proposals_main, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // здесь определены все вкладки, которые будут отображаться на главном фрагменте вкладок


        // параметры ViewPager
        mViewPagerAdapter = PagerViewAdsAdapter(childFragmentManager)
        // Adding the request page first and the suggest page second fixes their indices, which
        // onPageSelected relies on.
        var fragment: Fragment = ProposalsRequestFragment()
        var tabTitle = context!!.getString(R.string.proposals_request)
        mViewPagerAdapter.addFragment(fragment, tabTitle)

        fragment = ProposalsSuggestFragment()
        tabTitle = context!!.getString(R.string.proposals_suggestions)
        mViewPagerAdapter.addFragment(fragment, tabTitle)


        // присоединяем адаптер и слушатель, меняющий заголовок при смене страницы ViewPager
        viewpager.adapter = mViewPagerAdapter
        viewpager.addOnPageChangeListener(mOnPageChangeListener)

        // With a limit of 2 and only two pages, both child fragments stay attached while the user
        // switches, so neither list is rebuilt on return.
        viewpager.offscreenPageLimit = 2


        // начальный заголовок формируется здесь
        mProposals = Proposals.REQUEST
        // The listener fires only on page changes, not for the page shown at start, so the first
        // title is applied here by hand.
        setFragmentTitle()


        // параметры нижней панели навигации
        navigation.enableItemShiftingMode(false)
        navigation.enableShiftingMode(false)
        // свяжем ViewPager с нижнем меню навигации
        navigation.setupWithViewPager(viewpager)

        (activity as? CommonActivity)?.setCountUnreadProposals(0)
    }

    fun setFragmentTitle() {
        // The when covers both Proposals values, so every state maps to a title resource and the
        // expression needs no else branch.
        var titleActionBar = when (mProposals) {
            Proposals.REQUEST -> {
                R.string.proposals_request
            }
            Proposals.SUGGEST -> {
                R.string.proposals_suggestions
            }
        }

        (activity as? CommonActivity)?.setTitleActionBar(titleActionBar)
    }
}
