/*
 * Collects the merchant's settlement bank account details and saves them to the server. On start
 * it reads a record id from the launching intent and watches seven text views; the next button is
 * enabled only while the name, card number, bank, area, branch and phone texts are all non-empty.
 * It then fetches existing merchant info to prefill the form. Bank and area are chosen in separate
 * screens started for result, and their codes are kept in fields rather than read back from the
 * views. Submitting posts the edited texts with those codes and, on success, opens the image
 * upload screen with the same record id.
 */
package com.hz.hkrt.mercher.business.net;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.BankDtoBean;
import com.hz.hkrt.mercher.business.bean.NetInBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function7;

import java.text.MessageFormat;
import java.util.HashMap;

/**
 * 银行账户信息
 * */
public class NetIn2Activity extends BaseActivity {

    @BindView(R.id.et_name)
    EditText etName;
    @BindView(R.id.et_bank_card)
    EditText etBankCard;
    @BindView(R.id.tv_open_bank)
    TextView tvOpenBank;
    @BindView(R.id.tv_open_city)
    TextView tvOpenCity;
    @BindView(R.id.et_branch_bank)
    EditText etBankBranch;
    @BindView(R.id.et_phone_num)
    EditText etPhoneNum;
    @BindView(R.id.tv_cal_way)
    TextView tvCalWay;
    @BindView(R.id.bt_next_step)
    Button btNextStep;
    /*银行code*/
    private String bankCode;
    /*开户城市code*/
    private String bankCityCode;
    /*开户省code*/
    private String bankProvCode;
    /*开户地区code*/
    private String bankAreaCode;
    //记录id
    private int recordId;
    @Override
    protected int getLayoutId() {
        return R.layout.activity_merchant_net_in2;
    }

