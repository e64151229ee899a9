/*
 * Builds and shows AppCompat alert dialogs: a list of enabled choices, a one-field text prompt and
 * a two-button confirmation. Each is assembled with AlertDialog.Builder and handed to
 * AppUtils.createDialog. Labels are string resource ids resolved through the activity.
 * limitDialogWidth separately caps a dialog window's width to fit the screen.
 */
package app.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Point
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.list.ItemAdapter
import app.ui.ChoiceClickListener
import app.util.AppUtils
import androidx.appcompat.app.AlertDialog
import com.xz.styx.R
import kotlin.math.min

object DialogUtils {
    /**
     * Width is the smaller of dialog_max_size and the screen width minus dialog_padding on both
     * sides. For example, a 600 px cap on a 1080 px screen with 24 px padding stays 600, while a
     * 480 px screen gives 432. Height stays WRAP_CONTENT, and nothing happens if the dialog has no
     * window.
     */
    fun limitDialogWidth(context: Context, dialog: Dialog) {
        var width = context.resources.getDimensionPixelSize(R.dimen.dialog_max_size)
        val maxWidth = width

        val padding = context.resources.getDimensionPixelSize(R.dimen.dialog_padding)
        val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager

        val point = Point()
        windowManager.defaultDisplay.getSize(point)

        width = min(maxWidth, point.x - padding * 2)

        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    fun showListDialogByRes(context: AppCompatActivity, @StringRes title: Int, vararg items: DialogItem) {
        showListDialog(context, context.getString(title), *items)
    }

    fun showListDialog(activity: AppCompatActivity, title: String?, vararg items: DialogItem) {
        val builder = AlertDialog.Builder(activity)

        val inflater = LayoutInflater.from(activity)
        val layout: View = inflater.inflate(R.layout.list_dialog, null)

        val titleTextView = layout.findViewById<TextView>(R.id.dialog_title)
        val listRecyclerView = layout.findViewById<RecyclerView>(R.id.dialog_list)

        // Disabled items are dropped here, so the adapter only sees items that can be picked.
        val list = mutableListOf<DialogItem>()
        for (item in items) {
            if (!item.enabled) continue
            list.add(item)
        }

        // Each row's label is the item's own title resource id, resolved by the activity.
        val adapter = ItemAdapter(list) {
            activity.getString(this.title)
        }

        // A null or empty title leaves the layout's title view as inflated.
        if (!title.isNullOrEmpty()) {
            titleTextView.setText(title)
        }

        listRecyclerView.layoutManager = LinearLayoutManager(listRecyclerView.context)
        listRecyclerView.adapter = adapter
        listRecyclerView.setHasFixedSize(true)

        builder.setView(layout)
        val dialog = AppUtils.createDialog(builder)

        // The click handler is attached after the dialog is created because it needs the dialog to
        // dismiss it. A click runs the item's action first, then closes the dialog.
        adapter.onItemClick = { item ->
            item.action()
            dialog.dismiss()
        }
    }

    fun showEditTextDialog(
        activity: AppCompatActivity,
        @StringRes title: Int,
        @StringRes editHintText: Int,
        editDefaultText: String?,
        @StringRes acceptText: Int,
        acceptAction: (String) -> Unit,
    ) {
        val layout: View =
            LayoutInflater.from(activity).inflate(R.layout.dialog_edit_text, null)
        val editText = layout.findViewById<EditText>(R.id.dialog_edit_text)

        editText.setHint(editHintText)
        if (editDefaultText != null) {
            editText.setText(editDefaultText)
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setView(layout)
        // The listener receives the EditText itself rather than a copy of its current text.
        builder.setPositiveButton(acceptText, ChoiceClickListener(acceptAction, editText))
        AppUtils.createDialog(builder)
    }

    fun showConfirmDialog(
        activity: AppCompatActivity,
        @StringRes title: Int,
        @StringRes message: Int,
        messageArguments: Array<Any>? = null,
        positiveButton: DialogItem,
        negativeButton: DialogItem,
        onCancel: () -> Unit,
    ) {
        // Arguments, when given, fill the message resource's format placeholders. A null array
        // uses the resource text unchanged.
        val messageText = if (messageArguments != null) {
            activity.getString(message, *messageArguments)
        } else {
            activity.getString(message)
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(title)
        builder.setMessage(messageText)
        builder.setOnCancelListener(OnCancelListener(onCancel))
        // Each button's listener is bound to its own DialogItem and a distinct index: 0 for
        // positive, 1 for negative.
        builder.setPositiveButton(positiveButton.title, ButtonClickListener(positiveButton, 0))
        builder.setNegativeButton(negativeButton.title, ButtonClickListener(negativeButton, 1))
        AppUtils.createDialog(builder)
    }
}
