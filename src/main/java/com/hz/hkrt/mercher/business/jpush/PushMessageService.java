/*
 * Receives JPush callbacks and turns payment pushes into in-app events and spoken announcements.
 * Custom messages (onMessage) and notifications (onNotifyMessageArrived) both parse a JMessageBean
 * and keep it only when its store id matches the saved store id or no store id is saved. A kept
 * bean is stamped with the push message id and posted as JSON on the "TagOneParam" bus tag; if
 * voice is enabled, the amount is spoken unless the pay mode is an undo, refund or revoke. A
 * static id map shared by those two callbacks lets each id be processed by whichever sees it
 * first. Tag, alias and mobile-number results go to TagAliasOperatorHelper, and the other
 * callbacks log what they receive.
 */
package com.hz.hkrt.mercher.business.jpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageService;

import com.blankj.utilcode.util.BusUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.hz.hkrt.mercher.App;
import com.hz.hkrt.mercher.business.bean.JMessageBean;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.StrSoftReference;
import com.hz.hkrt.mercher.common.utils.StringUtils;
import com.hz.hkrt.mercher.common.voice.VoicePlay;

import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageService extends JPushMessageService {
    /**
     * 消息id去重
     */
    private static ConcurrentHashMap<StrSoftReference, Boolean> handledMessageIds = new ConcurrentHashMap<>();

    /**
     * Drops trailing zeros after a decimal point and then a dangling point: "12.50" becomes
     * "12.5", and "12.00" becomes "12." and then "12". A string with no point, or with the point
     * first, such as "100" or ".5", is returned unchanged, so zeros of whole numbers are kept.
     */
    private String trimTrailingZeros(String number) {
        if(number.indexOf(".") > 0){
            // The reluctant 0+? still takes every trailing zero, because the match has to reach
            // the end anchor.
            return number.replaceAll("0+?$", "").replaceAll("[.]$", "");
        }
        return number;
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        // The SDK result goes to the shared helper first and then to the base class; the
        // tag-check, tag and mobile-number callbacks follow the same order.
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context, jPushMessage);
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context, jPushMessage);
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("JPushMessageService", "[onCommandResult] " + cmdMessage);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e("JPushMessageService", "[onConnected] " + isConnected);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        Log.e("JPushMessageService", "[onMessage] " + customMessage.message);
        Log.e("JPushMessageService", "[onMessage] " + customMessage.messageId);

        //消息去重
        if (handledMessageIds.putIfAbsent(new StrSoftReference(customMessage.messageId), true) != null) {
            Log.e("JPushMessageService", "[onMessage] " + customMessage.messageId + "已经被其他方法处理");
            Boolean removed = handledMessageIds.remove(new StrSoftReference(customMessage.messageId));
            Log.e("JPushMessageService", "[onMessage] 移除" + customMessage.messageId + "结果：" + (removed ? "成功" : "失败"));
            return;
        }

        // Stays empty unless the extras carry beforeMessageId; it is copied into the bean posted
        // below.
        String beforeMessageId = "";

        /**收到撤销支付逻辑处理*/
        if(StringUtils.isNotEmpty(customMessage.extra)){
            try {
                JSONObject jsonObject = new JSONObject(customMessage.extra);
                if(jsonObject.has("cancelTrade")){
                    String cancelTrade = jsonObject.getString("cancelTrade");
                    // getString throws JSONException when money is absent; the catch then skips
                    // the return below, so such a payload goes on as an ordinary payment message.
                    String money = jsonObject.getString("money");
                    if(CustomSP.getEscape()){
                        if(cancelTrade.contains("取消支付")){
                            VoicePlay.getInstance(App.getContext()).playReceived(money);
                        }
                    }
                    return;
                }
                // A missing beforeMessageId also throws and is caught, leaving the empty default.
                beforeMessageId = jsonObject.getString("beforeMessageId");
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }

        //收到消息
        JMessageBean bean = GsonUtils.fromJson(customMessage.message, JMessageBean.class);
        System.out.println("存的storeId="+ CustomSP.getStoreId());
        System.out.println("推的storeId="+ bean.getStoreId());
        // Accepts the push when its store id equals the saved one, or when the saved id is empty,
        // which accepts every store. Example: with "S1" saved, "S1" passes and "S2" is dropped;
        // with "" saved, both pass.
        if (bean.getStoreId().equals(CustomSP.getStoreId()) || "".equals(CustomSP.getStoreId())) {
            bean.setBeforeMessageId(beforeMessageId);
            bean.setMessageId(customMessage.messageId);
            // Subscribers of TagOneParam receive the bean as a JSON string that includes the two
            // ids set just above.
            BusUtils.post("TagOneParam", GsonUtils.toJson(bean));

            if (CustomSP.getVoiceEnabled()) {
                // Undo, refund and revoke modes are posted but stay silent. Every other pay mode
                // speaks the trade amount as text, with trailing zeros removed by
                // trimTrailingZeros.
                if (bean.getPayMode().equals("PREAUTHFINISHUNDO")
                        ||bean.getPayMode().equals("PREAUTHUNDO")
                        ||bean.getPayMode().equals("REFUND")
                        ||bean.getPayMode().equals("REVOKE")){

                }else {
                    VoicePlay.getInstance(App.getContext()).playPayment(trimTrailingZeros(bean.getTradeAmount()+""),bean.getPayType());
                }

            }
        }
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context, jPushMessage);
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("JPushMessageService", "[onMultiActionClicked] 用户点击了通知栏按钮");
        // A null extra means the clicked button carried no action extra, and the method returns
        // after logging.
        String nActionExtra = intent.getExtras().getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        //开发者根据不同 Action 携带的 extra 字段来分配不同的动作。
        if (nActionExtra == null) {
            Log.d("JPushMessageService", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }
        // Only my_extra1, my_extra2 and my_extra3 are recognised, and each branch only logs.
        if (nActionExtra.equals("my_extra1")) {
            Log.e("JPushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮一");
        } else if (nActionExtra.equals("my_extra2")) {
            Log.e("JPushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮二");
        } else if (nActionExtra.equals("my_extra3")) {
            Log.e("JPushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮三");
        } else {
            Log.e("JPushMessageService", "[onMultiActionClicked] 用户点击通知栏按钮未定义");
        }
    }

    @Override
    public void onNotificationSettingsCheck(Context context, boolean isOn, int source) {
        super.onNotificationSettingsCheck(context, isOn, source);
        Log.e("JPushMessageService", "[onNotificationSettingsCheck] isOn:" + isOn + ",source:" + source);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("JPushMessageService", "[onNotifyMessageArrived] " + notificationMessage);

        Log.e("JPushMessageService", "[onNotifyMessageArrived] " + notificationMessage.msgId);

        //消息去重
        if (handledMessageIds.putIfAbsent(new StrSoftReference(notificationMessage.msgId), true) != null) {
            Log.e("JPushMessageService", "[onNotifyMessageArrived] " + notificationMessage.msgId + "已经被其他方法处理");
            Boolean removed = handledMessageIds.remove(new StrSoftReference(notificationMessage.msgId));
            Log.e("JPushMessageService", "[onNotifyMessageArrived] 移除" + notificationMessage.msgId + "结果：" + (removed ? "成功" : "失败"));
            return;
        }

        if(StringUtils.isNotEmpty(notificationMessage.notificationExtras)){
            try {
                JSONObject jsonObject = new JSONObject(notificationMessage.notificationExtras);
                // Only extras with an "extra" field carry a payment, parsed as the same
                // JMessageBean that onMessage uses. Extras that are not valid JSON throw at the
                // constructor above, and the exception is printed with nothing posted.
                if(jsonObject.has("extra")){
                    //收到消息
                    JMessageBean bean = GsonUtils.fromJson(jsonObject.getString("extra"), JMessageBean.class);
                    System.out.println("存的storeId="+ CustomSP.getStoreId());
                    System.out.println("推的storeId="+ bean.getStoreId());
                    if (bean.getStoreId().equals(CustomSP.getStoreId()) || "".equals(CustomSP.getStoreId())) {
                        // Notifications carry no previous-message id, so this path always sets it
                        // to empty.
                        bean.setBeforeMessageId("");
                        bean.setMessageId(notificationMessage.msgId);
                        BusUtils.post("TagOneParam", GsonUtils.toJson(bean));

                        if (CustomSP.getVoiceEnabled()) {
                            if (bean.getPayMode().equals("PREAUTHFINISHUNDO")
                                    ||bean.getPayMode().equals("PREAUTHUNDO")
                                    ||bean.getPayMode().equals("REFUND")
                                    ||bean.getPayMode().equals("REVOKE")){

                            }else {
                                VoicePlay.getInstance(App.getContext()).playPayment(trimTrailingZeros(bean.getTradeAmount()+""),bean.getPayType());
                            }

                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("JPushMessageService", "[onNotifyMessageDismiss] " + notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Log.e("JPushMessageService", "[onNotifyMessageOpened] " + notificationMessage);
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("JPushMessageService", "[onRegister] " + registrationId);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context, jPushMessage);
        super.onTagOperatorResult(context, jPushMessage);
    }
}
