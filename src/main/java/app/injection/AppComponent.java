package app.injection;

/**
 * The app's component: what the browser's screens take their shared objects from. BrowserApp is
 * it.
 */
public interface AppComponent {
}
