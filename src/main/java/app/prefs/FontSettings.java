package app.prefs;

/**
 * The font choice.
 */
public interface FontSettings {
    String getFontType();
}
