package com.hz.hkrt.mercher;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.zhy.http.okhttp.OkHttpUtils;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import cn.jpush.android.api.JPushInterface;

import stubserver.StubServer;

/**
 * Starts the replacement server (once per JVM) and points the app at it, and waits for the
 * app's asynchronous HTTP callbacks by idling the main looper.
 */
public final class TestSupport {

    private TestSupport() {
    }

    /** Must run before the app's Api class is first used, e.g. in a @BeforeClass. */
    public static String startServer() {
        return StubServer.start();
    }

    private static final List<ActivityController<?>> screens = new ArrayList<>();

    /** Starts the screen up to resumed, as the system does, and keeps it to destroy when it finishes. */
    public static <T extends Activity> ActivityController<T> screen(Class<T> cls, Intent intent) {
        screens.removeIf(c -> c.get().getApplication() != RuntimeEnvironment.getApplication());
        ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
        screens.add(controller);
        return controller;
    }

    /**
     * Destroys the screen, which has finished, and brings the screen below it to the front again,
     * as the system does; then lets the clock run on for a minute, past the countdowns and checks
     * that the finished screen started.
     */
    public static void destroy(Activity finished) {
        if (!finished.isFinishing()) throw new AssertionError(finished + " has not finished");
        screens.removeIf(c -> {
            boolean it = c.get() == finished;
            if (it) c.close();
            return it;
        });
        for (int i = screens.size() - 1; i >= 0; i--) {
            Activity below = screens.get(i).get();
            if (below.isFinishing()) continue;
            if (((LifecycleOwner) below).getLifecycle().getCurrentState() == Lifecycle.State.STARTED) screens.get(i).resume();
            break;
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
    }

    /** A drag upwards on the view, as a user asking a list for more at its end. */
    public static void dragUp(android.view.View view) {
        long t = android.os.SystemClock.uptimeMillis();
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 100, 500, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 100, 100, 0));
        view.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 60, android.view.MotionEvent.ACTION_UP, 100, 100, 0));
    }

    /** Idles the main looper until the condition holds; fails after 10 s. */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in 10 s");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Idles until no request of the app is in flight and each answer has been handled. */
    public static void waitForAnswers() {
        waitFor(() -> {
            if (OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() > 0) return false;
            shadowOf(Looper.getMainLooper()).idle();
            return OkHttpUtils.getOkHttpClient().dispatcher().runningCallsCount() == 0;
        });
    }

    /**
     * Leaves the app in the state the login jobs store (J12 SMS login, J14 merchant and store
     * choice): the server session cookie in the app's cookie jar, the role list, and the chosen
     * role (index into the login answer) and store. Returns the chosen role.
     */
    public static JsonObject loginAs(String phone, int roleIndex, String storeId, String storeName) {
        Map<String, Object> sms = new HashMap<>();
        sms.put("phoneNo", phone);
        post(Api.wxSendPhoneUrl, sms);
        Map<String, Object> login = new HashMap<>();
        login.put("mchNoOrPhone", phone);
        login.put("imgCode", stubserver.StubServer.lastSmsCode(phone));
        String roles = post(Api.shortLoginUrl, login);
        JsonObject role = JsonParser.parseString(roles).getAsJsonArray().get(roleIndex).getAsJsonObject();
        // the store choice confirms the chosen role to the server, as SelectStoreActivity does
        Map<String, Object> confirm = new HashMap<>();
        confirm.put("id", role.get("id").getAsString());
        post(Api.confirmUrl, confirm);
        JPushInterface.setAlias(App.getContext(), 0, role.get("id").getAsString());
        CustomSP.setAgentNo(role.get("agentNo").getAsString());
        CustomSP.setWxLogin(false);
        CustomSP.setUserInfo(roles);
        CustomSP.setMerchantId(role.get("id").getAsString());
        CustomSP.setMerchantType(role.get("type").getAsString());
        CustomSP.setMerchant833Id(role.get("merchNo").getAsString());
        CustomSP.setMerchantPhone(phone);
        CustomSP.setStoreId(storeId);
        CustomSP.setStoreName(storeName);
        CustomSP.setFirstLogin(false);
        CustomSP.setAgreed("true");
        return role;
    }

    /** Posts through the app's NetData (its cookies and header) and returns the answer's data. */
    public static String post(String url, Map<String, Object> params) {
        String[] answer = new String[1];
        NetData.post(TestSupport.class, url, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                answer[0] = data;
            }

            @Override
            public void onFailure(String message) {
                throw new AssertionError("server refused: " + message);
            }
        });
        waitFor(() -> answer[0] != null);
        return answer[0];
    }
}
