package app.ui

import android.content.DialogInterface
import android.widget.EditText

/**
 * A dialog's click: hands the text of the dialog's field, or the value of the choice clicked, to
 * the handler.
 */
@Suppress("UNCHECKED_CAST")
class ChoiceClickListener private constructor(
    private val handler: (Any?) -> Unit,
    private val editText: EditText?,
    private val choices: List<Pair<Any?, String>>,
) : DialogInterface.OnClickListener {

    /**
     * The cast is unchecked. It holds because this handler is only ever called with the field's
     * String.
     */
    constructor(handler: (String) -> Unit, editText: EditText) : this(handler as (Any?) -> Unit, editText, emptyList())

    /** handler takes the type of the choices' values. */
    constructor(handler: (Nothing) -> Unit, choices: List<Pair<Any?, String>>) : this(handler as (Any?) -> Unit, null, choices)

    override fun onClick(dialog: DialogInterface, which: Int) {
        // With a field, which is ignored. Otherwise which indexes choices and must lie within
        // them.
        handler(if (editText != null) editText.text.toString() else choices[which].first)
    }
}
