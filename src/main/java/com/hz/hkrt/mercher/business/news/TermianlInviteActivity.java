/*
 * Shows a terminal's payment QR code. onCreate reads the "code" and "sn" extras, encodes the code
 * into a QR bitmap 170dp wide, and requests background styles for the merchant and terminal. A
 * reply of exactly two styles is split into a default (isDefault "Y") and an other style.
 * showCurrentStyle draws the images and store name of the style named by styleKey, and the "切换样式"
 * text toggles between the two. The debounced save button renders the `con` layout to a bitmap,
 * and saveBitmap writes it as JPEG and adds it to the gallery once write permission is held.
 */
package com.hz.hkrt.mercher.business.news;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.blankj.utilcode.util.ClickUtils;
import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ImageUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.App;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.QrStyleBean;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.business.utils.CustomSP;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * 终端收款二维码
 */
public class TermianlInviteActivity extends AppCompatActivity {


    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_sn)
    TextView tvSn;
    @BindView(R.id.bt_save)
    Button btSave;
    @BindView(R.id.iv_title)
    ImageView ivTitle;
    @BindView(R.id.img_bg)
    ImageView img_bg;
    @BindView(R.id.tv_more)
    TextView tvMore;
    @BindView(R.id.iv_more)
    ImageView ivMore;

    /**
     * Replaced by the parsed server reply; after the two styles are picked out the list is not
     * read again.
     */
    List<QrStyleBean> styles = new ArrayList<>();
    QrStyleBean defaultStyle;//平台样式
    QrStyleBean otherStyle; //自定义样式

    /**
     * Computed once when the class loads; on API 10 and above saveBitmap ignores it and writes to
     * the app's own DCIM directory.
     */
    public static final String saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "maqcode"; //SD:/maqcode
    /**
     * Read from the "sn" and "code" intent extras in onCreate; the code is what the QR image
     * encodes.
     */
    private String terminalSn;
    private String inviteCode;
    @BindView(R.id.iv_code)
    ImageView iv_code;
    @BindView(R.id.iv_sksb_img_top)
    ImageView iv_sksb_img_top;
    @BindView(R.id.iv_sksb_img_bottom)
    ImageView iv_sksb_img_bottom;
    @BindView(R.id.con)
    RelativeLayout con;
    @BindView(R.id.tv_storename)
    TextView tv_storename;

    /**
     * Posts merchNo and sn to the QR background endpoint; on success the reply decides whether
     * switching is offered and which styles exist.
     */
    private void loadQrStyles(String merchantNo, String sn) {
        Map<String, Object> param = new HashMap<>();
        param.put("merchNo", merchantNo);
        param.put("sn", sn);
        NetData.post(TermianlInviteActivity.this, Api.qrCodeBackgroundUrl, param, new DataBack() {
            @Override
            public void onSuccess(String response) {
                System.out.println("getQrStyle:" + response);

                Type type = new TypeToken<List<QrStyleBean>>() {
                }.getType();

                // A null result is handled below the same way as a wrong count.
                styles = GsonUtils.fromJson(response, type);

                // Only a list of exactly two styles enables switching. Otherwise the switch is
                // hidden, no style is applied and the layout's own images stay.
                if (styles == null || styles.size() != 2) {
                    tvMore.setVisibility(View.GONE);
                    return;
                }

                tvMore.setVisibility(View.VISIBLE);

                for (int i = 0; i < styles.size(); i++) {
                    // An entry with isDefault "Y" becomes the platform style and any other entry
                    // becomes the custom one. If both were "Y", otherStyle stays unset, and
                    // switching to it leaves the view as it was because showCurrentStyle returns
                    // early.
                    if (styles.get(i).getIsDefault().equals("Y")) {
                        defaultStyle = styles.get(i);
                    } else {
                        otherStyle = styles.get(i);
                    }
                }

                // Draws whichever style styleKey names, which is "default" on first load.
                showCurrentStyle();
            }

            @Override
            public void onFailure(String data) {
                System.out.println("获取自定义样式失败");
            }
        });
    }

    private void onSaveClick(View v) {
        if (v.getId() == R.id.bt_save) {

            String perms[] = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            // With write permission, the `con` layout is rendered to a bitmap, so the saved image
            // holds the QR code, background images and store name as currently drawn. Without it,
            // permission is requested with code 1000 and nothing is saved in this call.
            if (EasyPermissions.hasPermissions(this, perms)) {
                saveQrImage(ImageUtils.view2Bitmap(con));
            } else {
                EasyPermissions.requestPermissions(this, "需要读写的权限", 1000, perms);
            }
        }
    }

    private void onBackClick(View v) {
        finish();
    }

    private void onSwitchStyleClick(View v) {
        // Switches between the two keys and then redraws; any other key value is left unchanged.
        if ("default".equals(styleKey)) {
            styleKey = "other";
        } else if ("other".equals(styleKey)) {
            styleKey = "default";
        }
        showCurrentStyle();
    }

    private void saveQrImage(Bitmap bitmap) {
        // saveBitmap's result decides the toast; false covers both a thrown exception and a failed
        // JPEG compress.
        if (saveBitmap(bitmap, saveDirectory)) {
            Toast.makeText(this, "保存二维码图片成功", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(this, "保存二维码图片失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Attached to the save button in onCreate through ClickUtils' global debouncing, so repeated
     * taps within the debounce window are ignored.
     */
    private View.OnClickListener clickListener = this::onSaveClick;
    private String styleKey = "default"; //当前显示样式标识

    private void showCurrentStyle() {
        QrStyleBean qrStyle = null;

        if ("default".equals(styleKey)) {
            qrStyle = defaultStyle;
        } else if ("other".equals(styleKey)) {
            qrStyle = otherStyle;
        }
        // Nothing is drawn while the chosen style is missing, for example before the style request
        // returns.
        if (qrStyle == null) return;


        // Disk caching is off, so each redraw fetches the images again instead of reading a stored
        // copy.
        RequestOptions options = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.NONE);
        QrStyleBean.Images images = qrStyle.getImages();
        // TextUtils.isEmpty also catches null, so a null URL reaches Glide as "".
        Glide.with(this).load(TextUtils.isEmpty(images.getImageBg()) ? "" : images.getImageBg())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(img_bg);

        Glide.with(this).load(TextUtils.isEmpty(images.getImageTop()) ? "" : images.getImageTop())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_sksb_img_top);

        Glide.with(this).load(TextUtils.isEmpty(images.getImageBottom()) ? "" : images.getImageBottom())
                .apply(options)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(iv_sksb_img_bottom);
        //显示商户
        if ("Y".equals(qrStyle.isShowStore)) {
            tv_storename.setVisibility(View.VISIBLE);
            tv_storename.setText(qrStyle.getStoreName());
            // Store names longer than 8 characters get 16sp text and others get 25sp; a
            // 10-character name gets 16sp and a 6-character one 25sp.
            if (!TextUtils.isEmpty(qrStyle.getStoreName()) && qrStyle.getStoreName().length() > 8) {
                tv_storename.setTextSize(16);
            } else {
                tv_storename.setTextSize(25);
            }
        } else {
            tv_storename.setVisibility(View.GONE);
        }


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_termianl_invite);
        // Views must be bound before any bound field below is used.
        ButterKnife.bind(this);
        ((Toolbar) findViewById(R.id.toolbar)).setNavigationOnClickListener(this::onBackClick);

        inviteCode = getIntent().getStringExtra("code");
        terminalSn = getIntent().getStringExtra("sn");
        ClickUtils.applyGlobalDebouncing(new View[]{btSave}, clickListener);

        tvSn.setText("NO:" + terminalSn);
        tvTitle.setText("收款二维码");
        // The invite code is encoded as a square QR bitmap 170dp wide, converted to pixels for the
        // screen's density.
        iv_code.setImageBitmap(QRCodeEncoder.syncEncodeQRCode(inviteCode, SizeUtils.dp2px(170)));

        // Styles are requested with the stored merchant number and this terminal's sn; until the
        // reply arrives, the layout's default images show.
        loadQrStyles(CustomSP.getMerchant833Id(), terminalSn);

        tvMore.setText("切换样式");
        tvMore.setTextColor(getResources().getColor(R.color.app_main_color));
        tvMore.setOnClickListener(TermianlInviteActivity.this::onSwitchStyleClick);
    }


    /**
     * Returns true only when JPEG compression succeeded and no exception was thrown while writing,
     * closing or adding the file to the gallery.
     */
    public boolean saveBitmap(Bitmap bitmap, String dirPath) {
        File dir = new File(dirPath); //默认外部存储
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) { //API 10 及以上改用应用专属的 DCIM 目录
            dir = TermianlInviteActivity.this.getExternalFilesDir(Environment.DIRECTORY_DCIM);//获取应用外部存储的 DCIM 目录
            dirPath = dir.getPath(); //获取目录路径
        }
        if (!dir.exists()) { //判断目录是否已经存在
            // mkdir creates only the last directory level.
            dir.mkdir(); //创建该目录
        }
        try {
            //构建文件名字
            String fileName = System.currentTimeMillis() + ".jpg";
            //创建输出流
            FileOutputStream fout = new FileOutputStream(dirPath + File.separator + fileName);
            //写入数据
            boolean compress = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fout);
            //刷新输出流并关闭
            fout.flush();
            fout.close();
            // On API 10 and above the file is also copied into the MediaStore gallery with the
            // file name as title, and the returned content URI string is broadcast for a media
            // scan. Older versions broadcast the file URI instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                //把文件插入到系统图库
                String path = MediaStore.Images.Media.insertImage(App.getContext().getContentResolver(), dirPath + File.separator + fileName, fileName, null);
                System.out.println(path);
                //发送广播，通知刷新图片
                Uri uri = Uri.parse(path);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                sendBroadcast(intent);
            } else {
                //发送广播，通知刷新图片
                Uri uri = Uri.fromFile(new File(dirPath + File.separator + fileName));
                App.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, uri));
            }
            // compress is checked last, so a file that was written and added to the gallery still
            // reports failure if compression returned false.
            if (compress) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }


}
