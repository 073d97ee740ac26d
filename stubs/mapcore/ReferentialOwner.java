// Stand-in for the tiled map library's ReferentialOwner (also named t8.e_2).
package mapcore;

/**
 * Told the view's scale and centre whenever they change.
 */
public interface ReferentialOwner {
    void setReferentialData(ReferentialData referentialData);
}
