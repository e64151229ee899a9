/*
 * Abstract base for the sessions screen. It stores the three action buttons, the session list and
 * the toolbar as final fields once ViewDataBinding is set up.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.MaterialToolbar;

/**
 * Data binding for the sessions page.
 */
public abstract class SessionsBindingBase extends ViewDataBinding {
    public static final int NO_FLAGS = 0;
    /**
     * The buttons arrive in the order edit, new, save, and are assigned to these fields in that
     * order.
     */
    public final ImageButton editButton;
    public final ImageButton newButton;
    public final ImageButton saveButton;
    /**
     * The list view passed in by the subclass. This base does not attach an adapter or layout
     * manager to it.
     */
    public final RecyclerView sessionsList;
    public final MaterialToolbar toolbar;
    
    public SessionsBindingBase(Object bindingComponent, View root, int localFieldCount,
                             ImageButton editButton, ImageButton newButton, ImageButton saveButton,
                             RecyclerView sessionsList, MaterialToolbar toolbar) {
        super(bindingComponent, root, localFieldCount);
        this.editButton = editButton;
        this.newButton = newButton;
        this.saveButton = saveButton;
        this.sessionsList = sessionsList;
        this.toolbar = toolbar;
    }
}
