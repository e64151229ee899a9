/*
 * Keeps an undo list of text edits, merging runs of typed or deleted characters of the same kind
 * into one entry. It also caps the combined text length held. addEdit normalises the edit, then
 * merges or appends it and trims the oldest entries. removeLastEdit pops the newest entry for
 * undo, and clearEdits empties everything. totalSize must stay equal to the summed inserted and
 * removed lengths of the stored entries.
 */
package text.edit;

import java.io.Serializable;
import java.util.ArrayList;

public class EditHistory implements Serializable {

	public int totalSize = 0;
	public ArrayList<EditOp> edits = new ArrayList<>();

	public void addEdit(EditOp op) {

		// Null texts become empty so length sums and merge checks never dereference null.
		if (op.insertedText == null) {
			op.insertedText = "";
		}
		if (op.removedText == null) {
			op.removedText = "";
		}

		int size = op.insertedText.length() + op.removedText.length();
		// An edit of 1048576 characters or more would break the cap by itself, so it takes the
		// else branch instead of being stored.
		if (size < 1048576) {

			if (edits.size() > 0) {

				EditOp lastOp = edits.get(edits.size() - 1);

				// A single typed character may be merged into the previous insertion
				if (true
					&& op.removedText.length() == 0
					&& op.insertedText.length() == 1
					&& lastOp.removedText.length() == 0
				) {

					int lastOffset = lastOp.offset;
					int lastLength = lastOp.insertedText.length();
					int offset = op.offset;

					// Only when typed directly after the previous insertion
					if (lastOffset + lastLength == offset) {
						// Whitespace joins only an all-whitespace insertion, so typing a space
						// after a word starts a new entry.
						if (Character.isWhitespace(op.insertedText.charAt(0))) {

							boolean allMatch = true;
							for (char c2: lastOp.insertedText.toCharArray()) {
								if (!Character.isWhitespace(c2)) {
									allMatch = false;
									break;
								}
							}

							if (!allMatch) {
								edits.add(op);
							}
							else {
								lastOp.insertedText = lastOp.insertedText + op.insertedText;
							}

						}
						else if (Character.isLetterOrDigit(op.insertedText.charAt(0))) {

							boolean allMatch = true;
							for (char c2: lastOp.insertedText.toCharArray()) {
								if (!Character.isLetterOrDigit(c2)) {
									allMatch = false;
									break;
								}
							}

							if (!allMatch) {
								edits.add(op);
							}
							else {
								lastOp.insertedText = lastOp.insertedText + op.insertedText;
							}

						}
						else {
							// Punctuation and other symbols always start a new entry.
							edits.add(op);
						}
					}
					else {
						edits.add(op);
					}

				}
				// A single character deleted just before the previous removal may be merged into it
				else if (true
					&& op.removedText.length() == 1
					&& op.insertedText.length() == 0
					&& lastOp.insertedText.length() == 0
					&& lastOp.offset - 1 == op.offset
				) {

					// Example: the last removal is "bc" at offset 5, and a backspace removes "a"
					// at offset 4; 5-1 equals 4, so the entry becomes "abc" at offset 4. A forward
					// delete at the same offset is not merged.
					if (Character.isWhitespace(op.removedText.charAt(0))) {

						boolean allMatch = true;
						for (char c: lastOp.removedText.toCharArray()) {
							if (!Character.isWhitespace(c)) {
								allMatch = false;
								break;
							}
						}

						if (allMatch) {
							lastOp.removedText = op.removedText + lastOp.removedText;
							// The offset moves back so the merged entry starts at the earliest
							// deleted character.
							lastOp.offset -= op.removedText.length();
						}
						else {
							edits.add(op);
						}

					}
					else if (Character.isLetterOrDigit(op.removedText.charAt(0))) {

						boolean allMatch = true;
						for (char c: lastOp.removedText.toCharArray()) {
							if (!Character.isLetterOrDigit(c)) {
								allMatch = false;
								break;
							}
						}

						if (allMatch) {
							lastOp.removedText = op.removedText + lastOp.removedText;
							lastOp.offset -= op.removedText.length();
						}
						else {
							edits.add(op);
						}

					}
					else {
						edits.add(op);
					}

				}
				else {
					edits.add(op);
				}
			}
			else {
				edits.add(op);
			}

			// Drop the oldest edits while the history is over its size limit
			totalSize += size;
			// The oldest entries are removed first, and the loop stops if the list runs empty.
			while (totalSize > 1048576) {
				boolean exit = true;

				if (edits.size() > 0) {
					EditOp oldest = edits.get(0);
					edits.remove(0);
					totalSize -= oldest.insertedText.length() + oldest.removedText.length();
					exit = false;
				}

				if (exit) {
					break;
				}
			}

		}
		else {
			// The oversized edit is dropped and all history is cleared with it.
			clearEdits();
		}
	}

	/**
	 * Returns the newest entry for the caller to reverse, or null when there is nothing to undo.
	 */
	public EditOp removeLastEdit() {

		if (edits.size() > 0) {

			EditOp last = edits.get(edits.size() - 1);
			edits.remove(edits.size() - 1);
			totalSize -= last.insertedText.length() + last.removedText.length();
			return last;

		}

		return null;

	}

	public void clearEdits() {
		edits.removeAll(edits);
		totalSize = 0;
	}

}
