// Stand-in for the tiled map library's reference from its animation listener to the view.
package mapview;

public final class MapViewHolder {
    public MapView mapView;
}
