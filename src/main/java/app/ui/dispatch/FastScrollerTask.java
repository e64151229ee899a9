/*
 * Runnable that, when run, sets the wrapped FastScrollerView to state 3; run never reads kind.
 */
package app.ui.dispatch;

import com.github.ahmadaghazadeh.editor.widget.FastScrollerView;

public final class FastScrollerTask implements Runnable {

    public final int kind;
    public final FastScrollerView view;

    public FastScrollerTask(FastScrollerView view, int kind) {
        this.kind = kind;
        this.view = view;
    }

    @Override
    public final void run() {
        this.view.setState(3);
    }

}
