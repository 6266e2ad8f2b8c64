// Stand-in for Google Play services' GoogleSignInAccount (com.google.android.gms.auth.api.signin):
// the signed-in account. Google's sign-in screen returns it in its result intent; here that
// intent carries the fields under the EXTRA_* keys below.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public class GoogleSignInAccount {

    /** Extra keys of the sign-in screen's result intent (all String values). */
    public static final String EXTRA_DISPLAY_NAME = "com.google.android.gms.auth.api.signin.EXTRA_DISPLAY_NAME";
    public static final String EXTRA_EMAIL = "com.google.android.gms.auth.api.signin.EXTRA_EMAIL";
    public static final String EXTRA_PHOTO_URL = "com.google.android.gms.auth.api.signin.EXTRA_PHOTO_URL";
    public static final String EXTRA_ID_TOKEN = "com.google.android.gms.auth.api.signin.EXTRA_ID_TOKEN";
    public static final String EXTRA_SERVER_AUTH_CODE = "com.google.android.gms.auth.api.signin.EXTRA_SERVER_AUTH_CODE";

    private final String displayName;
    private final String email;
    private final Uri photoUrl;
    private final String idToken;
    private final String serverAuthCode;

    /**
     * This constructor is public only in this stub, where Auth builds the account from the result
     * intent; in Play services, apps receive the account and do not construct it.
     */
    public GoogleSignInAccount(String displayName, String email, Uri photoUrl, String idToken, String serverAuthCode) {
        this.displayName = displayName;
        this.email = email;
        this.photoUrl = photoUrl;
        this.idToken = idToken;
        this.serverAuthCode = serverAuthCode;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getServerAuthCode() {
        return serverAuthCode;
    }
}
