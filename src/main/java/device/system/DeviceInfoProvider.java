package device.system;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class DeviceInfoProvider {

    /**
     * The build properties read, each with the texts that mark an emulator in it.
     */
    private static final String[][] PROPERTIES = {
            {"ro.kernel.qemu", "1"},
            {"ro.hardware", "goldfish", "ranchu", "vbox86"},
            {"ro.product.model", "sdk", "emulator", "android sdk built for"},
            {"ro.product.device", "generic", "emulator", "vbox86"},
            {"ro.product.manufacturer", "genymotion"},
            {"ro.build.fingerprint", "generic", "emulator", "sdk_gphone"},
    };

    /**
     * The emulator's pipes are device files that only a listing shows.
     */
    private static final String PIPES_COMMAND = "ls /dev/socket/qemud /dev/qemu_pipe /dev/goldfish_pipe 2>/dev/null";

    /**
     * Created eagerly with the class, so getInstance never returns null.
     */
    private static final DeviceInfoProvider instance = new DeviceInfoProvider();

    private DeviceInfoProvider() {
    }

    public static DeviceInfoProvider getInstance() {
        return instance;
    }

    /**
     * Hands the readings to the callback as one string and returns "true" for an emulator,
     * "false" otherwise. A property that can't be read is unknown and proves nothing.
     */
    public String queryInfo(Context context, InfoCallback infoCallback) {
        ShellExecutor shell = ShellExecutor.instance();
        List<IndexedLabel> readings = new ArrayList<>();
        boolean emulator = false;
        for (int i = 0; i < PROPERTIES.length; i++) {
            String value = shell.getSystemProperty(PROPERTIES[i][0]);
            // An unread property is left out of the readings as well as the check.
            if (value == null || value.isEmpty()) continue;
            // The index stands for the property, so "0=0;1=ranchu;" reads ro.kernel.qemu=0 and
            // ro.hardware=ranchu.
            readings.add(new IndexedLabel(i, value));
            String lower = value.toLowerCase();
            for (int j = 1; j < PROPERTIES[i].length; j++) {
                // A marker matches anywhere in the value; for ro.kernel.qemu any value containing
                // "1" counts.
                if (lower.contains(PROPERTIES[i][j])) emulator = true;
            }
        }
        String pipes = shell.execShell(PIPES_COMMAND);
        if (pipes != null) {
            pipes = pipes.trim();
            // Recorded at index 6, after the properties, even when empty; errors go to /dev/null,
            // so any output means a pipe exists.
            readings.add(new IndexedLabel(PROPERTIES.length, pipes));
            if (!pipes.isEmpty()) emulator = true;
        }
        StringBuilder info = new StringBuilder();
        for (IndexedLabel reading : readings) {
            // Values are not escaped, so a ';' or '=' inside one is ambiguous in the result.
            info.append(reading.index).append('=').append(reading.label).append(';');
        }
        infoCallback.onResult(info.toString());
        return String.valueOf(emulator);
    }
}
