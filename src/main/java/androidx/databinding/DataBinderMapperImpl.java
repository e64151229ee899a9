/*
 * Picks the generated binding class for an inflated layout by matching the layout id together with
 * the tag on the layout's root view. The single-view form checks both the id and the expected "_0"
 * tag before it builds a binding, and throws when neither a known layout nor a matching tag is
 * found. The array form covers the one layout whose root is several views, tab_strip, and judges
 * it by the tag of the first view.
 */
package androidx.databinding;

import android.view.View;

import app.databinding.BookmarkCardBindingImpl;
import app.databinding.BookmarkListBindingImpl;
import app.databinding.CardGroupBindingImpl;
import app.databinding.MainActivityBinding;
import app.databinding.ProgressTabBarBinding;
import app.databinding.SearchBarBindingImpl;
import app.databinding.SearchBindingImpl;
import app.databinding.SearchNavigationBinding;
import app.databinding.SessionsBindingImpl;
import app.databinding.SideMenuBindingImpl;
import app.databinding.TabCardBindingImpl;
import app.databinding.TabItemBindingImpl;
import app.databinding.TabsAltBindingImpl;
import app.databinding.TabsBindingImpl;

import com.xz.styx.R;

/**
 * What the data-binding compiler generates for the app's binding layouts: the binding class of a
 * layout id, checked against the tag that the layout's root carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // Every check below compares against this tag, so a view without one fails at once rather
        // than falling through to the mismatch error.
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
        // A layout id counts only when its tag is the matching "_0" string. For example,
        // R.layout.search with tag "layout/search_0" gives a SearchBindingImpl, while the same id
        // with any other tag goes on to the final throw. Because the constant string's equals does
        // the comparison, a tag that is not a String simply fails to match.
        if (layoutId == R.layout.activity_main && "layout/activity_main_0".equals(tag)) {
            return new MainActivityBinding(component, view);
        }
        if (layoutId == R.layout.toolbar && "layout/toolbar_0".equals(tag)) {
            return new ProgressTabBarBinding(component, view);
        }
        if (layoutId == R.layout.search_interface && "layout/search_interface_0".equals(tag)) {
            return new SearchBarBindingImpl(component, view);
        }
        if (layoutId == R.layout.navigation_bar && "layout/navigation_bar_0".equals(tag)) {
            return new SearchNavigationBinding(component, view);
        }
        if (layoutId == R.layout.search && "layout/search_0".equals(tag)) {
            return new SearchBindingImpl(component, view);
        }
        if (layoutId == R.layout.popup_menu_browser && "layout/popup_menu_browser_0".equals(tag)) {
            return new SideMenuBindingImpl(component, view);
        }
        if (layoutId == R.layout.bookmark_drawer && "layout/bookmark_drawer_0".equals(tag)) {
            return new BookmarkListBindingImpl(component, view);
        }
        if (layoutId == R.layout.bookmark_list_item && "layout/bookmark_list_item_0".equals(tag)) {
            return new BookmarkCardBindingImpl(component, view);
        }
        if (layoutId == R.layout.tab_drawer && "layout/tab_drawer_0".equals(tag)) {
            return new TabsAltBindingImpl(component, view);
        }
        if (layoutId == R.layout.tab_list_item && "layout/tab_list_item_0".equals(tag)) {
            return new TabItemBindingImpl(component, view);
        }
        if (layoutId == R.layout.tab_preview_item && "layout/tab_preview_item_0".equals(tag)) {
            return new TabCardBindingImpl(component, view);
        }
        if (layoutId == R.layout.sessions && "layout/sessions_0".equals(tag)) {
            return new SessionsBindingImpl(component, view);
        }
        if (layoutId == R.layout.session_list_item && "layout/session_list_item_0".equals(tag)) {
            return new CardGroupBindingImpl(component, view);
        }
        // Reached for an id no branch knows or for a known id whose view has the wrong tag; the
        // message carries both values.
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // The length check guards views[0] on an empty array. An empty array, another id or a
        // non-matching tag returns null here instead of throwing.
        if (layoutId == R.layout.tab_strip && views.length > 0 && "layout/tab_strip_0".equals(views[0].getTag())) {
            return new TabsBindingImpl(component, views);
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int id) {
        return null;
    }
}
