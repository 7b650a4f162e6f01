package org.cocos2dx.javascript;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import standin.AdvertisingIdService;
import standin.MediaServer;
import standin.PlayStore;

/**
 * The start: launches AppActivity under Robolectric as the Android host does, with the stand-ins
 * for the other apps and the media server, then plays the game's JS side: the items of
 * -Dgame.calls, split at ';'. An item is either a bridge call, "app.nativebridge.SdkBridge.vibrate 300",
 * run off the main thread as the engine's GL thread runs it, or another app's answer to the
 * activity, "answer REQUEST RESULT [key=value]... [data=URI] [picture=WxH]".
 */
@RunWith(RobolectricTestRunner.class)
public class GameHost {
    /**
     * One server for the whole JVM: later launches reuse it, and run stops it once all items are
     * played.
     */
    private static MediaServer mediaServer;

    @Test
    public void run() throws Exception {
        ShadowLog.stream = System.out;
        String gaid = System.getProperty("game.gaid", UUID.randomUUID().toString());
        String referrer = System.getProperty("game.referrer", "utm_source=host");
        AppActivity activity = launch(gaid.isEmpty() ? null : gaid, referrer.isEmpty() ? null : referrer);
        // An empty property splits into one empty item, which the blank check skips.
        for (String item : System.getProperty("game.calls", "").split(";")) {
            if (item.isBlank()) continue;
            try {
                System.out.println(item.trim() + " => " + play(activity, item.trim()));
            } catch (Throwable e) {
                System.out.println(item.trim() + " => threw " + e);
            }
        }
        mediaServer.stop();
    }

    /** Installs the stand-ins, with none for a null id or referrer, and starts the activity. */
    public static AppActivity launch(String gaid, String referrer) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AdvertisingIdService.install(app, gaid);
        if (referrer != null) PlayStore.install(app, referrer);
        // Created only on the first launch, since tests launch once per test in the same JVM.
        if (mediaServer == null) mediaServer = new MediaServer(Files.createTempDirectory("media-server").toFile());
        // Set again on every launch because a test may point the property elsewhere for a while.
        System.setProperty("media.upload.url", mediaServer.url());
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    /** Plays one item and waits for the threads that it starts. Returns what a call returns. */
    public static Object play(final AppActivity activity, String item) throws Throwable {
        final String[] words = item.split("\\s+");
        // Slot 0 holds the call's return value and slot 1 what it threw; an array, because the
        // thread's Runnable can only write through a final reference.
        final Object[] outcome = new Object[2];
        // Only threads missing from this snapshot count as started by the item, so older ones are
        // never waited on.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        if (words[0].equals("answer")) {
            answer(activity, words);
        } else {
            final Method method = find(words);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // A null receiver works because find only returns static methods.
                        outcome[0] = method.invoke(null, arguments(activity, method, words));
                    } catch (InvocationTargetException e) {
                        // Unwrapped so that the caller sees the method's own exception, such as a
                        // JSONException, not the reflection wrapper.
                        outcome[1] = e.getCause();
                    } catch (Exception e) {
                        outcome[1] = e;
                    }
                }
            }, "GLThread").start();
        }
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Daemon threads are not waited on, so one that never ends cannot hang the host.
            while (!before.contains(thread) && !thread.isDaemon() && thread.isAlive()) {
                // The main looper is idled while waiting because a thread may post to the main
                // thread and block until that runs; the 5 ms join keeps polling.
                shadowOf(Looper.getMainLooper()).idle();
                thread.join(5);
            }
        }
        // Runs whatever the finished threads posted last.
        shadowOf(Looper.getMainLooper()).idle();
        if (outcome[1] != null) throw (Throwable) outcome[1];
        return outcome[0];
    }

    /** The public static method of that name whose parameters, Context aside, take the words. */
    private static Method find(String[] words) throws ClassNotFoundException, NoSuchMethodException {
        // The last dot splits class from method: "app.nativebridge.SdkBridge.vibrate" gives the
        // class "app.nativebridge.SdkBridge" and the method "vibrate".
        int dot = words[0].lastIndexOf('.');
        for (Method method : Class.forName(words[0].substring(0, dot)).getMethods()) {
            int count = 0;
            // Context parameters are filled by the host, so they don't count against the words.
            for (Class<?> type : method.getParameterTypes()) if (type != Context.class) count++;
            // The first match is returned; the order of getMethods is unspecified, so overloads
            // with the same count are ambiguous.
            if (Modifier.isStatic(method.getModifiers()) && count == words.length - 1
                    && method.getName().equals(words[0].substring(dot + 1))) return method;
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }

    private static Object[] arguments(Context context, Method method, String[] words) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        // i walks the parameters and next walks the words, from 1 because word 0 is the name.
        for (int i = 0, next = 1; i < types.length; i++) {
            if (types[i] == Context.class) { args[i] = context; continue; }
            String word = words[next++];
            // A word that doesn't parse throws NumberFormatException; for boolean, anything but
            // "true" in any case gives false.
            if (types[i] == int.class) args[i] = Integer.parseInt(word);
            else if (types[i] == long.class) args[i] = Long.parseLong(word);
            else if (types[i] == float.class) args[i] = Float.parseFloat(word);
            else if (types[i] == double.class) args[i] = Double.parseDouble(word);
            else if (types[i] == boolean.class) args[i] = Boolean.parseBoolean(word);
            else args[i] = word;
        }
        return args;
    }

    /**
     * Answers as another app would. A picture goes where the camera was told to write it, or, for
     * the document picker, to a file whose uri is the answer's data.
     */
    private static void answer(AppActivity activity, String[] words) throws Exception {
        int request = Integer.parseInt(words[1]);
        // The started request is consumed only when its code matches; otherwise it stays for a
        // later answer and this one acts as if nothing was started.
        ShadowActivity.IntentForResult started = shadowOf(activity).peekNextStartedActivityForResult();
        if (started != null && started.requestCode == request) shadowOf(activity).getNextStartedActivityForResult();
        else started = null;
        // Stays null when no key=value words follow, as in "answer 1001 0", and the activity then
        // gets a null Intent.
        Intent data = null;
        for (int i = 3; i < words.length; i++) {
            // The limit 2 keeps any '=' inside the value.
            String[] pair = words[i].split("=", 2);
            if (data == null) data = new Intent();
            if (pair[0].equals("data")) {
                data.setData(Uri.parse(pair[1]));
            } else if (pair[0].equals("picture")) {
                // A camera request carries EXTRA_OUTPUT; the picture goes there and the answer
                // gets no data uri.
                Uri output = started == null ? null : started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
                File file = output != null ? new File(output.getPath()) : File.createTempFile("picked", ".jpg");
                String[] size = pair[1].split("x");
                writePicture(file, Integer.parseInt(size[0]), Integer.parseInt(size[1]));
                if (output == null) data.setData(Uri.fromFile(file));
            } else {
                data.putExtra(pair[0], pair[1]);
            }
        }
        // Word 2 is the result code, e.g. -1 for RESULT_OK and 0 for RESULT_CANCELED.
        activity.onActivityResult(request, Integer.parseInt(words[2]), data);
    }

    /** A noisy picture, so that its JPEG is large. */
    private static void writePicture(File file, int width, int height) throws Exception {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        // The seed depends only on the size, so the same size gives the same picture: 800x600
        // seeds 800*31+600 = 25400.
        Random random = new Random(width * 31L + height);
        for (int y = 0; y < height; y++)
            for (int x = 0; x < width; x++) image.setRGB(x, y, random.nextInt(0x1000000));
        ImageIO.write(image, "jpg", file);
    }
}
