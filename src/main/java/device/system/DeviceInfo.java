package device.system;

import android.content.Context;

public class DeviceInfo {

    /**
     * Delegates to the provider singleton; the callback may receive the readings later than this
     * return value.
     */
    static public String queryInfo(Context context, InfoCallback infoCallback) {
        return DeviceInfoProvider.getInstance().queryInfo(context, infoCallback);
    }
}
