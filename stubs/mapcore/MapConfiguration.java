// Stand-in for the tiled map library's view configuration (also named t8.c_2).
package mapcore;

import tiles.TileSource;

/**
 * What MapView.configure reads: the number of tile levels, the map size at scale 1, the tile size,
 * the tile supplier and the largest scale.
 */
public class MapConfiguration {
    public final int levelCount;
    public final int width;
    public final int height;
    public final int tileSize;
    public final TileSource tileSource;
    public float maxScale = 1f;

    public MapConfiguration(int levelCount, int width, int height, int tileSize, TileSource tileSource) {
        this.levelCount = levelCount;
        this.width = width;
        this.height = height;
        this.tileSize = tileSize;
        this.tileSource = tileSource;
    }
}
