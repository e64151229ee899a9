/*
 * Lists the countries the VPN can use; TaskRouter fills the list each time the shared view model's
 * server list changes. Picks arrive through countryClickListener at onCountrySelected. A pick is
 * saved, pushed to the view model, reconnects the VPN if it is connected, and then returns to the
 * previous screen.
 */
package com.xz.styx.v.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView

import app.listeners.CountrySelectListener
import app.prefs.AppPrefs
import app.ui.dispatch.TaskRouter
import app.vpn.VpnViewModel
import app.vpn.connectCountryCoroutine

import com.xz.styx.R

import kotlinx.coroutines.launch

/**
 * The countries the VPN can connect to, "Auto Choose" first. A pick is stored as the
 * selected_vpn_country preference ("all" for auto) and, while connected, reconnects there.
 */
class VpnCountryListFragment : Fragment() {

    lateinit var recyclerView: RecyclerView
    lateinit var listLoadingText: TextView

    @JvmField
    val countryClickListener = CountrySelectListener { code -> onCountrySelected(code) }

    private val viewModel: VpnViewModel
        get() = ViewModelProvider(requireActivity()).get(VpnViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_vpn_country_list, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        recyclerView = view.findViewById<RecyclerView>(R.id.country_list)!!
        listLoadingText = view.findViewById<TextView>(R.id.tv_list_loading)!!
        // Observed with the view lifecycle owner, so updates stop once the view is destroyed.
        viewModel.serverList.observe(viewLifecycleOwner, TaskRouter(this))
    }

    private fun onCountrySelected(code: String) {
        // The list's autoConnect code is stored as "all"; every other code is stored unchanged.
        val country = if (code == "autoConnect") "all" else code
        // apply writes in the background; the view model value below is set without waiting for
        // that write.
        AppPrefs.sharedPreferences.edit().putString("selected_vpn_country", country).apply()
        val vm = viewModel
        vm.selectedCountry.value = country
        if (vm.isConnected()) {
            // The application context is used so the reconnect does not hold on to this fragment's
            // activity after the pop below.
            val context = requireContext().applicationContext
            // Launched in the view model's own coroutine scope, so the reconnect keeps running
            // after this fragment leaves.
            vm.launch { vm.connectCountryCoroutine(vm, context, country) }
        }
        // Pops back whether or not a reconnect was started.
        NavHostFragment.findNavController(this).popBackStack()
    }
}
