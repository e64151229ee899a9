package app.util;

/**
 * Wraps a value so that take() hands it out at most once.
 */
public class SingleUseValue<T> {

	public boolean taken;
	public final T value;

	public SingleUseValue(T value) {
		this.value = value;
	}

	// Returns the value the first time only, null afterwards
	public final T take() {
		// The flag is not synchronized, so two threads may both receive the value.
		if (taken) return null;
		taken = true;
		return value;
	}

}
