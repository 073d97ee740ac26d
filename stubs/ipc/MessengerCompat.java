// Stand-in for Play services' MessengerCompat: a messenger over a binder of the compat descriptor.
package ipc;

import android.os.IBinder;

public class MessengerCompat {
    public final IBinder binder;

    public MessengerCompat(IBinder binder) {
        this.binder = binder;
    }
}
