// Stand-in for the Facebook SDK's FacebookSdk (com.facebook): the real one needs a Facebook app
// id and start-up that calls Facebook's servers. The app uses only getApplicationContext(), for
// toasts, so this hands back the running application.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static Context getApplicationContext() {
        try {
            // the process' Application, as the framework holds it
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("no application running", e);
        }
    }
}
