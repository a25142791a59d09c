/*
 * Stand-in for the Easy Android Animations library (not served by any registry): the view goes
 * away (a plain fade-out here, not the library's explosion into pieces) and is left INVISIBLE
 * with its alpha restored; then the listener's onAnimationEnd is called.
 */
package com.easyandroidanimations.library;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class ExplodeAnimation extends Animation {

    private final View view;
    private AnimationListener listener;

    public ExplodeAnimation(View view) {
        this.view = view;
    }

    public ExplodeAnimation setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void animate() {
        view.animate().alpha(0f).setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animator) {
                view.animate().setListener(null);
                view.setVisibility(View.INVISIBLE);
                view.setAlpha(1f);
                if (listener != null) {
                    listener.onAnimationEnd(ExplodeAnimation.this);
                }
            }
        });
    }
}
