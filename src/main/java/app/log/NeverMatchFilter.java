/*
 * Reports every priority and tag as not loggable, while still wrapping a delegate target.
 */
package app.log;

public final class NeverMatchFilter extends DelegatingLogTarget {

	public NeverMatchFilter(LogTarget target) {
		super(target);
	}

	@Override
	public boolean isLoggable(int priority, String tag) {
		return false;
	}

}
