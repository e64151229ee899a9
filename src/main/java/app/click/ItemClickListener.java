/*
 * Forwards a view click to a callback along with the list position fixed at construction, so one
 * callback can serve every row and tell them apart.
 */
package app.click;

import android.view.View;

public final class ItemClickListener implements View.OnClickListener {

    public final ItemClickCallback callback;

    public final int position;


    public ItemClickListener(ItemClickCallback callback, int position) {
        this.callback = callback;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        callback.onItemClick(position, view);
    }

    public interface ItemClickCallback {
        void onItemClick(int position, View view);
    }
}
