/*
 * Shows the bookmark panel's list as cards, one per item of bookmarks, which
 * BrowserActivity.showBookmarks fills before it calls notifyDataSetChanged. Binding a card sets
 * its title, its folder or page icon, and a click listener. A tapped entry loads its url in the
 * current tab and closes the drawers. A tapped folder refills this same adapter through
 * showBookmarks.
 */
package com.xz.styx.browser.activity

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import app.databinding.BookmarkCardBindingImpl

import bookmark.Bookmark

import com.xz.styx.R

/** The bookmark panel's cards: a tap on a bookmark opens its page, a tap on a folder enters it. */
class BookmarksAdapter(private val activity: BrowserActivity) : RecyclerView.Adapter<BookmarksAdapter.Card>() {

    class Card(val binding: BookmarkCardBindingImpl) : RecyclerView.ViewHolder(binding.root)

    /**
     * Replaced whole by showBookmarks, with the folders first at the top level. Setting it does
     * not refresh the list, so the caller must notify.
     */
    var bookmarks: List<Bookmark> = emptyList()

    override fun getItemCount(): Int = bookmarks.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Card =
        Card(DataBindingUtil.inflate(LayoutInflater.from(parent.context), R.layout.bookmark_list_item, parent, false))

    override fun onBindViewHolder(card: Card, position: Int) {
        val bookmark = bookmarks[position]
        card.binding.root.findViewById<android.widget.TextView>(R.id.textBookmark).text = bookmark.title
        card.binding.root.findViewById<android.widget.ImageView>(R.id.faviconBookmark).setImageResource(
            if (bookmark is Bookmark.Folder) R.drawable.ic_folder else R.drawable.ic_page)
        card.binding.cardView.setOnClickListener {
            if (bookmark is Bookmark.Entry) {
                activity.loadPage(bookmark.url)
                activity.binding.drawerLayout.closeDrawers()
            } else {
                // Any bookmark that is not an Entry is cast to a Folder. The listener keeps the
                // bookmark bound here, so a rebind replaces it.
                activity.showBookmarks(bookmark as Bookmark.Folder)
            }
        }
    }
}
