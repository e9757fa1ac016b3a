/*
 * Robolectric tests for the "More" menu screen, reached the way a user reaches it: open Home for a
 * logged-in phone number, tap the 更多 tile, then build HomeMenuMoreActivity from the intent Home
 * started. Tapping, tile lookup, reading names, toasts and dialogs, and taking the next started
 * intent all go through static helpers shared from HomeJobsTest. One test edits the menu in edit
 * mode, saves it on back and reopens it to see it restored. Another checks which tiles each login
 * may open. A third checks that the loan tile asks for camera and microphone before anything else.
 */
package com.hz.hkrt.mercher.business.home;

import static com.hz.hkrt.mercher.business.HomeJobsTest.await;
import static com.hz.hkrt.mercher.business.HomeJobsTest.click;
import static com.hz.hkrt.mercher.business.HomeJobsTest.dialogText;
import static com.hz.hkrt.mercher.business.HomeJobsTest.names;
import static com.hz.hkrt.mercher.business.HomeJobsTest.nextStarted;
import static com.hz.hkrt.mercher.business.HomeJobsTest.tile;
import static com.hz.hkrt.mercher.business.HomeJobsTest.toastText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.HomeJobsTest;
import com.hz.hkrt.mercher.business.WebActivity;
import com.hz.hkrt.mercher.business.network.Api;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The "More" menu opened from the Home tab's 更多 tile: editing the menu and the tile actions by
 * role type (J24).
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1000dp")
public class HomeMenuJobsTest {

    /**
     * Runs once before any test in the class, so every test here talks to the same stub server.
     */
    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    /**
     * Shared entry for every test, so each starts from the menu as Home opens it for that phone,
     * store id and store name.
     */
    private static HomeMenuMoreActivity openMore(String phone, String storeId, String storeName) {
        HomeActivity home = HomeJobsTest.openHome(phone, storeId, storeName);
        click(tile(home.findViewById(R.id.rv_home_menu), "更多"));
        // The screen is built from the exact intent Home started, so it gets the same extras the
        // app passes.
        HomeMenuMoreActivity more = Robolectric.buildActivity(HomeMenuMoreActivity.class, nextStarted()).setup().get();
        // The grids fill asynchronously, so reading them before the lower grid has any tile would
        // see an empty list.
        await(() -> names(more.findViewById(R.id.rv_menu_more)).size() > 0);
        TestSupport.waitForAnswers();
        return more;
    }

    @Test
    public void menuIsEditedSavedAndItsTilesOpenTheirPages() {
        // The admin phone with no store chosen, the same login the last test calls the merchant
        // admin.
        HomeMenuMoreActivity more = openMore("13800000001", "", "");
        RecyclerView upper = more.findViewById(R.id.rv_menu);
        RecyclerView lower = more.findViewById(R.id.rv_menu_more);
        // The upper grid is the saved menu and always ends with 设置, which switches edit mode
        // rather than opening a page.
        assertEquals(Arrays.asList("店铺管理", "员工管理", "收款设备", "签约信息", "收款单", "交接班", "发票管理", "设置"), names(upper));
        // The lower grid lists every tile this login may have, nine for the admin.
        assertEquals(Arrays.asList("店铺管理", "员工管理", "收款设备", "签约信息", "经营贷款", "智能合约", "收款单", "交接班", "发票管理"), names(lower));

        // Outside edit mode a tap opens the tile's page; for 收款单 that is the receipt list URL with
        // type "receipt".
        click(tile(lower, "收款单"));
        Intent receipts = nextStarted();
        assertEquals(Api.receiptListUrl, receipts.getStringExtra("url"));
        assertEquals("receipt", receipts.getStringExtra("type"));

        // Once in edit mode the last upper tile reads 完成, and every lower tile shows its add icon.
        click(tile(upper, "设置"));
        await(() -> names(upper).contains("完成"));
        assertEquals(View.VISIBLE, tile(lower, "智能合约").findViewById(R.id.iv_operate).getVisibility());
        click(tile(upper, "收款单").findViewById(R.id.iv_operate));
        // Adding a tile the upper grid already has only shows a toast and changes nothing.
        click(tile(lower, "店铺管理").findViewById(R.id.iv_operate));
        assertEquals("该功能已添加", toastText());
        click(tile(lower, "智能合约").findViewById(R.id.iv_operate));
        // Worked through: removing 收款单 and adding 智能合约 leaves seven functions, with the new one
        // appended just before 完成.
        await(() -> names(upper).equals(Arrays.asList("店铺管理", "员工管理", "收款设备", "签约信息", "交接班", "发票管理", "智能合约", "完成")));
        click(tile(upper, "完成"));
        assertEquals(View.GONE, tile(lower, "智能合约").findViewById(R.id.iv_operate).getVisibility());

        // Going back finishes with RESULT_OK and result "success", so Home knows to reload its
        // menu.
        more.onBackPressed();
        assertTrue(more.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(more).getResultCode());
        assertEquals("success", shadowOf(more).getResultIntent().getStringExtra("result"));
        // The edited menu is saved under this preferences name and key; the check does not depend
        // on the saved format, only on which names it contains.
        String saved = SPUtils.getInstance("merchant_id").getString("HomeMenuData1001");
        assertTrue(saved, saved.contains("智能合约") && !saved.contains("收款单") && !saved.contains("设置"));

        // Rebuilding from the same intent must read the saved menu: seven functions with 设置 in
        // front of them, eight tiles in all.
        HomeMenuMoreActivity again = Robolectric.buildActivity(HomeMenuMoreActivity.class, more.getIntent()).setup().get();
        await(() -> names(again.findViewById(R.id.rv_menu)).size() == 8);
        assertEquals(Arrays.asList("店铺管理", "员工管理", "收款设备", "签约信息", "交接班", "发票管理", "智能合约", "设置"), names(again.findViewById(R.id.rv_menu)));
    }

