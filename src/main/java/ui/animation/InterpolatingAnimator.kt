/*
 * Drives a Target's alpha and position from one 0-to-1 animation, interpolating linearly between
 * startValues and endValues. Callers set the values and the animateAlpha or animateBounds flags
 * before starting. The start callback tells the target what is animating, each frame writes
 * interpolated values, and end or cancel clears the flags.
 */
package ui.animation

import android.animation.Animator
import android.animation.ValueAnimator

/**
 * Animates a [Target] between two different interpolator states.
 */
class InterpolatingAnimator(@JvmField val target: Target) :
    ValueAnimator(), ValueAnimator.AnimatorUpdateListener, Animator.AnimatorListener {

    class Values {
        @JvmField
        var x = 0
        @JvmField
        var y = 0
        @JvmField
        var alpha = 0f
    }

    interface Target {
        fun setAlphaAnimating(b: Boolean)
        fun getAlpha(): Float
        fun setAlpha(value: Float)
        fun setBoundsAnimating(b: Boolean)
        fun getX(): Int
        fun getY(): Int
        fun setPosition(x: Int, y: Int)
    }

    @JvmField
    val startValues = Values()
    @JvmField
    val endValues = Values()
    @JvmField
    var animateAlpha = false
    @JvmField
    var animateBounds = false

    /**
     * Registering itself as both listeners and animating 0 to 1 makes animatedValue the progress
     * fraction read as v below.
     */
    init {
        addUpdateListener(this)
        addListener(this)
        setFloatValues(0f, 1f)
    }

    override fun onAnimationUpdate(animation: ValueAnimator) {
        val v = animation.animatedValue as Float
        if (animateAlpha) {
            val s = startValues.alpha
            val e = endValues.alpha
            // With s 0.2, e 1.0 and v 0.5, alpha becomes 0.6.
            val newAlpha = v * (e - s) + s
            target.setAlpha(newAlpha)
        }
        if (animateBounds) {
            val startX = startValues.x
            val endX = endValues.x
            val newX = v * (endX - startX) + startX
            val startY = startValues.y
            val endY = endValues.y
            val newY = v * (endY - startY) + startY
            // toInt truncates toward zero, so 10.9 becomes 10.
            target.setPosition(newX.toInt(), newY.toInt())
        }
    }

    override fun onAnimationStart(animator: Animator) {
        if (animateAlpha) {
            target.setAlphaAnimating(true)
        }
        if (animateBounds) {
            target.setBoundsAnimating(true)
        }
    }

    override fun onAnimationEnd(animator: Animator) {
        if (animateAlpha) {
            // Flags reset on end, so each run must set them again before starting.
            animateAlpha = false
            target.setAlphaAnimating(false)
        }
        if (animateBounds) {
            animateBounds = false
            target.setBoundsAnimating(false)
        }
    }

    override fun onAnimationCancel(animator: Animator) {
        // Cancel resets flags and target state just as a normal end does.
        onAnimationEnd(animator)
    }

    override fun onAnimationRepeat(animator: Animator) {}
}
