/*
 * Base binding for the main layout. It holds the drawer, coordinator, bottom navigation, refresh
 * layout, side drawers and content layout, plus two nested include bindings. Every field is final
 * and set once in the constructor, so subclasses must supply all views at construction.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewDataBinding;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.xz.styx.view.PullRefreshLayout;

public abstract class MainLayoutBinding extends ViewDataBinding {
    public final BottomNavigationView bottomNavigation;
    public final LinearLayout contentLayout;
    public final PullRefreshLayout refreshLayout;
    public final CoordinatorLayout coordinator;
    public final DrawerLayout drawerLayout;
    public final SearchBarBindingBase searchInterfaceBinding;
    public final FrameLayout leftDrawer;
    public final FrameLayout rightDrawer;
    public final ProgressLayoutBindingBase tabBarBinding;

    /**
     * Takes the refresh layout second and the coordinator third, an order that differs from the
     * field declarations. Subclasses must pass their arguments in this parameter order.
     */
    public MainLayoutBinding(Object bindingComponent, View root, int localFieldCount, BottomNavigationView bottomNavigation, PullRefreshLayout refreshLayout, CoordinatorLayout coordinatorLayout, DrawerLayout drawerLayout, SearchBarBindingBase searchInterfaceBinding, FrameLayout leftDrawer, FrameLayout rightDrawer, ProgressLayoutBindingBase tabBarBinding, LinearLayout contentLayout) {
        super(bindingComponent, root, localFieldCount);
        this.bottomNavigation = bottomNavigation;
        this.refreshLayout = refreshLayout;
        this.coordinator = coordinatorLayout;
        this.drawerLayout = drawerLayout;
        this.searchInterfaceBinding = searchInterfaceBinding;
        this.leftDrawer = leftDrawer;
        this.rightDrawer = rightDrawer;
        this.tabBarBinding = tabBarBinding;
        this.contentLayout = contentLayout;
    }

}
