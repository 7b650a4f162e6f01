// Stand-in for an HTTP client's media type, kept under its obfuscated name; hands on to OkHttp.
package g.b.a;

import okhttp3.MediaType;

public final class u {
    final MediaType mediaType;

    private u(MediaType mediaType) {
        this.mediaType = mediaType;
    }

    /** Parses a media type such as "multipart/form-data". */
    public static u b(String type) {
        return new u(MediaType.get(type));
    }
}
