/*
 * Loads the merchant's collection QR code and shows it with the shop name. initView styles the
 * toolbar to sit over a transparent status bar, then calls loadQrCode. loadQrCode sends an empty
 * parameter map to the collection endpoint and shows a wait dialog while the request runs. On
 * success the JSON reply is parsed into a QRCodeBean: a non-empty code string is drawn as a bitmap
 * into the image view, and the shop name goes into its text view. A failed request leaves both
 * views as the layout defines them.
 */
package com.hz.hkrt.mercher.business.trade;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.QRCodeBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.base.BaseActivity;
import com.hz.hkrt.mercher.common.utils.BarUtils;
import com.kongzue.dialog.v3.WaitDialog;

import java.util.HashMap;

public class QRCodeActivity extends BaseActivity {


    @BindView(R.id.img_toolbar_back)
    ImageView imgBack;
    @BindView(R.id.tv_toolbar_title)
    TextView tvTopTitle;
    @BindView(R.id.tv_divide_line)
    TextView tvDivideLine;
    @BindView(R.id.tv_shop_name)
    TextView tvShopName;
    @BindView(R.id.img_qr_code)
    ImageView imgQRCode;


    @Override
    protected int getLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected void initView() {
        // Passing false selects dark status-bar mode, so the status-bar icons stay legible over
        // the dark header.
        BarUtils.setStatusBarLightMode(this, false);
        BarUtils.transparentStatusBar(this);
        // The status bar is now transparent and the layout draws under it, so the toolbar is
        // pushed down by the status-bar height to stay visible.
        BarUtils.addMarginTopEqualStatusBarHeight(findViewById(R.id.cl_toolbar));
        imgBack.setColorFilter(Color.WHITE);
        tvTopTitle.setTextColor(ContextCompat.getColor(this, R.color.white));
        tvDivideLine.setBackgroundColor(ContextCompat.getColor(this, R.color.deep_blue));

        // The request starts here, after the bound views exist, so the callback can write to them.
        loadQrCode();
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initData(Bundle savedInstanceState) {

    }

    private void loadQrCode() {
        WaitDialog.show(this, "加载中...");
        NetData.request(this, Api.collectionUrl, new HashMap<>(), new DataBack() {
            @Override
            public void onSuccess(String data) {
                // A reply of the literal text "null" would parse to a null bean, and reading its
                // fields would throw, so the screen is left untouched instead.
                if (data.equals("null")) {
                    return;
                }

                QRCodeBean qrCodeInfo = GsonUtils.fromJson(data, QRCodeBean.class);
                if (!TextUtils.isEmpty(qrCodeInfo.getQrCode())) {
                    // The size is given in dp and converted to pixels so that the QR code looks
                    // the same on every screen; at density 3 the square bitmap is 510 px wide.
                    Bitmap qrBitmap = QRCodeEncoder.syncEncodeQRCode(qrCodeInfo.getQrCode(), SizeUtils.dp2px(170));
                    imgQRCode.setImageBitmap(qrBitmap);
                }

                // A missing shop name is shown as an empty string rather than passing null to
                // setText.
                tvShopName.setText(TextUtils.isEmpty(qrCodeInfo.getShopName()) ? "" : qrCodeInfo.getShopName());
            }
            @Override
            public void onFailure(String msg) {
            }
        });
    }

}
