package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import net.pelrorex.REST_API_AGREEMENT_URL

/**
 * The terms of use: the agreement page of the server, opened from the drawer.
 */
class TermsUseFragment : Fragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val webView = WebView(context)
        // The page is opaque, so the fragments stacked below it don't show through.
        webView.setBackgroundColor(android.graphics.Color.WHITE)
        webView.loadUrl(REST_API_AGREEMENT_URL)
        return webView
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        menu?.clear()
    }
}
