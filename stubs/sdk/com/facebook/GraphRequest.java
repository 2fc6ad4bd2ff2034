/* Stand-in for the Facebook SDK's GraphRequest: the "me" request answers the token's user (id, name) without a network. */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONObjectCallback callback;

    private GraphRequest(AccessToken token, GraphJSONObjectCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken token, GraphJSONObjectCallback callback) {
        return new GraphRequest(token, callback);
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                JSONObject me = null;
                if (token != null && !token.isExpired()) {
                    try {
                        me = new JSONObject().put("id", token.getUserId()).put("name", token.getUserName());
                    } catch (JSONException ignored) {
                    }
                }
                // A missing or expired token gives a null object and a response with no error,
                // unlike the Facebook SDK, which sets the response's error.
                callback.onCompleted(me, new GraphResponse());
            }
        });
    }
}
