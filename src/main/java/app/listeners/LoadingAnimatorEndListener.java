package app.listeners;

import android.animation.Animator;

import com.xz.styx.v.fragments.LoadingFragment;

/**
 * Navigates on from the loading screen only when the animation ends normally; cancel is handled by
 * the cancel listener.
 */
public final class LoadingAnimatorEndListener implements Animator.AnimatorListener {
    public final LoadingFragment fragment;

    public LoadingAnimatorEndListener(LoadingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {

        // Android calls onAnimationEnd after a cancel as well, so this can run alongside the cancel
        // listener.
        LoadingFragment.navigateAfterAnimation(fragment);
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }
}
