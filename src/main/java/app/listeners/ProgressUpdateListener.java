package app.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import kotlin.random.Random;

import com.xz.styx.v.fragments.LoadingFragment;
import com.xz.styx.v.widget.ConnectBtnView;

import kotlin.jvm.internal.Intrinsics;

/**
 * The constructor decides the kind: kind 0 updates the loading percentage text, kind 1 redraws the
 * connect button on every frame.
 */
public final class ProgressUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final int kind;
    public final Object target;

    public ProgressUpdateListener(LoadingFragment target) {
        this.kind = 0;
        this.target = target;
    }

    public ProgressUpdateListener(ConnectBtnView target) {
        this.kind = 1;
        this.target = target;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator valueAnimator) {
        switch (kind) {
            case 0:
                LoadingFragment this_apply = (LoadingFragment) target;
                Intrinsics.checkNotNullParameter(this_apply, "this$0");

                try {

                    // Only refresh the percentage on some of the updates, and always on the last
                    int nxt_int = Random.Default.nextInt(0, 10);

                    if (nxt_int >= 4 && valueAnimator.getAnimatedFraction() < 1f) return;
                    TextView tv2 = this_apply.progressText;
                    if (tv2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tv_progress");
                        throw null;
                    }

                    Object animated_anim = valueAnimator.getAnimatedValue();

                    // The animated value is shown as it is; for an int animator reaching 57, the
                    // text reads "57%".
                    tv2.setText(animated_anim + "%");
                    return;

                } catch (Throwable th) {
                }
                break;
            default:
                ConnectBtnView this_apply2 = (ConnectBtnView) target;
                Intrinsics.checkNotNullParameter(this_apply2, "this$0");
                this_apply2.invalidate();
                break;
        }
    }
}
