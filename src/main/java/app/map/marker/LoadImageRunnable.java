/*
 * Runs on the UI thread to show a point image in the web view, or to blank and hide the view when
 * the URL is null or empty.
 */
package app.map.marker;

import android.webkit.WebView;

public final class LoadImageRunnable implements Runnable {

    public final String imageUrl;
    public final WebView webView;

    public LoadImageRunnable(String imageUrl, WebView webView) {
        this.imageUrl = imageUrl;
        this.webView = webView;
    }

    @Override
    public final void run() {
        // 0 and 4 are the values of View.VISIBLE and View.INVISIBLE.
        int visibility = 0;
        boolean hasImage = (this.imageUrl != null) && !this.imageUrl.isEmpty();
        if (hasImage) {
            this.webView.loadUrl(this.imageUrl);
        } else {
            this.webView.loadUrl("about:blank");
            visibility = 4;
        }
        this.webView.setVisibility(visibility);
    }

}