    @Test
    public void tilesFollowTheRoleType() {
        // a clerk may not open staff, store or device pages, and has no invoice or loan tile
        HomeMenuMoreActivity clerk = openMore("13800000002", "S101", "一号小吃(文一店)");
        RecyclerView lower = clerk.findViewById(R.id.rv_menu_more);
        // A clerk gets six tiles, with no 经营贷款, 智能合约 or 发票管理.
        assertEquals(Arrays.asList("店铺管理", "员工管理", "收款设备", "签约信息", "收款单", "交接班"), names(lower));
        // Each blocked tile shows the "您是员工无法查看" dialog and starts nothing, so nextStarted returns
        // null.
        for (String name : new String[]{"员工管理", "店铺管理", "收款设备"}) {
            click(tile(lower, name));
            assertTrue(dialogText().contains("您是员工无法查看"));
            assertNull(nextStarted());
        }

        // a store manager may
        HomeMenuMoreActivity manager = openMore("13800000003", "S102", "一号小吃(文二店)");
        click(tile(manager.findViewById(R.id.rv_menu_more), "员工管理"));
        Intent staff = nextStarted();
        assertTrue(staff.getStringExtra("url").endsWith("/staff.html"));
        // The staff page gets identity "3" for this manager login.
        assertEquals("3", staff.getStringExtra("identity"));

        // the merchant admin opens invoices with the merchant number
        HomeMenuMoreActivity admin = openMore("13800000001", "", "");
        click(tile(admin.findViewById(R.id.rv_menu_more), "发票管理"));
        Intent invoices = nextStarted();
        assertEquals(WebActivity.class.getName(), invoices.getComponent().getClassName());
        assertEquals(Api.invoiceHomeUrl, invoices.getStringExtra("url"));
        assertEquals("833100000000001", invoices.getStringExtra("merchno"));
    }

    @Test
    public void loanTileFirstAsksForCameraAndMicrophone() {
        HomeMenuMoreActivity more = openMore("13800000001", "", "");
        click(tile(more.findViewById(R.id.rv_menu_more), "经营贷款"));
        ShadowActivity.PermissionsRequest request = shadowOf(more).getLastRequestedPermission();
        // A single request, code 1010, for both permissions together.
        assertEquals(1010, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO}, request.requestedPermissions);
        // only the permission request was started, no loan screen
        for (ShadowActivity.IntentForResult r = shadowOf(more).getNextStartedActivityForResult(); r != null;
             r = shadowOf(more).getNextStartedActivityForResult()) {
            assertFalse(String.valueOf(r.intent.getComponent()).contains("FuyiLoanActivity"));
        }
    }
}
