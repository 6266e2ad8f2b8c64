// Stand-in for Google Play services' GoogleSignInOptions (com.google.android.gms.auth.api.signin):
// what a sign-in asks for (scopes, e-mail, ID token, server auth code).
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Scope;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class GoogleSignInOptions {

    /**
     * This default is empty here, while the default in Play services also requests the user's ID
     * and basic profile.
     */
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new Builder().build();

    private final List<Scope> scopes;
    private final boolean emailRequested;
    private final String idTokenClientId;
    private final String serverClientId;

    private GoogleSignInOptions(List<Scope> scopes, boolean emailRequested, String idTokenClientId, String serverClientId) {
        this.scopes = scopes;
        this.emailRequested = emailRequested;
        this.idTokenClientId = idTokenClientId;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {

        private List<Scope> scopes = new ArrayList<>();
        private boolean emailRequested;
        private String idTokenClientId;
        private String serverClientId;

        /**
         * This constructor is private here, unlike the public no-argument builder in Play
         * services, so a builder can only start from existing options.
         */
        private Builder() {
        }

        public Builder(GoogleSignInOptions options) {
            scopes.addAll(options.scopes);
            emailRequested = options.emailRequested;
            idTokenClientId = options.idTokenClientId;
            serverClientId = options.serverClientId;
        }

        public Builder requestScopes(Scope scope, Scope... scopes) {
            this.scopes.add(scope);
            this.scopes.addAll(Arrays.asList(scopes));
            return this;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        public Builder requestIdToken(String serverClientId) {
            idTokenClientId = serverClientId;
            return this;
        }

        public Builder requestServerAuthCode(String serverClientId) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(new ArrayList<>(scopes), emailRequested, idTokenClientId, serverClientId);
        }
    }
}
