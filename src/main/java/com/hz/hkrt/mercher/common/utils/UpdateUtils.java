/*
 * Checks the server for a newer version, offers an update dialog, downloads the APK and hands it
 * to the system installer. checkUpdate parses the reply into the static fields and updateTags,
 * then calls showUpdateDialog when the server's version code is higher. The dialog's confirm
 * button either asks SplashActivity for storage permission or calls downloadUpdate. downloadUpdate
 * streams the file on an IO thread and keeps it only if it matches the installed app's package and
 * signatures. It then stores the file in downloadedFile and calls installApk, which may first send
 * the user to the unknown-sources setting.
 */
package com.hz.hkrt.mercher.common.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.blankj.utilcode.util.AppUtils;
import com.blankj.utilcode.util.ThreadUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.SplashActivity;
import com.hz.hkrt.mercher.business.me.AboutActivity;
import com.hz.hkrt.mercher.business.network.Api;
import com.hz.hkrt.mercher.business.network.DataBack;
import com.hz.hkrt.mercher.business.network.NetData;
import com.hz.hkrt.mercher.common.widget.dialog.UpdateDialog;
import com.hz.hkrt.mercher.common.widget.dialog.UpdateDownloadDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class UpdateUtils {
    /**
     * Update notes from the last successful check. checkUpdate clears and refills this list, and
     * showUpdateDialog passes the same list to UpdateDialog.
     */
    private static List<String> updateTags = new ArrayList<>();
    /**
     * Set only after a downloaded APK passes the signature check, then read by installApk. While
     * it is null, installApk does nothing.
     */
    private static File downloadedFile;
    /**
     * Version name and download URL from the last parsed reply, overwritten on each successful
     * check.
     */
    public static String apkName;
    public static String apkUrl;
    /**
     * Force flag of the dialog shown last. The confirm path passes it to downloadUpdate as
     * closeApp.
     */
    public static Boolean forceUpdate;
    public static boolean isFromSplash;

    /**
     * Shows a non-cancelable progress dialog and downloads on an IO thread, then installs the file
     * or reports failure. A thrown error goes through the same path as a rejected file.
     */
    public static void downloadUpdate(final AppCompatActivity activity, String versionName, String apkUrl, boolean closeApp) {
        UpdateDownloadDialog updateDialog = new UpdateDownloadDialog(activity).builder();
        updateDialog.setCancelable(false);
        updateDialog.show();
        ThreadUtils.executeByIo(new ThreadUtils.SimpleTask<File>() {
            @Override
            public File doInBackground() throws Throwable {
                return downloadApk(activity, versionName, apkUrl, updateDialog);
            }

            @Override
            public void onSuccess(File result) {
                if (result != null) {
                    downloadedFile = result;
                    installApk(activity);
                    updateDialog.dismiss();
                } else {
                    updateDialog.dismiss();
                    // Both branches show the same toast. closeApp only decides whether the
                    // activity is finished as well.
                    if (closeApp) {
                        ToastUtils.showLong(activity.getString(R.string.update_failed));
                        activity.finish();
                    } else {
                        ToastUtils.showLong(activity.getString(R.string.update_failed));
                    }
                }
            }

            @Override
            public void onFail(Throwable t) {
                // A failed download (e.g. a timeout or a dropped connection) ends like a refused one.
                onSuccess(null);
            }
        });
    }

    /**
     * 下载安装包到应用私有目录
     */
    private static File downloadApk(AppCompatActivity activity, String versionName, String apkUrl, UpdateDownloadDialog
            updateDialog) throws IOException {
        URL url = new URL(apkUrl);
        // Installs the process-wide HTTPS socket factory before the connection is opened, so an
        // HTTPS URL uses it.
        initSslContext();
        HttpURLConnection conn = (HttpURLConnection) url.openConnection();
        conn.setConnectTimeout(5000);
        // Progress is counted in kilobytes. A 2,048,000-byte file gives a max of 2000, and an
        // unknown length of -1 gives 0 by integer division.
        updateDialog.setMax((conn.getContentLength() / 1024));
        InputStream is = conn.getInputStream();
        String name = AppUtils.getAppPackageName() + versionName + ".apk";
        // Below Android N the file is opened world-readable so the installer can read it through a
        // file Uri. From N on it stays private, and installApk shares it through FileProvider.
        FileOutputStream os = activity.openFileOutput(name, Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Context.MODE_PRIVATE : Context.MODE_WORLD_READABLE);
        BufferedInputStream bis = new BufferedInputStream(is);
        byte[] buffer = new byte[1024];
        int length;
        int total = 0;
        // After three full 1024-byte reads, total is 3072 and the dialog shows 3.
        while ((length = bis.read(buffer)) != -1) {
            os.write(buffer, 0, length);
            total += length;
            //发送进度消息
            updateDialog.setProgress(total / 1024);
        }
        os.close();
        bis.close();
        is.close();
        File apkFile = new File(activity.getFilesDir(), name);
        // A file that fails the package and signature comparison is deleted, and the null return
        // makes onSuccess report failure.
        if (!isSignedLikeInstalledApp(activity, apkFile)) {
            apkFile.delete();
            return null;
        }
        return apkFile;
    }

    /**
     * 校验安装包的包名和签名与当前应用一致
     */
    @SuppressWarnings("deprecation")
    private static boolean isSignedLikeInstalledApp(Context context, File apkFile) {
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            PackageInfo installedInfo = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            // The archive must parse, carry this app's package name and have at least one
            // signature. Arrays.equals then compares the two signature arrays element by element,
            // so their length and order must match.
            return archiveInfo != null
                    && context.getPackageName().equals(archiveInfo.packageName)
                    && archiveInfo.signatures != null && archiveInfo.signatures.length > 0
                    && installedInfo.signatures != null
                    && Arrays.equals(archiveInfo.signatures, installedInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 安装应用
     */
    public static void installApk(AppCompatActivity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (downloadedFile != null) {
            try {
                // From N on, the file is passed as a content Uri from the app's .fileProvider
                // authority with a read grant, because a file Uri can't be handed to another app
                // there.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri apkUri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileProvider", downloadedFile);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Without install permission, the user is sent to the settings screen and
                        // the method returns early. downloadedFile stays set, so a later call can
                        // install the file without downloading it again. With permission, the
                        // activity is finished before the installer starts.
                        if (!activity.getPackageManager().canRequestPackageInstalls()) {
                            //申请允许安装应用的权限
                            requestInstallPermission(activity);
                            return;
                        } else {
                            activity.finish();
                        }
                    }
                } else {
                    intent.setDataAndType(Uri.fromFile(downloadedFile), "application/vnd.android.package-archive");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // The intent is started only if some activity can resolve it, which avoids
                // ActivityNotFoundException. If none can, nothing happens.
                if (activity.getPackageManager().queryIntentActivities(intent, 0).size() > 0) {
                    activity.startActivity(intent);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            }
        }
    }

    /**
     * Records the force flag for the confirm path, then builds the dialog with the tags from the
     * last check. A forced update blocks both back and outside taps, while an optional one blocks
     * only outside taps.
     */
    public static void showUpdateDialog(final AppCompatActivity activity, boolean isForce, final String versionName, final String apkUrl) {
        forceUpdate = isForce;
        final UpdateDialog updateDialog = new UpdateDialog(activity, versionName, updateTags, isForce).builder();

        if (isForce) {
            updateDialog.setCancelable(false);
        } else {
            updateDialog.setCanceledOnTouchOutside(false);
        }

        updateDialog.setConfirmButton("立即更新", new UpdateDialog.OnConfirmBtnClickListener() {
           @Override
           public void onCancel() {
               if (!isFromSplash) {
                   ((SplashActivity) activity).toNextPage();
               }
           }

           @Override
            public void onClick() {
                // On the splash screen the click only asks SplashActivity to request storage
                // permissions. Elsewhere it starts the download at once, with the stored force
                // flag as closeApp.
                if (activity instanceof SplashActivity) {
                    //申请权限
                    ((SplashActivity)activity).requestStoragePermissions();
                } else {
                    //下载安装包
                    UpdateUtils.downloadUpdate(activity, versionName, apkUrl, forceUpdate);
                }
            }
        });
        updateDialog.show();
    }

    /**
     * 申请允许安装未知来源的权限
     */
    private static void requestInstallPermission(AppCompatActivity activity){
        // Opens this package's unknown-sources setting. The result returns to the activity with
        // request code 1500.
        Uri packageUri = Uri.parse("package:" + activity.getPackageName());
        Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageUri);
        activity.startActivityForResult(intent, 1500);
    }



    /**
     * 设置默认的 SSL 工厂，证书校验交给系统默认的 TrustManager
     */
    private static void initSslContext(){
        try{
            // Takes the platform's default X509 trust manager, found by initializing the factory
            // with a null KeyStore. It wraps that manager in one that logs each check and then
            // forwards it unchanged.
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            final X509TrustManager defaultTrustManager = (X509TrustManager) factory.getTrustManagers()[0];
            TrustManager[] trustManagers = new TrustManager[] {new X509TrustManager() {
                @Override
                public X509Certificate[] getAcceptedIssuers() {
                    return defaultTrustManager.getAcceptedIssuers();
                }
                @Override
                public void checkServerTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    Log.i("skyapp", "checkServerTrusted");
                    defaultTrustManager.checkServerTrusted(certs, authType);
                }
                @Override
                public void checkClientTrusted(X509Certificate[] certs, String authType) throws CertificateException {
                    Log.i("skyapp", "checkClientTrusted");
                    defaultTrustManager.checkClientTrusted(certs, authType);
                }
            }};
            SSLContext sc = SSLContext.getInstance("TLS");
            sc.init(null, trustManagers, new SecureRandom());
            // The factory is set for the whole process, so every HttpsURLConnection created later
            // uses it. If any step throws, the error is printed and the previous default stays in
            // place.
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Posts plat=android to the version endpoint. Any network failure shows a toast and finishes
     * the calling activity, whichever screen it is.
     */
    public static void checkUpdate(final AppCompatActivity activity, boolean fromSplash) {
        isFromSplash = fromSplash;
        Map<String, Object> params = new HashMap<>();
        params.put("plat", "android");
        NetData.post(activity, Api.versionUrl, params, new DataBack() {
            @Override
            public void onSuccess(String data) {
                //服务器返回结果：格式：versionName_apkUrl_versionCode_forceUpdate_tags
                String[] result = data.split("\\_");
                // The reply needs five underscore-separated fields: name, URL, version code, force
                // flag and tags. A reply with fewer fields throws ArrayIndexOutOfBoundsException.
                // The tags field is split again on '#', so a#b gives two notes.
                apkName = result[0];
                apkUrl = result[1];
                String versionCode = result[2];
                String forceUpdate = result[3];
                String[] tags = result[4].split("#");
                updateTags.clear();
                for (String tag : tags) {
                    updateTags.add(tag);
                }

                // For example, code 120 against an installed 119 shows the dialog, forced only
                // when the flag is exactly Y. A non-numeric code throws NumberFormatException.
                if (Integer.parseInt(versionCode) > AppUtils.getAppVersionCode()) {
                    showUpdateDialog(activity, forceUpdate.equals("Y"), apkName, apkUrl);
                } else {
                    if (activity instanceof SplashActivity) {
                        ((SplashActivity) activity).toNextPage();
                    } else if (activity instanceof AboutActivity) {
                        // When the app is up to date, only the about screen gets this toast, and
                        // other non-splash activities get no feedback.
                        ToastUtils.showLong("当前已是最新版本");
                    }
                }
            }

            @Override
            public void onFailure(String err) {
                ToastUtils.showLong("服务器网络错误，请稍后再试");
                activity.finish();
            }
        });
    }
}
