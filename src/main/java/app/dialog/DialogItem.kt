package app.dialog

import android.content.DialogInterface
import androidx.annotation.StringRes

/** An entry of a list dialog, or one of a dialog's buttons: its title and what it does. */
class DialogItem(@StringRes val title: Int, val enabled: Boolean = true, val action: () -> Unit)

/** A dialog's cancel runs the action. */
class OnCancelListener(private val action: () -> Unit) : DialogInterface.OnCancelListener {
    override fun onCancel(dialog: DialogInterface) = action()
}

/** A dialog's button (0 the positive, 1 the negative) runs its item's action. */
class ButtonClickListener(private val item: DialogItem, val button: Int) : DialogInterface.OnClickListener {
    /**
     * which is ignored, so the item's action runs whatever button the dialog reports. button is
     * kept but not read here.
     */
    override fun onClick(dialog: DialogInterface, which: Int) = item.action()
}
