/*
 * Lets the merchant choose one of four postscript styles, each shown as a custom radio image.
 * initData fetches the current style from the server and highlights it. A tap on an option only
 * opens a notice dialog; the style is sent to the server only when the dialog's confirm callback
 * fires. A successful save dismisses the dialog, shows a toast and reloads, so the highlight
 * follows what the server reports, not the tap itself.
 */
package com.hz.hkrt.mercher.business.me;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.Gson;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.PostScriptBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.widget.dialog.PostScriptSettingNoticeDialog;

import java.util.HashMap;

public class PostScriptSettingActivity extends BaseActivity  implements View.OnClickListener{

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    /**
     * These five views are looked up by id in initView rather than bound, so they stay null until
     * initView runs.
     */
    ImageView ivDefault;
    ImageView ivTypeOne;
    ImageView ivTypeTwo;
    ImageView ivTypeThree;
    TextView tvTypeTwo;

    /**
     * Holds the last parsed server reply; updateRadioState reads its postscript text for type "2".
     */
    private PostScriptBean postScriptBean;

    /**
     * Kept so the save callbacks can dismiss the dialog that started the save. Each tap replaces
     * it with a new instance.
     */
    private PostScriptSettingNoticeDialog noticeDialog;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_post_script_setting;
    }

    @Override
    protected void initData() {
        // The reply handler sets the radio images, so those views must be looked up before any
        // response arrives.
        loadPostScript();
    }

    @Override
    protected void initExtras(Bundle savedInstanceState) {

    }

    @Override
    protected void initView() {
        tvTitle.setText("附言设置");
        toolbar.setNavigationOnClickListener(this::onBackClick);

        ivDefault = findViewById(R.id.iv_default);
        ivTypeOne = findViewById(R.id.iv_type_one);
        ivTypeTwo = findViewById(R.id.iv_type_two);
        ivTypeThree = findViewById(R.id.iv_type_three);
        tvTypeTwo = findViewById(R.id.tv_type_two);

        ivDefault.setOnClickListener(this);
        ivTypeOne.setOnClickListener(this);
        ivTypeTwo.setOnClickListener(this);
        ivTypeThree.setOnClickListener(this);
    }

    private void showNoticeDialog(String type) {
        // Confirm forwards the type given here together with the text the dialog returns. Disagree
        // does nothing, so the current highlight stays.
        noticeDialog = new PostScriptSettingNoticeDialog(this, type, new PostScriptSettingNoticeDialog.OnClickNoAgreeListener() {
            @Override
            public void onConfirm(String type, String postScript) {
                savePostScript(type, postScript);
            }

            @Override
            public void onDisagree() {

            }
        });
        noticeDialog.showDialog();
    }

    /**
     * 加载当前样式
     */
    private void loadPostScript() {
        HashMap<String, Object> params = new HashMap<>();
        NetData.post(this, Api.postscriptInfoUrl, params, new DataBack() {
            @Override
            public void onSuccess(String response) {

                // A non-empty reply is parsed into PostScriptBean, and its type drives the
                // highlight. An empty reply counts as the default style, type "". On failure the
                // images are left as they were.
                if (!TextUtils.isEmpty(response)) {
                    Gson gson = new Gson();
                    postScriptBean = gson.fromJson(response, PostScriptBean.class);
                    updateRadioState(postScriptBean.getType());
                } else {
                    updateRadioState("");
                }

            }

            @Override
            public void onFailure(String error) {

            }
        });
    }

    private void onBackClick(View view) {
        finish();
    }

    private void updateRadioState(String type) {
        // All four images are cleared first, so one known type marks exactly one option. A type
        // outside the four cases leaves every option unselected.
        ivDefault.setImageDrawable(getDrawable(R.mipmap.public_radio_not_selected));
        ivTypeOne.setImageDrawable(getDrawable(R.mipmap.public_radio_not_selected));
        ivTypeTwo.setImageDrawable(getDrawable(R.mipmap.public_radio_not_selected));
        ivTypeThree.setImageDrawable(getDrawable(R.mipmap.public_radio_not_selected));

        switch (type) {
            case "":
                ivDefault.setImageDrawable(getDrawable(R.mipmap.public_radio_selected));
                break;
            case "1":
                ivTypeOne.setImageDrawable(getDrawable(R.mipmap.public_radio_selected));
                break;
            case "2":
                ivTypeTwo.setImageDrawable(getDrawable(R.mipmap.public_radio_selected));
                // Only a parsed reply can carry type "2", so postScriptBean is always set on this
                // path. A postscript of "Shop A" gives the label text followed by "Shop A".
                tvTypeTwo.setText("商户附言名称:" + postScriptBean.getPostScript());
                break;
            case "3":
                ivTypeThree.setImageDrawable(getDrawable(R.mipmap.public_radio_selected));
                break;
        }
    }

    private void savePostScript(String type, String postScript) {
        HashMap<String, Object> params = new HashMap<>();
        // Turns null into an empty string so String.format does not put the word "null" into the
        // URL.
        if (null == postScript) {
            postScript = "";
        }
        // Type and text are placed into the URL template instead of the body, so params stays
        // empty.
        NetData.post(this, String.format(Api.postscriptSetUrl, type, postScript), params, new DataBack() {
            @Override
            public void onSuccess(String response) {

                // Success requires a non-empty reply; an empty one leaves the dialog open and
                // shows nothing.
                if (!TextUtils.isEmpty(response)) {
                    noticeDialog.dismissDialog();
                    Toast.makeText(PostScriptSettingActivity.this, "修改成功", Toast.LENGTH_SHORT).show();
                    loadPostScript();
                }
            }

            @Override
            public void onFailure(String error) {
                // On failure the dialog closes and the previous highlight stays as it was.
                noticeDialog.dismissDialog();
                ToastUtils.showShort("修改失败");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Each image maps to a type code: the default uses "", and the others use "1" to "3". The
        // highlight changes only after a save succeeds and the reload runs.
        switch (v.getId()) {
            case R.id.iv_default:
                showNoticeDialog("");
                break;
            case R.id.iv_type_one:
                showNoticeDialog("1");
                break;
            case R.id.iv_type_two:
                showNoticeDialog("2");

                break;
            case R.id.iv_type_three:
                showNoticeDialog("3");

                break;
        }
    }
}
