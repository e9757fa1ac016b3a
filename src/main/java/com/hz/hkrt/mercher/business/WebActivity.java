/*
 * Hosts an H5 page in an AgentWeb WebView and connects it to native camera, gallery, scanning,
 * date picking, album saving and file download features. Static start methods put a URL, a type
 * and record values into the Intent. onCreate reads them, sets up the toolbar and registers the
 * JavaScript objects, and when a page under Api.h5BaseUrl finishes loading, the client pushes the
 * token, merchant and store data plus a type-specific call into it. Native flows check permissions
 * with EasyPermissions and launch activities for results, which onActivityResult and
 * onRequestPermissionsResult route by request code. Image results go back as hand-built JSON
 * strings to the JavaScript function named in callbackName, using the selectType and photoPath
 * fields that the launching methods set beforehand.
 */
package com.hz.hkrt.mercher.business;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.google.gson.JsonObject;
import com.hz.hkrt.mercher.App;
import com.hz.hkrt.mercher.PubConstant;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.utils.AndroidInterfaceWeb;
import com.hz.hkrt.mercher.business.utils.AndroidInterfaceWebNew;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.business.utils.FileUtil;
import com.hz.hkrt.mercher.business.utils.ScanHelper;
import com.hz.hkrt.mercher.business.utils.WBH5FaceVerifySDK;
import com.just.agentweb.WebViewClient;
import com.kongzue.dialog.v3.TipDialog;
import com.kongzue.dialog.v3.WaitDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import okhttp3.Call;

import pub.devrel.easypermissions.EasyPermissions;

public class WebActivity extends BaseAgentWebActivity {

    /**
     * Starts as a "maqcode" folder under the external storage root. saveBase64ImageToAlbum
     * overwrites this shared static with an app-specific DCIM/maqcode path before each save on API
     * 10 and above, so the value changes for every instance once any save has run.
     */
    public static String maqCodeDir = Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator + "maqcode";


    private Toolbar toolbar;
    private TextView titleView;
    private ImageView moreLeftIcon;
    /**
     * Read from the "id" extra and sent to the page by the debt, news and recordetail branches of
     * onPageFinished.
     */
    private String recordId;
    private String payMode;
    private String identity;
    private String storeName;
    /**
     * Chooses the type-specific JavaScript call in onPageFinished and the toolbar setup in
     * onCreate. onCreate replaces a missing extra with an empty string.
     */
    private String type;
    /**
     * Read from the "merchno" extra, which only startWithMerchNo fills. It is used by the sksb,
     * sign and banner branches.
     */
    private String merchNo;
    /**
     * Set together with scanBusArea in onScanCodeForPay just before the pay scan starts.
     */
    private String scanActivityCode;
    private String scanBusArea;

