/*
 * Reacts to dialog broadcasts by reading the type and msg extras. It acts on the activity passed
 * as context, which App supplies as the resumed activity. For a logout type, it shows a confirm
 * dialog; on confirm it removes the push alias, clears stored user data, reports the device
 * inactive and opens login in a fresh task. An offline type restarts at SplashActivity, a server
 * type offers to dial the hotline, and any other type just shows msg.
 */
package com.hz.hkrt.mercher;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.ActivityUtils;
import com.hz.hkrt.mercher.business.SplashActivity;
import com.hz.hkrt.mercher.business.account.AccountLoginActivity;
import com.hz.hkrt.mercher.business.jpush.TagAliasOperatorHelper;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.just.agentweb.AgentWebConfig;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.HashMap;
import java.util.Map;

public class DialogReceiver extends BroadcastReceiver {

    /**
     * Shown as-is in the hotline dialog and dialed with its dashes removed.
     */
    private final String servicePhone = "400-123-4567";

    public DialogReceiver() {
    }

    /**
     * The merchant id is copied into bean.alias before clearUserInfo runs. The server params reuse
     * bean.alias afterwards, so this order keeps the id available for the call.
     */
    private void logoutAndRestart(Context context) {
        //退出登陆删除JPush标签
        TagAliasOperatorHelper.TagAliasBean bean = new TagAliasOperatorHelper.TagAliasBean();
        bean.action = 3;
        bean.isAliasAction = true;
        bean.alias = CustomSP.getMerchantId();
        TagAliasOperatorHelper.getInstance().handleAction(App.getContext(), TagAliasOperatorHelper.sequence, bean);

        // Expects at least one stored user; get(0) throws on an empty list.
        CustomSP.setMerchantPhone(CustomSP.getUserList().get(0).getPhone());

        CustomSP.clearUserInfo();

        //退出登陆删除推送活跃设备
        Map<String, Object> params = new HashMap<>();
        params.put("merchantId", bean.alias);
        params.put("platform", "mqApp");
        params.put("status", "0");
        // Both outcomes open login in a new task that replaces the old one, so back cannot return
        // to logged-in screens. Only success also clears the AgentWeb disk cache.
        NetData.post(context, Api.pushActiveUrl, params, new DataBack() {
            @Override
            public void onSuccess(String object) {
                AgentWebConfig.clearDiskCache(context);
                Intent intent = new Intent(context, AccountLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//去除重复登录界面
                context.startActivity(intent);
            }

            @Override
            public void onFailure(String message) {
                Intent intent = new Intent(context, AccountLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//去除重复登录界面
                context.startActivity(intent);
            }
        });
    }

    //呼叫电话
    public void dialPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call.
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse("tel:" + phone));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // type must be present, because equals is called on it. msg is needed by the logout and
        // default branches.
        String type = intent.getStringExtra("type");
        String msg = intent.getStringExtra("msg");

        if (type.equals("dialog_logout")) {
            // A msg containing "?" also gets a cancel button; otherwise confirming is the only
            // choice.
            if (msg.contains("?")) {
                // Each cast needs context to be an AppCompatActivity, which holds for the
                // receivers App registers.
                MessageDialog.show((AppCompatActivity) context,
                        "提示", msg, "确定", "取消")
                        .setOkButton(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                logoutAndRestart(context);
                                return false;
                            }
                        });
            } else {
                MessageDialog.show((AppCompatActivity) context, "提示",
                        msg, "确定").setOkButton(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        logoutAndRestart(context);
                        return false;
                    }
                });
            }
        } else if (type.equals("dialog_offline")) {
            // Goes back to SplashActivity with the task cleared, without showing any dialog.
            Activity activity = (AppCompatActivity) context;
            Intent offlineIntent = new Intent(activity, SplashActivity.class);
            offlineIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);//去除重复登录界面
            activity.startActivity(offlineIntent);
        } else if (type.equals("dialog_server")) {
            MessageDialog.show((AppCompatActivity) context, "客服热线", servicePhone,
                    "拨打电话", "取消").setOkButton(new OnDialogButtonClickListener() {
                @Override
                public boolean onClick(BaseDialog baseDialog, View v) {
                    dialPhone(servicePhone.replace("-", ""));
                    return false;
                }
            });
        } else {
            MessageDialog.show((AppCompatActivity) context, "提示",
                    msg, "确定");
        }
    }
}
