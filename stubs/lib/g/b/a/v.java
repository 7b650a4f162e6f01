// Stand-in for an HTTP client's multipart body, kept under its obfuscated name; hands on to OkHttp.
package g.b.a;

import okhttp3.MultipartBody;

public final class v extends a0 {
    /** multipart/form-data */
    public static final u f = u.b(MultipartBody.FORM.toString());

    private v(MultipartBody body) {
        super(body);
    }

    public static final class a {
        private final MultipartBody.Builder builder = new MultipartBody.Builder();

        public a a(u type) {
            builder.setType(type.mediaType);
            return this;
        }

        public a a(String name, String fileName, a0 body) {
            builder.addFormDataPart(name, fileName, body.body);
            return this;
        }

        public v a() {
            return new v(builder.build());
        }
    }
}
