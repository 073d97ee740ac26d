/*
 * A ReferentialOwner whose setReferentialData ignores its argument and keeps no state.
 */
package app.map.marker;

import mapcore.ReferentialData;
import mapcore.ReferentialOwner;

public class EmptyReferentialOwner implements ReferentialOwner {

    @Override
    public void setReferentialData(ReferentialData referentialData) {
    }
}
