/*
 * Supplies map tiles from bundled assets, one PNG per row, column and zoom level, for the
 * MapConfiguration built in MapFragment.
 */
package app.map.marker;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

import app.map.cache.MapData;

import tiles.TileSource;

public class MapSettingsHolder implements TileSource {

    public final Context context;
    public final int maxZoom;

    public MapSettingsHolder(Context context) {
        this.context = context;
        // Read once from MapData; only levels below it open a file, so with maxZoom 4, level 4
        // returns null.
        maxZoom = MapData.getInstance(context).maxZoom;
    }

    /**
     * Opens the asset map/tiles/<zoomLvl>/<row>_<col>.png; null past the last level or for a tile
     * the assets lack.
     */
    @Override
    public InputStream getTileStream(int row, int col, int zoomLvl) {
        if (zoomLvl >= maxZoom) return null;
        try {
            return context.getAssets().open("map/tiles/" + zoomLvl + "/" + row + "_" + col + ".png");
        } catch (IOException e) {
            return null;
        }
    }

}
