package app.billing;

import rentatro.guru.genshin.MainActivity;

/**
 * Runs after a verified purchase: closes the premium popup and refreshes the signed-in state, so the status and
 * the banner follow the new premium flag.
 */
public final class PurchaseCallback implements Runnable {

    public final MainActivity activity;

    public PurchaseCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.popupWindow.dismiss();
        this.activity.postAdVisibility(true);
    }
}
