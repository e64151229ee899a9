/*
 * Describes one text change: removedText at offset replaced by insertedText. clone copies the
 * three fields into a new EditOp, sharing the immutable strings.
 */
package text.edit;

import java.io.Serializable;

public class EditOp implements Serializable {

	public String removedText;
	public String insertedText;
	public int offset;

	@Override
	public Object clone() {

		// Clone
		EditOp clone = new EditOp();
		clone.removedText = removedText;
		clone.insertedText = insertedText;
		clone.offset = offset;

		return clone;

	}

}
