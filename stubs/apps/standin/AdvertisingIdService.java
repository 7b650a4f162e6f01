// Stand-in for Play services' advertising-ID service, another app: a binder that answers the two
// raw calls with the id that it was given. Installed under Robolectric by the start and the tests.
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import org.robolectric.Shadows;

public final class AdvertisingIdService extends Binder {
    static final String ACTION = "com.google.android.gms.ads.identifier.service.START";
    static final String PACKAGE = "com.google.android.gms";
    static final String DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";

    private final String id;

    private AdvertisingIdService(String id) {
        this.id = id;
    }

    /** With no id, Play services is absent and the bind is refused. */
    public static void install(Application app, String id) {
        if (id == null) {
            Shadows.shadowOf(app).declareActionUnbindable(ACTION);
            return;
        }
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setPackage(PACKAGE),
                new ComponentName(PACKAGE, AdvertisingIdService.class.getName()),
                new AdvertisingIdService(id));
    }

    /** Transaction 1 answers the id, 2 the limit-ad-tracking flag, which is off. */
    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 1 && code != 2) return super.onTransact(code, data, reply, flags);
        data.enforceInterface(DESCRIPTOR);
        reply.writeNoException();
        // Limit-ad-tracking is always reported off here, while Play services reports the user's
        // setting.
        if (code == 1) reply.writeString(id);
        else reply.writeInt(0);
        return true;
    }
}
