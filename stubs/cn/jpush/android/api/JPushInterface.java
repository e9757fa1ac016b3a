// Stand-in for JPush's JPushInterface (push SDK not served). Push is not rebuilt: the stand-in
// keeps the registration id and alias (in SharedPreferences) and the connection state, and hands
// events to the app's JPushMessageService (the service registered for
// cn.jpush.android.intent.SERVICE_MESSAGE). Whatever acts as the push channel (a test) delivers
// messages through deliverMessage / deliverNotification, sets the connection through
// deliverConnected and reads the alias through currentAlias.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import cn.jiguang.api.utils.JCollectionAuth;
import cn.jpush.android.data.JPushCollectControl;
import cn.jpush.android.service.JPushMessageService;

import java.util.List;
import java.util.UUID;

public class JPushInterface {
    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean connected;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    /** Needs JCollectionAuth.setAuth(context, true) first. Registers once, then connects. */
    public static void init(Context context) {
        if (!JCollectionAuth.getAuth(context)) {
            log("init skipped: collection not authorised");
            return;
        }
        String registrationId = getRegistrationID(context);
        if (registrationId.isEmpty()) {
            registrationId = UUID.randomUUID().toString().replace("-", "");
            prefs(context).edit().putString("registrationId", registrationId).apply();
            JPushMessageService service = service(context);
            if (service != null) service.onRegister(context, registrationId);
        }
        deliverConnected(context, true);
    }

    /** The stand-in collects no device data, so there is nothing to limit. */
    public static void setCollectControl(Context context, JPushCollectControl control) {
    }

    /** Empty until init has run once on this install. */
    public static String getRegistrationID(Context context) {
        return prefs(context).getString("registrationId", "");
    }

    public static boolean getConnectionState(Context context) {
        return connected;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        reportAlias(context, alias, sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        prefs(context).edit().remove("alias").apply();
        reportAlias(context, null, sequence);
    }

    /** The push channel: the alias this device is known by, or null. */
    public static String currentAlias(Context context) {
        return prefs(context).getString("alias", null);
    }

    /** The push channel: hands a custom (pass-through) message to the app's service. */
    public static void deliverMessage(Context context, CustomMessage message) {
        JPushMessageService service = service(context);
        if (service != null) service.onMessage(context, message);
    }

    /** The push channel: tells the app's service a notification arrived. */
    public static void deliverNotification(Context context, NotificationMessage message) {
        JPushMessageService service = service(context);
        if (service != null) service.onNotifyMessageArrived(context, message);
    }

    /** The push channel: sets the connection state and tells the app's service. */
    public static void deliverConnected(Context context, boolean isConnected) {
        connected = isConnected;
        JPushMessageService service = service(context);
        if (service != null) service.onConnected(context, isConnected);
    }

    // Alias results arrive later, as from the push server.
    private static void reportAlias(Context context, String alias, int sequence) {
        log("alias " + alias + " (sequence " + sequence + ")");
        new Handler(Looper.getMainLooper()).post(() -> {
            JPushMessageService service = service(context);
            if (service != null) service.onAliasOperatorResult(context, new JPushMessage(alias, sequence, 0));
        });
    }

    private static JPushMessageService service(Context context) {
        Intent intent = new Intent("cn.jpush.android.intent.SERVICE_MESSAGE").setPackage(context.getPackageName());
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        if (services.isEmpty()) {
            log("no service registered for " + intent.getAction());
            return null;
        }
        try {
            return (JPushMessageService) Class.forName(services.get(0).serviceInfo.name).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jpush_stand_in", Context.MODE_PRIVATE);
    }

    private static void log(String message) {
        if (debugMode) Log.d(TAG, message);
    }
}
