/*
 * Runs a command line in a fresh sh process and reads Android system properties by reflection.
 * execShell writes the command to the shell's standard input and closes it so the shell exits
 * afterwards. It then collects standard output through readStream before waiting for the process.
 * Instances come only from the lazily built singleton.
 */
package device.system;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;

public class ShellExecutor {

    /**
     * The JVM initializes the holder class on the first call to instance(), so the singleton is
     * created lazily and only once, with no explicit locking.
     */
    private static class InstanceHolder {
        private static final ShellExecutor instance = new ShellExecutor();
    }

    private ShellExecutor() {
    }

    public final static ShellExecutor instance() {
        return InstanceHolder.instance;
    }

    /**
     * Reads 512-byte chunks until end of stream and decodes each one with the platform charset; a
     * read error ends the loop, and the text gathered so far is returned.
     */
    private static String readStream(BufferedInputStream is) {
        if (is == null)
            return "";

        byte[] buf = new byte[512];
        StringBuilder result = new StringBuilder();
        try {
            int count;
            do {
                count = is.read(buf);
                if (count > 0) {
                    result.append(new String(buf, 0, count));
                }
            } while (count != -1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result.toString();
    }

    public String execShell(String cmd) {
        Process p = null;
        BufferedOutputStream os = null;
        BufferedInputStream is = null;
        try {
            p = Runtime.getRuntime().exec("sh");
            os = new BufferedOutputStream(p.getOutputStream());
            is = new BufferedInputStream(p.getInputStream());
            // Standard error is never read, so the shell sends it to /dev/null instead of a pipe
            // that could fill.
            os.write("exec 2>/dev/null\n".getBytes());
            os.write(cmd.getBytes());
            os.write('\n');
            os.flush();
            // Closing standard input gives sh end of file, so it exits after the command instead
            // of waiting for more input.
            os.close();
            // Output is read to its end before waiting, so a command that fills the pipe buffer
            // can't stall the shell.
            String output = readStream(is);
            p.waitFor();
            return output;
        } catch (Exception e) {
            // Any failure makes the method return null rather than partial output; an interrupt is
            // set again on the current thread.
            if (e instanceof InterruptedException)
                Thread.currentThread().interrupt();
            e.printStackTrace();
        } finally {
            if (os != null)
                try {
                    os.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            if (is != null)
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            // The process is destroyed on every path, including success after waitFor has
            // returned.
            if (p != null)
                p.destroy();
        }
        return null;
    }

    /**
     * android.os.SystemProperties is looked up by reflection, and any Throwable, such as a missing
     * class or method, leaves the result null.
     */
    public String getSystemProperty(String name) {
        String propertyValue = null;
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            Method get = c.getMethod("get", String.class);

            Object result = get.invoke(null, name);
            if(result != null) {
                propertyValue = (String) result;
            }
        } catch(Throwable thr) {

        }

        return propertyValue;
    }
}
