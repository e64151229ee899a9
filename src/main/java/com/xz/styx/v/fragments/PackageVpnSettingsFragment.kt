/*
 * Shows the apps with a switch each and, when paused, saves the package names whose switch is off
 * to the activity-scoped VpnViewModel. The list is loaded by PackageListLoader, which is started
 * in the view's lifecycle scope. The select-all switch reports its changes to
 * PackageSwitchListener with kind 0.
 */
package com.xz.styx.v.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.listeners.PackageListLoader
import app.listeners.PackageSwitchListener
import app.network.AppEntry
import app.vpn.VpnViewModel

import com.google.android.material.switchmaterial.SwitchMaterial
import com.xz.styx.R

import kotlinx.coroutines.launch

/**
 * The installed apps that use the internet, each with a switch for whether its traffic goes
 * through the VPN. The apps switched off are kept as the disable_vpn_packages preference.
 */
class PackageVpnSettingsFragment : Fragment() {

    /**
     * Stays empty until the loader fills it; while it is empty, onPause saves nothing.
     */
    val appItems = ArrayList<AppEntry>()
    lateinit var appListView: RecyclerView
    lateinit var loadingText: TextView
    lateinit var listContainer: View

    val viewModel: VpnViewModel
        get() = ViewModelProvider(requireActivity()).get(VpnViewModel::class.java)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_package_vpn_settings, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        listContainer = view.findViewById(R.id.list_container)!!
        loadingText = view.findViewById(R.id.tv_loading)!!
        appListView = view.findViewById(R.id.app_listview)!!
        appListView.layoutManager = LinearLayoutManager(requireContext())
        view.findViewById<SwitchMaterial>(R.id.select_all)!!.setOnCheckedChangeListener(PackageSwitchListener(this, 0))
        // The view lifecycle scope cancels the load if the view is destroyed before it finishes.
        viewLifecycleOwner.lifecycleScope.launch { PackageListLoader(this@PackageVpnSettingsFragment) }
    }

    override fun onPause() {
        super.onPause()
        // Skipped when the list never loaded, so an early pause cannot replace the setting with an
        // empty set; for entries a (on) and b (off), {b} is saved.
        if (appItems.isNotEmpty()) {
            viewModel.savePackageSettings(appItems.filter { !it.isSelected }.map { it.packageName }.toSet())
        }
    }
}
