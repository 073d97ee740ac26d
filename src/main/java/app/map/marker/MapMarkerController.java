/*
 * Handles taps on map markers and drives the two bottom panels: a custom marker opens the edit
 * panel and any other marker opens the info panel. Each path hides the other panel. It tracks the
 * highlighted marker and an unsaved new marker. The listeners it creates read its activity, panels
 * and map view, and one clears currentMarker after a save. A worker thread fetches the point image
 * through fetchJson, and LoadImageRunnable returns the result to the UI thread.
 */
package app.map.marker;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.billing.PurchaseClickListener;
import app.billing.UserSession;
import app.map.cache.MapData;

import rentatro.guru.genshin.R;
import rentatro.guru.genshin.ui.fragment.map.EmptyTapMapView;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import mapcore.ReferentialOwner;

import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;

import markerview.CustomMarkerView;
import markerview.MarkerBase;
import markerview.PointMarkerView;

import overlay.MarkerTapListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public class MapMarkerController implements MarkerTapListener {

    public final Activity activity;
    public final View rootView;
    public final EmptyTapMapView mapView;
    public final ReferentialOwner referentialOwner;
    public final View infoLayout;
    public final View editLayout;

    /**
     * The marker highlighted by the last tap; clearSelection deselects it before a new one is
     * chosen.
     */
    public MarkerBase selectedMarker;
    /**
     * A new marker that is not yet saved. clearSelection removes it from the map, and
     * SaveMarkerClickListener sets this to null once it is stored.
     */
    public CustomMarkerView currentMarker;
    /**
     * Set on every marker tap, including a tap on the unsaved new marker.
     */
    public boolean pending = false;

    public MapMarkerController(Activity activity, View rootView, EmptyTapMapView mapView, ReferentialOwner referentialOwner, View infoLayout, View editLayout) {
        this.activity = activity;
        this.rootView = rootView;
        this.mapView = mapView;
        this.referentialOwner = referentialOwner;
        this.infoLayout = infoLayout;
        this.editLayout = editLayout;
    }

    /**
     * For a new marker the discard button is removed and cancel goes to PurchaseClickListener. For
     * an existing marker, discard deletes it and cancel only dismisses. The info panel is hidden so
     * only one panel shows at a time.
     */
    public final void showMarkerEditor(CustomMarkerView marker, boolean isNew) {
        EditText titleEdit = editLayout.findViewById(R.id.customMarker_titleEditText);
        EditText commentEdit = editLayout.findViewById(R.id.customMarker_commentEditText);
        TextView countText = editLayout.findViewById(R.id.customMarker_countTextView);
        Button okButton = editLayout.findViewById(R.id.customMarker_okButton);
        Button discardButton = editLayout.findViewById(R.id.customMarker_discardButton);
        ImageView cancelImage = editLayout.findViewById(R.id.customMarker_cancelButtonImageView);
        CustomMarker markerData = marker.data;
        String username = UserSession.getCurrentUserId();
        titleEdit.setText(markerData.title);
        commentEdit.setText(markerData.comment);
        // Shows the size of the user's stored custom-marker set, or 0 when no user is logged in.
        countText.setText(String.valueOf(username == null ? 0 : CustomMarkerStore.load(activity, username).second.size()));
        // SaveMarkerClickListener writes the edited title and comment into this same markerData
        // object before storing it.
        okButton.setOnClickListener(new SaveMarkerClickListener(this, username, markerData, titleEdit, commentEdit, marker));
        View.OnClickListener listener;
        if (isNew) {
            discardButton.setVisibility(View.GONE);
            listener = new PurchaseClickListener(this, marker);
        } else {
            discardButton.setVisibility(View.VISIBLE);
            discardButton.setOnClickListener(new MarkerActionListener(this, username, markerData, marker));
            listener = new DismissMarkerClickListener(this, marker);
        }
        cancelImage.setOnClickListener(listener);
        infoLayout.setVisibility(View.INVISIBLE);
        editLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the tap as handled and selects the marker. A custom marker opens its editor; a point
     * fills the info panel (group name, found switch, OK, cancel) and fetches its image off the UI
     * thread. The unsaved new marker's own tap changes nothing.
     */
    @Override
    public void onMarkerTap(View view, int x, int y) {
        pending = true;
        // This check must come before clearSelection, which would remove the unsaved marker from
        // the map.
        if (view == currentMarker) return;
        // Tapping any other marker deselects the previous one and drops an unsaved new marker from
        // the layout.
        clearSelection();
        selectedMarker = (MarkerBase) view;
        selectedMarker.setSelected(true);
        if (view instanceof CustomMarkerView) {
            showMarkerEditor((CustomMarkerView) view, false);
            return;
        }
        // Any tapped view that is not a CustomMarkerView must be a PointMarkerView, or this cast
        // throws ClassCastException.
        PointMarkerView marker = (PointMarkerView) view;
        String username = UserSession.getCurrentUserId();
        ((TextView) infoLayout.findViewById(R.id.checkableMarker_titleTextView)).setText(MapData.getLabelName(activity, marker.groupId));
        ((ImageView) infoLayout.findViewById(R.id.checkableMarker_iconImageView)).setImageBitmap(MapData.getIcon(activity, marker.groupId));
        SwitchCompat hideSwitch = infoLayout.findViewById(R.id.checkableMarker_hideSwitch);
        // The state is set before the listener is attached, so setting it fires nothing.
        hideSwitch.setOnCheckedChangeListener(null);
        hideSwitch.setChecked(marker.found);
        // marker.found becomes the listener's hidden flag, so the premium check applies only when
        // switching on a point not yet found.
        hideSwitch.setOnCheckedChangeListener(new HideSwitchCheckedListener(this, username, hideSwitch, marker.found));
        infoLayout.findViewById(R.id.checkableMarker_okButton).setOnClickListener(new MarkerActionListener(this, username, hideSwitch, marker));
        infoLayout.findViewById(R.id.checkableMarker_cancelButtonImageView).setOnClickListener(new DismissInfoClickListener(this, marker));
        WebView webView = infoLayout.findViewById(R.id.checkableMarker_infoWebView);
        // Blanks and hides the web view first, so the previous point's image does not show while
        // the new one loads; taps arrive on the UI thread, so runOnUiThread runs this at once.
        clearInfo(webView, null);
        // Each tap starts a new thread for the network request, keeping it off the UI thread.
        new Thread(new FetchMarkerImageTask(this, marker.pointId, webView)).start();
        editLayout.setVisibility(View.INVISIBLE);
        infoLayout.setVisibility(View.VISIBLE);
    }

    public final void clearSelection() {
        if (selectedMarker != null) {
            selectedMarker.setSelected(false);
        }
        if (currentMarker != null) {
            this.mapView.getMarkerLayout().removeMarker(currentMarker);
        }
    }

    public final void clearInfo(WebView infoWebView, String value) {
        this.activity.runOnUiThread(new LoadImageRunnable(null, infoWebView));
    }

    /**
     * Reads the whole response into memory in 4096-byte chunks until read returns -1, decodes it
     * as UTF-8 and parses one JSON object. The stream is closed even when reading fails, and an
     * IOException or JSONException reaches the caller.
     */
    public static JSONObject fetchJson(URL url) throws IOException, JSONException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try (InputStream ios = FirebasePerfUrlConnection.openStream(url)) {
            byte[] buffer = new byte[4096];
            int read;
            while ((read = ios.read(buffer)) > 0) {
                bos.write(buffer, 0, read);
            }
        }
        byte[] bytes = bos.toByteArray();
        String text = new String(bytes, StandardCharsets.UTF_8);
        return new JSONObject(text);
    }
}
