// Stand-in for an HTTP client's response, kept under its obfuscated name; hands on to OkHttp.
package g.b.a;

import java.io.IOException;

import okhttp3.Response;
import okhttp3.ResponseBody;

public final class b0 {
    private final Response response;

    b0(Response response) {
        this.response = response;
    }

    /** True for a 2xx status. */
    public boolean o() {
        return response.isSuccessful();
    }

    public c0 h() {
        return new c0(response.body());
    }

    /** Releases the body and its connection. */
    public void close() {
        response.close();
    }

    @Override
    public String toString() {
        return response.toString();
    }

    /** The response's body. */
    public static final class c0 {
        private final ResponseBody body;

        c0(ResponseBody body) {
            this.body = body;
        }

        /** The whole body as text. */
        public String n() throws IOException {
            return body.string();
        }
    }
}
