/*
 * Stand-in for the Easy Android Animations library (not served by any registry): an animation
 * of a view.
 */
package com.easyandroidanimations.library;

public abstract class Animation {

    public abstract void animate();
}
