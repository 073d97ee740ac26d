// Stand-in for the billing library's internal empty immutable list.
package billinginternal;

import java.util.Collections;
import java.util.List;

public final class ImmutableListImpl {

    public static final List EMPTY = Collections.emptyList();

    private ImmutableListImpl() {
    }
}
