package com.xz.styx.browser.activity

import android.app.DownloadManager
import android.content.Intent
import android.net.Uri
import android.graphics.Bitmap
import android.os.Bundle
import android.print.PrintManager
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.databinding.DataBindingUtil

import app.databinding.MainActivityBinding
import app.databinding.SearchNavigationBinding
import app.ui.dispatch.TaskRouter

import browser.menu.BrowserMenuPopup
import browser.menu.TabsManager

import com.xz.styx.BrowserApp
import com.xz.styx.R
import com.xz.styx.v.activity.SecActivity

import io.reactivex.Single

import query.AddressQueryResolver

import text.SearchUrlMapper

/**
 * The browser's screen and the app's launcher: the main layout, with the navigation bar in its
 * toolbar, and one page view (a WebView) a tab in the content frame.
 */
class BrowserActivity : AppCompatActivity() {

    lateinit var binding: MainActivityBinding
    lateinit var navigationBar: SearchNavigationBinding

    /** The user's dark-mode choice. */
    val useDarkTheme: Boolean get() = BrowserApp.getInstance().userPreferences.darkModeEnabled

    /** Pages ask for their desktop version, through the user agent. */
    var desktopMode = false

    var menuPopup: BrowserMenuPopup? = null

    val tabsManager = TabsManager()

    /** The page view of each tab, in the order of tabsManager.tabs. */
    val pages = ArrayList<WebView>()
    lateinit var currentPage: WebView

    private val findQuery: EditText get() = binding.searchInterfaceBinding.appBar.findViewById(R.id.search_query)

