// Stand-in for AndroidX DrawerLayout.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * DrawerLayout: children with a horizontal layout_gravity (start, end, left, right) are drawers,
 * hidden until opened, then shown over the content; a tap outside an open drawer closes it.
 */
public class DrawerLayout extends FrameLayout {

    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The absolute horizontal gravity (LEFT or RIGHT) of a drawer child, 0 for content. */
    private int drawerGravity(View child) {
        int gravity = ((LayoutParams) child.getLayoutParams()).gravity;
        return gravity == LayoutParams.UNSPECIFIED_GRAVITY ? 0
                : Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (drawerGravity(child) != 0) {
            child.setVisibility(View.GONE);
        }
    }

    /** The drawer child on that side, or null. */
    public View findDrawerWithGravity(int gravity) {
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (drawerGravity(child) == side) {
                return child;
            }
        }
        return null;
    }

    public boolean isDrawerOpen(View drawer) {
        if (drawerGravity(drawer) == 0) {
            throw new IllegalArgumentException("View " + drawer + " is not a drawer");
        }
        // Open means visible here; AndroidX tracks a drawer's open state in its layout params, not
        // in its visibility.
        return drawer.getVisibility() == View.VISIBLE;
    }

    public void closeDrawer(int gravity) {
        View drawer = findDrawerWithGravity(gravity);
        if (drawer == null) {
            throw new IllegalArgumentException("No drawer view found with gravity " + gravityToString(gravity));
        }
        // Hidden at once, where AndroidX slides the drawer closed with an animation.
        drawer.setVisibility(View.GONE);
    }

    /** Shown at once either way. */
    public void openDrawer(View drawer, boolean animate) {
        if (drawerGravity(drawer) == 0) {
            throw new IllegalArgumentException("View " + drawer + " is not a sliding drawer");
        }
        drawer.setVisibility(View.VISIBLE);
        drawer.bringToFront();
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) {
            return "LEFT";
        }
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) {
            return "RIGHT";
        }
        return Integer.toHexString(gravity);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Closes the drawer on the down touch and consumes it, where AndroidX closes a drawer when
        // a tap outside it is released.
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (drawerGravity(child) != 0 && child.getVisibility() == View.VISIBLE
                        && (ev.getX() < child.getLeft() || ev.getX() >= child.getRight())) {
                    child.setVisibility(View.GONE);
                    return true;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }
}
