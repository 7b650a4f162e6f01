// Stand-in for an HTTP client's request, kept under its obfuscated name; hands on to OkHttp.
package g.b.a;

import okhttp3.Request;

public final class z {
    final Request request;

    private z(Request request) {
        this.request = request;
    }

    public static final class a {
        private final Request.Builder builder = new Request.Builder();

        /** Sets a header. */
        public a b(String name, String value) {
            builder.header(name, value);
            return this;
        }

        public a b(String url) {
            builder.url(url);
            return this;
        }

        /** A POST with the body. */
        public a a(a0 body) {
            builder.post(body.body);
            return this;
        }

        public z a() {
            return new z(builder.build());
        }
    }
}
