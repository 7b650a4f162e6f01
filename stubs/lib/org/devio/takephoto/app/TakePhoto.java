// Stand-in for the TakePhoto library: starts the camera or the document picker for a result, then
// crops the picture to the asked aspect, scales it within the bounds and compresses it as JPEG.
package org.devio.takephoto.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TakePhotoOptions;

public class TakePhoto {
    public static final int REQUEST_CAPTURE = 1001;
    public static final int REQUEST_DOCUMENTS = 1002;

    public interface TakeResultListener {
        void takeSuccess(String path);

        void takeFail(String msg);
    }

    private final Activity activity;
    private final TakeResultListener listener;
    private CompressConfig compressConfig;
    private TakePhotoOptions takePhotoOptions;
    private Uri outUri;
    private CropOptions cropOptions;

    public TakePhoto(Activity activity, TakeResultListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /** No progress dialog is shown here. */
    public void onEnableCompress(CompressConfig config, boolean showProgress) {
        compressConfig = config;
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
        takePhotoOptions = options;
    }

    public void onPickFromCaptureWithCrop(Uri outPutUri, CropOptions options) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, outPutUri);
        start(intent, REQUEST_CAPTURE, outPutUri, options);
    }

    public void onPickFromDocumentsWithCrop(Uri outPutUri, CropOptions options) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("image/*");
        start(intent, REQUEST_DOCUMENTS, outPutUri, options);
    }

    private void start(Intent intent, int requestCode, Uri outPutUri, CropOptions options) {
        outUri = outPutUri;
        cropOptions = options;
        activity.startActivityForResult(intent, requestCode);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CAPTURE && requestCode != REQUEST_DOCUMENTS) return;
        if (resultCode != Activity.RESULT_OK) {
            // A cancel reaches the listener as a failure with the message "Cancelled"; the
            // TakePhoto library's listener has a separate cancel callback.
            listener.takeFail("Cancelled");
            return;
        }
        try {
            File raw = new File(outUri.getPath());
            if (requestCode == REQUEST_DOCUMENTS) {
                Uri picked = data == null ? null : data.getData();
                if (picked == null) throw new FileNotFoundException("No picture picked");
                copy(picked, raw);
            }
            // The listener gets only the compressed file's path; the TakePhoto library hands it a
            // result whose image carries both the original and the compressed path.
            listener.takeSuccess(compress(raw).getPath());
        } catch (IOException e) {
            listener.takeFail(e.getMessage());
        }
    }

    private void copy(Uri from, File to) throws IOException {
        try (InputStream in = activity.getContentResolver().openInputStream(from);
             OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
    }

    private File compress(File raw) throws IOException {
        Bitmap bitmap = BitmapFactory.decodeFile(raw.getPath());
        if (bitmap == null) throw new IOException("No picture at " + raw);
        int degrees = 0;
        if (takePhotoOptions != null && takePhotoOptions.isCorrectImage()) {
            int orientation = new ExifInterface(raw.getPath()).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0);
            if (orientation == ExifInterface.ORIENTATION_ROTATE_90) degrees = 90;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_180) degrees = 180;
            else if (orientation == ExifInterface.ORIENTATION_ROTATE_270) degrees = 270;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int ax = cropOptions.getAspectX();
        int ay = cropOptions.getAspectY();
        if (ax > 0 && ay > 0) {
            // Centre crop to ax:ay, taken before the turn, so the sides swap for 90 and 270.
            boolean turned = degrees % 180 == 90;
            int cx = turned ? ay : ax;
            int cy = turned ? ax : ay;
            if ((long) width * cy > (long) height * cx) width = (int) ((long) height * cx / cy);
            else height = (int) ((long) width * cy / cx);
        }
        LubanOptions luban = compressConfig.getLubanOptions();
        bitmap = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - width) / 2,
                (bitmap.getHeight() - height) / 2, width, height, matrix, true);
        float scale = 1;
        if (luban.getMaxWidth() > 0) scale = Math.min(scale, (float) luban.getMaxWidth() / bitmap.getWidth());
        if (luban.getMaxHeight() > 0) scale = Math.min(scale, (float) luban.getMaxHeight() / bitmap.getHeight());
        byte[] jpeg;
        int quality = 90;
        Bitmap scaled = null;
        while (true) {
            // Scaled again only when the scale changes, not for each lower quality.
            if (scaled == null) scaled = Bitmap.createScaledBitmap(bitmap, Math.max(1, (int) (bitmap.getWidth() * scale)),
                    Math.max(1, (int) (bitmap.getHeight() * scale)), true);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            scaled.compress(Bitmap.CompressFormat.JPEG, quality, bytes);
            jpeg = bytes.toByteArray();
            if (luban.getMaxSize() <= 0 || jpeg.length <= luban.getMaxSize()
                    || scaled.getWidth() == 1 && scaled.getHeight() == 1) break;
            if (quality > 30) {
                quality -= 20;
            } else {
                scale *= 0.8f;
                scaled = null;
            }
        }
        File compressed = new File(raw.getParentFile(), "compressed_" + raw.getName());
        try (OutputStream out = new FileOutputStream(compressed)) {
            out.write(jpeg);
        }
        if (!compressConfig.isReserveRaw()) raw.delete();
        return compressed;
    }
}
