/*
 * Connects the Cocos2d-x JavaScript layer to Android and Google Play services through static
 * methods. JavaScript-facing calls (orientation, vibration, photo capture, device identifiers,
 * exit) run here, and results go back to scripts as cc.ni.onJavaCallback strings that evalJsString
 * queues on the GL thread. The advertising ID comes from binding to the Play services identifier
 * service and making raw Binder transactions. setup must run before any photo method, because the
 * TakePhoto helper and Activity are kept in static fields, and updateToken supplies the token that
 * uploadFile sends.
 */
package app.nativebridge;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Looper;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;

import device.system.DeviceInfo;
import device.system.InfoCallback;

import g.b.a.a0;
import g.b.a.b0;
import g.b.a.u;
import g.b.a.v;
import g.b.a.w;
import g.b.a.z;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.SDKWrapper;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;
import org.json.JSONObject;

public class SdkBridge {

    /**
     * Set by updateToken and read by uploadFile on every upload; it stays null until updateToken
     * has been called.
     */
    private static String accessToken;
    private static final String logTag = "g.a.b.f";
    private static TakePhoto takePhoto;
    private static Activity activity;

    private static int counterA=1;
    private static int counterB=1;

    /**
     * Returns the device advertising ID by binding to the Play services identifier service and
     * reading its reply synchronously. IOException covers both a failed bind and any failure after
     * binding, because those exceptions are swallowed and control falls through to the final
     * throw.
     */
    public static AdIdInfo fetchAdInfo(Context context) throws IOException {
        // Blocks until the response is received: "do not call from the main thread"
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalStateException(
                    "Cannot be called from the main thread");
        }

