/*
 * Receives Xiaomi push callbacks and hands all five to JPush's Xiaomi plugin receiver, so JPush
 * still handles them. When a notification arrives, it also unpacks nested JSON: m_content holds a
 * title and extras, and extras carries a further JSON string with a store id. The amount after the
 * title's full-width colon is parsed only when the store id matches the saved one and voice is
 * enabled.
 */
package com.hz.hkrt.mercher.business.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.service.PluginXiaomiPlatformsReceiver;

import com.blankj.utilcode.util.GsonUtils;
import com.hz.hkrt.mercher.business.bean.XIAOMIBean;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class XMPushReceiver extends com.xiaomi.mipush.sdk.PushMessageReceiver {
    final PluginXiaomiPlatformsReceiver receiver = new PluginXiaomiPlatformsReceiver();

    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        this.receiver.onReceivePassThroughMessage(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        this.receiver.onNotificationMessageClicked(context, miPushMessage);
    }

    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        this.receiver.onNotificationMessageArrived(context, miPushMessage);
        // This runs after delegation, so a failure here never blocks JPush's handling. JSON errors
        // and runtime errors, such as a title with no colon or a null store id, end in a stack
        // trace.
        try {
            String content = new JSONObject(miPushMessage.getContent()).getString("m_content");
            Log.e("xiaomi11111111111", "onReceivePassThroughMessage: " + content);
            // Messages containing this text skip the rest of the parsing.
            if (content.contains("取消支付")) {
                return;
            }
            XIAOMIBean xiaomiBean = GsonUtils.fromJson(content, XIAOMIBean.class);
            String title = xiaomiBean.getN_title();
            XIAOMIBean.NExtrasBean extras = xiaomiBean.getN_extras();
            String[] split = title.split("：");
            if (!split[0].contains("微信") && !split[0].contains("支付宝") && !split[0].contains("刷卡")) {
                split[0].contains("云闪付");
            }
            if (GsonUtils.fromJson(extras.getExtra(), XIAOMIBean.ExtrasBean.class).getStoreId().equals(CustomSP.getStoreId()) && CustomSP.getVoiceEnabled()) {
                // Drops the last character before parsing, so "12.50" followed by one unit
                // character parses as 12.50. An empty part makes substring throw, which is caught
                // below.
                Double.parseDouble(split[1].substring(0, split[1].length() - 1));
            }
        } catch (JSONException | RuntimeException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        this.receiver.onCommandResult(context, miPushCommandMessage);
    }

    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        this.receiver.onReceiveRegisterResult(context, miPushCommandMessage);
    }
}
