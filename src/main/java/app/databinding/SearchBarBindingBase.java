/*
 * Abstract base that hands the binding setup to ViewDataBinding and keeps only the app bar as a
 * field. The buttons and the query field are accepted as arguments but are not kept as fields.
 */
package app.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Layout binding for the search bar with its query field and navigation buttons.
 */
public abstract class SearchBarBindingBase extends ViewDataBinding {
    /**
     * The single view this base exposes, taken from the appBar argument.
     */
    public final AppBarLayout appBar;
    
    public SearchBarBindingBase(Object bindingComponent, View root, int localFieldCount,
                              ImageButton buttonBack, ImageButton buttonNext, ImageButton buttonQuit,
                              ImageButton buttonSearch, AppBarLayout appBar, EditText searchQueryField) {
        super(bindingComponent, root, localFieldCount);
        this.appBar = appBar;
    }
}
