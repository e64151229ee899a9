/*
 * Base binding for the bookmark list screen. It holds the icon, list and title views, plus a
 * presenter slot that subclasses fill through setPresenter().
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import presenter.BookmarkPresenter;

public abstract class BookmarkListBinding extends ViewDataBinding {
    public BookmarkPresenter mPresenter;
    public static final int NO_FLAGS = 0;
    public final ImageView bookmarkIcon;
    public final RecyclerView bookmarkList;
    public final TextView titleText;

    /**
     * The LinearLayout argument is not stored. Only the icon, list and title views are kept.
     */
    public BookmarkListBinding(final Object bindingComponent, final View root, final int localFieldCount, final ImageView bookmarkIcon, final LinearLayout linearLayout, final RecyclerView bookmarkList, final TextView titleText) {
        super(bindingComponent, root, localFieldCount);
        this.bookmarkIcon = bookmarkIcon;
        this.bookmarkList = bookmarkList;
        this.titleText = titleText;
    }

    public abstract void setPresenter(BookmarkPresenter presenter);

}
