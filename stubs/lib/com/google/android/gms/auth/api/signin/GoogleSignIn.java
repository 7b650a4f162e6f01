// Stand-in for Play services' sign-in. The sign-in screen answers with an "id_token" extra, or a
// "status" code with a "message"; an answer with no data reads as cancelled.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class GoogleSignIn {
    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(options);
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        if (data == null) {
            return new Task<>(null, new ApiException(GoogleSignInStatusCodes.SIGN_IN_CANCELLED, "Sign-in cancelled"));
        }
        String idToken = data.getStringExtra("id_token");
        if (idToken != null) return new Task<>(new GoogleSignInAccount(idToken), null);
        // Without an id_token or a status extra this throws, unlike Play services, which returns a
        // failed task.
        int status = Integer.parseInt(data.getStringExtra("status"));
        return new Task<>(null, new ApiException(status, data.getStringExtra("message")));
    }
}
