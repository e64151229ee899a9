/*
 * Supplies one title string to any holder of an implementation.
 */
package app.inject;

public interface NameSource {
    String getTitle();
}
