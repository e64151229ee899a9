/*
 * Animator listener that reacts only to cancellation: a cancelled loading animation still moves
 * the loading fragment on through navigateAfterAnimation, while start, repeat and end are ignored.
 */
package app.listeners;

import android.animation.Animator;

import com.xz.styx.v.fragments.LoadingFragment;

public final class LoadingAnimatorCancelListener implements Animator.AnimatorListener {
    public final LoadingFragment fragment;

    public LoadingAnimatorCancelListener(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        LoadingFragment.navigateAfterAnimation(fragment);
    }

    @Override
    public void onAnimationEnd(Animator animator) {
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
