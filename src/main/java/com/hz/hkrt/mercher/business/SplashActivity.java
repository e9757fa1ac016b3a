/*
 * Runs once at launch. Third-party SDKs are initialised only after the privacy agreement is
 * accepted, whether in an earlier session or in the dialog shown now. The update check then runs.
 * toNextPage and requestStoragePermissions are public entry points. Within this file, toNextPage
 * is reached only when storage permission is denied for an optional update, and a denial on a
 * forced update shows the update dialog again instead.
 */
package com.hz.hkrt.mercher.business;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.StringUtils;
import com.hz.hkrt.mercher.App;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.account.LoginSelectActivity;
import com.hz.hkrt.mercher.business.bean.LoginBean;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.utils.UpdateUtils;
import com.hz.hkrt.mercher.common.widget.dialog.NoticeDialog;

import java.util.List;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 启动页：首次使用先征得用户同意隐私协议，同意后初始化第三方SDK并检查更新，
 * 再根据保存的登录状态进入引导页、登录选择页或首页
 */
public class SplashActivity extends AppCompatActivity implements EasyPermissions.PermissionCallbacks {

    /**
     * Used both to request storage permissions and to tag requestStoragePermissions for
     * EasyPermissions.
     */
    private static final int REQUEST_CODE_STORAGE_PERMISSIONS = 1;
    /**
     * Matches the install result. installApk runs for this code whatever resultCode is.
     */
    private static final int REQUEST_CODE_INSTALL = 1500;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // The stored agreement is compared as the string "true", with the literal first so that a
        // null value simply counts as not agreed.
        if ("true".equals(CustomSP.getAgreed())) {
            start();
        } else {
            new NoticeDialog(this, new NoticeDialog.OnClickNoAgreeListener() {
                @Override
                public void onDisagree() {
                    // Declining closes the splash page before any SDK is initialised.
                    finish();
                }

                @Override
                public void onAgree() {
                    start();
                }
            }).showDialog();
        }
    }

    private void start() {
        App.getInstance().initThirdPartySdks();
        // false：取消可选更新时进入下一页（见 UpdateUtils.showUpdateDialog）
        UpdateUtils.checkUpdate(this, false);
    }

    /**
     * 未登录进入登录选择页；已登录时首次使用先看引导页，否则直接进入首页
     */
    public void toNextPage() {
        // No saved users, or an empty store id, sends the user to the login selection page. For
        // example, a saved user list with storeId "" still goes to LoginSelectActivity. Otherwise
        // the guide page is chosen on first login, and the home page in every other case.
        List<LoginBean> users = CustomSP.getUserList();
        Class<?> next;
        if (users == null || users.isEmpty() || StringUtils.isEmpty(CustomSP.getStoreId())) {
            next = LoginSelectActivity.class;
        } else if (CustomSP.isFirstLogin()) {
            next = GuideActivity.class;
        } else {
            next = HomeActivity.class;
        }
        startActivity(new Intent(this, next));
        // Finishing the splash page keeps Back from returning to it.
        finish();
    }

    /**
     * 确认更新后申请存储权限，获得权限后下载安装包
     */
    @AfterPermissionGranted(REQUEST_CODE_STORAGE_PERMISSIONS)
    public void requestStoragePermissions() {
        String[] perms = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        // When the permissions are already held, the download starts at once. Otherwise
        // EasyPermissions runs this method again after a full grant, through the annotation.
        if (EasyPermissions.hasPermissions(this, perms)) {
            UpdateUtils.downloadUpdate(this, UpdateUtils.apkName, UpdateUtils.apkUrl, UpdateUtils.forceUpdate);
        } else {
            EasyPermissions.requestPermissions(this, "更新应用需要读写存储权限", REQUEST_CODE_STORAGE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into onPermissionsGranted, onPermissionsDenied and
        // the annotated method.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {
        // 强制更新不能跳过：再次显示更新弹窗
        if (UpdateUtils.forceUpdate) {
            UpdateUtils.showUpdateDialog(this, true, UpdateUtils.apkName, UpdateUtils.apkUrl);
        } else {
            toNextPage();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_INSTALL) {
            UpdateUtils.installApk(this);
        }
    }
}
