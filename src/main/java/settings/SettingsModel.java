package settings;

/**
 * The browser's settings.
 */
public interface SettingsModel {
}
