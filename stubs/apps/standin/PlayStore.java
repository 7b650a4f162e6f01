// Stand-in for the Play Store, another app: installed at a version that the install-referrer
// client accepts, its referrer service bound to the library's own stub, which answers with the
// referrer that it was given. Installed under Robolectric by the start and the tests.
package standin;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

import org.robolectric.Shadows;

public final class PlayStore {
    static final String PACKAGE = "com.android.vending";
    static final String ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";

    public static void install(Application app, final String referrer) {
        ComponentName service = new ComponentName(PACKAGE,
                "com.google.android.finsky.externalreferrer.GetInstallReferrerService");
        PackageInfo info = new PackageInfo();
        info.packageName = PACKAGE;
        info.versionCode = 80837300;
        Shadows.shadowOf(app.getPackageManager()).installPackage(info);
        Shadows.shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        Shadows.shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(ACTION));
        Shadows.shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(ACTION).setComponent(service),
                service, new IGetInstallReferrerService.Stub() {
                    @Override
                    public Bundle c(Bundle request) {
                        // Only the referrer is put in; the Play Store's answer also carries the
                        // click and install-begin timestamps.
                        Bundle answer = new Bundle();
                        answer.putString("install_referrer", referrer);
                        return answer;
                    }
                });
    }
}
