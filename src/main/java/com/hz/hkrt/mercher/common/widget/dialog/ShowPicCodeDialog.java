/*
 * Shows a modal image-captcha prompt. Each showDialog call and each tap on the image posts to the
 * image-code endpoint, decodes the Base64 img field of the reply into a bitmap and stores the
 * reply's uuid. Confirm requires non-empty input, then dismisses and hands the uuid and typed code
 * to the listener. Cancel clears the input, dismisses and calls onDisagree. The dialog ignores
 * outside touches and is not cancelable, so only these two buttons close it.
 */
package com.hz.hkrt.mercher.common.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.xw.repo.XEditText;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ShowPicCodeDialog {
    Dialog dialog;
    OnClickNoAgreeListener listener;
    TextView noAgreeButton;
    TextView yesAgreeButton;
    Context context;
    XEditText picCodeEdit;
    ImageView picImage;
    /**
     * Overwritten on each load whose img is non-empty, and passed unchanged to onConfirm.
     */
    String picCodeUuid = "";

    public ShowPicCodeDialog(Context context, OnClickNoAgreeListener listener) {
        this.listener = listener;
        this.context = context;
        dialog = new Dialog(this.context, R.style.noticeDialog);
        dialog.setContentView(R.layout.show_pic_dialog);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        noAgreeButton = dialog.findViewById(R.id.tv_no_agree);
        yesAgreeButton = dialog.findViewById(R.id.tv_yes_agree);
        picCodeEdit = dialog.findViewById(R.id.et_pic_code);
        picImage = dialog.findViewById(R.id.iv_pic);
        noAgreeButton.setOnClickListener(view -> {
            onNoAgreeClick(listener, view);
        });

        yesAgreeButton.setOnClickListener(view -> {
            onYesAgreeClick(listener, view);
        });
        picImage.setOnClickListener(view -> {
            onPicClick(view);
        });
    }

    private void dismissDialog() {
        dialog.dismiss();
    }


    private void loadPicCode() {
        HashMap<String, Object> map = new HashMap<>();
        // The parameter map is empty, so the request sends no fields of its own; the reply is
        // handled in the DataBack callbacks.
        NetData.post(context, Api.imageCodeUrl, map, new DataBack() {
            @Override
            public void onSuccess(String response) {
                Log.e("getPicCodeImage返参", "onSuccess: " + response);
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String picString = jsonObject.getString("img");
                    // A reply with an empty img leaves both the current image and the current uuid
                    // in place.
                    if (!TextUtils.isEmpty(picString)) {
                        byte[] bytes = Base64.decode(picString, Base64.DEFAULT);
                        Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                        picImage.setImageBitmap(bitmap);
                        // Read after the image is set; if uuid is missing, getString throws, the
                        // catch shows a toast, and the new image keeps the earlier uuid.
                        picCodeUuid = jsonObject.getString("uuid");
                    }
                } catch (JSONException e) {
                    // Malformed JSON and a missing img or uuid key all end here with a generic
                    // retry toast.
                    Toast.makeText(context, "获取图片失败,请重试", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(String msg) {
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    private void onNoAgreeClick(OnClickNoAgreeListener listener, View view) {
        // Cleared so the next showing starts with an empty field.
        picCodeEdit.setText("");
        dismissDialog();
        listener.onDisagree();
    }

    private void onYesAgreeClick(OnClickNoAgreeListener listener, View view) {
        String text = picCodeEdit.getText().toString();
        if (TextUtils.isEmpty(text)) {
            Toast.makeText(context, "请输入图片验证码", Toast.LENGTH_SHORT).show();
        } else {
            dismissDialog();
            listener.onConfirm(picCodeUuid, text);
            // Cleared after the callback, so the listener has already received the typed text.
            picCodeEdit.setText("");
        }
    }

    /**
     * Tapping the image requests a new image and uuid, replacing the ones shown.
     */
    private void onPicClick(View view) {
        loadPicCode();
    }

    public void showDialog() {
        // Each showing requests a fresh image and uuid.
        loadPicCode();
        dialog.show();
    }

    public interface OnClickNoAgreeListener {
        void onDisagree();

        void onConfirm(String picCodeUuid, String picCode);
    }
}
