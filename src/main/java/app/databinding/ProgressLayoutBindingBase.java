/*
 * Abstract holder that stores the progress bar, its frame container, and the content and footer
 * layouts as final fields after ViewDataBinding is set up. It applies no bindings itself.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.xz.styx.view.ProgressBar;

/**
 * Layout binding holding a progress bar and its surrounding layouts.
 */
public abstract class ProgressLayoutBindingBase extends ViewDataBinding {
    public final ProgressBar progressBar;
    public final FrameLayout container;
    /**
     * Both layouts are taken from the constructor in the order content, then footer, and never
     * reassigned.
     */
    public final LinearLayout contentLayout, footerLayout;
    
    public ProgressLayoutBindingBase(Object bindingComponent, View root, int localFieldCount,
                                 ProgressBar progressBar, FrameLayout container,
                                 LinearLayout contentLayout, LinearLayout footerLayout) {
        super(bindingComponent, root, localFieldCount);
        this.progressBar = progressBar;
        this.container = container;
        this.contentLayout = contentLayout;
        this.footerLayout = footerLayout;
    }
}