    /**
     * Each start method builds an explicit Intent for this activity. The extra keys must match the
     * ones onCreate reads, including the lower-case "merchno" key.
     */
    public static void startWithUrlAndType(Context context, String url, String type) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", type);
        context.startActivity(intent);
    }

    /**
     * "id" becomes recordId, and "identity" is passed to the dpgl, merchant, sign and staff page
     * calls and returned by getStoreInfo.
     */
    public static void startWithPayInfo(Context context, String url, String id, String payMode, String type, String identity) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("payMode", payMode);
        intent.putExtra("type", type);
        intent.putExtra("identity", identity);
        context.startActivity(intent);
    }

    /**
     * The "banner" type shows the toolbar with the last, default title string. After load it calls
     * callEpidemic with merchNo, which stays null here because no "merchno" extra is set.
     */
    public static void startBanner(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "banner");
        context.startActivity(intent);
    }

    /**
     * "fuyid" shows the toolbar and also the left close icon, which finishes the activity directly
     * instead of stepping back through web history.
     */
    public static void startFuyid(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "fuyid");
        context.startActivity(intent);
    }

    /**
     * With no type extra, onCreate sets type to an empty string, so a finished page only gets the
     * token, merchant and store calls.
     */
    public static void startUrl(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    /**
     * "imgLink" shows the toolbar with the message-detail title. It has no branch in
     * onPageFinished.
     */
    public static void startImgLink(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("type", "imgLink");
        context.startActivity(intent);
    }

    public static void startWithMerchNo(Context context, String url, String id, String payMode, String type, String identity, String merchNo) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("id", id);
        intent.putExtra("payMode", payMode);
        intent.putExtra("type", type);
        intent.putExtra("identity", identity);
        intent.putExtra("merchno", merchNo);
        context.startActivity(intent);
    }

    /**
     * Shows a year-and-month picker bounded from roughly six months back up to the first day of
     * the current month, and passes the choice to the page's callRecordDate function. Calendar is
     * lenient, so day 31 rolls over in shorter months. With current month index 2 (March), the
     * else branch sets the start to the previous year, month index 8, day 31, which becomes
     * October 1; the end is March 1 of this year.
     */
    private void showDatePicker() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        int year = startDate.get(Calendar.YEAR);
        int month = startDate.get(Calendar.MONTH);
        endDate.set(year, month, 1);
        // Month indexes run 0 to 11. From index 5 upward, month - 6 is at least -1, and -1 rolls
        // back to December of the previous year.
        if (month >= 5) {
            startDate.set(year, month - 6, 31);
        } else {
            year = year - 1;
            startDate.set(year, 12 - (6 - month), 31);
        }
        TimePickerView pvCustomTime = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Only the year and month columns are shown, but the page still receives the Date
                // formatted as yyyy-MM-dd HH:mm.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                String timeNow = TimeUtils.date2String(date, format);
                agentWeb.getJsAccessEntrace().quickCallJs("callRecordDate", timeNow);
            }
        })
                .setType(new boolean[]{true, true, false, false, false, false})
                .setTitleText("选择日期")
                .setOutSideCancelable(false)
                .setSubmitColor(this.getResources().getColor(R.color.color_news_titletag))
                .setCancelColor(this.getResources().getColor(R.color.color_86))
                .setTitleBgColor(Color.WHITE)
                .setRangDate(startDate, endDate)
                .setLabel("年", "月", "", "", "", "")
                .build();
        pvCustomTime.show();

    }

    /**
     * Downloads an image URL into a fixed temporary file in the app's external Pictures folder. It
     * then copies the bytes into a new MediaStore image entry and deletes the temporary file.
     */
    private void downloadImageToAlbum(String url) {
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(
                getExternalFilesDir(Environment.DIRECTORY_PICTURES).getAbsolutePath() ,  // 下载目录
                "temp_shouquan.png" // 保存的文件名
        ) {

            @Override
            public void onResponse(File file,int id) {
                // Both callbacks call TipDialog.dismiss, closing the loading dialog that
                // saveImageWithPermission shows before calling here. The error callback also shows
                // a download-failed toast.
                TipDialog.dismiss();
                try {
                    // 创建ContentValues并添加必要字段
                    ContentValues values = new ContentValues();
                    // The timestamp keeps each album entry's display name distinct, even though
                    // the downloaded temporary file always has the same name.
                    values.put(MediaStore.Images.Media.DISPLAY_NAME, "shouquan_" + System.currentTimeMillis() + ".png");
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
                    // RELATIVE_PATH exists only from Android 10 (Q). On older versions the entry
                    // is inserted without it, and the system picks the location.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/MaqCode");
                    }

                    // 使用ContentResolver保存
                    Uri uri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    // insert can return null. In that case nothing is copied and no toast appears,
                    // but the temporary file is still deleted below.
                    if (uri != null) {
                        OutputStream os = getContentResolver().openOutputStream(uri);
                        FileInputStream fis = new FileInputStream(file);

                        // Copies in 4 KB chunks until read returns -1 at the end of the file.
                        byte[] buffer = new byte[4096];
                        int length;
                        while ((length = fis.read(buffer)) != -1) {
                            os.write(buffer, 0, length);
                        }

                        os.close();
                        fis.close();

                        runOnUiThread(() -> ToastUtils.showLong("已保存到相册"));
                    }

                    // 删除临时文件
                    if (file.exists()) {
                        file.delete();
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    runOnUiThread(() -> ToastUtils.showLong("保存失败"));
                }
            }

            @Override
            public void onError(Call call,Exception e,int id) {
                ToastUtils.showLong("下载失败");
                e.printStackTrace();
                TipDialog.dismiss();
            }
        });
    }



    @Nullable
    @Override
    protected WebViewClient createWebViewClient() {
        // Builds the client the base activity installs on the WebView. It injects native state
        // after each qualifying page finishes and cancels any load that hits an SSL certificate
        // error.
        return new WebViewClient() {

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            /**
             * 页面加载完成
             */
            @Override
            public void onPageFinished(WebView view, String url) {
                // Injection happens only for URLs that start with Api.h5BaseUrl followed by a
                // slash, and only once the page has a non-empty title. Other sites and untitled
                // loads never receive the token or the merchant data.
                if (!TextUtils.isEmpty(view.getTitle()) && url.startsWith(Api.h5BaseUrl + "/")) {
                    // The three common calls run before the type-specific one: first the token,
                    // then the merchant id with the 833 id, then store id, store name and merchant
                    // type. All values are read from CustomSP at each load.
                    agentWeb.getJsAccessEntrace().quickCallJs("callToken", PubConstant.token);
                    agentWeb.getJsAccessEntrace().quickCallJs("receiveMerchantInfo", CustomSP.getMerchantId(), CustomSP.getMerchant833Id());
                    agentWeb.getJsAccessEntrace().quickCallJs("receiveStoreInfo", CustomSP.getStoreId(), CustomSP.getStoreName(), CustomSP.getMerchantType());
                    Log.e("TAG", "onPageFinished: " + CustomSP.getMerchantId() + "  " + CustomSP.getMerchant833Id() + "  " + CustomSP.getStoreId() + "  " + CustomSP.getStoreName() + "  " + CustomSP.getMerchantType());
                    // type is never null here, because onCreate replaces a missing extra with an
                    // empty string. An empty or unknown type matches no branch and gets only the
                    // common calls.
                    if (type.equals("dpgl")) {
                        agentWeb.getJsAccessEntrace().quickCallJs("callStore", identity);
                    } else if (type.equals("debt")) {
                        agentWeb.getJsAccessEntrace().quickCallJs("callByAndroid", recordId, payMode);

                    } else if (type.equals("news")) {
                        agentWeb.getJsAccessEntrace().quickCallJs("callNews", recordId);

                    }else if (type.equals("sksb")){
                        // callTerminal combines merchNo from the intent with the store id from
                        // CustomSP.
                        agentWeb.getJsAccessEntrace().quickCallJs("callTerminal", merchNo, CustomSP.getStoreId());
                    }else if (type.equals("agreement1")){
                        // The three agreement types differ only in the string argument "1", "2" or
                        // "3" passed to callAgreement.
                        agentWeb.getJsAccessEntrace().quickCallJs("callAgreement","1");
                    }else if (type.equals("agreement2")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callAgreement","2");
                    }else if (type.equals("agreement3")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callAgreement","3");
                    }else if (type.equals("record")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callRecord");
                    }else if (type.equals("merchant")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callMerchantInfo",identity);
                    }else if (type.equals("sign")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callSignUpInfo",identity,merchNo);
                    }else if (type.equals("staff")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callStaff",identity,CustomSP.getStoreId(),CustomSP.getStoreName());
                    }else if (type.equals("recordetail")){
                        // recordetail makes the same callNews call with recordId as the news type.
                        agentWeb.getJsAccessEntrace().quickCallJs("callNews", recordId);
                    }else if (type.equals("withdrawal")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callWithdrawal");
                    }else if (type.equals("opencardoffer")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callOpenCardOffer");
                    }else if (type.equals("withbusinessdrawal")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callBusinessWithdrawal");
                    }else if (type.equals("jssz")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callSettlementSet");
                    }else if (type.equals("ky")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callAuth");
                    }else if (type.equals("banner")){
                        agentWeb.getJsAccessEntrace().quickCallJs("callEpidemic", merchNo);
                        // For the banner type, the toolbar is hidden again only when the loaded
                        // URL contains epidemicCheck.html.
                        if(url.contains("epidemicCheck.html") && toolbar != null){
                            toolbar.setVisibility(View.GONE);
                        }
                    }

                }
                super.onPageFinished(view, url);
            }

            /**
             * https证书校验失败
             */
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书无效时取消加载
                handler.cancel();
            }
        };
    }

    /**
     * Sends a picture to the page as Base64, re-encoding it as JPEG first when the file exceeds 3
     * MB (3 * 1024 * 1024 = 3,145,728 bytes). Quality starts at 95 and drops by 10 while the
     * output is too large, so the tries are 95, 85, …, 15. A picture still above the limit at 15
     * is sent as written at 15. Any decode or write exception falls back to sending the original
     * file.
     */
    private void compressAndSendImage(String imagePath) {
        File imageFile = new File(imagePath);

        if (!imageFile.exists()) {
            // Code 99 marks a missing file. As in every result builder here, the selectType field
            // is appended only when the callback is onImageResult.
            String result = "onImageResult".equals(callbackName) ?
                    "{\"code\":\"99\",\"msg\":\"图片文件不存在\",\"result\":\"\",\"selectType\":\"" + selectType + "\"}" :
                    "{\"code\":\"99\",\"msg\":\"图片文件不存在\",\"result\":\"\"}";
            agentWeb.getJsAccessEntrace().quickCallJs(callbackName, result);
            return;
        }

        long fileSize = imageFile.length();
        Log.d("WebActivity", "压缩前图片文件大小: " + fileSize + " bytes (" + (fileSize / 1024) + " KB)");

        // 如果原始大小已经符合要求，直接发送
        if (fileSize <= 3 * 1024 * 1024) {
            // A file at or under the limit is sent unchanged, keeping its original format.
            sendImageBase64(imagePath);
            return;
        }

        try {
            Bitmap originalBitmap = android.graphics.BitmapFactory.decodeFile(imagePath);

            // decodeFile returns null for data it cannot decode; the original file is then sent
            // rather than nothing.
            if (originalBitmap == null) {
                Log.e("WebActivity", "BitmapFactory.decodeFile 返回null，使用原图");
                sendImageBase64(imagePath);
                return;
            }

            // The compressed copy goes to a timestamped file in internal storage. Each quality
            // step overwrites that same file.
            File outputFile = new File(getFilesDir(), "img_compressed_" + System.currentTimeMillis() + ".jpg");
            int quality = 95;
            while (quality >= 10) {
                FileOutputStream fos = new FileOutputStream(outputFile);
                originalBitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
                fos.flush();
                fos.close();

                if (outputFile.length() <= 3 * 1024 * 1024) {
                    break;
                }
                // Example: a photo that is 3.5 MB at quality 95 and 2.9 MB at 85 stops after the
                // second pass with quality 85.
                quality -= 10;
            }

            // The bitmap is recycled only after the loop, so every pass re-encodes from the same
            // decoded pixels.
            originalBitmap.recycle();

            // When no pass fits, the loop exits with quality already lowered to 5, so the log
            // shows 5 even though the file was written at 15.
            Log.d("WebActivity", "压缩后文件大小: " + outputFile.length() + " bytes, quality=" + quality);
            sendImageBase64(outputFile.getAbsolutePath());

        } catch (Exception e) {
            e.printStackTrace();
            Log.e("WebActivity", "压缩异常，使用原图", e);
            sendImageBase64(imagePath);
        }
    }

    /**
     * Writes a data-URI image from the page into the maqcode folder, then registers it with
     * MediaStore and the media scanner so it shows in the album. Only the part after the first
     * comma, as in data:image/png;base64,<payload>, is decoded; text without a comma throws and
     * ends in the outer catch. The method always returns false. Without read/write permission it
     * only requests them with code 9999, which onRequestPermissionsResult has no branch for, so
     * the page must ask again.
     */
    public boolean saveBase64ImageToAlbum(String base64Image) {
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            // GINGERBREAD_MR1 is API 10, so this branch runs on any current device.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1) {
                maqCodeDir = getExternalFilesDir(Environment.DIRECTORY_DCIM) + File.separator + "maqcode";
            }


            File appDir = new File(maqCodeDir);
            if (!appDir.exists()) {
                // mkdir creates only the last folder. That is enough here because
                // getExternalFilesDir creates the DCIM parent when it returns it.
                appDir.mkdir();
            }
            try {
                // 解码Base64字符串
                byte[] imageData = Base64.decode(base64Image.split(",")[1], Base64.DEFAULT);
                // 创建文件输出流
                String title = File.separator + System.currentTimeMillis() + ".png";
                // The title begins with a separator, but File(parent, child) treats the child as
                // relative, giving appDir/<millis>.png. The same title is also passed to
                // insertImage.
                File imageFile = new File(appDir, title);
                FileOutputStream outputStream = new FileOutputStream(imageFile);
                // 将图片数据写入文件
                outputStream.write(imageData);
                outputStream.close();

                // The wait dialog from onSavePictureBase64 closes once the bytes are on disk,
                // before the MediaStore step.
                TipDialog.dismiss();
                try {
                    // 插入MediaStore并刷新图库
                    String imageUri = MediaStore.Images.Media.insertImage(getContentResolver(), imageFile.getAbsolutePath(), title, null);
                    // insertImage copies the file into the media store and returns a content URI.
                    // Its DATA column gives the stored file's path, which is then broadcast to the
                    // media scanner.
                    File temFile = new File(getRealPathFromUri(Uri.parse(imageUri)));
                    App.getContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(temFile)));
                    Toast.makeText(WebActivity.this, "已保存到相册", Toast.LENGTH_SHORT).show();
                } catch (FileNotFoundException e) {
                    Toast.makeText(WebActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            EasyPermissions.requestPermissions(this, "请为码钱商家开启读写权限以保证各项功能可正常使用", 9999, perms);
        }
        return false;
    }

    /**
     * The page's value is ignored, and every call empties the whole shared PubConstant.cache.
     */
    private static void clearPubConstantCache(String value) {
        PubConstant.cache.clear();
    }

    /**
     * The value is ignored. The photo reaches the page's callPicture function through
     * onActivityResult with request code 1.
     */
    private void onCallCamera(String value) {
        takePicture();
    }

    private static void onGoSave(String value) {
    }

    private static void onGoBack(String value) {
    }

    /**
     * The page's value is ignored. The picker is built inside runOnUiThread because views must be
     * created on the main thread.
     */
    private void showDatePickerOnUi(String value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showDatePicker();
            }
        });
    }

    /**
     * Routes results by request code. 1 is a takePicture photo, REQUEST_CODE_GALLERY (1002) covers
     * both launchCamera and openGallery, 1001 goes to the scan helper, and 17, 12 and 11 go to
     * face verification and the file chooser. These are separate checks, so each matching handler
     * runs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //相机返回
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            // Runs only for an OK result with request code 1. A cancelled takePicture capture
            // sends nothing back to the page.
            compressAndSendImage(photoPath);
        }
        //相机或相册返回
        if (requestCode == REQUEST_CODE_GALLERY ) {
            // Camera and gallery share code 1002, so selectType, set by pickImage or the source
            // dialog, decides which branch reads the result. The camera branch reads photoPath
            // because the capture intent writes to EXTRA_OUTPUT instead of returning data.
            if (resultCode == Activity.RESULT_OK) {
                if ("camera".equals(selectType)) {
                    compressAndSendImage(photoPath);
                } else if ("gallery".equals(selectType)) {
                    // A gallery result without a URI is reported as a user cancel (code 1).
                    if (data != null && data.getData() != null) {
                        String picturePath = FileUtil.getPathFromUri(this, data.getData());
                        compressAndSendImage(picturePath);
                    } else {
                        sendCancelResult();
                    }
                }
            } else {
                // Any non-OK result under 1002 reports code 1 to the current callbackName.
                sendCancelResult();
            }
        }

        // Request code 1001 is forwarded to the scan helper. The same number is used separately as
        // a permission request code in saveImageWithPermission, and that result reaches
        // onRequestPermissionsResult rather than this method.
        if (requestCode == 1001 && scanHelper != null) {
            scanHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 17) {
            Log.d("webactivity", "onActivityResult recordVideo");
            WBH5FaceVerifySDK.getInstance().handleActivityResult(requestCode, resultCode, data);
        } else if (requestCode == 12) {
            Log.d("BaseAgentWebActivity", "onActivityResult camera");
            // Codes 12 and 11 differ only in the boolean passed to handleFileChooserResult with
            // the shared fileChooserCallback.
            handleFileChooserResult(true, fileChooserCallback);
        } else if (requestCode == 11) {
            Log.d("BaseAgentWebActivity", "onActivityResult cameraAndSome");
            handleFileChooserResult(false, fileChooserCallback);
        }

    }

    /**
     * Wires the toolbar, reads the launch extras and registers the JavaScript objects the page
     * calls.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        toolbar = findViewById(R.id.toolbar);

        // The navigation arrow steps back through WebView history and finishes the activity only
        // when no history is left.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    if (!agentWeb.getWebCreator().getWebView().canGoBack()) {
                        ActivityUtils.finishActivity(WebActivity.this);
                    } else {
                        agentWeb.getWebCreator().getWebView().goBack();
                    }
            }
        });
        titleView = findViewById(R.id.tv_title);
        moreLeftIcon = findViewById(R.id.iv_more_left);
        // The left close icon, shown only for fuyid, finishes the activity at once and skips web
        // history.
        moreLeftIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityUtils.finishActivity(WebActivity.this);
            }
        });

        // 获取传来的数据
        recordId = getIntent().getStringExtra("id");
        payMode = getIntent().getStringExtra("payMode");
        identity = getIntent().getStringExtra("identity");
        storeName = getIntent().getStringExtra("storeName");
        type = getIntent().getStringExtra("type");
        merchNo = getIntent().getStringExtra("merchno");

        // This default matters because onPageFinished compares type with equals and has no null
        // check.
        if (type == null) {
            type = "";
        }
        // Only these four types make the toolbar visible. Banner takes the last title string in
        // the chain as its default.
        if (type.equals("yhfk") || type.equals("banner") || type.equals("imgLink") || type.equals("fuyid")) {
            toolbar.setVisibility(View.VISIBLE);
            String toolbarTitle = type.equals("yhfk") ? "用户反馈" : type.equals("imgLink") ? "消息详情" : type.equals("fuyid") ? "富易贷" : "码钱商家";
            titleView.setText(toolbarTitle);
        }

        if (type.equals("fuyid")) {
            moreLeftIcon.setVisibility(View.VISIBLE);
        }

        // Each AndroidInterfaceWeb object is registered under the given JavaScript name with a
        // lambda that receives the page's string value.
        agentWeb.getJsInterfaceHolder().addJavaObject("GoBack", new AndroidInterfaceWeb(agentWeb, this, value -> onGoBack(value)));
        agentWeb.getJsInterfaceHolder().addJavaObject("GoSave", new AndroidInterfaceWeb(agentWeb, this, value -> onGoSave(value)));
        agentWeb.getJsInterfaceHolder().addJavaObject("GoDate", new AndroidInterfaceWeb(agentWeb, this, value -> showDatePickerOnUi(value)));
        agentWeb.getJsInterfaceHolder().addJavaObject("GoRefresh", new AndroidInterfaceWeb(agentWeb, this, value -> clearPubConstantCache(value)));
        agentWeb.getJsInterfaceHolder().addJavaObject("callCamera", new AndroidInterfaceWeb(agentWeb, this, value -> onCallCamera(value)));
        agentWeb.getJsInterfaceHolder().addJavaObject("GoPicture", new AndroidInterfaceWeb(agentWeb, this, value -> saveImageWithPermission(value)));

        // 初始化扫码帮助类
        scanHelper = new ScanHelper(this);
        // Normal scans reach the page's scanCodeResult function, and pay scans reach its
        // scanCodeForPayResult function.
        scanHelper.setNormalScanResultCallback(value -> {
            sendScanCodeResult(value);
        });
        scanHelper.setPayScanResultCallback(value -> {
            sendScanCodeForPayResult(value);
        });

        // The "android" object is the second bridge. Its getters return small JSON strings built
        // with Gson, and its action methods start native flows whose results come back through
        // JavaScript calls.
        agentWeb.getJsInterfaceHolder().addJavaObject("android", new AndroidInterfaceWebNew(agentWeb, this, new AndroidInterfaceWebNew.WebJsInterfaceCallback() {
            // 将Base64图片保存到相册
            @Override
            public void onSavePictureBase64(String base64Image) {
                // saveBase64ImageToAlbum closes this dialog after the file is written.
                WaitDialog.show(WebActivity.this, "正在保存...");
                saveBase64ImageToAlbum(base64Image);
            }

            @Override
            public String getToken() {
                // The in-memory PubConstant.token is returned wrapped as a JSON object with a
                // single token property.
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("token", PubConstant.token);
                return jsonObject.toString();
            }

            @Override
            public String getMerchantInfo() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("id", CustomSP.getMerchantId());
                jsonObject.addProperty("merchNo", CustomSP.getMerchant833Id());
                return jsonObject.toString();
            }

            @Override
            public String getStoreInfo() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("storeId", CustomSP.getStoreId());
                jsonObject.addProperty("storeName", CustomSP.getStoreName());
                // identity comes from the launch intent, not from CustomSP, so it is null unless
                // the activity was started with an identity extra.
                jsonObject.addProperty("identity", identity);
                return jsonObject.toString();
            }

            @Override
            public String getAgentInfo() {
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("agentNo", CustomSP.getAgentNo());
                return jsonObject.toString();
            }

            @Override
            public void onCallRobot() {
            }

            @Override
            public void onScanCodeForPay(String activityCode, String busArea) {
                // The code and area are stored in fields, then the pay scan starts. Its result
                // reaches the page through sendScanCodeForPayResult.
                scanActivityCode = activityCode;
                scanBusArea = busArea;
                scanHelper.startPayScan(activityCode, busArea);
            }

            @Override
            public void onScanCode() {
                scanHelper.startNormalScan();
            }

            @Override
            public void onPickImage(String selectType) {
                // pickImage checks permissions and fixes the callback name before launching
                // anything.
                pickImage(selectType);
            }

        }));

    }

    /**
     * With no WebView history left, BACK finishes the activity. The event is passed to super in
     * every case.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)  {
        if (keyCode == KeyEvent.KEYCODE_BACK && !agentWeb.getWebCreator().getWebView().canGoBack()) {
            ActivityUtils.finishActivity(WebActivity.this);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 1001 (image save) and 9998 (download) only tell the user to tap again after a grant. 1003
     * resumes pickImage with the stored selectType, or reports code 2 to the page. Code 9999, used
     * by takePicture and saveBase64ImageToAlbum, has no branch here.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1001) {
            String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                ToastUtils.showShort("权限已授予，请重新点击保存");
            }
        }
        if (requestCode == 9998) {
            String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                ToastUtils.showShort("权限已授予，请重新点击下载链接");
            }
        }
        if (requestCode == 1003) {
            String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (EasyPermissions.hasPermissions(this, perms)) {
                // pickImage stored selectType before asking for permission, so this retry repeats
                // the same request.
                pickImage(selectType);
            } else {
                sendPermissionDenied();
            }
        }
    }

    @Nullable
    @Override
    protected DownloadListener createDownloadListener() {
        // Each download the WebView reports is named by parseDownloadFileName and fetched by
        // downloadFile when read/write permission is held. Otherwise permission is requested with
        // 9998, and the link must be tapped again.
        return new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                String filename = parseDownloadFileName(url, contentDisposition);

                // 检查权限
                String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                if (EasyPermissions.hasPermissions(WebActivity.this, perms)) {
                    downloadFile(url, filename);
                } else {
                    EasyPermissions.requestPermissions(WebActivity.this, "请为码钱商家开启读写权限以下载文件", 9998, perms);
                }
            }
        };
    }

    @Nullable
    @Override
    protected String getUrl() {
        // The page address comes straight from the "url" extra, so a launch without it returns
        // null.
        return getIntent().getStringExtra("url");
    }

    @NonNull
    @Override
    protected ViewGroup getWebViewContainer() {
        return findViewById(R.id.container);
    }
    /**
     * Created in onCreate. onActivityResult null-checks it before forwarding request 1001.
     */
    private ScanHelper scanHelper;
    /**
     * Name of the page's JavaScript function that receives image results: onCameraResult,
     * onGalleryResult or onImageResult from pickImage, or callPicture from takePicture. Only
     * onImageResult results carry a selectType field.
     */
    private String callbackName;

    /**
     * Used when the page asks for "camera,gallery". Choosing an item sets selectType so
     * onActivityResult can tell camera from gallery under the shared request code, while
     * callbackName stays onImageResult. Cancel sends code 1 with selectType still
     * "camera,gallery".
     */
    private void showImageSourceDialog() {
        new AlertDialog.Builder(this)
                .setTitle("选择图片来源")
                .setItems(new String[]{"相机", "相册"}, (dialog, which) -> {
                    if (which == 0) {
                        // 选择相机
                        selectType = "camera";
                        launchCamera();
                    } else {
                        // 选择相册
                        selectType = "gallery";
                        openGallery();
                    }
                })
                .setNegativeButton("取消", (dialog, which) -> {
                    // 用户取消，返回结果
                    String result = "{\"code\":\"1\",\"msg\":\"用户取消\",\"result\":\"\",\"selectType\":\"" + selectType + "\"}";
                    agentWeb.getJsAccessEntrace().quickCallJs(callbackName, result);
                })
                .show();
    }

    /**
     * Shared by openGallery and launchCamera, so selectType must be set before either one starts.
     */
    private static final int REQUEST_CODE_GALLERY = 1002;
    private String selectType;  // 保存当前选取方式
    private void openGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }
    /**
     * Path of the last capture target. takePicture and launchCamera both overwrite it, and
     * onActivityResult reads it when the camera returns.
     */
    private String photoPath;
    private Uri photoUri;
    private void launchCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File imageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        File subDir = new File(imageDir, "h5photo");
        if (!subDir.exists()) subDir.mkdirs();
        File photoFile = new File(subDir, "photo_pick.jpg");
        photoPath = photoFile.getAbsolutePath();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            photoUri = FileProvider.getUriForFile(this, getPackageName() + ".fileProvider", photoFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            photoUri = Uri.fromFile(photoFile);
        }
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Returns the path from the DATA column of the first row the content URI yields. It is used
     * after insertImage to locate the stored album file.
     */
    private String getRealPathFromUri(Uri uri) {
        String[] proj = {MediaStore.Images.Media.DATA};
        Cursor cursor = getContentResolver().query(uri, proj, null, null, null);
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        String path = cursor.getString(columnIndex);
        cursor.close();
        return path;
    }

    /**
     * 发送用户取消结果
     */
    private void sendCancelResult() {
        // Code 1 means the user cancelled.
        String result = "onImageResult".equals(callbackName) ?
                "{\"code\":\"1\",\"msg\":\"用户取消\",\"result\":\"\",\"selectType\":\"" + selectType + "\"}" :
                "{\"code\":\"1\",\"msg\":\"用户取消\",\"result\":\"\"}";
        agentWeb.getJsAccessEntrace().quickCallJs(callbackName, result);
    }
    /**
     * 发送权限拒绝结果
     */
    private void sendPermissionDenied() {
        // Code 2 means permission denied. It is sent when the 1003 request comes back without all
        // three permissions.
        String result = "onImageResult".equals(callbackName) ?
                "{\"code\":\"2\",\"msg\":\"权限拒绝\",\"result\":\"\",\"selectType\":\"" + selectType + "\"}" :
                "{\"code\":\"2\",\"msg\":\"权限拒绝\",\"result\":\"\"}";
        agentWeb.getJsAccessEntrace().quickCallJs(callbackName, result);
    }

    /**
     * 发送Base64编码结果
     */
    private void sendImageBase64(String imagePath) {
        // Encodes the file with FileUtil.imageToBase64 and embeds it in a code 0 result. Base64
        // grows data by about 4/3, so a file at the 3 MB limit becomes roughly 4 MB of text in a
        // single quickCallJs call.
        try {
            File file = new File(imagePath);
            long fileSize = file.length();
            Log.d("WebActivity", "图片文件大小: " + fileSize + " bytes (" + (fileSize / 1024) + " KB)");
            String base64Image = FileUtil.imageToBase64(imagePath);
            if (base64Image == null) {
                // A null encoding is turned into an exception, so the catch below reports code 99
                // instead of sending "null".
                throw new RuntimeException("图片转Base64失败，路径: " + imagePath);
            }
            // Newlines are removed so the Base64 text sits on one line inside the hand-built JSON
            // string literal.
            base64Image = base64Image.replaceAll("\n", "");
            long base64Length = base64Image.length();
            Log.d("WebActivity", "Base64字符串大小: " + base64Length + " bytes (" + (base64Length / 1024) + " KB)");

            String result = "onImageResult".equals(callbackName) ?
                    "{\"code\":\"0\",\"msg\":\"成功\",\"result\":\"" + base64Image + "\",\"selectType\":\"" + selectType + "\"}" :
                    "{\"code\":\"0\",\"msg\":\"成功\",\"result\":\"" + base64Image + "\"}";
            agentWeb.getJsAccessEntrace().quickCallJs(callbackName, result);
        } catch (Exception e) {
            e.printStackTrace();
            String result = "onImageResult".equals(callbackName) ?
                    "{\"code\":\"99\",\"msg\":\"其他异常\",\"result\":\"\",\"selectType\":\"" + selectType + "\"}" :
                    "{\"code\":\"99\",\"msg\":\"其他异常\",\"result\":\"\"}";
            agentWeb.getJsAccessEntrace().quickCallJs(callbackName, result);
        }
    }
    private void pickImage(String selectType) {
        // 将 selectType 保存为成员变量，供后续回调使用
        this.selectType = selectType;
        // 回调名在申请权限前确定，拒绝时 sendPermissionDenied 也回给这次选取
        callbackName = "camera".equals(selectType) ? "onCameraResult" : "gallery".equals(selectType) ? "onGalleryResult" : "onImageResult";

        // All three permissions are required even for gallery-only picking. When any is missing,
        // the request uses code 1003, and onRequestPermissionsResult calls back into this method.
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "选取图片需要打开相机和读写的权限", 1003, perms);
            return;
        }

        // These branches set the same callbackName values as the line above. A selectType other
        // than these three does nothing after the permission check and never calls back.
        if ("camera".equals(selectType)) {
            callbackName = "onCameraResult";
            launchCamera();
        } else if ("gallery".equals(selectType)) {
            callbackName = "onGalleryResult";
            openGallery();
        } else if ("camera,gallery".equals(selectType)) {
            callbackName = "onImageResult";
            showImageSourceDialog();
        }
    }

    /**
     * Passes the scanned text to the page unchanged.
     */
    private void sendScanCodeResult(String paymentCode) {
        agentWeb.getJsAccessEntrace().quickCallJs("scanCodeResult", paymentCode);
    }

    private void sendScanCodeForPayResult(String paymentCode) {
        agentWeb.getJsAccessEntrace().quickCallJs("scanCodeForPayResult", paymentCode);
    }

    /**
     * 解析下载文件名
     */
    private String parseDownloadFileName(String url, String contentDisposition) {
        // Starts empty so the URL fallback runs whenever the header yields nothing. Example: the
        // header attachment; filename="report.pdf" gives report.pdf after quotes and semicolons
        // are stripped.
        String filename = "";
        if (contentDisposition != null && !contentDisposition.isEmpty()) {
            try {
                // 尝试解析 Content-Disposition 头
                int filenameIndex = contentDisposition.indexOf("filename=");
                // Requiring an index above 0 skips a header that begins with "filename=", leaving
                // it to the URL fallback. The 9 skipped characters are the length of "filename=".
                if (filenameIndex > 0) {
                    filename = contentDisposition.substring(filenameIndex + 9);
                    filename = filename.replaceAll("\"|;", "").trim();
                    // Only a value that starts with "=?" and contains "?*?" is URL-decoded as
                    // UTF-8; any other value is used as written.
                    if (filename.startsWith("=?") && filename.indexOf("?*?") > 0) {
                        filename = URLDecoder.decode(filename, "UTF-8");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 如果无法从 Content-Disposition 解析，尝试从 URL 获取
        if (filename.isEmpty()) {
            try {
                // Falls back to the text after the last slash of the URL, percent-decoded, so
                // …/files/a%20b.pdf becomes "a b.pdf". A URL with no slash is used whole, because
                // lastIndexOf returns -1. An invalid percent sequence makes decode throw and
                // yields a timestamp name instead.
                filename = URLDecoder.decode(url.substring(url.lastIndexOf("/") + 1), "UTF-8");
            } catch (Exception e) {
                filename = System.currentTimeMillis() + ".download";
            }
        }

        // 只保留文件名部分，去掉其中的目录
        filename = filename.substring(Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\')) + 1).trim();
        // Only the text after the last / or \ is kept, so "../../x.txt" becomes "x.txt". An empty,
        // "." or ".." result is replaced by the current milliseconds plus ".download".
        if (filename.isEmpty() || ".".equals(filename) || "..".equals(filename)) {
            filename = System.currentTimeMillis() + ".download";
        }
        return filename;
    }

    /**
     * H5下载文件保存到 Download/maqcode 文件夹
     */
    private void downloadFile(String url, String filename) {
        // Saves into the public Download/maqcode folder, created with mkdirs if absent, under the
        // parsed filename. The wait dialog opened here is closed by TipDialog.dismiss in both
        // callbacks.
        WaitDialog.show(WebActivity.this, "正在下载：" + filename);

        // 创建 Download/maqcode 目录
        File downloadDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "maqcode");
        if (!downloadDir.exists()) {
            downloadDir.mkdirs();
        }

        File file = new File(downloadDir, filename);

        // 使用 OkHttp 下载
        OkHttpUtils.get().url(url).build().execute(new FileCallBack(downloadDir.getAbsolutePath(), filename) {
            @Override
            public void onResponse(File response,int id) {
                TipDialog.dismiss();

                // 通知媒体库，便于在文件管理器等应用中看到文件
                Uri uri = Uri.fromFile(response);
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri);
                // The media scanner broadcast makes the new file visible to other apps, and the
                // toast shows the full saved path.
                sendBroadcast(intent);

                ToastUtils.showLong("下载完成：" + response.getAbsolutePath());
            }

            @Override
            public void onError(Call call, Exception e,int id) {
                TipDialog.dismiss();
                // The error toast includes the exception message.
                ToastUtils.showShort("下载失败：" + e.getMessage());
            }
        });
    }

    private void takePicture() {
        // This name is not onImageResult, so results for this capture reach the page's callPicture
        // function without a selectType field.
        callbackName = "callPicture";
        String[] perms = new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Needs camera plus read/write permission. When any is missing, it asks with code 9999,
        // and the page must call again after a grant.
        if (EasyPermissions.hasPermissions(this, perms)) {
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // 保存到应用私有目录
            File imageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            File subDir = new File(imageDir, "h5photo");
            if (!subDir.exists()) {
                subDir.mkdirs();
            }
            // Uses a fixed photo.jpg in h5photo, separate from launchCamera's photo_pick.jpg and
            // replaced on each capture. Request code 1 sends the result to the first branch of
            // onActivityResult.
            File photoFile = new File(subDir, "photo.jpg");
            photoPath = photoFile.getAbsolutePath();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // 7.0+ 用FileProvider
                photoUri = FileProvider.getUriForFile(this,
                        getPackageName() + ".fileProvider",
                        photoFile);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                photoUri = Uri.fromFile(photoFile);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, 1);
        } else {
            EasyPermissions.requestPermissions(this, "请为码钱商家开启读写、相机权限以保证各项功能可正常使用", 9999, perms);
        }
    }

    /**
     * 下载图片并保存到相册
     */
    private void saveImageWithPermission(String value) {
        // Shows the loading dialog first; downloadImageToAlbum's callbacks close it. On the
        // missing-permission path the dialog is closed right away and code 1001 is requested,
        // after which onRequestPermissionsResult asks the user to tap save again.
        WaitDialog.show(WebActivity.this, "正在加载...");
        String[] perms = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(this, perms)) {
            downloadImageToAlbum(value);
        } else {
            TipDialog.dismiss();
            EasyPermissions.requestPermissions(this, "请为码钱商家开启读写权限以保存图片到相册", 1001, perms);
        }
    }
}
