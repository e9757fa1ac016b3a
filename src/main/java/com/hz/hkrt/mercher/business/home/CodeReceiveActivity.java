/*
 * Screen where a merchant types an amount on a custom keypad, picks a store, and starts a QR scan
 * to collect payment. On creation it registers for EventBus and wires up the keypad; initData then
 * requests the store list and the merchant details. Each time the input changes, the keypad
 * callback recomputes the displayed total from "+" and "-" expressions. On confirm it checks the
 * camera and storage permissions and then opens QRCodeScanActivity with the store id and the
 * amount. Tapping the title opens a popup of the current stores that changes selectedStoreId, and
 * any String event clears the amount.
 */
package com.hz.hkrt.mercher.business.home;

import android.Manifest;
import android.content.Intent;
import android.inputmethodservice.Keyboard;
import android.os.Bundle;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.MerchantBean;
import com.hz.hkrt.mercher.business.bean.ShiftCashierBean;
import com.hz.hkrt.mercher.business.bean.StoreBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.FormatterUtil;
import com.hz.hkrt.mercher.common.adapter.PopwindowSelectStoreAdapter;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.TypefaceUtil;
import com.hz.hkrt.mercher.common.widget.CustomPopWindow;
import com.hz.hkrt.mercher.common.widget.keyboard.JokerCustomKeyBoradView;
import com.hz.hkrt.mercher.common.widget.keyboard.JokerKeyBoradHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.AppSettingsDialog;
import pub.devrel.easypermissions.EasyPermissions;

