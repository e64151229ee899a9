/*
 * Declares three void, no-argument callbacks for reset, start and stop events.
 */
package app.callback;

public interface Callbacks {
    void onReset();

    void onStart();

    void onStop();
}
