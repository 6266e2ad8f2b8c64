// Stand-in for Google Play services' GoogleAuthException (com.google.android.gms.auth): the checked
// error of a Google sign-in or token request.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {

    public GoogleAuthException(String message) {
        super(message);
    }
}
