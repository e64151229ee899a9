package browser.menu;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Single;

import tabs.TabRepository;

/**
 * Keeps the open tabs.
 */
public final class TabsManager implements TabRepository {

    public final List<TabModel> tabs = new ArrayList<>();

    /** Opens a new tab on the given page. */
    public Single<TabModel> createTab(String url) {
        // fromCallable defers the add until subscription, and each subscription adds one more tab.
        return Single.fromCallable(() -> {
            TabModel tab = new TabModel(url);
            tabs.add(tab);
            return tab;
        });
    }
}
