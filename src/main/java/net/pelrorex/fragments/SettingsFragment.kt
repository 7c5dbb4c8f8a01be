package net.pelrorex.fragments

import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v7.app.AlertDialog
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import net.pelrorex.CommonActivity
import net.pelrorex.R
import net.pelrorex.adapters.CheckAdapter
import net.pelrorex.models.CheckCountry
import net.pelrorex.models.CheckCurrency
import net.pelrorex.models.UserInformation

class SettingsFragment : Fragment() {

    /**
     * onCreate
     * Called to do initial creation of a fragment.
     *
     * @param savedInstanceState If the fragment is being re-created from a
     * previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without this, onCreateOptionsMenu below is never called, so the menu would not be
        // cleared on this screen.
        setHasOptionsMenu(true)
    }

    /**
     * onCreateView
     * Called to have the fragment instantiate its user interface view.
     *
     * @param inflater A LayoutInflater that can be used to inflate any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_settings, container, false)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // view is non-null here because onCreateView has already returned the inflated layout.
        view!!.findViewById<Button>(R.id.countryButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertViewCountry()
            }
        })
        view!!.findViewById<Button>(R.id.currencyButton).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                alertViewCurrency()
            }
        })

        // Fills both labels from the stored settings each time the view is built.
        setCountry()
        setCurrency()
    }

    fun alertViewCurrency() {
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.alert_dialog_list, null)

        val mRecyclerView = ((activity as? CommonActivity)?.recyclerView(dialogLayout))

        val currencies = CheckCurrency.currencies(context!!)
        val adapter = CheckAdapter(currencies.toMutableList())
        mRecyclerView?.adapter = adapter

        // Declared before the listener so the click handler can dismiss the dialog. It stays null,
        // and dismiss does nothing, if the host is not a CommonActivity.
        var alertDialog: AlertDialog? = null
        alertDialog = (activity as? CommonActivity)?.launchAlertDialog(dialogLayout, R.string.alert_dialog_choose_currency)
        adapter.setOnClickListener(object : CheckAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // The position indexes the original list, so the adapter's copy must keep the same
                // order.
                val currency = currencies[position]
                // Saves first, then refreshes the label, because setCurrency reads the value back
                // from UserInformation.
                UserInformation.setCurrency(context!!, currency.currency)
                setCurrency()
                alertDialog?.dismiss()
            }
        })
    }

    fun alertViewCountry() {
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.alert_dialog_list, null)

        val mRecyclerView = ((activity as? CommonActivity)?.recyclerView(dialogLayout))

        val countries = CheckCountry.countries(context!!)
        val adapter = CheckAdapter(countries.toMutableList())
        mRecyclerView?.adapter = adapter

        var alertDialog: AlertDialog? = null
        alertDialog = (activity as? CommonActivity)?.launchAlertDialog(dialogLayout, R.string.alert_dialog_choose_country)
        adapter.setOnClickListener(object : CheckAdapter.OnClickListener {
            override fun onClick(position: Int) {
                // The position indexes the original list, so the adapter's copy must keep the same
                // order.
                val country = countries[position]
                UserInformation.setCountry(context!!, country.country)
                setCountry()
                alertDialog?.dismiss()
            }
        })
    }

    fun setCurrency() {
        // titleRes is passed as a string resource id, so the label is shown localized.
        view!!.findViewById<TextView>(R.id.currency).setText(UserInformation.getCurrency(context!!).titleRes)
    }

    fun setCountry() {
        view!!.findViewById<TextView>(R.id.country).setText(UserInformation.getCountry(context!!).titleRes)
    }

    override fun onCreateOptionsMenu(menu: Menu?, inflater: MenuInflater?) {
        super.onCreateOptionsMenu(menu, inflater)
        // Removes items the activity or other fragments added, leaving this screen with an empty
        // menu.
        menu?.clear()
    }

}
