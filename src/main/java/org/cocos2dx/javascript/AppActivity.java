/*
 * Hosts the game engine's activity and connects it to the native bridge. On create it records
 * itself as the shared context, builds the photo helper with itself as the result listener, and
 * starts the login helpers and the referrer fetch. Results from other apps go to the photo helper,
 * to Google sign-in for request 1616, to Facebook login and to the bridge, and photo outcomes go
 * back to the bridge.
 */
package org.cocos2dx.javascript;

import android.content.Intent;
import android.os.Bundle;

import app.nativebridge.FacebookLoginHelper;
import app.nativebridge.GoogleLoginHelper;
import app.nativebridge.ReferrerFetcher;
import app.nativebridge.SdkBridge;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.devio.takephoto.app.TakePhoto;

public class AppActivity extends Cocos2dxActivity implements TakePhoto.TakeResultListener {
    private TakePhoto takePhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SDKWrapper.getInstance().init(this);
        takePhoto = new TakePhoto(this, this);
        SdkBridge.setup(takePhoto, this);
        FacebookLoginHelper.initialize(this);
        GoogleLoginHelper.initialize(this);
        ReferrerFetcher.fetchReferrer(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        takePhoto.onActivityResult(requestCode, resultCode, data);
        // 1616 is the request code that the Google sign-in answers use in LoginTest; results with
        // other codes still go to the handlers after this line.
        if (requestCode == 1616) GoogleLoginHelper.handleSignInResult(data);
        FacebookLoginHelper.onActivityResult(requestCode, resultCode, data);
        SdkBridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so a back press never finishes the activity by
        // itself; it only reaches the bridge, which StartTest shows turning it into
        // back_btn_pressed for JS.
        SdkBridge.onBackPressed();
    }

    /**
     * The upload in onTakePhotoSuccess is synchronous, so it runs off the main thread.
     */
    @Override
    public void takeSuccess(final String path) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                SdkBridge.onTakePhotoSuccess(path);
            }
        }).start();
    }

    @Override
    public void takeFail(String msg) {
        SdkBridge.onTakePhotoFail(msg);
    }
}
