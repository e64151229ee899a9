package androidx.databinding;

import android.view.View;

import app.databinding.MainActivityBinding;
import app.databinding.ProgressTabBarBinding;
import app.databinding.SearchBarBindingImpl;
import app.databinding.SearchBindingImpl;
import app.databinding.SearchNavigationBinding;
import app.databinding.SideMenuBindingImpl;

import com.xz.styx.R;

/**
 * What the data-binding compiler generates for the app's binding layouts: the binding class of a
 * layout id, checked against the tag that the layout's root carries.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        Object tag = view.getTag();
        if (tag == null) {
            throw new RuntimeException("view must have a tag");
        }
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
        throw new IllegalArgumentException("The tag for layout " + layoutId + " is invalid. Received: " + tag);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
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
