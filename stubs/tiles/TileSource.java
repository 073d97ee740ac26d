// Stand-in for the tiled map library's TileStreamProvider.
package tiles;

import java.io.InputStream;

public interface TileSource {
    /** The image of one tile of a level, or null when there is none. */
    InputStream getTileStream(int row, int col, int zoomLvl);
}
