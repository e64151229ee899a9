/*
 * Binds installed-app entries to rows that show a VPN checkbox, an icon, a name and a type label,
 * and supplies fast-scroll sections A to Z plus '#'. getSections scans the list for the first row
 * of each initial letter and maps each of the 27 section indexes onto one of those rows.
 * getPositionForSection reads that map, so getSections must run before it. Icons are loaded only
 * when a row is bound, and are then cached back into the entries.
 */
package fenvirex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.SectionIndexer
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.log.LogFacade
import app.network.AppEntry
import app.network.AppFormatter
import com.xz.styx.R
import listener.ItemClickListener

class AppListAdapter(val apps: ArrayList<AppEntry>, context: Context?) : RecyclerView.Adapter<AppListAdapter.AppViewHolder?>(), SectionIndexer {
  /**
   * Holds the row index of the first app for each initial letter, in the order each letter first
   * appears in the list.
   */
  private var sectionPositions:ArrayList<Int> = ArrayList(27)
  /**
   * Maps a section index (0 to 25 for A to Z, 26 for '#') to an index into sectionPositions. It is
   * filled by getSections.
   */
  private var sectionIndexMap:HashMap<Int, Int> = HashMap()
  private val sectionLetters: String = "ABCDEFGHIJKLMNOPQRSTUVWXYZ#"

  private var context: Context? = null

  init {
    this.context = context

  }
  override fun getSections(): Array<out Any> {
    val letters: ArrayList<String> = ArrayList(27)
    val sections: ArrayList<String> = ArrayList()
    try {
      for (i in apps.indices) {
        // An empty label files under '#'.
        val letter = apps.get(i).appName.getOrElse(0) { '#' }.uppercaseChar().toString()
        if (!letters.contains(letter)) {
          letters.add(letter)
          sectionPositions.add(i)
        }
      }
      sectionLetters.forEach {
        sections.add(it.toString())
      }
      sectionIndexMap = buildSectionIndexMap(letters, sections)
    } catch (error: Throwable) {

    }
    val result: Array<out Any> = sections.toTypedArray()

    LogFacade.debug("PackageFenviRexRecyclerViewAdapter getSections return " + result)

    return sections.toTypedArray()
  }

  /**
   * A letter that is absent from the list reuses the last letter found before it, or index 0 at
   * the start. Example: list letters [B, D] give A→0, B→0, C→0, D→1, E→1 and so on, so a section
   * with no apps scrolls to the group before it.
   */
  fun buildSectionIndexMap(
    letters: List<String>,
    sectionLetters: ArrayList<String>
  ): HashMap<Int, Int> {
    var currentIndex = 0
    val result = HashMap<Int, Int>()
    for (i in sectionLetters.indices) {
      val letter = sectionLetters[i]
      if (letters.contains(letter))
        currentIndex = letters.indexOf(letter)
      result.put(i, currentIndex)
    }
    return result
  }

  override fun getPositionForSection(section: Int): Int {
    // Throws if getSections has not filled the map yet, because the lookup then returns null.
    return sectionPositions.get(sectionIndexMap.get(section)!!)
  }

  override fun getSectionForPosition(position: Int): Int {
    LogFacade.debug("PackageFenviRexRecyclerViewAdapter getSectionForPosition return 0")
    return 0
  }

  inner class AppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
    var useVpn: CheckBox = itemView.findViewById<CheckBox>(R.id.use_vpn)
    var appIcon: ImageView = itemView.findViewById<ImageView>(R.id.app_icon)
    var appName: TextView = itemView.findViewById<TextView>(R.id.app_name)
    var appType: TextView = itemView.findViewById(R.id.app_type)
    /**
     * Keeps the layout's original name colours, so a recycled row that was greyed out can get them
     * back.
     */
    val nameColors = appName.textColors

    init {
      // Listeners are attached once, when the holder is created, not on every bind.
      this.useVpn.setOnCheckedChangeListener(UseVpnCheckListener(this, this@AppListAdapter))
      itemView.setOnClickListener(ItemClickListener(this))
    }
  }


  companion object {
    val VIEW_TYPE = 0
  }

  override fun onBindViewHolder(holder: AppViewHolder, position: Int) {
    LogFacade.debug("onBindViewHolder " + position)
    var appEntry = apps[position]
    holder.itemView.tag = appEntry
    // Setting isChecked can fire the check listener attached in the holder.
    holder.useVpn.isChecked = appEntry.isSelected
    if (appEntry.icon == null) {
      try {
        // Loads the icon once and stores it in the entry, so later binds skip the package lookup.
        // Any failure leaves the icon null, and the row then shows no image.
        apps[position].icon = context!!.packageManager.getPackageInfo(appEntry.packageName, 0).applicationInfo.loadIcon(
          context!!.packageManager
        )
        appEntry = apps[position]
      } catch (throwable: Throwable) {

      }
    }
    appEntry.icon?.also {
      holder.appIcon.setImageDrawable(it)
    } ?: holder.appIcon.setImageDrawable(null)
    holder.appName.text = AppFormatter.formatLabelLength(appEntry.appName)
    // Grey for disabled entries; an enabled one gets the layout's colour back.
    if (!appEntry.isSelected) {
      holder.appName.setTextColor(context!!.resources.getColor(R.color.gray_500))
    } else holder.appName.setTextColor(holder.nameColors)

    if (appEntry.isPinned) {
      // Pinned entries are labelled as services, all others as apps, each with its own green.
      holder.appType.text = "Service"
      holder.appType.setTextColor(context!!.resources.getColor(R.color.green_700))
    } else {
      holder.appType.text = "App"
      holder.appType.setTextColor(context!!.resources.getColor(R.color.green_300))
    }
  }

  override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppViewHolder {
    return AppViewHolder(
      LayoutInflater.from(parent.context)
        .inflate(R.layout.list_item_package_vpn_setting, parent, false)
    )
  }

  override fun getItemCount(): Int {
    return this.apps.size
  }
}
