/*
 * Follows a photo from the bridge's capture call, through the camera or document-picker answer, to
 * the compressed and uploaded file that JS is told about, and also checks the failure paths. Setup
 * stores an access token first, because the upload needs one. The startPhotoCapture arguments line
 * up with the checks on the stored file: source (0 camera on request 1001, 1 picker on 1002),
 * aspect x, aspect y, max width, max height and max bytes.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

import org.junit.Before;
import org.junit.Test;

public class PhotoTest extends HostedGame {
    @Before
    public void start() throws Throwable {
        launch(null, null);
        play("app.nativebridge.SdkBridge.updateToken token-1");
    }

    /** The stored file of the last take_photo_success, checked to be a JPEG within the bounds. */
    private BufferedImage stored(int maxWidth, int maxHeight, int maxSize) throws Exception {
        List<String> heard = heard();
        String last = heard.get(heard.size() - 1);
        assertTrue(last, last.startsWith("cc.ni.onJavaCallback('take_photo_success','"));
        // The script reads cc.ni.onJavaCallback('take_photo_success','PATH'), so splitting it at
        // single quotes puts the path at index 3.
        File file = new File(last.split("'")[3]);
        byte[] bytes = Files.readAllBytes(file.toPath());
        assertTrue(bytes.length <= maxSize);
        // The format is taken from the file's bytes, not from its name.
        ImageReader reader = ImageIO.getImageReaders(ImageIO.createImageInputStream(file)).next();
        assertEquals("jpeg", reader.getFormatName().toLowerCase());
        BufferedImage image = ImageIO.read(file);
        assertTrue(image.getWidth() <= maxWidth && image.getHeight() <= maxHeight);
        return image;
    }

    @Test
    public void cameraPictureIsCroppedScaledCompressedAndUploaded() throws Throwable {
        play("app.nativebridge.SdkBridge.startPhotoCapture 0 1 1 120 90 6000");
        // An 800x600 picture cropped to 1:1 and scaled to fit within 120x90 can be at most 90x90,
        // which the equal-sides check confirms.
        play("answer 1001 -1 picture=800x600");
        BufferedImage image = stored(120, 90, 6000);
        assertEquals(image.getWidth(), image.getHeight());
        File temp = activity.getExternalFilesDir("image/temp");
        // The compressed file must be the only one left in image/temp, so intermediate files have
        // to be removed.
        assertEquals("only the compressed file is kept", 1, temp.list().length);
    }

    @Test
    public void pickedDocumentIsCroppedToItsAspect() throws Throwable {
        play("app.nativebridge.SdkBridge.startPhotoCapture 1 4 3 400 400 30000");
        // The picker's answer carries the picture's file uri. A 500x900 picture cropped to 4:3 is
        // at most 500x375, then scaled into 400x400, e.g. 400x300; the tolerance of 4 allows for
        // rounding.
        play("answer 1002 -1 picture=500x900");
        BufferedImage image = stored(400, 400, 30000);
        assertEquals(4 * image.getHeight(), 3 * image.getWidth(), 4);
    }

    @Test
    public void cancelledCaptureFails() throws Throwable {
        play("app.nativebridge.SdkBridge.startPhotoCapture 0 1 1 100 100 5000");
        // Result 0 is a cancel: the bridge logs onTakePhotoFail, but JS hears no script.
        play("answer 1001 0");
        assertTrue(logs("g.a.b.f").contains("onTakePhotoFail: 4"));
        assertTrue(heard().isEmpty());
    }

    @Test
    public void refusedOrFailedUploadReachesJsAsFail() throws Throwable {
        play("app.nativebridge.SdkBridge.startPhotoCapture 0 1 1 100 100 5000");
        play("answer 1001 -1 picture=300x300");
        String url = System.getProperty("media.upload.url");
        List<String> heard = heard();
        assertTrue(heard.get(0).startsWith("cc.ni.onJavaCallback('take_photo_success'"));
        File picture = new File(heard.get(0).split("'")[3]);

        // These calls run on the test thread and upload synchronously, so heard() can be read as
        // soon as each call returns; an empty token must end in take_photo_fail with 'No access
        // token'.
        app.nativebridge.SdkBridge.updateToken("");
        app.nativebridge.SdkBridge.onTakePhotoSuccess(picture.getPath());
        assertEquals("cc.ni.onJavaCallback('take_photo_fail','No access token')", heard().get(1));

        app.nativebridge.SdkBridge.updateToken("token-1");
        // The server does not serve this path, so it answers with a non-200 code. That answer must
        // reach JS as take_photo_fail carrying the response text, and the finally block restores
        // the url for later tests.
        System.setProperty("media.upload.url", url.replace("/img/upload", "/img/none"));
        try {
            app.nativebridge.SdkBridge.onTakePhotoSuccess(picture.getPath());
        } finally {
            System.setProperty("media.upload.url", url);
        }
        assertTrue(heard().get(2), heard().get(2).startsWith("cc.ni.onJavaCallback('take_photo_fail','Unexpected code Response{"));
        assertFalse(heard().get(2).contains("code=200"));
    }
}
