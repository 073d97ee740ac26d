// Stand-in for the tiled map library's MinimumScaleMode.
package scaling;

public enum ScaleType {
    /** The smallest scale shows the whole map inside the view. */
    FIT
}
