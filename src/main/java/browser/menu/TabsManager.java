package browser.menu;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

/**
 * Keeps the open tabs.
 */
public final class TabsManager {

    public final List<TabModel> tabs = new ArrayList<>();

    /** Opens a new tab on the given page. */
    public Single<TabModel> createTab(String url) {
        return Single.fromCallable(() -> {
            TabModel tab = new TabModel(url);
            tabs.add(tab);
            return tab;
        });
    }
}
