// Stand-in for an HTTP client's request body, kept under its obfuscated name; hands on to OkHttp.
package g.b.a;

import java.io.File;

import okhttp3.RequestBody;

public class a0 {
    final RequestBody body;

    a0(RequestBody body) {
        this.body = body;
    }

    /** The file's content, sent as the given type. */
    public static a0 a(u type, File file) {
        return new a0(RequestBody.create(file, type.mediaType));
    }
}
