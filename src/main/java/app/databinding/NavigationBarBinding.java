/*
 * Base binding for a navigation bar. It holds the back, forward, reload, home, more and vpn
 * buttons, a tab count view and a nested search binding, all final and set in the constructor.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageButton;

import androidx.databinding.ViewDataBinding;

import com.xz.styx.icon.TabCountView;

public abstract class NavigationBarBinding extends ViewDataBinding {

    public static final int NO_FLAGS = 0;
    public final TabCountView tabCountView;
    public final SearchBindingBase searchBinding;
    public final ImageButton backButton;
    public final ImageButton forwardButton;
    public final ImageButton moreButton;
    public final ImageButton reloadButton;
    public final ImageButton homeButton;
    public final ImageButton vpnButton;

    /**
     * The search binding comes first and the tab count view near the end. SearchNavigationBinding
     * maps slots 5, 3, 4, 8, 2, 1, 7 and 6 onto these parameters in order.
     */
    public NavigationBarBinding(final Object bindingComponent, final View root, final int localFieldCount, final SearchBindingBase searchBindingBase, final ImageButton backButton, final ImageButton forwardButton, final ImageButton moreButton, final ImageButton reloadButton, final ImageButton homeButton, final TabCountView tabCountView, final ImageButton vpnButton) {
        super(bindingComponent, root, localFieldCount);
        this.searchBinding = searchBindingBase;
        this.backButton = backButton;
        this.forwardButton = forwardButton;
        this.moreButton = moreButton;
        this.reloadButton = reloadButton;
        this.homeButton = homeButton;
        this.tabCountView = tabCountView;
        this.vpnButton = vpnButton;
    }
}
