// Stand-in for AndroidX OnBackPressedDispatcher.
package androidx.activity;

/** OnBackPressedDispatcher: with no callback of its own, Back falls back to the activity's default. */
public final class OnBackPressedDispatcher {
    private final Runnable fallback;

    public OnBackPressedDispatcher(Runnable fallback) {
        this.fallback = fallback;
    }

    public void onBackPressed() {
        this.fallback.run();
    }
}
