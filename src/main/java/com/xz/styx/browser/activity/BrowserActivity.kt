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
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.EditText

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.GravityCompat
import androidx.core.content.pm.ShortcutInfoCompat
import androidx.core.content.pm.ShortcutManagerCompat
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.databinding.BookmarkListBindingImpl
import app.databinding.MainActivityBinding
import app.databinding.SearchNavigationBinding
import app.databinding.SessionsBindingImpl
import app.databinding.TabsAltBindingImpl
import app.databinding.TabsBindingImpl
import app.dialog.DialogUtils
import app.settings.listener.DownloadCallback
import app.settings.listener.DownloadHandler
import app.ui.dispatch.TaskRouter
import app.util.setLightStatusBar
import app.util.showSnackbarRes

import bookmark.AppModule
import bookmark.Bookmark
import bookmark.BookmarkPageReader

import browser.menu.BrowserMenuPopup
import browser.menu.TabModel
import browser.menu.TabsManager

import com.xz.styx.BrowserApp
import com.xz.styx.R
import com.xz.styx.settings.SettingsActivity
import com.xz.styx.v.activity.SecActivity

import folder.FolderConverter

import io.reactivex.Single
import io.reactivex.functions.Function

import preferences.UserPreferences

import presenter.BookmarkPresenter

import query.AddressQueryResolver

import request.FilterRequest

import text.SearchUrlMapper

