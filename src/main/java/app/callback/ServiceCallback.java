/*
 * Callback contract: a source name, a bare event notice, and id-tagged messages.
 */
package app.callback;

public interface ServiceCallback {
    public String getSource();

    public void onEvent();

    public void onMessage(long id, String data);
}
