// Stand-in for Google Play services' Auth (com.google.android.gms.auth.api): the entry points of
// Google Sign-In. The sign-in screen is outside the app; its result intent carries the account
// under GoogleSignInAccount's EXTRA_* keys, and an intent without them is a failed sign-in.
package com.google.android.gms.auth.api;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;

public final class Auth {

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>("Auth.GOOGLE_SIGN_IN_API");

    public static final GoogleSignInApi GoogleSignInApi = new SignInApi();

    /** Status codes: 0 is success, 12501 is GoogleSignInStatusCodes.SIGN_IN_CANCELLED. */
    private static final int SUCCESS = 0;
    private static final int SIGN_IN_CANCELLED = 12501;

    private Auth() {
    }

    private static final class SignInApi implements GoogleSignInApi {

        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            Intent intent = new Intent(ACTION_SIGN_IN);
            // The intent is limited to the app's own package, so it only reaches an activity of
            // the app that handles ACTION_SIGN_IN, whereas the intent from Play services opens
            // Google's own sign-in screen.
            intent.setPackage(client.getContext().getPackageName());
            return intent;
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            if (data == null || !(data.hasExtra(GoogleSignInAccount.EXTRA_EMAIL)
                    || data.hasExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME)
                    || data.hasExtra(GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE)
                    || data.hasExtra(GoogleSignInAccount.EXTRA_ID_TOKEN))) {
                return new GoogleSignInResult(null, new Status(SIGN_IN_CANCELLED));
            }
            String photoUrl = data.getStringExtra(GoogleSignInAccount.EXTRA_PHOTO_URL);
            GoogleSignInAccount account = new GoogleSignInAccount(
                    data.getStringExtra(GoogleSignInAccount.EXTRA_DISPLAY_NAME),
                    data.getStringExtra(GoogleSignInAccount.EXTRA_EMAIL),
                    photoUrl == null ? null : Uri.parse(photoUrl),
                    data.getStringExtra(GoogleSignInAccount.EXTRA_ID_TOKEN),
                    data.getStringExtra(GoogleSignInAccount.EXTRA_SERVER_AUTH_CODE));
            return new GoogleSignInResult(account, new Status(SUCCESS));
        }

        @Override
        public PendingResult<Status> signOut(GoogleApiClient client) {
            // Nothing is signed out here and the result is always success, whereas Play services
            // clears the signed-in account before it reports.
            final Status status = new Status(SUCCESS);
            return new PendingResult<Status>() {
                @Override
                public void setResultCallback(final ResultCallback<? super Status> callback) {
                    // Like Play services, the callback runs on the main thread.
                    new Handler(Looper.getMainLooper()).post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResult(status);
                        }
                    });
                }
            };
        }
    }
}
