/*
 * An animator listener with no overrides, so every callback does nothing.
 */
package app.telvatra;

import android.animation.AnimatorListenerAdapter;

public final class EmptyAnimatorListener extends AnimatorListenerAdapter {
}
