// Stand-in for an HTTP client, kept under its obfuscated name; hands on to OkHttp.
package g.b.a;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;

public final class w {
    private final OkHttpClient client = new OkHttpClient();

    public e a(z request) {
        return new e(client.newCall(request.request));
    }

    /** A call, ready to run. */
    public static final class e {
        private final Call call;

        e(Call call) {
            this.call = call;
        }

        /** Runs the call and blocks until the response. */
        public b0 l() throws IOException {
            return new b0(call.execute());
        }
    }
}
