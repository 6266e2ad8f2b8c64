// Stand-in for Google Play services' GoogleApiClient (com.google.android.gms.common.api): the
// client the sign-in calls go through. Here the sign-in service needs no remote connection, so an
// auto-managed client is connected as soon as it is built.
package com.google.android.gms.common.api;

import android.content.Context;
import android.support.v4.app.FragmentActivity;

public class GoogleApiClient {

    public interface OnConnectionFailedListener {
        void onConnectionFailed(com.google.android.gms.common.ConnectionResult result);
    }

    private final Context context;
    private FragmentActivity autoManageActivity;
    private boolean connected;

    GoogleApiClient(Context context, FragmentActivity autoManageActivity) {
        this.context = context;
        this.autoManageActivity = autoManageActivity;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        connected = true;
    }

    public void disconnect() {
        connected = false;
    }

    public boolean isConnected() {
        return connected;
    }

    public void stopAutoManage(FragmentActivity activity) {
        if (autoManageActivity == activity) {
            autoManageActivity = null;
            disconnect();
        }
    }

    public static final class Builder {

        private final Context context;
        private FragmentActivity autoManageActivity;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * The listener is dropped, because connecting here cannot fail.
         */
        public Builder enableAutoManage(FragmentActivity activity, OnConnectionFailedListener listener) {
            autoManageActivity = activity;
            return this;
        }

        /**
         * Both arguments are ignored.
         */
        public <O> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, autoManageActivity);
            // The client is connected as soon as it is built, whereas Play services connects an
            // auto-managed client when the activity starts.
            if (autoManageActivity != null) {
                client.connect();
            }
            return client;
        }
    }
}
