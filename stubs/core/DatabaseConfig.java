// Stand-in for the Realtime Database client's DatabaseConfig (its core Context): the run loop.
package core;

import utilities.DefaultRunLoop;

public final class DatabaseConfig {

    /** runLoop */
    public final DefaultRunLoop d = new DefaultRunLoop();
}