import java.io.ByteArrayInputStream
import java.util.WeakHashMap
import java.util.concurrent.ConcurrentHashMap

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

    val userPreferences: UserPreferences get() = BrowserApp.getInstance().userPreferences

    /** The left drawer's tabs panel, and the addresses of the tabs closed, the last one last. */
    lateinit var tabsPanel: TabsAltBindingImpl
    lateinit var tabsList: RecyclerView
    val closedTabs = ArrayList<String>()

    /** The right drawer's bookmark panel, on a folder. */
    lateinit var bookmarkPanel: BookmarkListBindingImpl
    var bookmarkFolder: Bookmark.Folder = Bookmark.Folder.Root.INSTANCE
    val appModule by lazy {
        AppModule(BrowserApp.getInstance().bookmarkModel, BookmarkPageReader(this), userPreferences)
    }

    /** The sessions panel while it is open, and the session that the tabs were last saved to or opened from. */
    var sessionsDialog: AppCompatDialog? = null
    var currentSession: String? = null

    val tabsManager = TabsManager()

    /** The page view of each tab, in the order of tabsManager.tabs. */
    val pages = ArrayList<WebView>()
    lateinit var currentPage: WebView

    /** The loading progress of each page view. */
    private val progress = WeakHashMap<WebView, Int>()

    private val findQuery: EditText get() = binding.searchInterfaceBinding.appBar.findViewById(R.id.search_query)

    /** True for a window opened as incognito. */
    fun isIncognito(): Boolean = intent.getBooleanExtra(EXTRA_INCOGNITO, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Added before anything else and removed in onDestroy, so the list holds exactly the
        // windows between those two calls.
        windows.add(this)
        binding = DataBindingUtil.setContentView(this, R.layout.activity_main)
        setLightStatusBar(window, !useDarkTheme)
        navigationBar = DataBindingUtil.inflate(layoutInflater, R.layout.navigation_bar,
            binding.tabBarBinding.contentLayout, true)
        navigationBar.vpnButton.setOnClickListener { startActivity(Intent(this, SecActivity::class.java)) }
        navigationBar.backButton.setOnClickListener { if (currentPage.canGoBack()) currentPage.goBack() }
        navigationBar.forwardButton.setOnClickListener { if (currentPage.canGoForward()) currentPage.goForward() }
        navigationBar.reloadButton.setOnClickListener { currentPage.reload() }
        navigationBar.homeButton.setOnClickListener { loadPage(userPreferences.homePage) }
        navigationBar.moreButton.setOnClickListener { showMenu() }
        navigationBar.searchBinding.searchView.setOnEditorActionListener { field, actionId, _ ->
            if (actionId == EditorInfo.IME_ACTION_GO) load(field.text.toString())
            // Only the Go action is consumed; other editor actions keep their default handling.
            actionId == EditorInfo.IME_ACTION_GO
        }
        setUpFindBar()
        // The tabs, in the left drawer or in the strip under the toolbar, as the Display settings say.
        if (userPreferences.tabsInDrawer) {
            tabsPanel = DataBindingUtil.inflate(layoutInflater, R.layout.tab_drawer, binding.leftDrawer, true)
            tabsPanel.setTabsController(BookmarkPresenter(this))
            tabsList = tabsPanel.tabsList
        } else {
            val strip: TabsBindingImpl = DataBindingUtil.inflate(layoutInflater, R.layout.tab_strip,
                binding.tabBarBinding.contentLayout, true)
            strip.setTabsController(BookmarkPresenter(this))
            tabsList = strip.tabsList
        }
        tabsList.layoutManager = LinearLayoutManager(this,
            if (userPreferences.tabsInDrawer) RecyclerView.VERTICAL else RecyclerView.HORIZONTAL, false)
        tabsList.adapter = TabsAdapter(this)
        // An incognito window reaches no session.
        if (isIncognito()) binding.root.findViewById<View>(R.id.action_sessions).visibility = View.GONE
        setUpBookmarkPanel()
        navigationBar.tabCountView.setOnClickListener {
            // With tabs in the strip there is no tabs drawer, so a tap on the count does nothing.
            if (::tabsPanel.isInitialized) binding.drawerLayout.openDrawer(GravityCompat.START, false)
        }
        // A recreated window gets its tabs back; a home-screen shortcut opens its page.
        val savedTabs = savedInstanceState?.getStringArrayList(STATE_TABS)
        if (savedTabs == null) {
            // A pinned shortcut starts the window with its page as the intent data; a plain launch
            // opens the home page.
            newTab(intent.dataString ?: HOME_PAGE)
        } else {
            savedTabs.forEach { newTab(it) }
            switchTo(savedInstanceState.getInt(STATE_CURRENT_TAB))
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putStringArrayList(STATE_TABS, ArrayList(tabAddresses()))
        // pages.indexOf gives -1 when currentPage is not in pages.
        outState.putInt(STATE_CURRENT_TAB, pages.indexOf(currentPage))
    }

    /** The address of each tab's page, or the address that the tab was opened on. */
    private fun tabAddresses(): List<String> = pages.mapIndexed { index, page -> page.url ?: tabsManager.tabs[index].url }

    /** The overflow menu, under the more button. */
    private fun showMenu() {
        val popup = BrowserMenuPopup(layoutInflater)
        val menu = popup.binding
        val preferences = popup.userPreferences
        popup.setOnItemClick(menu.backButton) { if (currentPage.canGoBack()) currentPage.goBack() }
        popup.setOnItemClick(menu.forwardButton) { if (currentPage.canGoForward()) currentPage.goForward() }
        popup.setOnItemClick(menu.reloadButton) { currentPage.reload() }
        popup.setOnItemClick(menu.menuItemNewTab) { newTab(HOME_PAGE) }
        popup.setOnItemClick(menu.menuItemIncognito) {
            // Every incognito window opens in its own task and shows separately in recents.
            startActivity(Intent(this, BrowserActivity::class.java).putExtra(EXTRA_INCOGNITO, true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT or Intent.FLAG_ACTIVITY_MULTIPLE_TASK))
        }
        popup.setOnItemClick(menu.menuItemSessions) { showSessions() }
        popup.setOnItemClick(menu.menuItemAddBookmark) { addBookmark() }
        popup.setOnItemClick(menu.bookmarksButton) { binding.drawerLayout.openDrawer(GravityCompat.END, false) }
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
            // The checkbox state decides the mode. Every page gets the matching user agent, and
            // the current page reloads so that it is fetched with that agent.
            desktopMode = menu.menuItemDesktopMode.isChecked
            pages.forEach { it.settings.userAgentString = if (desktopMode) DESKTOP_USER_AGENT else userPreferences.userAgent }
            currentPage.reload()
        }
        menu.menuItemDarkMode.isChecked = preferences.darkModeEnabled
        popup.setOnItemClick(menu.menuItemDarkMode) { preferences.darkModeEnabled = menu.menuItemDarkMode.isChecked }
        menu.menuItemAdBlock.isChecked = preferences.adBlockEnabled
        popup.setOnItemClick(menu.menuItemAdBlock) { preferences.adBlockEnabled = menu.menuItemAdBlock.isChecked }
        popup.setOnItemClick(menu.menuItemSettings) { startActivity(Intent(this, SettingsActivity::class.java)) }
        popup.setOnItemClick(menu.menuItemExit) { finish() }
        popup.showAsDropDown(navigationBar.moreButton)
    }

    /** Asks the launcher for a shortcut that opens the current page. */
    private fun addToHomeScreen() {
        // A page with no address has nothing to pin.
        val url = currentPage.url ?: return
        // The address doubles as the shortcut id, so pinning the same page again reuses that id.
        val shortcut = ShortcutInfoCompat.Builder(this, url)
            .setShortLabel(currentPage.title ?: url)
            .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(url), this, BrowserActivity::class.java))
            .build()
        ShortcutManagerCompat.requestPinShortcut(this, shortcut, null)
    }

    /** Loads what was typed into the search field: an address, or the search provider's page. */
    fun load(typed: String) {
        val queryResolver = AddressQueryResolver(SearchUrlMapper(userPreferences.searchUrl))
        // blockingGet resolves the typed text on the calling thread before anything loads.
        val url = Single.just(typed).map(TaskRouter(queryResolver)).blockingGet() as String
        loadPage(url)
    }

    /** Loads an address in the current tab; the bookmark page's, of a folder, is rendered first. */
    fun loadPage(url: String) {
        if (url.startsWith(BOOKMARK_PAGE)) {
            // about:bookmarks/Work gives the name Work, and the bare page gives an empty name.
            val folder = FolderConverter.toFolder(url.removePrefix(BOOKMARK_PAGE).removePrefix("/"))
            // The page view loads the address that the bookmark page returns as its second value.
            appModule.bookmarkPage(folder).subscribe { page -> currentPage.loadUrl(page.second) }
        } else {
            currentPage.loadUrl(url)
        }
    }

    private fun setUpBookmarkPanel() {
        bookmarkPanel = DataBindingUtil.inflate(layoutInflater, R.layout.bookmark_drawer, binding.rightDrawer, true)
        val presenter = BookmarkPresenter(this)
        bookmarkPanel.setPresenter(presenter)
        bookmarkPanel.bookmarkIcon.setOnClickListener { presenter.onViewClicked(it.id) }
        bookmarkPanel.titleText.setOnClickListener {
            // A tap on the title opens the bookmark page of the folder that the panel shows.
            loadPage(if (bookmarkFolder is Bookmark.Folder.Root) BOOKMARK_PAGE else BOOKMARK_PAGE + "/" + bookmarkFolder.title)
            binding.drawerLayout.closeDrawers()
        }
        bookmarkPanel.bookmarkList.layoutManager = LinearLayoutManager(this)
        bookmarkPanel.bookmarkList.adapter = BookmarksAdapter(this)
        showBookmarks(Bookmark.Folder.Root.INSTANCE)
    }

    /** The panel on a folder: its bookmarks, and at the top level the folders first. */
    fun showBookmarks(folder: Bookmark.Folder) {
        val bookmarks = appModule.bookmarkModel
        // Folders are listed only at the top level; inside a folder the panel shows just its
        // bookmarks.
        val folders = if (folder is Bookmark.Folder.Root) bookmarks.folders.blockingGet() else emptyList()
        // Kept so that onResume and addBookmark can redraw the same folder.
        bookmarkFolder = folder
        bookmarkPanel.titleText.text = if (folder is Bookmark.Folder.Root) getString(R.string.action_bookmarks) else folder.title
        bookmarkPanel.bookmarkIcon.visibility = if (folder is Bookmark.Folder.Root) View.INVISIBLE else View.VISIBLE
        val adapter = bookmarkPanel.bookmarkList.adapter as BookmarksAdapter
        adapter.bookmarks = folders + bookmarks.getBookmarksFromFolder(folder).blockingGet()
        adapter.notifyDataSetChanged()
    }

    /** Adds the current page to the top level of the bookmarks. */
    fun addBookmark() {
        val url = currentPage.url ?: return
        // The new bookmark takes the count of top-level bookmarks as its order, so with three
        // already there it gets order 3 and sorts after them.
        val order = appModule.bookmarkModel.getBookmarksFromFolder(Bookmark.Folder.Root.INSTANCE).blockingGet().size
        appModule.bookmarkModel.addBookmarkList(listOf(Bookmark.Entry(url, currentPage.title ?: url, order,
            Bookmark.Folder.Root.INSTANCE))).blockingAwait()
        // The panel redraws the folder it shows, which need not be the top level.
        showBookmarks(bookmarkFolder)
        showSnackbarRes(R.string.message_bookmark_added)
    }

    /** Opens a tab on the page and shows it. */
    fun newTab(url: String) {
        openTab(tabsManager.createTab(url))
    }

    private fun openTab(tabs: Single<TabModel>) {
        tabs.subscribe { tab ->
            if (!tabsManager.tabs.contains(tab)) tabsManager.tabs.add(tab)
            val page = WebView(this)
            page.settings.javaScriptEnabled = true
            page.webViewClient = PageClient()
            page.webChromeClient = ProgressClient()
            // New pages follow the current desktop mode.
            page.settings.userAgentString = if (desktopMode) DESKTOP_USER_AGENT else userPreferences.userAgent
            page.setDownloadListener(DownloadHandler(this, userPreferences, DownloadCallback()))
            page.settings.textZoom = userPreferences.textSize
            pages.add(page)
            // The page is shown before it loads, so its first address and progress callbacks
            // already find it as currentPage.
            showPage(page)
            page.loadUrl(tab.url)
            tabsChanged()
        }
    }

    private fun tabsChanged() {
        navigationBar.tabCountView.updateCount(tabsManager.tabs.size)
        tabsList.adapter?.notifyDataSetChanged()
    }

    fun switchTo(index: Int) {
        showPage(pages[index])
        binding.drawerLayout.closeDrawers()
        tabsChanged()
    }

    /** Closes a tab, kept for restore; the last tab closed leaves a new one on the home page. */
    fun closeTab(index: Int) {
        val page = pages.removeAt(index)
        val tab = tabsManager.tabs.removeAt(index)
        // The address is read before destroy().
        closedTabs.add(page.url ?: tab.url)
        page.destroy()
        // The window never has zero tabs.
        if (pages.isEmpty()) {
            newTab(HOME_PAGE)
        } else if (page === currentPage) {
            // The next tab moves into the closed tab's index. Closing the last of three tabs
            // (index 2) shows index 1.
            showPage(pages[minOf(index, pages.size - 1)])
        }
        tabsChanged()
    }

    fun closeOtherTabs() {
        // Walking backwards means removals never shift indices that are still to be visited.
        // currentPage stays open, so closeTab never takes the branch for an empty list.
        for (index in pages.indices.reversed()) {
            if (pages[index] !== currentPage) closeTab(index)
        }
    }

    fun restoreTab() {
        // Tabs come back last closed, first restored.
        if (closedTabs.isNotEmpty()) newTab(closedTabs.removeAt(closedTabs.size - 1))
    }

    fun restoreAllTabs() {
        // The list is copied and cleared before opening the tabs, which then reopen oldest first.
        val all = ArrayList(closedTabs)
        closedTabs.clear()
        all.forEach { newTab(it) }
    }

    /** The sessions panel: new and save keep the current tabs, a tap opens a session, edit shows the delete buttons. */
    fun showSessions() {
        val panel: SessionsBindingImpl = DataBindingUtil.inflate(layoutInflater, R.layout.sessions, null, false)
        val adapter = SessionsAdapter(this)
        panel.sessionsList.layoutManager = LinearLayoutManager(this)
        panel.sessionsList.adapter = adapter
        panel.newButton.setOnClickListener {
            saveSession(newSessionName())
            adapter.refresh()
        }
        panel.saveButton.setOnClickListener {
            // Save overwrites the current session; when there is none yet, it starts a new one.
            saveSession(currentSession ?: newSessionName())
            adapter.refresh()
        }
        panel.editButton.setOnClickListener {
            adapter.editing = !adapter.editing
            adapter.notifyDataSetChanged()
        }
        binding.drawerLayout.closeDrawers()
        sessionsDialog = AppCompatDialog(this).apply {
            setContentView(panel.root)
            show()
        }
    }

    /** "Session n", with the first n from the count of sessions on that no saved session has. */
    private fun newSessionName(): String = generateSequence(userPreferences.sessions.size + 1) { it + 1 }
        .map { getString(R.string.session_name, it) }.first { name -> userPreferences.sessions.none { it.first == name } }

    /** Keeps the addresses of the current tabs under the name, in place of a session of that name. */
    fun saveSession(name: String) {
        val tabs = tabAddresses()
        val sessions = userPreferences.sessions.toMutableList()
        val index = sessions.indexOfFirst { it.first == name }
        // An existing session is replaced in place and keeps its position in the list.
        if (index >= 0) sessions[index] = name to tabs else sessions.add(name to tabs)
        // The whole list is assigned, so the preference setter receives the change.
        userPreferences.sessions = sessions
        currentSession = name
    }

    /** Asks for the session's new name, and keeps its tabs under it. */
    fun renameSession(name: String, sessions: SessionsAdapter) {
        DialogUtils.showEditTextDialog(this, R.string.session_rename, R.string.session_rename, name, android.R.string.ok) { newName ->
            userPreferences.sessions = userPreferences.sessions.map { if (it.first == name) newName to it.second else it }
            if (currentSession == name) currentSession = newName
            sessions.refresh()
        }
    }

    fun deleteSession(name: String) {
        userPreferences.sessions = userPreferences.sessions.filter { it.first != name }
        // With the current session gone, the next save creates a new session.
        if (currentSession == name) currentSession = null
    }

    /** Replaces the tabs with the session's; a special address gets its tab from the tabs manager. */
    fun openSession(name: String) {
        val session = userPreferences.sessions.firstOrNull { it.first == name } ?: return
        // Both lists are emptied together, which keeps pages and tabs aligned.
        pages.forEach { it.destroy() }
        pages.clear()
        tabsManager.tabs.clear()
        @Suppress("UNCHECKED_CAST")
        val tabFor = TaskRouter(tabsManager) as Function<TabModel, Single<TabModel>>
        // Each saved address is mapped through tabsManager before its tab opens.
        session.second.forEach { url -> openTab(Single.just(TabModel(url)).flatMap(tabFor)) }
        if (pages.isEmpty()) newTab(HOME_PAGE)
        currentSession = name
        sessionsDialog?.dismiss()
    }

    private fun showPage(page: WebView) {
        currentPage = page
        // The refresh layout holds only one page view at a time.
        binding.refreshLayout.removeAllViews()
        binding.refreshLayout.addView(page)
        showAddress(page.url.orEmpty())
        // A page with no recorded progress counts as loaded (100), so the bar stays hidden.
        showProgress(progress[page] ?: 100)
    }

    /** The navigation bar's address, and the SSL icon for https, of the page shown. */
    private fun showAddress(url: String) {
        navigationBar.searchBinding.searchView.setText(url)
        navigationBar.searchBinding.sslStatusIcon.visibility = if (url.startsWith("https://")) View.VISIBLE else View.GONE
    }

    /** The progress bar shows the page's loading and hides when it ends. */
    private fun showProgress(newProgress: Int) {
        val progressBar = binding.tabBarBinding.progressBar
        progressBar.progress = newProgress
        // Any value below 100 shows the bar; 100 hides it.
        progressBar.visibility = if (newProgress < 100) View.VISIBLE else View.GONE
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
                // The search runs again after every change to the query text.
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

    /** Shows the address of the page that starts loading, and the SSL icon for https; a link to a bookmark folder opens its page. */
    private inner class PageClient : WebViewClient() {
        /** The address of the page that each page view shows, for requests made off the main thread. */
        private val pageAddresses = ConcurrentHashMap<WebView, String>()

        /** With ad block on, a request that the rules block gets an empty response. */
        override fun shouldInterceptRequest(view: WebView, request: WebResourceRequest): WebResourceResponse? {
            // WebView calls this method off the main thread, where the view's own url cannot be
            // read. The page address therefore comes from this map, which onPageStarted fills.
            val page = pageAddresses[view]
            // Main-frame requests are never blocked, and neither is anything before the page's
            // onPageStarted or while ad block is off.
            if (request.isForMainFrame || page == null || !userPreferences.adBlockEnabled) return null
            if (!BrowserApp.getInstance().abpLoader.shouldBlock(FilterRequest(request.url, Uri.parse(page)))) return null
            // A blocked request gets an empty plain-text body in place of the network response.
            return WebResourceResponse("text/plain", "utf-8", ByteArrayInputStream(ByteArray(0)))
        }

        override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
            // Returning false lets the page view load any other address itself.
            if (!request.url.toString().startsWith(BOOKMARK_PAGE)) return false
            loadPage(request.url.toString())
            return true
        }

        override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
            pageAddresses[view] = url
            // The tab rows are redrawn so they show the new page.
            tabsList.adapter?.notifyDataSetChanged()
            if (view === currentPage) showAddress(url)
        }
    }

    /** Each page's loading, shown for the page that is shown; a page's title shows in its tab's row. */
    private inner class ProgressClient : WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Weak keys let a destroyed page view's entry go once the view is collected.
            progress[view] = newProgress
            if (view === currentPage) showProgress(newProgress)
        }

        override fun onReceivedTitle(view: WebView, title: String?) {
            // A new title redraws the tab rows.
            tabsList.adapter?.notifyDataSetChanged()
        }
    }

    /** Back from the settings, the pages take the text size and the user agent, and the panel shows the bookmarks as they are. */
    override fun onResume() {
        super.onResume()
        showBookmarks(bookmarkFolder)
        pages.forEach { it.settings.textZoom = userPreferences.textSize }
        // In desktop mode the pages keep the desktop agent.
        if (!desktopMode) pages.forEach { it.settings.userAgentString = userPreferences.userAgent }
    }

    override fun onDestroy() {
        // The window leaves the list before super.onDestroy().
        windows.remove(this)
        super.onDestroy()
    }

    companion object {
        /** The browser windows that are open. */
        val windows = ArrayList<BrowserActivity>()

        const val EXTRA_INCOGNITO = "incognito"

        /** A recreated window's tabs: their addresses and the one shown. */
        const val STATE_TABS = "tabs"
        const val STATE_CURRENT_TAB = "current_tab"

        /** The app's own home page. */
        const val HOME_PAGE = "file:///android_asset/home.html"

        /** The bookmark page, of the top level; with /name after it, of a folder. */
        const val BOOKMARK_PAGE = "about:bookmarks"

        const val DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0.0.0 Safari/537.36"
    }
}
