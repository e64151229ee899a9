package com.xz.styx.browser.activity

import android.content.Intent
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil

import app.databinding.MainActivityBinding
import app.databinding.SearchNavigationBinding

import com.xz.styx.R
import com.xz.styx.v.activity.SecActivity

/**
 * The browser's screen and the app's launcher: the main layout, with the navigation bar in its
 * toolbar.
 */
class BrowserActivity : AppCompatActivity() {

    lateinit var binding: MainActivityBinding
    lateinit var navigationBar: SearchNavigationBinding

    /** The user's dark-mode choice. */
    var useDarkTheme = false

    /** True for a window opened as incognito. */
    fun isIncognito(): Boolean = intent.getBooleanExtra(EXTRA_INCOGNITO, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        navigationBar = DataBindingUtil.inflate(layoutInflater, R.layout.navigation_bar,
            binding.tabBarBinding.contentLayout, true)
        navigationBar.vpnButton.setOnClickListener { startActivity(Intent(this, SecActivity::class.java)) }
    }

    companion object {
        const val EXTRA_INCOGNITO = "incognito"
    }
}
