// Stand-in for a library's defaults holder (its shared logger).
package defaults;

import logging.Logger;

public final class Defaults {
    public static final Logger logger = new Logger("Firebase");

    private Defaults() {
    }
}