// 二维码收钱界面
public class CodeReceiveActivity extends BaseActivity implements View.OnClickListener,
        EasyPermissions.PermissionCallbacks {
    @BindView(R.id.keyboard_temp)
    JokerCustomKeyBoradView keyboard_temp;
    @BindView(R.id.etInput)
    EditText etInput;
    @BindView(R.id.tvInputContent)
    TextView tvInputContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_reamount)
    TextView tvReamount;

    JokerKeyBoradHelper keyboardHelper;

    /**
     * Store rows from the last successful list request. The list is replaced as a whole in
     * onSuccess and handed to the popup adapter each time the popup is built.
     */
    private List<StoreBean.RowsBean> stores = new ArrayList<>();
    /**
     * Store id passed to the scan screen. It stays null until the list loads or the user picks a
     * store.
     */
    private String selectedStoreId;
    private boolean loaded = false;

    /**
     * The popup that is currently open; a new one is created on every open.
     */
    private CustomPopWindow popWindow;


    @Override
    protected int getLayoutResId() {
        return R.layout.activity_code_receive;
    }

    @Override
    protected void initData() {
        loadStoreList();
    }

    private List<ShiftCashierBean.CashierBean> cashiers = new ArrayList<>();

    /**
     * Sends two independent requests whose callbacks may arrive in either order. The store list
     * sets the default selection, and the merchant details fill shared PubConstant fields.
     */
    private void loadStoreList() {
        {
            Map<String, Object> map = new HashMap<>();
            map.put("page", "1");
            map.put("rows", "999");
            map.put("type", "1");
            // The paging values go both into the formatted URL and into the request body, asking
            // for page 1 with up to 999 stores of type "1".
            NetData.post(this, String.format(Api.storeListPagerUrl, 1, 999, "1"), map, new DataBack() {
                @Override
                public void onSuccess(String s) {
                    StoreBean storeBean = GsonUtils.fromJson(s, StoreBean.class);
                    stores = storeBean.getRows();
                    // 若门店为已注销状态，名称后面跟[已注销]文字
                    for (StoreBean.RowsBean bean : stores) {
                        // Status "2" gets the [已注销] suffix before the title is set, so both the
                        // title and the popup show it.
                        if ("2".equals(bean.getStatus())) {
                            bean.setName(bean.getName() + "[已注销]");
                        }
                    }
                    // With no stores, the title keeps the text set in initView and selectedStoreId
                    // is not set.
                    if (stores.isEmpty()) {
                        return;
                    }
                    // Defaults to the first store, which stays selected when no store id has been
                    // saved.
                    selectedStoreId = stores.get(0).getId();
                    tvTitle.setText(stores.get(0).getName());

                    if ("".equals(CustomSP.getStoreId())) {
                        return;
                    }
                    selectedStoreId = stores.get(0).getId();
                    tvTitle.setText(stores.get(0).getName());
                    // Each store whose id equals the saved id overrides the choice, so if ids
                    // repeat the last match wins; if none matches, the first store remains.
                    // Example: a saved id "B" with stores A, B, C selects B.
                    for (int i = 0; i < stores.size(); i++) {
                        if (stores.get(i).getId().equals(CustomSP.getStoreId())) {
                            selectedStoreId = stores.get(i).getId();
                            tvTitle.setText(stores.get(i).getName());
                        }
                    }
                }

                @Override
                public void onFailure(String str) {


                }

            });
        }

        {
            Map<String, Object> params = new HashMap<>();

            NetData.post(this, Api.merchInfoDetailUrl, params, new DataBack() {
                @Override
                public void onSuccess(String s) {
                    MerchantBean info = GsonUtils.fromJson(s, MerchantBean.class);
                    // Copies the merchant's access values into static fields shared with the rest
                    // of the app.
                    PubConstant.accessId = info.getAccessId();
                    PubConstant.accessKey = info.getAccessKey();
                    PubConstant.appPn = info.getAppPn();
                }

                @Override
                public void onFailure(String str) {

                }
            });
        }
    }



    private PopwindowSelectStoreAdapter storeAdapter;
    private RecyclerView storeRecyclerView;

    private void initStorePopup(View contentView) {

        storeRecyclerView = contentView.findViewById(R.id.recycler_view);
        storeRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter receives the list held at this moment. Because stores is reassigned when the
        // request succeeds, the popup has to be rebuilt to show newer data, and showPopWindow does
        // this on every open.
        storeAdapter = new PopwindowSelectStoreAdapter(this, stores);
        storeAdapter.setItemClickListener(new PopwindowSelectStoreAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(String id, String name) {
                tvTitle.setText(name);
                selectedStoreId = id;
                // popWindow is assigned after this listener is created, but before any row can be
                // clicked.
                popWindow.dismiss();
            }
        });
        storeRecyclerView.setAdapter(storeAdapter);

    }

    @Override
    protected void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Falls back to the sift string when no store name is saved; loadStoreList replaces this
        // text later if stores load.
        tvTitle.setText(StringUtils.isEmpty(CustomSP.getStoreName()) ? getResources().getString(R.string.sift) : CustomSP.getStoreName() + "");
        ivTitle.setVisibility(View.VISIBLE);
        ivTitle.setOnClickListener(this);
        tvTitle.setOnClickListener(this);
        TextView yenView = findViewById(R.id.fuhao);

        // The HTML entity renders the yen/yuan currency sign in front of the amount.
        yenView.setText(Html.fromHtml("&yen"));

        TypefaceUtil.getInstance().applyBoldTypeface(tvInputContent);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Both the title text and its arrow open the store popup. The arrow switches to its
        // selected image until the popup's dismiss listener restores it.
        if (id == R.id.iv_title || id == R.id.tv_title) {
            ivTitle.setImageResource(R.mipmap.public_select_selected);
            showPopWindow();
        }
    }
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // A permanently denied permission can only be granted from the system settings, so a
        // dialog that leads there is shown; a plain denial is only logged.
        if (EasyPermissions.somePermissionPermanentlyDenied(this, perms)) {
            new AppSettingsDialog.Builder(this)
                    .setRationale("请为码钱商家开启读写、电话、相机、定位权限以保证各项功能可正常使用")
                    .build().show();
        } else {// 部分拒绝
            Log.e("requestCodeHome", "onPermissionsDenied: " + requestCode);
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // The results must be forwarded so that EasyPermissions calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forward results to EasyPermissions
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }
    @Override
    protected void initExtras(Bundle bundle) {
    }

    /**
     * Keypad callback: onInputChanged keeps tvInputContent showing the computed amount, and
     * onConfirm starts the scan.
     */
    JokerKeyBoradHelper.KeyboardCallBack keyboardCallback = new JokerKeyBoradHelper.KeyboardCallBack() {
        @Override
        public void onKeyPress(Keyboard.Key key) {
        }

        // key holds the whole expression typed so far. When it ends with "+" or "-", the display
        // stays unchanged until the next operand arrives.
        @Override
        public void onInputChanged(int code, String key) {


            // 支持以“+”“-”连接的多笔金额，计算合计后显示
            if (!key.endsWith("+") && !key.endsWith("-")) {
                // An empty expression clears the display.
                if (!key.isEmpty()) {
                    if (key.contains("+") || key.contains("-")) {
                        if (key.contains("+")) {
                            // Any "+" in the text splits it at every "+", and the parts are
                            // calculated with flag true. Example: "12+3.5" becomes ["12","3.5"].
                            String[] totalPay = key.replace("+", ",").split(",");
                            String price = keyboardHelper.calculate(totalPay, true);
                            tvInputContent.setText(price);
                        } else {
                            // With only "-" present, a leading minus belongs to the first number.
                            // "-5" on its own is shown as typed, while "-5-3" has only its last
                            // "-" turned into a comma, giving ["-5","3"].
                            if (key.startsWith("-")) {
                                if (key.lastIndexOf("-") != 0) {
                                    StringBuilder builder = new StringBuilder(key);
                                    builder.replace(key.lastIndexOf("-"), key.lastIndexOf("-") + 1, ",");
                                    String[] totalPay = builder.toString().split(",");
                                    String price = keyboardHelper.calculate(totalPay, false);
                                    tvInputContent.setText(price);
                                } else {
                                    tvInputContent.setText(key);
                                }
                            } else {
                                String[] totalPay;
                                // Without a leading minus, every "-" separates numbers: "10-3-2"
                                // gives ["10","3","2"], which is calculated with flag false.
                                totalPay = key.replace("-", ",").split(",");
                                String price = keyboardHelper.calculate(totalPay, false);
                                tvInputContent.setText(price);
                            }
                        }
                    } else {
                        // A single number is parsed and shown in FormatterUtil's amount format.
                        tvInputContent.setText(FormatterUtil.formatAmount(Double.parseDouble(key)));
                    }

                } else {
                    tvInputContent.setText("");
                }
            }
            // Relabels the done key to "收款" when done is pressed with a non-empty expression. This
            // check runs even when the expression ends with an operator.
            if (!key.isEmpty() && code == Keyboard.KEYCODE_DONE) {
                Keyboard.Key doneKey = keyboardHelper.findKey(Keyboard.KEYCODE_DONE);
                doneKey.label = "收款";
                Log.i("=--coed ", code + "   " + doneKey.label);

            }
        }

        @Override
        public void onConfirm() {
            // Scanning needs the camera and both storage permissions. If any is missing, they are
            // requested with code 1000 and the scan does not start, so the user has to confirm
            // again after granting.
            String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (!EasyPermissions.hasPermissions(CodeReceiveActivity.this, perms)) {
                EasyPermissions.requestPermissions(CodeReceiveActivity.this, "为了保障您能够扫描二维码完成收款，请您允许码钱商家使用相机、存储权限。", 1000, perms);
            } else {

                // Only a non-empty display starts the scan; its text is parsed and formatted again
                // before being passed on.
                if (!StringUtils.isEmpty(tvInputContent.getText().toString())) {
                    Intent intent = new Intent(CodeReceiveActivity.this, QRCodeScanActivity.class);
                    // The scan screen receives the store id, the amount, and the clientIp extra
                    // taken from this activity's own intent.
                    intent.putExtra("extra", selectedStoreId);
                    intent.putExtra("extra_second", FormatterUtil.formatAmount(Double.parseDouble(tvInputContent.getText().toString())));
                    intent.putExtra("clientIp", getIntent().getStringExtra("clientIp"));
                    ActivityUtils.startActivity(intent);
                } else {
                    ToastUtils.showLong("请输入正确金额");
                }
            }


        }
    };

    private void initKeyboard() {

        // The input field cannot take focus, so text reaches it only through the helper attached
        // to keyboard_temp.
        etInput.setFocusable(false);
        etInput.setFocusableInTouchMode(false);
        keyboardHelper = new JokerKeyBoradHelper(this, keyboard_temp);
        keyboardHelper.attachEditText(etInput);
        keyboardHelper.setKeyboardCallBack(keyboardCallback);
    }

    /**
     * Builds a new content view and adapter on every open and anchors the popup below the toolbar,
     * shifted by -20 horizontally.
     */
    private void showPopWindow() {
        // 加载布局
        View contentView = LayoutInflater.from(this).inflate(R.layout.pop_menu2, null);
        initStorePopup(contentView);
        // 创建并显示popWindow
        popWindow = new CustomPopWindow.PopupWindowBuilder(this)

                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        ivTitle.setImageResource(R.mipmap.public_select_normal);
                    }
                })
                .size(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                .setView(contentView)
                .create().showAsDropDown(toolbar, -20, 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);

        // The isRegistered check keeps this instance from being registered twice; onDestroy
        // unregisters it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // initKeyboard reads the bound keyboard_temp and etInput fields, so it runs after
        // super.onCreate.
        initKeyboard();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(String msg) {
        tvInputContent.setText("");
        etInput.setText("");
        etInput.setHint("0.00");
    }

}
