// Stand-in for the tiled map library's ReferentialData.
package mapcore;

/**
 * The view's rotation, scale and viewport centre (as fractions of the map size).
 */
public class ReferentialData {
    public float angle;
    public float scale = 1f;
    public double centerX;
    public double centerY;
}