    /** True for a window opened as incognito. */
    fun isIncognito(): Boolean = intent.getBooleanExtra(EXTRA_INCOGNITO, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        navigationBar = DataBindingUtil.inflate(layoutInflater, R.layout.navigation_bar,
            binding.tabBarBinding.contentLayout, true)
        navigationBar.vpnButton.setOnClickListener { startActivity(Intent(this, SecActivity::class.java)) }
        navigationBar.backButton.setOnClickListener { if (currentPage.canGoBack()) currentPage.goBack() }
        navigationBar.forwardButton.setOnClickListener { if (currentPage.canGoForward()) currentPage.goForward() }
        navigationBar.reloadButton.setOnClickListener { currentPage.reload() }
        navigationBar.homeButton.setOnClickListener { currentPage.loadUrl(HOME_PAGE) }
        navigationBar.moreButton.setOnClickListener { showMenu() }
        navigationBar.searchBinding.searchView.setOnEditorActionListener { field, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) load(field.text.toString())
            actionId == EditorInfo.IME_ACTION_GO
        }
        setUpFindBar()
        // A home-screen shortcut opens its page.
        newTab(intent.dataString ?: HOME_PAGE)
    }

    /** The overflow menu, under the more button. */
    private fun showMenu() {
        val popup = BrowserMenuPopup(layoutInflater)
        val menu = popup.aBinding
        val preferences = popup.userPreferences
        popup.setOnItemClick(menu.backButton) { if (currentPage.canGoBack()) currentPage.goBack() }
        popup.setOnItemClick(menu.forwardButton) { if (currentPage.canGoForward()) currentPage.goForward() }
        popup.setOnItemClick(menu.reloadButton) { currentPage.reload() }
        popup.setOnItemClick(menu.menuItemNewTab) { newTab(HOME_PAGE) }
        popup.setOnItemClick(menu.menuItemIncognito) {
            startActivity(Intent(this, BrowserActivity::class.java).putExtra(EXTRA_INCOGNITO, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
        }
        popup.setOnItemClick(menu.menuItemDownloads) { startActivity(Intent(DownloadManager.ACTION_VIEW_DOWNLOADS)) }
        popup.setOnItemClick(menu.menuItemPrint) {
            val title = currentPage.title ?: getString(R.string.app_name)
            getSystemService(PrintManager::class.java).print(title, currentPage.createPrintDocumentAdapter(title), null)
        }
        popup.setOnItemClick(menu.menuItemShare) {
            val share = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, currentPage.url)
            startActivity(Intent.createChooser(share, null))
        }
        popup.setOnItemClick(menu.menuItemFind) { findInPage() }
        popup.setOnItemClick(menu.menuItemAddToHome) { addToHomeScreen() }
        menu.menuItemDesktopMode.isChecked = desktopMode
        popup.setOnItemClick(menu.menuItemDesktopMode) {
            desktopMode = menu.menuItemDesktopMode.isChecked
            pages.forEach { it.settings.userAgentString = if (desktopMode) DESKTOP_USER_AGENT else null }
            currentPage.reload()
        }
        menu.menuItemDarkMode.isChecked = preferences.darkModeEnabled
        popup.setOnItemClick(menu.menuItemDarkMode) { preferences.darkModeEnabled = menu.menuItemDarkMode.isChecked }
        menu.menuItemAdBlock.isChecked = preferences.adBlockEnabled
        popup.setOnItemClick(menu.menuItemAdBlock) { preferences.adBlockEnabled = menu.menuItemAdBlock.isChecked }
        popup.setOnItemClick(menu.menuItemExit) { finish() }
        popup.showAsDropDown(navigationBar.moreButton)
        menuPopup = popup
    }

    /** Asks the launcher for a shortcut that opens the current page. */
    private fun addToHomeScreen() {
        val url = currentPage.url ?: return
        val shortcut = ShortcutInfoCompat.Builder(this, url)
            .setShortLabel(currentPage.title ?: url)
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url), this, BrowserActivity::class.java))
            .build()
        ShortcutManagerCompat.requestPinShortcut(this, shortcut, null)
    }

    /** Loads what was typed into the search field: an address, or the search provider's page. */
    fun load(typed: String) {
        val queryResolver = AddressQueryResolver(SearchUrlMapper(SearchUrlMapper.DEFAULT_SEARCH_URL))
        val url = Single.just(typed).map(TaskRouter(queryResolver)).blockingGet() as String
        currentPage.loadUrl(url)
    }

    /** Opens a tab on the page and shows it. */
    fun newTab(url: String) {
        tabsManager.createTab(url).subscribe { tab ->
            val page = WebView(this)
            page.settings.javaScriptEnabled = true
            page.webViewClient = PageClient()
            page.webChromeClient = ProgressClient()
            if (desktopMode) page.settings.userAgentString = DESKTOP_USER_AGENT
            pages.add(page)
            showPage(page)
            page.loadUrl(tab.url)
            navigationBar.tabCountView.updateCount(tabsManager.tabs.size)
        }
    }

    private fun showPage(page: WebView) {
        currentPage = page
        binding.refreshLayout.removeAllViews()
        binding.refreshLayout.addView(page)
    }

    /** The find-in-page bar, hidden until the menu's find opens it. */
    fun findInPage() {
        binding.searchInterfaceBinding.appBar.visibility = View.VISIBLE
        findQuery.requestFocus()
    }

    private fun setUpFindBar() {
        val bar = binding.searchInterfaceBinding.appBar
        findQuery.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                currentPage.findAllAsync(s.toString())
            }
        })
        bar.findViewById<View>(R.id.button_search).setOnClickListener { currentPage.findAllAsync(findQuery.text.toString()) }
        bar.findViewById<View>(R.id.button_next).setOnClickListener { currentPage.findNext(true) }
        bar.findViewById<View>(R.id.button_back).setOnClickListener { currentPage.findNext(false) }
        bar.findViewById<View>(R.id.button_quit).setOnClickListener {
            currentPage.clearMatches()
            bar.visibility = View.GONE
        }
    }

    /** Shows the address of the page that starts loading, and the SSL icon for https. */
    private inner class PageClient : WebViewClient() {
        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            if (view !== currentPage) return
            navigationBar.searchBinding.searchView.setText(url)
            navigationBar.searchBinding.sslStatusIcon.visibility =
                if (url.startsWith("https://")) View.VISIBLE else View.GONE
        }
    }

    /** The progress bar follows the page's loading and hides when it ends. */
    private inner class ProgressClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            if (view !== currentPage) return
            val progressBar = binding.tabBarBinding.progressBar
            progressBar.progress = newProgress
            progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
        }
    }

    companion object {
        const val EXTRA_INCOGNITO = "incognito"

        /** The app's own home page. */
        const val HOME_PAGE = "file:///android_asset/home.html"

        const val DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
    }
}
