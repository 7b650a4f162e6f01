/*
 * Reads the Play install referrer once and passes it to the JavaScript side. fetchReferrer
 * connects a fresh client asynchronously. When setup finishes, an OK response fetches the referrer
 * string, escapes it and sends it through a GetReferrerSuccess callback, while any other response
 * is only logged. The connection is ended in both cases, and JavaScript hears nothing on failure.
 */
package app.nativebridge;

import android.content.Context;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;

import java.util.Locale;

public class ReferrerFetcher {
    public static void fetchReferrer(Context context) {
        Log.i("Referrer", "start Referrer");
        // A new client is built on every call and ended once its setup has been answered.
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                Log.i("Referrer1", "Referrer");
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        Log.i("Referrer2", "Referrer");
                        ReferrerDetails response;
                        try {
                            response = client.getInstallReferrer();
                            String referrer = response.getInstallReferrer();
                            Log.i("Referrer3", referrer);
                            SdkBridge
                                    .evalJsString(String.format(Locale.getDefault(), "cc.ni.onJavaCallback('%s','%s')",
                                            "GetReferrerSuccess", escapeJsString(referrer)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        Log.i("Referrer4", "Referrer failed");
                        break;
                }
                client.endConnection();
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
            }
        });
    }

    private static String escapeJsString(String s) {
        if (s == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' || c == '\'' || c == '"') {
                sb.append('\\').append(c);
            } else if (c < 0x20 || c == '<' || c == '>' || c == '\u2028' || c == '\u2029') {
                sb.append(String.format(Locale.ROOT, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }
}
