package app.map.marker;

import android.content.Context;

import app.map.cache.MapData;

import tiles.TileSource;

/**
 * Tile settings. maxZoom is read from MapData once, when the object is built.
 */
public class MapSettingsHolder implements TileSource {

    public final Context context;
    public final int maxZoom;

    public MapSettingsHolder(Context context) {
        this.context = context;
        maxZoom = MapData.getInstance(context).maxZoom;
    }

}
