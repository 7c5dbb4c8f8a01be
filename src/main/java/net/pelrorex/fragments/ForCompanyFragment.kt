/*
 * Shows the static fragment_for_company layout and takes every item off the options menu while it
 * is shown.
 */
package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup

import net.pelrorex.R

/**
 * The page for companies, opened from the drawer.
 */
class ForCompanyFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this flag, onCreateOptionsMenu below would not be called, and the host's toolbar
        // actions would stay.
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_for_company, container, false)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Clearing runs after the super call and removes every item, including those the host
        // activity added.
        menu?.clear()
    }
}