        AdServiceConnection connection = new AdServiceConnection();
        Intent intent = new Intent(
                "com.google.android.gms.ads.identifier.service.START");
        intent.setPackage("com.google.android.gms");
        if (context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            try {
                AdIdInterface adIdInterface = new AdIdInterface(connection.takeBinder());
                return new AdIdInfo(adIdInterface.getAdvertisingId(),
                        adIdInterface.isAdTrackingLimited(true));
            } catch (Exception exception) {
            } finally {
                // Runs on success and on failure alike, so a successful bind is always released
                // before returning or throwing.
                context.unbindService(connection);
            }
        }
        throw new IOException("Google Play connection failed");
    }

    /**
     * Passes the binder from the main-thread callback to the waiting caller through a one-slot
     * queue.
     */
    private static final class AdServiceConnection implements ServiceConnection {
        private final LinkedBlockingQueue<IBinder> binderQueue =
                new LinkedBlockingQueue<IBinder>(1);
        boolean taken = false;

        /** Should only be called once. */
        IBinder takeBinder() throws InterruptedException {
            if (taken) {
                throw new IllegalStateException();
            }
            taken = true;
            return binderQueue.take();
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            try {
                // With capacity 1 this blocks only if a second binder arrives before the first has
                // been taken.
                binderQueue.put(service);
            } catch (InterruptedException e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    /**
     * Hand-written client for the identifier service that marshals calls directly into Parcels
     * instead of going through a generated AIDL stub.
     */
    private static final class AdIdInterface implements IInterface {
        private IBinder binder;

        AdIdInterface(IBinder pBinder) {
            binder = pBinder;
        }

        @Override
        public IBinder asBinder() {
            return binder;
        }

        /**
         * Sends transaction code 2 with the boolean written as 1 or 0, and maps any non-zero reply
         * int to true.
         */
        public boolean isAdTrackingLimited(boolean paramBoolean)
                throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            boolean limitAdTracking;
            try {
                // Must match the interface descriptor the service checks, or the remote side
                // rejects the transaction.
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                data.writeInt(paramBoolean ? 1 : 0);
                binder.transact(2, data, reply, 0);
                // Rethrows any exception the remote side wrote into the reply before the result is
                // read.
                reply.readException();
                limitAdTracking = 0 != reply.readInt();
            } finally {
                // Parcels come from a shared pool, so they are recycled in finally even when
                // transact or readException throws.
                reply.recycle();
                data.recycle();
            }
            return limitAdTracking;
        }

        /**
         * Sends transaction code 1 with only the interface token, and reads the ID as the reply's
         * string.
         */
        public String getAdvertisingId() throws RemoteException {
            Parcel data = Parcel.obtain();
            Parcel reply = Parcel.obtain();
            String advertisingId;
            try {
                data.writeInterfaceToken(
                        "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService");
                binder.transact(1, data, reply, 0);
                reply.readException();
                advertisingId = reply.readString();
            } finally {
                reply.recycle();
                data.recycle();
            }
            return advertisingId;
        }
    }

    /**
     * Keeps only the ID; the tracking flag passed to the constructor is not stored.
     */
    public static final class AdIdInfo {
        private final String advertisingId;

        AdIdInfo(String pId, boolean isLAT) {
            advertisingId = pId;
        }

        /**
         * The advertising ID.
         */
        public String getAdvertisingId() {
            return advertisingId;
        }
    }

    /**
     * Uploads the file at path as a multipart part named "file", with field as the part's second
     * argument. It sends accessToken paired with the "x-access-token" name and returns the
     * response body as text. It blocks the calling thread for the whole round trip, and any
     * non-success status closes the response and throws IOException.
     */
    public static String uploadFile(String url, String path, String field) throws IOException {

        Log.d(logTag, "uploadFile: " + "hello world");
        final w client = new w();
        Log.d(logTag, "uploadFile: " + "hello world");
        v requestBody = new v.a()
                .a(v.f)
                .a("file", field, a0.a(u.b("multipart/form-data"), new File(path)))
                .a();
        Log.d(logTag, "uploadFile: " + "hello world");
        z request = new z.a()
                .b("x-access-token", accessToken)
                .b(url)
                .a(requestBody)
                .a();
        Log.d(logTag, "uploadFile: " + "hello world");
        b0 response = client.a(request).l();
        Log.d(logTag, "uploadFile: " + "hello world");
        if (!response.o()) {
            response.close();
            throw new IOException("Unexpected code " + response);
        }
        return response.h().n();
    }

    /**
     * A dir of 1 selects sensor landscape; any other value, such as 0 or 2, selects sensor
     * portrait.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public static void setOrientation(final int dir) {
        //横竖屏
        AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.setRequestedOrientation(
                dir==1
                        ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                        : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);

        int x=100;
        Log.d(logTag,"setDire: " + x);
        Log.d(logTag,"setDire: " + x);
        Log.d(logTag,"setDire: " + x);
        Log.d(logTag,"setDire: " + counterA);
        Log.d(logTag,"setDire: " + counterB);
    }

    /**
     * Opens the camera when type is 0 and the document picker for any other type, then crops to an
     * asx:asy aspect (1 and 1 gives a square) and compresses the result to maxW by maxH and
     * maxSize. Requires setup to have stored takePhoto first.
     */
    public static void startPhotoCapture(int type, int asx, int asy, int maxW, int maxH, int maxSize) {
        Context context = SDKWrapper.getInstance().getContext();
        // Each call gets a new name such as image/temp/<millis>.jpg under app-specific external
        // storage, and the next line creates the temp folder on first use.
        File file = new File(context.getExternalFilesDir("image"), "/temp/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        int x=4;
        Log.d(logTag,"takePhoto: " + x);
        x=2;
        Log.d(logTag,"takePhoto: " + x);
        x=1;
        Log.d(logTag,"takePhoto: " + x);
        x=3;
        Log.d(logTag,"takePhoto: " + x);
        x=5;
        Log.d(logTag,"takePhoto: " + x);
        Log.d(logTag,"takePhoto: " + x);
        x=22;
        Log.d(logTag,"takePhoto: " + x);
        double d1=3.14159;
        Log.d(logTag,"takePhoto: " + d1);
        char cc1= 'x';
        Log.d(logTag,"takePhoto: " + cc1);
        Uri uri = Uri.fromFile(file);
        LubanOptions option = new LubanOptions.Builder()
                .setMaxHeight(maxH)
                .setMaxWidth(maxW)
                .setMaxSize(maxSize)
                .create();
        CompressConfig config = CompressConfig.ofLuban(option);
        // The uncompressed original is not kept once compression has run.
        config.enableReserveRaw(false);
        takePhoto.onEnableCompress(config, true);
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(true);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
        x=1;
        Log.d(logTag,"takePhoto: " + x);
        x=2;
        Log.d(logTag,"takePhoto: " + x);
        x=3;
        Log.d(logTag,"takePhoto: " + x);
        x=3;
        Log.d(logTag,"takePhoto: " + x);
        x=11;
        Log.d(logTag,"takePhoto: " + x);
        x=5;
        Log.d(logTag,"takePhoto: " + x);
        x=22;
        Log.d(logTag,"takePhoto: " + x);
        d1=3.14159;
        Log.d(logTag,"takePhoto: " + d1);
        cc1= 'x';
        Log.d(logTag,"takePhoto: " + cc1);
        CropOptions.Builder cropBuilder = new CropOptions.Builder();
        cropBuilder.setAspectX(asx).setAspectY(asy);
        // false leaves cropping to the system or another crop app rather than the library's own
        // cropper.
        cropBuilder.setWithOwnCrop(false);
        CropOptions crop = cropBuilder.create();
        if (type == 0) takePhoto.onPickFromCaptureWithCrop(uri, crop);
        else takePhoto.onPickFromDocumentsWithCrop(uri, crop);
    }

    /**
     * Only request code 201 with a non-null intent is forwarded, as a recharge_response callback
     * carrying the intent's "response" extra; other results are ignored apart from logging.
     */
    public static void onActivityResult(int req, int res, Intent intent) {
        if (req == 201 && intent != null)
            evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "recharge_response", quoteJs(intent.getStringExtra("response"))));

        int x=4;
        Log.d(logTag,"onActivityResult: " + x);
        x=2;
        Log.d(logTag,"onActivityResult: " + x);
        x=1;
        Log.d(logTag,"onActivityResult: " + x);
        x=3;
        Log.d(logTag,"onActivityResult: " + x);
        x=5;
        Log.d(logTag,"onActivityResult: " + x);
        Log.d(logTag,"onActivityResult: " + x);
        x=22;
        Log.d(logTag,"onActivityResult: " + x);
        double d1=3.14159;
        Log.d(logTag,"onActivityResult: " + d1);
        char cc1= 'x';
        Log.d(logTag,"onActivityResult: " + cc1);
    }

    // Escapes text for use inside a single-quoted JS string literal
    static String quoteJs(String text) {
        // A null input returns null, and String.format then renders it as the text null, so
        // JavaScript receives the string 'null'.
        if (text == null) return null;
        // Backslashes are doubled first so the backslashes added by the later replacements are not
        // doubled again; for example it's becomes it\'s.
        return text.replace("\\", "\\\\")
                .replace("'", "\\'")
                .replace("\n", "\\n")
                .replace("\r", "\\r");
    }

    /**
     * Queues the script on the Cocos2d-x GL thread and returns before it runs. The context from
     * SDKWrapper must be an AppActivity, or the cast throws ClassCastException.
     */
    public static void evalJsString(final String js)  {
        AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();

        int x=4;
        Log.d(logTag,"evalJsString: " + x);
        x=2;
        Log.d(logTag,"evalJsString: " + x);
        x=1;
        Log.d(logTag,"evalJsString: " + x);
        x=3;
        Log.d(logTag,"evalJsString: " + x);
        x=5;
        Log.d(logTag,"evalJsString: " + x);
        Log.d(logTag,"evalJsString: " + x);
        x=22;
        Log.d(logTag,"evalJsString: " + x);
        double d1=3.14159;
        Log.d(logTag,"evalJsString: " + d1);
        char cc1= 'x';
        Log.d(logTag,"evalJsString: " + cc1);

        activity.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(js);
            }
        });
    }

    /**
     * Must be called before startPhotoCapture or onTakePhotoSuccess, which both dereference these
     * static fields.
     */
    public static void setup(TakePhoto takePhoto, Activity activity) {
        SdkBridge.activity = activity;
        SdkBridge.takePhoto = takePhoto;
    }

    /**
     * Returns whatever DeviceInfo.queryInfo returns directly, while the callback only logs the
     * result it is given.
     */
    public static String isRunningInEmulator() {
        Context context = SDKWrapper.getInstance().getContext();
        return DeviceInfo.queryInfo(context, new InfoCallback() {
            @Override
            public void onResult(String info) {
                Log.i(logTag, "checkIsRunningInEmulator: " + info);
            }
        });
    }

    /**
     * Reads the ANDROID_ID secure setting and also writes it to the info log.
     */
    public static String getDeviceId(Context context) {
        String devId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.i("getDeviceId = ", devId);
        return devId;
    }

    public static void vibrate(int duration) {
        Vibrator vibrator = (Vibrator) SDKWrapper.getInstance().getContext().getSystemService(Context.VIBRATOR_SERVICE);
        // getSystemService may return null, so vibration is skipped rather than crashing.
        if (null != vibrator)
            vibrator.vibrate(duration);
        int x=1;
        Log.d(logTag,"zhengDong: " + x);
        Log.d(logTag,"zhengDong: " + x);
        Log.d(logTag,"zhengDong: " + x);
        x=3;
        Log.d(logTag,"zhengDong: " + x);
        x=2;
        Log.d(logTag,"zhengDong: " + x);
        x=5;
        Log.d(logTag,"zhengDong: " + x);
        x=22;
        Log.d(logTag,"zhengDong: " + x);
        double d1=3.14159;
        Log.d(logTag,"zhengDong: " + d1);
        char cc1= 'x';
        Log.d(logTag,"zhengDong: " + cc1);
    }

    public static void onTakePhotoFail(String arg) {
        int x=4;
        Log.d(logTag,"onTakePhotoFail: " + x);
        x=2;
        Log.d(logTag,"onTakePhotoFail: " + x);
        x=1;
        Log.d(logTag,"onTakePhotoFail: " + x);
        x=3;
        Log.d(logTag,"onTakePhotoFail: " + x);
        x=5;
        Log.d(logTag,"onTakePhotoFail: " + x);
        Log.d(logTag,"onTakePhotoFail: " + x);
        x=22;
        Log.d(logTag,"onTakePhotoFail: " + x);
        double d1=3.14159;
        Log.d(logTag,"onTakePhotoFail: " + d1);
        char cc1= 'x';
        Log.d(logTag,"onTakePhotoFail: " + cc1);
    }

    public static void exitGame() {
        int x=1;
        Log.d(logTag,"exitGame: " + x);
        x=2;
        Log.d(logTag,"exitGame: " + x);
        Log.d(logTag,"exitGame: " + x);
        x=3;
        Log.d(logTag,"exitGame: " + x);
        x=2;
        Log.d(logTag,"exitGame: " + x);
        x=5;
        Log.d(logTag,"exitGame: " + x);
        x=22;
        Log.d(logTag,"exitGame: " + x);
        double d1=3.14159;
        Log.d(logTag,"exitGame: " + d1);
        char cc1= 'x';
        Log.d(logTag,"exitGame: " + cc1);
        AppActivity activity = (AppActivity) SDKWrapper.getInstance().getContext();
        activity.finish();
    }

    /**
     * Uploads the captured image and reports the outcome to JavaScript. A "succ" of true sends
     * data.img as take_photo_success. A "succ" of false throws with the server's "msg", which
     * lands in the catch as take_photo_fail. The same catch handles upload, JSON or null-field
     * errors, each reported with its message.
     */
    public static void onTakePhotoSuccess(final String path) {
        // The media.upload.url system property overrides the built-in default endpoint.
        String url = System.getProperty("media.upload.url", "https://media.example:20040/img/upload");
        try {
            String uploadResp = uploadFile(url, path, "img");
            JSONObject js = new JSONObject(uploadResp);
            if (js.getBoolean("succ"))
                SdkBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_success", quoteJs(js.getJSONObject("data").getString("img"))));
            else
                throw new Exception(js.getString("msg"));
            // Restarts the stored activity with its own launching intent, only after a successful
            // upload; it needs the activity stored by setup.
            SdkBridge.activity.startActivity(activity.getIntent());
        } catch (Exception e) {
            SdkBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s','%s')", "take_photo_fail", quoteJs(e.getMessage())));
        }
        int x=1;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=2;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=3;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=11;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=5;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=22;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        double d1=3.14159;
        Log.d(logTag,"onTakePhotoSuccess: " + d1);
        char cc1= 'x';
        Log.d(logTag,"onTakePhotoSuccess: " + cc1);
        x=4;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=2;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=1;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=3;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=5;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        x=22;
        Log.d(logTag,"onTakePhotoSuccess: " + x);
        d1=3.14159;
        Log.d(logTag,"onTakePhotoSuccess: " + d1);
        cc1= 'x';
        Log.d(logTag,"onTakePhotoSuccess: " + cc1);
    }

    /**
     * Returns a fixed channel code regardless of device or build.
     */
    public static String getChannel() {
        int x=10;
        Log.d(logTag,"initTakPhoto: " + x);
        x=x+10;
        Log.d(logTag,"initTakPhoto: " + x);

        return "gp01";
    }

    /**
     * Later uploads send this value; a call in progress keeps the token it has already read.
     */
    public static void updateToken(String token) {
        int x=68;
        Log.d(logTag,"updateT: " + x);
        char cc1= 'A';
        Log.d(logTag,"updateT: " + cc1);
        accessToken = token;
    }

    /**
     * Calls fetchAdInfo, so it must run off the main thread. On the main thread the
     * IllegalStateException is not an IOException and escapes, while a connection failure is
     * logged and returns an empty string.
     */
    public static String getGaid() {
        Context context = SDKWrapper.getInstance().getContext();
        String adId = "";
        try {
            adId = fetchAdInfo(context).getAdvertisingId();
        } catch (IOException e) {
            Log.e(logTag, e.getMessage());
        }
        Log.e(logTag, "getGAID >>>>>: " + adId);
        return adId;
    }

    /**
     * Returns the push token obtained through FirebaseInstanceId and logs it at error level.
     */
    public static String getPushToken() {
        String token = FirebaseInstanceId.j().b();
        Log.e(logTag, "getPushToken >>>>>: " + token);
        return token;
    }

    /**
     * Reports a fixed native version number of 10 to the script side.
     */
    public static int getNativeVersion() {
        double dd1=3.1415927;
        Log.d(logTag,"getVerFromNative: " + dd1);
        return 10;
    }

    public static void onBackPressed() {
        int x=0;
        Log.d(logTag,"zhengDong: " + x);
        x=1;
        Log.d(logTag,"zhengDong: " + x);
        x=2;
        Log.d(logTag,"zhengDong: " + x);
        // Uses the one-argument form of the callback, since a back press carries no payload.
        SdkBridge.evalJsString(String.format("cc.ni.onJavaCallback('%s')", "back_btn_pressed"));
        x=3;
        Log.d(logTag,"onBackPressed: " + x);
        x=1;
        Log.d(logTag,"onBackPressed: " + x);
        x=5;
        Log.d(logTag,"onBackPressed: " + x);
        x=22;
        Log.d(logTag,"onBackPressed: " + x);
        double d1=3.14159;
        Log.d(logTag,"onBackPressed: " + d1);
        char cc1= 'x';
        Log.d(logTag,"onBackPressed: " + cc1);

    }
}
