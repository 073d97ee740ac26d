package app.map.marker;

import android.util.Log;
import android.webkit.WebView;

import app.attrs.PrefsProvider;
import app.map.cache.SupportedLocale;

import java.net.URL;

/**
 * Background task: looks up a point's image URL from the remote point-info endpoint in the app's
 * language, then hands it to the UI thread. The endpoint's base address is the setting
 * "point_info_base_url", the remote host by default.
 */
public final class FetchMarkerImageTask implements Runnable {

    public final MapMarkerController controller;
    public final long pointId;
    public final WebView webView;

    public FetchMarkerImageTask(MapMarkerController controller, long pointId, WebView webView) {
        this.controller = controller;
        this.pointId = pointId;
        this.webView = webView;
    }

    @Override
    public final void run() {
        try {
            String imageUrl = MapMarkerController.fetchJson(new URL(PrefsProvider.get(this.controller.activity).getString("point_info_base_url", "https://api-os-takumi-static.mihoyo.com") + "/common/map_user/ys_obc/v1/map/point/info?map_id=2&point_id="
                    + this.pointId + "&app_sn=ys_obc&lang=" + SupportedLocale.detect(this.controller.activity).tag))
                    .getJSONObject("data").getJSONObject("info")
                    .getString("img");
            this.controller.activity.runOnUiThread(new LoadImageRunnable(imageUrl, this.webView));
        } catch (Exception e) {
            Log.w("k", e);
            this.controller.activity.runOnUiThread(new LoadImageRunnable(null, this.webView));
        }
    }

}
