/*
 * Runs one payment charge from a scanned auth code and shows its outcome. initExtras has to run
 * before the loading dialog is built, because the dialog's setup callback reads totalAmount,
 * starts the spinner and calls submitPay. submitPay posts a signed request: a final status goes
 * straight to showResult, while an in-progress status starts a timer that calls queryTradeResult
 * repeatedly. tradeNo and payType, filled from the payment response, are shared with the query.
 * The labels on btnAgain and tvBack also serve as the state that onClick reads to choose between
 * querying again and leaving the screen.
 */
package com.hz.hkrt.mercher.business.home;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.FormatterUtil;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.kongzue.dialog.v3.CustomDialog;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class PayResultActivity extends BaseActivity implements View.OnClickListener {
    private RotateAnimation rotateAnimation;
    @BindView(R.id.iv_result_title)
    ImageView ivResultTitle;
    @BindView(R.id.tv_result_title)
    TextView tvResultTitle;
    @BindView(R.id.tv_fail_reason)
    TextView tvFailReason;
    @BindView(R.id.tv_reamount)
    TextView tvReamount;
    @BindView(R.id.line1)
    View line1;
    @BindView(R.id.tv_trade_amount)
    TextView tvTradeAmount;
    @BindView(R.id.l_trade_amount)
    LinearLayout lTradeAmount;
    @BindView(R.id.tv_trade_preferential)
    TextView tvTradePreferential;
    @BindView(R.id.l_trade_preferential)
    LinearLayout lTradePreferential;
    @BindView(R.id.tv_paytype)
    TextView tvPaytype;
    @BindView(R.id.l_paytype)
    LinearLayout lPaytype;
    @BindView(R.id.btn_again)
    Button btnAgain;
    @BindView(R.id.tv_back)
    TextView tvBack;

    /**
     * A non-cancelable paying dialog, dismissed only by showResult.
     */
    private CustomDialog loadingDialog;

    /**
     * Assigned in setupLoadingView, so it is null until the dialog has inflated its layout; the
     * in-progress branch of submitPay writes to it.
     */
    private TextView loadingText;

    private String storeNo;
    private String totalAmount;
    private String authCode;
    private String clientIp;
    /**
     * The order number from a successful payment response; queryTradeResult sends it.
     */
    private String tradeNo;
    /**
     * The channel code from the payment response, null until then; showResult hides the channel
     * row when it gets null.
     */
    private String payType;
    /**
     * Resolved in initExtras and left null when no stored user matches; sign skips null values.
     */
    private String merchNo;
    /**
     * Created on the first in-progress response and reused after that.
     */
    private CountDownTimer countDownTimer;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pay_result;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initExtras(Bundle bundle) {
        // Scans every stored user; if several match the current merchant id, the last match wins.
        List<LoginBean> beanList = CustomSP.getUserList();
        for (int i = 0; i < beanList.size(); i++) {
            if (beanList.get(i).getId().equals(CustomSP.getMerchantId())) {
                merchNo = beanList.get(i).getMerchNo();
            }
        }
        // totalAmount must parse as a double and authCode must have at least six characters, or
        // the amount display and submitPay throw.
        storeNo = getIntent().getStringExtra("extra");
        totalAmount = getIntent().getStringExtra("extra_second");
        authCode = getIntent().getStringExtra("extra_thrid");
        clientIp = getIntent().getStringExtra("clientIp");

    }

    @Override
    protected void initView() {
        // The builder callback runs setupLoadingView once the dialog layout exists, and that is
        // also what sends the payment request.
        loadingDialog = CustomDialog.show(this, R.layout.dialog_paying, (dialog, v) -> setupLoadingView(dialog, v));
        loadingDialog.setCancelable(false);
        btnAgain.setOnClickListener(this);
        tvBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_again:
                // The label is the state. It reads "查询交易结果" after the timeout path in onFinish,
                // and then a tap re-queries the same tradeNo. Any other label posts the "交易完成"
                // event and closes this screen, so changing these texts changes what a tap does.
                if (btnAgain.getText().toString().equals("查询交易结果")) {
                    queryTradeResult();
                } else {
                    //继续发起交易
                    EventBus.getDefault().post("交易完成");
                    ActivityUtils.finishActivity(PayResultActivity.this);
                }
                break;
            case R.id.tv_back:
                // With "再收一笔", back posts the same event as above; otherwise it also finishes
                // CodeReceiveActivity before closing this screen.
                if (tvBack.getText().toString().equals("再收一笔")) {
                    EventBus.getDefault().post("交易完成");
                    ActivityUtils.finishActivity(PayResultActivity.this);
                } else {
                    ActivityUtils.finishActivity(CodeReceiveActivity.class);
                    ActivityUtils.finishActivity(PayResultActivity.this);
                }
                break;
        }
    }

    /**
     * 初始化View
     */
    private void setupLoadingView(CustomDialog dialog, View v) {
        ImageView loadingImg = v.findViewById(R.id.iv_loading);
        loadingText = v.findViewById(R.id.tv_loading);
        TextView payAmount = v.findViewById(R.id.tv_payingmoney);
        // Html.fromHtml("&yen") renders the yen sign, which is followed by a space and the
        // formatted amount.
        payAmount.setText(Html.fromHtml("&yen")
                + " " + FormatterUtil.formatAmount(Double.parseDouble(totalAmount)));

        // 旋转动画
        setAnimation(loadingImg);

        // 申请交易
        submitPay();
    }

    /**
     * MD5方法
     *
     * @return md5串
     */
    private String md5(String text) {
        // Null or empty input returns "" without hashing.
        if(TextUtils.isEmpty(text)){
            return "";
        }
        // 加密后的字符串
        String encodeStr = "";
        try {
            MessageDigest msgDigest = MessageDigest.getInstance("MD5");
            byte[] digest = msgDigest.digest(text.getBytes());
            StringBuilder str = new StringBuilder();
            // 循环得到的是MD5加密后的数组
            for (byte b : digest) {
                // 和0xff相与得到无符号值，不足两位时补0
                int hex = b & 0xff;
                String s = Integer.toHexString(hex);
                // Each byte is masked to 0..255 and hex-padded, e.g. byte -1 gives 255, written
                // "ff", and byte 10 gives "a", padded to "0a"; 16 digest bytes give 32 hex
                // characters.
                if (s.length() == 1) {
                    s = "0" + s;
                }
                str.append(s);
            }
            encodeStr = str.toString();
        } catch (NoSuchAlgorithmException e) {
            // If MD5 is unavailable, the method returns the empty string.
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * 交易查询
     */
    private void queryTradeResult() {
        // 封装请求参数
        TreeMap<String, Object> params = new TreeMap<>();
        // TreeMap keeps the keys sorted, and sign relies on that for a fixed field order.
        params.put("merch_no", merchNo);//商户号
        params.put("trade_no", tradeNo);//交易单号
        params.put("agent_no", CustomSP.getAgentNo());//代理商号
        String timestamp = currentTimestamp();
        // Math.random() is in [0,1), so the value falls in 10000000..99999999, e.g. 0.5 gives 5.5
        // * 10000000 = 55000000; req_id is then 12 time digits plus 8 random digits.
        int random = (int) ((Math.random() * 9 + 1) * 10000000);
        params.put("req_id", timestamp + random);//请求单号
        // The signature is computed before the "sign" key is added, so it covers only the other
        // fields.
        params.put("sign", sign(params));

        NetData.postPlain(this, Api.orderQueryUrl, params, null, null, new DataBack() {
            @Override
            public void onSuccess(String value) {
                try {
                    JSONObject resp = new JSONObject(value);
                    String resultCode = resp.getString("result_code");//交易结果代码

                    if (resultCode.equals("10000")) {
                        String tradeStatus = resp.getString("trade_status");
                        int status_code = -1;
                        // "1" success maps to 0, "2" failure to 1, "3" in progress to 2 and "4"
                        // timeout to 3; any other value maps to -1.
                        switch (tradeStatus) {
                            case "1":
                                //交易成功
                                status_code = 0;
                                break;
                            case "2":
                                //交易失败
                                status_code = 1;
                                break;
                            case "3":
                                //交易进行中
                                status_code = 2;
                                break;
                            case "4":
                                //交易超时
                                status_code = 3;
                                break;
                            default:
                                status_code = -1;
                                break;
                        }
                        // Status 2 and -1 have no case, so the screen stays as it is and the
                        // timer's next tick queries again.
                        switch (status_code) {
                            case 0:
                                tvTradeAmount.setText(Html.fromHtml("&yen")
                                        + " " + FormatterUtil.formatAmount(Double.parseDouble(totalAmount)));
                                lTradeAmount.setVisibility(View.VISIBLE);
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_success);
                                tvResultTitle.setText("收款成功");
                                showResult(payType);
                                // Stops further polling ticks, since the result is final.
                                countDownTimer.cancel();

                                break;
                            case 1:
                                String tradeMessage = resp.getString("result_msg");
                                tvFailReason.setText("失败原因:" + tradeMessage);
                                tvFailReason.setVisibility(View.VISIBLE);
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                                tvResultTitle.setText("收款失败");
                                showResult(payType);
                                countDownTimer.cancel();
                                break;
                            case 3:
                                tvFailReason.setText("失败原因:交易超时");
                                tvFailReason.setVisibility(View.VISIBLE);
                                tvResultTitle.setText("交易未知");
                                ivResultTitle.setImageResource(R.mipmap.home_sk_end_unknown);
                                showResult(payType);
                                // cancelCountDown also runs onFinish directly, which calls
                                // showResult(null) after the showResult(payType) above, so the
                                // channel row ends hidden; onFinish sets the same two button
                                // labels.
                                cancelCountDown();
                                btnAgain.setText("查询交易结果");
                                tvBack.setText("再收一笔");
                                break;
                        }


                    } else {
                        String resultMessage = resp.getString("result_msg");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            // A network failure changes nothing; while polling, the next tick tries again.
            @Override
            public void onFailure(String value) {
            }
        });
    }

    /**
     * 提交支付
     */
    private void submitPay() {
        // 封装请求参数
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("merch_no", merchNo);//商户号
        params.put("auth_code", authCode);//支付授权码
        String timestamp = currentTimestamp();
        // This random feeds only out_trade_no; req_id below draws its own timestamp and random, so
        // the two numbers usually differ.
        int random = (int) ((Math.random() * 9 + 1) * 10000000);

        params.put("out_trade_no", timestamp + random);//商户交易号
        params.put("pn", PubConstant.PN);
        params.put("total_amount", totalAmount);


        params.put("agent_no", CustomSP.getAgentNo());//代理商号
        params.put("req_id", currentTimestamp() + (int) ((Math.random() * 9 + 1) * 10000000));//请求单号
        params.put("cashier_no", CustomSP.getMerchantId());//收银员号
        params.put("store_no", storeNo);//门店号

        TreeMap<String, Object> terminal_info = new TreeMap<>();
        // The last six characters of the auth code, e.g. an 18-character code gives substring(12);
        // a code shorter than six characters throws StringIndexOutOfBoundsException.
        terminal_info.put("encrypt_rand_num", authCode.substring(authCode.length() - 6));
        terminal_info.put("device_ip", clientIp);

        // A nested map, which sign flattens into one value such as
        // "terminal_info=device_ip=X&encrypt_rand_num=Y", because TreeMap puts device_ip first.
        params.put("terminal_info", terminal_info);
        params.put("sign", sign(params));
        NetData.postPlain(this, Api.passivePayV2Url, params, null, null, new DataBack() {
            @Override
            public void onSuccess(String value) {
                try {
                    JSONObject respObj = new JSONObject(value);
                    String returnCode = respObj.getString("return_code");//通信标识
                    String returnMessage = respObj.getString("return_msg");
                    // Two levels: return_code must be "SUCCESS" and then result_code must be
                    // "10000"; failing either shows the failure screen with that level's message.
                    if (returnCode.equals("SUCCESS")) {
                        String resultCode = respObj.getString("result_code");//交易结果代码
                        if (resultCode.equals("10000")) {
                            String outTradeNo = respObj.getString("out_trade_no");//商户交易号
                            tradeNo = respObj.getString("trade_no");//交易订单号
                            payType = respObj.getString("pay_type");//支付通道
                            String tradeStatus = respObj.getString("trade_status");
                            int status_code = -1;
                            // Unlike the query there is no "4" case here; an unmatched status
                            // gives -1, which no case below handles, so the dialog stays up.
                            switch (tradeStatus) {
                                case "1":
                                    //交易成功
                                    status_code = 0;
                                    break;
                                case "2":
                                    //交易失败
                                    status_code = 1;
                                    break;
                                case "3":
                                    //交易进行中
                                    status_code = 2;
                                    break;
                                default:
                                    status_code = -1;
                                    break;
                            }
                            switch (status_code) {
                                case 0:
                                    tvTradeAmount.setText(Html.fromHtml("&yen")
                                            + " " + FormatterUtil.formatAmount(Double.parseDouble(totalAmount)));
                                    lTradeAmount.setVisibility(View.VISIBLE);
                                    ivResultTitle.setImageResource(R.mipmap.home_sk_end_success);
                                    tvResultTitle.setText("收款成功");
                                    showResult(payType);

                                    break;
                                case 1:
                                    String tradeMessage = respObj.getString("result_msg");
                                    tvFailReason.setText(tradeMessage);
                                    tvFailReason.setVisibility(View.VISIBLE);
                                    ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                                    tvResultTitle.setText("收款失败");
                                    showResult(payType);
                                    break;
                                case 2:
                                    // In progress: the dialog stays up with the new text while
                                    // polling runs for up to 30 seconds.
                                    loadingText.setText("等待消费者输入密码");
                                    startPolling();

                                    break;
                            }

                        } else {
                            String resultMessage = respObj.getString("result_msg");
                            tvFailReason.setText(resultMessage);
                            tvFailReason.setVisibility(View.VISIBLE);
                            ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                            tvResultTitle.setText("收款失败");
                            // payType is assigned only in the "10000" branch, so this response has
                            // not set it.
                            showResult(payType);
                            ToastUtils.showLong(resultMessage);
                        }
                    } else {
                        tvFailReason.setText(returnMessage);
                        tvFailReason.setVisibility(View.VISIBLE);
                        ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                        tvResultTitle.setText("收款失败");
                        showResult(null);
                        ToastUtils.showLong(returnMessage);
                    }
                } catch (Exception e) {
                    // Any exception, including a missing JSON key, is shown as a toast and then
                    // sent through onFailure to the failure screen.
                    e.printStackTrace();
                    ToastUtils.showLong(e.toString());
                    onFailure(e.toString());
                }
            }

            @Override
            public void onFailure(String value) {
                // This is the failure screen; the channel row is hidden because null is passed.
                tvFailReason.setText(value);
                tvFailReason.setVisibility(View.VISIBLE);
                ivResultTitle.setImageResource(R.mipmap.home_sk_end_fail);
                tvResultTitle.setText("收款失败");
                showResult(null);
            }
        });
    }

    /**
     * 按map中key的顺序拼接非空参数，追加密钥后计算大写MD5签名
     *
     * @return 签名串
     */
    private String sign(Map<String, Object> params) {
        StringBuffer valuesBuffer = new StringBuffer();

        int i = 0;
        // Walks entries in the map's order, ascending key order for a TreeMap; e.g. {agent_no=A,
        // merch_no=M, trade_no=T} becomes "agent_no=A&merch_no=M&trade_no=T" plus SIGN_KEY.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            String key = entry.getKey();
            // A null value drops the whole pair, and i counts only appended pairs, so "&" goes
            // only between pairs that are kept.
            if (entry.getValue() == null) {
                continue;
            }
            String value = "";
            // A nested map is joined as "k=v&k=v", and the trailing "&" is removed.
            if (entry.getValue() instanceof Map) {
                for (Map.Entry<String, String> item : ((Map<String, String>) entry.getValue()).entrySet()) {
                    value += item.getKey() + "=" + item.getValue() + "&";
                }
                value = value.substring(0, value.length() - 1);
            } else {
                value = entry.getValue().toString();
            }
            if (i != 0) {
                valuesBuffer.append("&");
            }
            valuesBuffer.append(key + "=" + value);
            i++;
        }
        valuesBuffer.append(PubConstant.SIGN_KEY);
        // The MD5 hex string is uppercased to give the final signature.
        return md5(valuesBuffer.toString()).toUpperCase();
    }

    private void cancelCountDown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            // CountDownTimer.cancel does not call onFinish, so it is called here to show the
            // timeout state at once.
            countDownTimer.onFinish();
        }
    }

    /**
     * 显示反扫结果，隐藏loadingView，显示resultView
     */
    private void showResult(String payType) {
        // The dialog is dismissed first so the result views behind it become visible.
        loadingDialog.doDismiss();

        ivResultTitle.setVisibility(View.VISIBLE);
        tvReamount.setText(Html.fromHtml("&yen")
                + " " + FormatterUtil.formatAmount(Double.parseDouble(totalAmount)));


        // ALI, WX and DY each get their own label; any other non-null code gets the fourth label.
        if(payType!=null){
            lPaytype.setVisibility(View.VISIBLE);
            String payTypeStr;
            if (payType.equals("ALI")) {
                payTypeStr = "支付宝";
            } else if (payType.equals("WX")) {
                payTypeStr = "微信";
            } else if (payType.equals("DY")) {
                payTypeStr = "抖音支付";
            } else {
                payTypeStr = "银联二维码";
            }
            tvPaytype.setText(payTypeStr);
        }else{
            lPaytype.setVisibility(View.GONE);
        }

        // Both buttons appear only once a result is shown.
        btnAgain.setVisibility(View.VISIBLE);
        tvBack.setVisibility(View.VISIBLE);

    }

    private void startPolling() {
        if (countDownTimer == null) {
            // A 30-second window with a tick about every 5 seconds; each tick queries. If the
            // window ends without a final status, onFinish shows the unknown state.
            countDownTimer = new CountDownTimer(30000, 5000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    //查询交易结果
                    queryTradeResult();

                }

                @Override
                public void onFinish() {
                    tvFailReason.setText("失败原因:交易超时");
                    tvFailReason.setVisibility(View.VISIBLE);
                    tvResultTitle.setText("交易未知");
                    ivResultTitle.setImageResource(R.mipmap.home_sk_end_unknown);
                    showResult(null);
                    btnAgain.setText("查询交易结果");
                    tvBack.setText("再收一笔");
                }
            };
        }
        // Calling start on an existing timer begins a new 30-second window.
        countDownTimer.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * @return 返回年月日时分秒的时间格式
     */
    public String currentTimestamp() {
        // 12 digits, two each for year, month, day, hour, minute and second, in the device's time
        // zone.
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date());
    }

    /**
     * 加载旋转动画
     */
    public void setAnimation(View loadingImg) {
        // One full turn around the view's centre.
        rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);

        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the speed constant, so the endless 800 ms turns join without
        // slowing.
        rotateAnimation.setInterpolator(lin);
        rotateAnimation.setDuration(800);//设置动画持续时间
        rotateAnimation.setRepeatCount(Animation.INFINITE);//设置重复次数
        rotateAnimation.setFillAfter(true);
        rotateAnimation.setStartOffset(10);//执行前的等待时间
        loadingImg.setAnimation(rotateAnimation);

        loadingImg.startAnimation(rotateAnimation);

    }

}
