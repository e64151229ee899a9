/*
 * Abstract base that stores the search view and the status icon shown beside it, after handing the
 * binding setup to ViewDataBinding.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;

import com.xz.styx.view.SearchView;

/**
 * Data binding for the search field with its SSL status icon.
 */
public abstract class SearchBindingBase extends ViewDataBinding {
    public final SearchView searchView;
    /**
     * Taken from the constructor's last argument and never reassigned.
     */
    public final ImageView sslStatusIcon;

    public SearchBindingBase(Object bindingComponent, View root, int localFieldCount, SearchView searchView, ImageView sslStatusIcon) {
        super(bindingComponent, root, localFieldCount);
        this.searchView = searchView;
        this.sslStatusIcon = sslStatusIcon;
    }
}
