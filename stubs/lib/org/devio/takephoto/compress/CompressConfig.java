// Stand-in for the TakePhoto library's compression settings.
package org.devio.takephoto.compress;

import org.devio.takephoto.model.LubanOptions;

public class CompressConfig {
    private final LubanOptions lubanOptions;
    private boolean reserveRaw = true;

    private CompressConfig(LubanOptions lubanOptions) {
        this.lubanOptions = lubanOptions;
    }

    public static CompressConfig ofLuban(LubanOptions options) {
        return new CompressConfig(options);
    }

    /**
     * With reserve-raw off, the raw picture is deleted once it is compressed.
     */
    public void enableReserveRaw(boolean reserveRaw) {
        this.reserveRaw = reserveRaw;
    }

    public boolean isReserveRaw() {
        return reserveRaw;
    }

    public LubanOptions getLubanOptions() {
        return lubanOptions;
    }
}
