package com.xz.styx.browser.activity

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import app.databinding.CardGroupBindingImpl
import app.databinding.TabItemBindingImpl
import app.util.invertGrayscale

import com.xz.styx.R

/** One row a tab of the window: the page's title, a tap switches to it, its close view closes it. */
class TabsAdapter(private val activity: BrowserActivity) : RecyclerView.Adapter<TabsAdapter.Row>() {

    class Row(val binding: TabItemBindingImpl) : RecyclerView.ViewHolder(binding.root)

    override fun getItemCount(): Int = activity.pages.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Row {
        val row = Row(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.tab_list_item, parent, false))
        // In the strip under the toolbar, each tab takes a part of the width.
        if ((parent as RecyclerView).layoutManager?.canScrollHorizontally() == true) {
            row.itemView.layoutParams.width = parent.resources.getDimensionPixelSize(R.dimen.tab_strip_item_width)
        }
        return row
    }

    override fun onBindViewHolder(row: Row, position: Int) {
        val page = activity.pages[position]
        row.binding.root.findViewById<TextView>(R.id.textTab).text =
            page.title ?: page.url ?: activity.tabsManager.tabs[position].url
        row.binding.cardView.isChecked = page === activity.currentPage
        // The page's icon, in grey and inverted in dark theme.
        page.favicon?.let { icon ->
            row.binding.root.findViewById<ImageView>(R.id.faviconTab)
                .setImageBitmap(if (activity.useDarkTheme) invertGrayscale(icon) else icon)
        }
        row.binding.cardView.setOnClickListener { activity.switchTo(row.adapterPosition) }
        row.binding.root.findViewById<View>(R.id.deleteAction).setOnClickListener {
            activity.closeTab(row.adapterPosition)
        }
    }
}

/** One row a saved session: its name and tab count; a tap opens it, its delete button (shown while editing) deletes it. */
class SessionsAdapter(private val activity: BrowserActivity) : RecyclerView.Adapter<SessionsAdapter.Row>() {

    class Row(val binding: CardGroupBindingImpl) : RecyclerView.ViewHolder(binding.root)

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
        delete.visibility = if (editing) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            activity.deleteSession(name)
            refresh()
        }
    }

    fun refresh() {
        sessions = activity.userPreferences.sessions
        notifyDataSetChanged()
    }
}
