// Stand-in for play services' API client: a connect reaches no server; it calls the connection
// callbacks back on the main looper, or the failure listeners with the failure that a test set
// through Games.failNextConnect.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.games.Games;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {
        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {
        private final GoogleApiClient client;

        public Builder(Context context) {
            client = new GoogleApiClient(context);
        }

        /**
         * The API and options are ignored here, whereas the library's builder records each API.
         */
        public Builder addApi(Object api, Object options) {
            return this;
        }

        public Builder addScope(Object scope) {
            return this;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks callbacks) {
            client.callbacks.add(callbacks);
            return this;
        }

        public Builder addConnectionCallbacks(o callbacks) {
            return addConnectionCallbacks(new ConnectionCallbacks() {
                public void onConnected(Bundle hint) { callbacks.a(hint); }
                public void onConnectionSuspended(int cause) { callbacks.a(cause); }
            });
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            client.failureListeners.add(listener);
            return this;
        }

        public Builder addOnConnectionFailedListener(p listener) {
            return addOnConnectionFailedListener((OnConnectionFailedListener) listener::a);
        }

        /**
         * Unlike the library, which throws when no API was added, this stub never checks.
         */
        public GoogleApiClient build() {
            return client;
        }
    }

    public final Context context;
    private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
    private final List<OnConnectionFailedListener> failureListeners = new ArrayList<>();
    private boolean connecting, connected;

    private GoogleApiClient(Context context) {
        this.context = context;
    }

    /** Connect. */
    public void b() {
        // Unlike the library, which does nothing when already connected or connecting, each call
        // here posts again and repeats the callbacks.
        connecting = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            connecting = false;
            ConnectionResult failure = Games.takeConnectFailure();
            if (failure != null) {
                for (OnConnectionFailedListener listener : failureListeners) listener.onConnectionFailed(failure);
                return;
            }
            connected = true;
            for (ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    /** Is connecting. */
    public boolean d() {
        return connecting;
    }

    /** Is connected. */
    public boolean e() {
        return connected;
    }
}
