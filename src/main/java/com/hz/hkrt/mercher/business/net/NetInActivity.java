/*
 * Collects a merchant's legal-person and business details on one form and submits them as the
 * first step of a multi-screen flow. initListener combines the text of eight inputs and the
 * long-term checkbox into one enabled flag for the next-step button. Industry and region are
 * picked on two child screens. onActivityResult stores their codes in fields and shows their names
 * in text views. The date picker writes a formatted date into tvDate. submit posts everything to
 * saveMerchInfoUrl and, on a successful response, opens NetIn2Activity with the returned id.
 */
package com.hz.hkrt.mercher.business.net;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.KeyboardUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.NetInBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.jakewharton.rxbinding3.widget.RxCompoundButton;
import com.jakewharton.rxbinding3.widget.RxTextView;
import com.kongzue.dialog.v3.WaitDialog;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function9;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class NetInActivity extends BaseActivity {

  /**
   * The bound views are null until the matching binding constructor fills them, and they are set
   * back to null by its unbind.
   */
  @BindView(R.id.et_legal_name) EditText etLegalName;
  @BindView(R.id.et_id_card_num) EditText etIdCardNum;
  @BindView(R.id.tv_date) TextView tvDate;
  @BindView(R.id.et_phone_num) EditText etPhoneNum;
  @BindView(R.id.et_merchant_name) EditText etMerchName;
  @BindView(R.id.tv_scope) TextView tvScope;
  @BindView(R.id.tv_city) TextView tvCity;
  @BindView(R.id.et_details_address) EditText etAddress;
  @BindView(R.id.bt_next_step) Button btNextStep;
  @BindView(R.id.cb) CheckBox cb;

  /**
   * Built on the first showTimePicker call and reused afterwards.
   */
  private TimePickerView timePicker;
  /**
   * Set only by a successful industry result (request 1000); it stays null until then and is sent
   * as customMccType.
   */
  private String industryCode;
  /**
   * provCode, cityCode and areaCode are always replaced together by a successful region result
   * (request 1001).
   */
  private String provCode;
  private String cityCode;
  private String areaCode;

  /**
   * Posts an empty parameter map to merchInfoUrl and parses a successful response into NetInBean;
   * initListener calls it once the listeners are wired.
   */
  private void loadMerchInfo() {
    NetData.post(this, Api.merchInfoUrl, new HashMap<>(), new DataBack() {
      @Override
      public void onSuccess(String data) {
        NetInBean netInBean = GsonUtils.fromJson(data, NetInBean.class);
      }

      @Override
      public void onFailure(String data) {

      }
    });
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_merchant_net_in1;
  }

  @Override
  protected void initView(Bundle savedInstanceState) {
  }

  /**
   * combineLatest emits only after all nine sources have emitted once, and the RxBinding sources
   * emit their current value on subscribe, so the button state is set at once and then again on
   * every edit or toggle.
   */
  @Override
  protected void initListener() {
    // 所有必填项都有内容时才允许点击下一步；勾选长期有效时不要求有效期
    Observable.combineLatest(
        RxTextView.textChanges(etLegalName),
        RxTextView.textChanges(etIdCardNum),
        RxTextView.textChanges(tvDate),
        RxTextView.textChanges(etPhoneNum),
        RxTextView.textChanges(etMerchName),
        RxTextView.textChanges(tvScope),
        RxTextView.textChanges(tvCity),
        RxTextView.textChanges(etAddress),
        RxCompoundButton.checkedChanges(cb),
        new Function9<CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, CharSequence, Boolean, Boolean>() {
          @Override
          public Boolean apply(CharSequence legalNameTxt, CharSequence idCardNumTxt,
              CharSequence dateTxt, CharSequence phoneNumTxt, CharSequence merchNameTxt,
              CharSequence scopeTxt, CharSequence cityTxt, CharSequence addressTxt, Boolean cbChecked)
              throws Exception {
            boolean isLegalName = !TextUtils.isEmpty(legalNameTxt);
            boolean isIdCardNum = !TextUtils.isEmpty(idCardNumTxt);
            // The checkbox stands in for a date: checked with empty dateTxt gives true, while
            // unchecked with empty dateTxt gives false and keeps the button disabled.
            boolean isDate = cbChecked || !TextUtils.isEmpty(dateTxt);
            boolean isPhoneNum = !TextUtils.isEmpty(phoneNumTxt);
            boolean isMerchName = !TextUtils.isEmpty(merchNameTxt);
            boolean isScope = !TextUtils.isEmpty(scopeTxt);
            boolean isCity = !TextUtils.isEmpty(cityTxt);
            boolean isAreas = !TextUtils.isEmpty(addressTxt);
            return isLegalName && isIdCardNum && isDate && isPhoneNum && isMerchName && isScope && isCity && isAreas;
          }
        }).subscribe(new Consumer<Boolean>() {
      @Override
      public void accept(Boolean enabled) throws Exception {
        setSubmitEnabled(enabled);
      }
    });
    // The four views share one debounced listener, so a rapid double tap does not start two
    // submits or open a screen twice.
    ClickUtils.applyGlobalDebouncing(new View[]{findViewById(R.id.ll_scope), findViewById(R.id.ll_address), findViewById(R.id.tv_date), btNextStep}, clickListener);
    loadMerchInfo();
  }

  @Override
  protected void initData() {

  }

  private void setSubmitEnabled(Boolean enabled) throws Exception {
    btNextStep.setEnabled(enabled);
  }

  /**
   * A field initializer runs during construction, so the listener is non-null by the time
   * initListener hands it to ClickUtils.
   */
  private View.OnClickListener clickListener = (view) -> onViewClick(view);

  /**
   * Dispatches on view id. The request codes 1000 and 1001 must match the branches in
   * onActivityResult.
   */
  private void onViewClick(View view) {
    int id = view.getId();
    if (id == R.id.bt_next_step) {
      //下一步
      submit();
    } else if (id == R.id.ll_scope) {
      startActivityForResult(new Intent(this, IndustryListActivity.class), 1000);
    } else if (id == R.id.ll_address) {
      startActivityForResult(new Intent(this, ChooseAreaActivity.class), 1001);
    } else if (id == R.id.tv_date) {
      showTimePicker();
    }
  }

  /**
   * Only RESULT_OK with non-null data changes state, so a cancelled pick keeps the previous codes
   * and labels. Setting tvScope or tvCity fires textChanges, which re-evaluates the button.
   */
  @Override
  protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      if (data != null) {
        if (requestCode == 1000) {
          // The extra keys must match the names the child screens put; an absent extra reads as
          // null.
          industryCode = data.getStringExtra("IndustryCode");
          tvScope.setText(data.getStringExtra("IndustryName"));
        } else if (requestCode == 1001) {
          cityCode = data.getStringExtra("CITY_CODE");
          areaCode = data.getStringExtra("COUNTY_CODE");
          provCode = data.getStringExtra("PROVINCE_CODE");
          tvCity.setText(data.getStringExtra("AREA_NAME"));
        }
      }
    }
  }

  /**
   * Formats the picked day as year-month-day with zero padding; for example, the fifth day of
   * March ends in -03-05. Writing tvDate feeds the enable check.
   */
  private void onDateSelected(Date date, View v) {
    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    tvDate.setText(TimeUtils.date2String(date, simpleDateFormat));
  }

  private void submit() {
    String legalPerson = etLegalName.getText().toString().trim();
    String idCardNum = etIdCardNum.getText().toString().trim();
    String legalPhone = etPhoneNum.getText().toString().trim();
    String mercName = etMerchName.getText().toString().trim();
    String addrDetail = etAddress.getText().toString().trim();
    String idCardValidityPeroid;
    // When checked, a fixed sentinel date is sent and any picker date in tvDate is ignored.
    if (cb.isChecked()) {
      idCardValidityPeroid = "2099-01-01";
    } else {
      idCardValidityPeroid = tvDate.getText().toString().trim();
    }
    // The region and industry values are whatever the last successful child result stored; keys
    // are the field names the save endpoint receives.
    Map<String, Object> params = new HashMap<>();
    params.put("legalPerson", legalPerson);
    params.put("legalPhone", legalPhone);
    params.put("mercName", mercName);
    params.put("idCardValidityPeroid", idCardValidityPeroid);
    params.put("idCardNum", idCardNum);
    params.put("provCode", provCode);
    params.put("cityCode", cityCode);
    params.put("areaCode", areaCode);
    params.put("addrDetail", addrDetail);
    params.put("customMccType", industryCode);

    WaitDialog.show(this, "提交中...");
    NetData.post(this, Api.saveMerchInfoUrl, params, new DataBack() {
      @Override
      public void onSuccess(String data) {
        try {
          JSONObject jsonObject = new JSONObject(data);
          // If "id" is absent or not numeric, getInt throws JSONException, which is caught below,
          // so the flow does not move to the next screen.
          int id = jsonObject.getInt("id");
          // Hands the server-assigned id to the next step as an int extra named "id".
          Intent intent = new Intent(NetInActivity.this, NetIn2Activity.class);
          intent.putExtra("id", id);
          startActivity(intent);
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }

      @Override
      public void onFailure(String data) {

      }
    });
  }

  /**
   * The soft keyboard from an EditText is closed first so it does not stay open over the picker.
   */
  private void showTimePicker() {
    if (KeyboardUtils.isSoftInputVisible(this)) {
      KeyboardUtils.hideSoftInput(this);
    }
    if (timePicker == null) {
      timePicker = new TimePickerBuilder(this, (date, v) -> onDateSelected(date, v))
          .build();
    }
    timePicker.show();
  }

}
