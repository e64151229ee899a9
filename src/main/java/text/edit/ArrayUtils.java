/*
 * Joins several arrays, in argument order, into one new array whose runtime element type comes
 * from the class argument.
 */
package text.edit;

import java.lang.reflect.Array;

public class ArrayUtils {

	@SafeVarargs
	public static <T> T[] concat(Class<T> cls, T[]... args) {

		// Get total length
		int length = 0;
		for (T[] arg: args) {
			// A null array among the arguments throws NullPointerException here; with no arguments
			// the result is an empty array.
			length += arg.length;
		}

		// Create array
		@SuppressWarnings("unchecked")
		T[] output = (T[]) Array.newInstance(cls, length);
		int index = 0;

		// Add values
		for (T[] arg: args) {
			for (T v: arg) {
				// Example: concat(String.class, {"a"}, {"b","c"}) fills indices 0, 1 and 2 to give
				// {"a","b","c"}.
				Array.set(output, index, v);
				index++;
			}
		}

		return output;
	}

}
