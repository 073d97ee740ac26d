package app.markers;

/**
 * One point of json/point_list.json; the position is relative to the map origin.
 */
public class MapPoint {
    public final long id;
    public final long labelId;
    public final int posX;
    public final int posY;

    public MapPoint(long id, long labelId, int posX, int posY) {
        this.id = id;
        this.labelId = labelId;
        this.posX = posX;
        this.posY = posY;
    }
}
