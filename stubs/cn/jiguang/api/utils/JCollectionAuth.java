// Stand-in for JCore's JCollectionAuth (push SDK not served): the user's consent to data
// collection, which the stand-in JPushInterface.init needs.
package cn.jiguang.api.utils;

import android.content.Context;

public class JCollectionAuth {
    private static boolean auth;

    public static void setAuth(Context context, boolean auth) {
        JCollectionAuth.auth = auth;
    }

    public static boolean getAuth(Context context) {
        return auth;
    }
}
