package com.xz.styx.browser.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.recyclerview.widget.RecyclerView

import app.databinding.CardGroupBindingImpl
import app.util.invertGrayscale

import com.google.android.material.card.MaterialCardView
import com.xz.styx.R

/**
 * One row a tab of the window, a tab card (TabCardBindingImpl) in the strip under the toolbar: the
 * page's title, the current tab checked; a tap switches to it, its close view closes it.
 */
class TabsAdapter(private val activity: BrowserActivity) : RecyclerView.Adapter<TabsAdapter.Row>() {

    /**
     * Holds the binding of either layout, so the row is typed by ViewDataBinding and views are
     * found by id.
     */
    class Row(val binding: ViewDataBinding) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = activity.pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        // The layout follows the list's scroll direction: a list that scrolls sideways (the strip)
        // gets preview cards, any other list gets list rows.
        val strip = (parent as RecyclerView).layoutManager?.canScrollHorizontally() == true
        return Row(DataBindingUtil.inflate(LayoutInflater.from(parent.context),
            if (strip) R.layout.tab_preview_item else R.layout.tab_list_item, parent, false))
    }

    override fun onBindViewHolder(row: Row, position: Int) {
        val page = activity.pages[position]
        val card = row.binding.root as MaterialCardView
        // The title falls back to the page's url, then to the url of the tab at the same position
        // in tabsManager, so pages and tabsManager.tabs are read as sharing positions.
        row.binding.root.findViewById<TextView>(R.id.textTab).text =
            page.title ?: page.url ?: activity.tabsManager.tabs[position].url
        // Compared by identity: only the current page object is checked, not another page equal to
        // it.
        card.isChecked = page === activity.currentPage
        // The page's icon, in grey and inverted in dark theme.
        page.favicon?.let { icon ->
            row.binding.root.findViewById<ImageView>(R.id.faviconTab)
                .setImageBitmap(if (activity.useDarkTheme) invertGrayscale(icon) else icon)
        }
        // adapterPosition is read at tap time, not bound here, so a row that moved since binding
        // acts on the tab it now shows.
        card.setOnClickListener { activity.switchTo(row.adapterPosition) }
        row.binding.root.findViewById<View>(R.id.deleteAction).setOnClickListener {
            activity.closeTab(row.adapterPosition)
        }
    }
}

/** One row a saved session: its name and tab count; a tap opens it, its rename and delete buttons (shown while editing) act on it. */
class SessionsAdapter(private val activity: BrowserActivity) : RecyclerView.Adapter<SessionsAdapter.Row>() {

    class Row(val binding: CardGroupBindingImpl) : RecyclerView.ViewHolder(binding.root)

    /**
     * A snapshot of the saved sessions; refresh() reads them again.
     */
    var sessions = activity.userPreferences.sessions
    var editing = false

    override fun getItemCount(): Int = sessions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row =
        Row(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.session_list_item, parent, false))

    override fun onBindViewHolder(row: Row, position: Int) {
        val (name, tabs) = sessions[position]
        row.binding.card.findViewById<TextView>(R.id.text_name).text = name
        row.binding.card.findViewById<TextView>(R.id.text_tab_count).text =
            activity.getString(R.string.session_tab_count, tabs.size)
        row.binding.card.setOnClickListener { activity.openSession(name) }
        val delete = row.binding.container as View
        // Set on every bind, so a recycled row follows the current editing state.
        delete.visibility = if (editing) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            activity.deleteSession(name)
            // After a delete the list is read again and every row rebound.
            refresh()
        }
        val rename = row.binding.card.findViewById<View>(R.id.button_edit)
        rename.visibility = delete.visibility
        rename.setOnClickListener { activity.renameSession(name, this) }
    }

    /**
     * Rereads the sessions and rebinds every row, so a change to editing shows once this is
     * called.
     */
    fun refresh() {
        sessions = activity.userPreferences.sessions
        notifyDataSetChanged()
    }
}
