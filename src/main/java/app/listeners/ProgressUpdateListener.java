/*
 * Animator update listener serving two targets, picked by which constructor was used. For the
 * loading fragment it writes the animated value as a percentage into the progress text. For the
 * connect button it forces a redraw on every frame. The kind field records which constructor ran,
 * and target holds the object that onAnimationUpdate casts back.
 */
package app.listeners;

import android.animation.ValueAnimator;
import android.widget.TextView;

import kotlin.random.Random;

import com.xz.styx.v.fragments.LoadingFragment;
import com.xz.styx.v.widget.ConnectBtnView;

import kotlin.jvm.internal.Intrinsics;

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
                LoadingFragment loadingFragment = (LoadingFragment) target;

                try {

                    // Only refresh the percentage on some of the updates, and always on the last
                    int roll = Random.Default.nextInt(0, 10);

                    // nextInt(0, 10) yields 0 to 9, so only rolls 0 to 3, about 40% of frames,
                    // update the text before the fraction reaches 1.
                    if (roll >= 4 && valueAnimator.getAnimatedFraction() < 1f) return;
                    TextView progressText = loadingFragment.progressText;
                    if (progressText == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("tv_progress");
                        throw null;
                    }

                    Object animatedValue = valueAnimator.getAnimatedValue();

                    // The boxed value is concatenated unchanged, so an int animator at 57 shows
                    // "57%".
                    progressText.setText(animatedValue + "%");
                    return;

                } catch (Throwable th) {
                }
                break;
            default:
                ConnectBtnView connectButton = (ConnectBtnView) target;
                connectButton.invalidate();
                break;
        }
    }
}
