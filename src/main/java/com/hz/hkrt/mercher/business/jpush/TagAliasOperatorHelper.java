/*
 * Single shared helper that turns an alias request into a JPush setAlias or deleteAlias call and
 * logs the results the SDK reports back. handleAction skips non-alias requests, advances the
 * shared sequence counter and picks the call by action code. The result methods only log sequence,
 * alias and error code.
 */
package com.hz.hkrt.mercher.business.jpush;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * 极光推送别名设置/删除的辅助类，操作结果由PushMessageService回调到这里
 */
public class TagAliasOperatorHelper {
    private static final String TAG = "TagAliasOperatorHelper";
    public static final int ACTION_SET = 2;// 设置别名
    private static final int ACTION_DELETE = 3;// 删除别名
    /**
     * 请求序号，每次操作后递增
     */
    public static int sequence = 1;

    private static TagAliasOperatorHelper instance;

    private TagAliasOperatorHelper() {
    }

    /**
     * synchronized so two threads cannot each create an instance on first use.
     */
    public static synchronized TagAliasOperatorHelper getInstance() {
        if (instance == null) {
            instance = new TagAliasOperatorHelper();
        }
        return instance;
    }

    /**
     * 按bean中的action设置或删除别名（只处理别名操作）
     */
    public void handleAction(Context context, int sequence, TagAliasBean tagAliasBean) {
        // Non-alias requests return before the counter changes, so they leave sequence untouched.
        if (!tagAliasBean.isAliasAction) {
            return;
        }
        // The parameter hides the static field, so the SDK call below uses the passed value: given
        // 5, JPush gets 5 and the static sequence becomes 6. This runs before the switch, so an
        // unsupported action still advances the counter.
        TagAliasOperatorHelper.sequence = sequence + 1;
        switch (tagAliasBean.action) {
            case ACTION_SET:
                JPushInterface.setAlias(context, sequence, tagAliasBean.alias);
                break;
            // Deletion needs no alias value; only the sequence is sent.
            case ACTION_DELETE:
                JPushInterface.deleteAlias(context, sequence);
                break;
            default:
                Log.w(TAG, "unsupported action: " + tagAliasBean.action);
                break;
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onAliasOperatorResult: " + describe(jPushMessage));
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onCheckTagOperatorResult: " + describe(jPushMessage));
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onMobileNumberOperatorResult: " + describe(jPushMessage));
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        Log.i(TAG, "onTagOperatorResult: " + describe(jPushMessage));
    }

    private static String describe(JPushMessage jPushMessage) {
        return "sequence=" + jPushMessage.getSequence() + " alias=" + jPushMessage.getAlias()
                + " errorCode=" + jPushMessage.getErrorCode();
    }

    /**
     * Plain public-field carrier; action uses the same codes as ACTION_SET and ACTION_DELETE, and
     * alias is read only for a set.
     */
    public static class TagAliasBean {
        public int action;// 操作类型 2设置 3删除
        public boolean isAliasAction;// 是否别名操作
        public String alias;// 别名
    }
}
