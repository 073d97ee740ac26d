/*
 * Builds the map screen. After the layout is inflated, it sets up the zoomable tile map from
 * MapData and makes a MapMarkerController the marker tap listener. It then restores the last zoom
 * and position and places custom and point markers offset by the map origin. onPause writes the
 * zoom and scroll back to preferences, so onViewCreated must have set mapView first. A floating
 * button opens the filter through a FilterClickListener that receives this fragment.
 */
package app.map.marker;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import app.attrs.PrefsProvider;
import app.billing.UserSession;
import rentatro.guru.genshin.R;
import rentatro.guru.genshin.ui.fragment.map.EmptyTapMapView;
import app.map.cache.FilterPrefs;
import app.map.cache.MapData;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import filter.FilterClickListener;

import mapcore.MapConfiguration;
import mapcore.ReferentialOwner;

import app.markers.CustomMarker;
import app.markers.CustomMarkerStore;
import app.markers.MapPoint;
import app.markers.VisitedStore;

import markerview.CustomMarkerView;
import markerview.PointMarkerView;

import java.util.HashSet;
import java.util.Set;

public class MapFragment extends Fragment {
    public static final String TAG = MapFragment.class.getSimpleName();

    /**
     * One owner is shared by the map view and every marker view created here; it ignores the
     * referential data it is given.
     */
    public final ReferentialOwner referentialOwner = new EmptyReferentialOwner();
    public EmptyTapMapView mapView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_map, container, false);
        return view;
    }

    @Override
    public void onPause() {
        mCalled = true;

        Context context = getContext();
        // Each value goes through its own editor and apply, so the three keys are written
        // asynchronously rather than as one commit.
        float scale = mapView.getScale();
        SharedPreferences.Editor scaleEditor = PrefsProvider.get(context).edit();
        scaleEditor.putFloat("map_scale", scale);
        scaleEditor.apply();
        int scrollX = mapView.getScrollX();
        SharedPreferences.Editor xEditor = PrefsProvider.get(context).edit();
        xEditor.putInt("map_center_x", scrollX);
        xEditor.apply();
        int scrollY = mapView.getScrollY();
        SharedPreferences.Editor yEditor = PrefsProvider.get(context).edit();
        yEditor.putInt("map_center_y", scrollY);
        yEditor.apply();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        e.e_2 activity = getActivity();
        activity.getSupportActionBar().hide();

        Context context = getContext();
        View infoLayout = view.findViewById(R.id.map_checkableMarkerInfoLayout);
        WebView infoWebView = infoLayout.findViewById(R.id.checkableMarker_infoWebView);
        // Overview mode with a wide viewport makes the loaded page fit the web view's width.
        infoWebView.getSettings().setLoadWithOverviewMode(true);
        infoWebView.getSettings().setUseWideViewPort(true);
        View editLayout = view.findViewById(R.id.map_customMarkerInfoLayout);
        mapView = view.findViewById(R.id.map_mapView);

        MapData data = MapData.getInstance(context);
        Point p = new Point(data.sizePoint);
        MapConfiguration scales = new MapConfiguration(MapData.getInstance(context).maxZoom, p.x, p.y, MapData.getInstance(context).tileSize, new MapSettingsHolder(context));
        // Zooming in stops at a scale of 5.
        scales.maxScale = 5f;

        MapMarkerController controller = new MapMarkerController(activity, view, mapView, referentialOwner, infoLayout, editLayout);

        // Configuration, owner and controller are set on the view before configure runs; the owner
        // is handed mapView.referentialData only after configure and is then added to the view's
        // owner list.
        mapView.configuration = scales;
        mapView.referentialOwner = referentialOwner;
        mapView.markerController = controller;
        mapView.configure(scales);
        referentialOwner.setReferentialData(mapView.referentialData);
        mapView.referentialOwners.add(referentialOwner);

        mapView.getMarkerLayout().setMarkerTapListener(controller);

        // With no saved values the scale is 0.5 and the center is the map's middle; a 4000 by 3000
        // map centers at 2000, 1500. Subtracting half the view size turns that center into the
        // top-left scroll offset.
        mapView.setScale(PrefsProvider.get(context).getFloat("map_scale", 0.5f));
        int centerX = PrefsProvider.get(context).getInt("map_center_x", scales.width / 2);
        int centerY = PrefsProvider.get(context).getInt("map_center_y", scales.height / 2);
        mapView.scrollTo(centerX - mapView.getHalfWidth(), centerY - mapView.getHalfHeight());

        String username = UserSession.getCurrentUserId();
        Point origin = MapData.getOrigin(context);
        // Stored positions of the user's custom markers are relative to the map origin, so the
        // origin is added to place them in map pixels.
        Set<CustomMarker> customSet = CustomMarkerStore.load(context, username).second;
        for (CustomMarker marker : customSet) {
            CustomMarkerView markerView = new CustomMarkerView(context, referentialOwner, marker);
            mapView.getMarkerLayout().addMarker(markerView, marker.posX + origin.x, marker.posY + origin.y, -0.5f, -0.5f, 0f, 0f);
        }

        // The loop runs over a copy of the parent ids, not over the live key set of
        // childrenByParent.
        Set<Long> parentIds = new HashSet<>(MapData.getInstance(context).childrenByParent.keySet());
        for (long parentId : parentIds) {
            Set<Long> ids = MapData.getChildIds(context, parentId);
            for (long id : ids) {
                // Only groups whose filter is enabled get markers; a point starts hidden when its
                // id is in the user's visited set for that group.
                if (FilterPrefs.isFilterEnabled(context, id)) {
                    Set<MapPoint> set = MapData.getPoints(context, id);
                    Set<Long> reachedSet = VisitedStore.loadVisited(context, username, id).second;
                    for (MapPoint point : set) {
                        boolean isHidden = reachedSet.contains(point.id);
                        PointMarkerView markerView = new PointMarkerView(context, referentialOwner, id, point.id, isHidden);
                        mapView.getMarkerLayout().addMarker(markerView, point.posX + origin.x, point.posY + origin.y, -0.5f, -0.5f, 0f, 0f);
                    }
                }
            }
        }

        FloatingActionButton fab = view.findViewById(R.id.map_fab);
        FilterClickListener listener = new FilterClickListener(this);
        fab.setOnClickListener(listener);
    }
}
