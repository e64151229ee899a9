package app.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.dialog.DialogItem

/**
 * A list dialog's entries, one row each with the text that title gives; a click hands the entry
 * to onItemClick.
 */
class ItemAdapter(
    private val items: MutableList<DialogItem>,
    private val title: DialogItem.() -> String,
) : RecyclerView.Adapter<ItemAdapter.Holder>() {

    var onItemClick: (DialogItem) -> Unit = {}

    class Holder(view: View) : RecyclerView.ViewHolder(view)

    /**
     * simple_list_item_1's root is a TextView, and the cast in onBindViewHolder depends on that.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(LayoutInflater.from(parent.context).inflate(android.R.layout.simple_list_item_1, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        (holder.itemView as TextView).text = item.title()
        /**
         * The listener is set on every bind, so a recycled row hands on the item it now shows.
         * onItemClick is read at click time.
         */
        holder.itemView.setOnClickListener { onItemClick(item) }
    }

    override fun getItemCount(): Int = items.size
}