    /**
     * Posts an empty parameter map to the merchant info endpoint, parses the reply as NetInBean
     * and prefills the form from its bank part. The reply arrives asynchronously, so it can land
     * after the user has already picked a bank or area.
     */
    private void loadBankInfo(){
        HashMap<String, Object> params = new HashMap<>();
        NetData.post(this, Api.merchInfoUrl, params, new DataBack() {
            @Override
            public void onSuccess(String result) {
                NetInBean netInBean = GsonUtils.fromJson(result, NetInBean.class);
                fillBankInfo(netInBean.getBankDto());

            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }

    /**
     * One listener routes by view id. The next button submits, and the scan icon only shows a
     * not-available toast. The bank and area rows open their pickers with request codes 1003 and
     * 1001, which onActivityResult matches on.
     */
    private void initClickListener(){
        View.OnClickListener clickListener = v -> {
            switch (v.getId()){
                case R.id.bt_next_step:
                    submitBankInfo();
                    break;

                case R.id.img_scan:
                    ToastUtils.showShort("扫描暂未开通");
                    break;
                case R.id.tv_open_bank:
                    startActivityForResult(new Intent(this, BankListActivity.class), 1003);
                    break;
                case R.id.tv_open_city:
                    startActivityForResult(new Intent(this, ChooseAreaActivity.class), 1001);
                    break;
            }

        };
        // The scan icon has no bound field, so it is looked up here by id; this needs the layout
        // to be inflated before the method runs.
        View[] clickViewList = {tvOpenBank,
                tvOpenCity,
                findViewById(R.id.img_scan),
                btNextStep
        };
        // Global debouncing makes a quick second tap on any of these views be ignored, which keeps
        // a double tap from submitting twice or opening two pickers.
        ClickUtils.applyGlobalDebouncing(clickViewList, clickListener);
    }
    /**
     * Sends the trimmed texts of the editable fields plus the stored codes; the bank and area
     * names shown in the text views are not sent, so the codes must match what those views
     * display.
     */
    private void submitBankInfo(){
        String etNameStr = etName.getText().toString().trim();
        String etBankCardStr = etBankCard.getText().toString().trim();
        String tvOpenBankStr = tvOpenBank.getText().toString().trim();
        String tvOpenCityStr = tvOpenCity.getText().toString().trim();
        String etBankBranchStr = etBankBranch.getText().toString().trim();
        String etPhoneNumStr = etPhoneNum.getText().toString().trim();
        String tvCalWayStr = tvCalWay.getText().toString().trim();
        HashMap<String, Object> params = new HashMap<>();
        params.put("accName",etNameStr);
        params.put("accNum",etBankCardStr);
        // These codes are null until a prefill or a picker result sets them; the button's enabled
        // state checks only the displayed texts, not these values.
        params.put("bankProvCode",bankProvCode);
        params.put("bankCityCode",bankCityCode);
        params.put("bankAreaCode",bankAreaCode);
        params.put("bankCode",bankCode);
        params.put("bankNameBranch",etBankBranchStr);
        params.put("phone",etPhoneNumStr);
        //提交银行信息资料
        WaitDialog.show(NetIn2Activity.this, "提交中...");
        // On success this opens the image step and passes recordId as its "id" extra.
        NetData.post(this, Api.saveMerchSettleInfoUrl, params, new DataBack() {
            @Override
            public void onSuccess(String result) {
                Intent intent = new Intent(NetIn2Activity.this, NetIn3Activity.class);
                intent.putExtra("id",recordId);
                startActivity(intent);
            }

            @Override
            public void onFailure(String errorMsg) {

            }
        });
    }
    /**
     * 给界面赋值数据
     * */
    private void fillBankInfo(BankDtoBean bankDto){
        // A reply without bank data leaves the form and the stored codes as they were.
        if (bankDto==null){
            return;
        }
        // Absent values are shown as empty text instead of being passed to setText directly.
        etName.setText(TextUtils.isEmpty(bankDto.getAccName())?"":bankDto.getAccName());
        // Moves the cursor to the end of the prefilled name; the check keeps length() from being
        // called on a null name.
        if (!TextUtils.isEmpty(bankDto.getAccName()))
        etName.setSelection(bankDto.getAccName().length());//光标至最后
        etBankCard.setText(TextUtils.isEmpty(bankDto.getAccNum())?"":bankDto.getAccNum());
        etPhoneNum.setText(TextUtils.isEmpty(bankDto.getPhone())?"":bankDto.getPhone());
        etBankBranch.setText(TextUtils.isEmpty(bankDto.getBankNameBranch())?"":bankDto.getBankNameBranch());
        // Below, the area text is joined from the three names only when the province name is
        // present; for example, province P, city C and area A display as "P-C-A".
        tvOpenBank.setText(TextUtils.isEmpty(bankDto.getBankCodeName())?"":bankDto.getBankCodeName());
        //地址需要重新组合
        if (!TextUtils.isEmpty(bankDto.getBankProvCodeName()))
           tvOpenCity.setText(MessageFormat.format("{0}-{1}-{2}",bankDto.getBankProvCodeName(),bankDto.getBankCityCodeName(),bankDto.getBankAreaCodeName()));
        else
           tvOpenCity.setText("");
        // Codes are copied as they come, null included, so this replaces any codes a picker set
        // before the reply arrived.
        bankProvCode = bankDto.getBankProvCode();
        bankCityCode = bankDto.getBankCityCode();
        bankAreaCode = bankDto.getBankAreaCode();
        bankCode = bankDto.getBankCode();
    }
    @Override
    protected void restoreState(Bundle savedInstanceState) {

    }

    /**
     * Reads the record id from the "id" extra, defaulting to 0; this screen only passes it on to
     * the next one.
     */
    @Override
    protected void initData() {
        Intent intent = getIntent();
        recordId = intent.getIntExtra("id", 0);
    }

    /**
     * The watcher is subscribed before loadBankInfo runs, so the texts set by the prefill also
     * re-evaluate the button.
     */
    @Override
    protected void initViews() {
        // combineLatest emits only after every source has emitted once; textChanges emits the
        // current text on subscribe, so a first result comes at once, followed by another on each
        // change to any field.
        Observable.combineLatest(
                RxTextView.textChanges(etName),
                RxTextView.textChanges(etBankCard),
                RxTextView.textChanges(tvOpenBank),
                RxTextView.textChanges(tvOpenCity),
                RxTextView.textChanges(etBankBranch),
                RxTextView.textChanges(etPhoneNum),
                RxTextView.textChanges(tvCalWay),
                new Function7<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean>() {
                    @Override
                    public Boolean apply(CharSequence nameText, CharSequence bankCardText, CharSequence bankText, CharSequence cityText, CharSequence branchText, CharSequence phoneText, CharSequence calWayText) throws Exception {
                        boolean isNoName = TextUtils.isEmpty(nameText);
                        boolean isNobankCard = TextUtils.isEmpty(bankCardText);
                        boolean isNobank = TextUtils.isEmpty(bankText);
                        boolean isNocity = TextUtils.isEmpty(cityText);
                        boolean isNoBranch = TextUtils.isEmpty(branchText);
                        boolean isNophone = TextUtils.isEmpty(phoneText);
                        boolean isNoCalWay = TextUtils.isEmpty(calWayText);
                        // Enabled only when all six of these are non-empty; the settlement method
                        // text takes no part in the result.
                        return  !isNoName&&!isNobankCard&&!isNobank&&!isNocity&&!isNoBranch&&!isNophone;
                    }
                }
        ).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean enabled) throws Exception {
                btNextStep.setEnabled(enabled);
            }
        });

        initClickListener();
        //加载银行信息
       loadBankInfo();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results or a null intent are ignored, keeping the earlier values.
        if (Activity.RESULT_OK == resultCode&&null!=data) {
            switch (requestCode) {
                case 1003:
                    // The bank list returns a display name and a code; only the code is sent on
                    // submit.
                    String bankName = data.getStringExtra("bank_name");
                    tvOpenBank.setText(bankName);
                    bankCode = data.getStringExtra("bank_code");
                    break;
                case 1001:
                    // The area picker returns three codes and one combined display name;
                    // COUNTY_CODE fills bankAreaCode.
                    bankCityCode = data.getStringExtra("CITY_CODE");
                    bankAreaCode = data.getStringExtra("COUNTY_CODE");
                    bankProvCode = data.getStringExtra("PROVINCE_CODE");
                    tvOpenCity.setText(data.getStringExtra("AREA_NAME"));
                    break;
            }
        }
    }
}
