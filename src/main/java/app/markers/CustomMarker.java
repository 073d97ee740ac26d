/*
 * Holds one user-placed map pin: an editable title and comment at a fixed integer position. It
 * converts to and from a JSON object with the keys "title", "comment", "x" and "y".
 */
package app.markers;

import android.content.Context;

import rentatro.guru.genshin.R;

import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomMarker {
    public String title;
    public String comment;
    public final int posX;
    public final int posY;

    /**
     * New pins get the localized pin string as their title and an empty comment.
     */
    public CustomMarker(Context c, int x, int y) {
        title = c.getString(R.string.pin);
        comment = "";
        posX = x;
        posY = y;
    }

    /**
     * Throws JSONException if any of the four keys is missing or has the wrong type, so callers
     * must be ready to skip that entry.
     */
    public CustomMarker(JSONObject o) throws JSONException {
        title = o.getString("title");
        comment = o.getString("comment");
        posX = o.getInt("x");
        posY = o.getInt("y");
    }

    /**
     * Returns null if building the object fails; both save methods in the store skip null results.
     */
    public JSONObject toJson() {
        try {
            JSONObject o = new JSONObject();
            o.put("title", this.title);
            o.put("comment", this.comment);
            o.put("x", posX);
            o.put("y", posY);
            return o;
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Identity is position only, so a HashSet keeps at most one pin per point whatever its title
     * or comment. The hash uses only the final coordinates, so editing the text does not disturb
     * set membership.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CustomMarker that = (CustomMarker) o;
        return posX == that.posX
                && posY == that.posY;
    }

    @Override
    public int hashCode() {
        return Objects.hash(posX, posY);
    }

    @Override
    public String toString() {
        return "CustomMarkerUnit{" +
                "x=" + posX +
                ", y=" + posY +
                '}';
    }
}
