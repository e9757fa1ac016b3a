/*
 * Acts as both the push channel and the audio output for PushMessageService and VoicePlay. Before
 * each test, every sound2 clip's start offset is mapped to its clip name. The hook Robolectric
 * runs for descriptor data sources then records the clip and the descriptor each time one is set,
 * and every player shadow that is created is kept. spoken() advances the main looper until all
 * players have ended, then returns and clears the recorded clips. Each assertion therefore sees
 * only what played since the previous call. Tests build pushes with message() or cancelled(),
 * deliver them, and compare the clips; one also checks the home, ledger and always-on screens.
 */
package com.hz.hkrt.mercher.business.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonObject;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.TestSupport;
import com.hz.hkrt.mercher.business.HomeActivity;
import com.hz.hkrt.mercher.business.account.AccountLoginActivity;
import com.hz.hkrt.mercher.business.bean.QueryRangeBean;
import com.hz.hkrt.mercher.business.home.DebtBookActivity;
import com.hz.hkrt.mercher.business.home.WakeLockEverActivity;
import com.hz.hkrt.mercher.business.me.SelectMerchantActivity;
import com.hz.hkrt.mercher.business.me.SettingActivity;
import com.hz.hkrt.mercher.business.utils.CustomSP;
import com.hz.hkrt.mercher.common.widget.ExpandingList;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.FileDescriptor;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;
import stubserver.StubServer;

/**
 * Payment push (J40) and push alias (J41). The test is the push channel: it hands messages to
 * PushMessageService through the JPush stand-in. What VoicePlay plays is read from the media
 * player: each asset clip is told apart by its place in the resource package.
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {
    /**
     * The store chosen at login before each test; pushes carrying it count as the chosen store's.
     */
    private static final String STORE = "S101";
    /**
     * The lists are static because the static media hooks write into them. played keeps clip names
     * in play order, players keeps every player shadow, and descriptors keeps every descriptor
     * handed to a player.
     */
    private static final List<String> played = Collections.synchronizedList(new ArrayList<>());
    private static final List<ShadowMediaPlayer> players = Collections.synchronizedList(new ArrayList<>());
    private static final List<FileDescriptor> descriptors = Collections.synchronizedList(new ArrayList<>());
    private Context app;

    @BeforeClass
    public static void server() {
        TestSupport.startServer();
    }

    @Before
    public void listenToThePlayer() throws Exception {
        app = RuntimeEnvironment.getApplication();
        AssetManager assets = app.getAssets();
        Map<Long, String> clipAt = new HashMap<>();
        // A clip named tts_yuan.wav is recorded as "yuan": the "tts_" prefix and the ".wav" suffix
        // are cut off.
        for (String name : assets.list("sound2")) {
            // Clips are found by their start offset, so each offset has to be distinct.
            // try-with-resources closes the descriptor once the offset has been read.
            try (AssetFileDescriptor fd = assets.openFd("sound2/" + name)) {
                clipAt.put(fd.getStartOffset(), name.substring("tts_".length(), name.length() - ".wav".length()));
            }
        }
        // The transform receives the descriptor and offset given to setDataSource. Returning the
        // offset as the key keeps each clip a separate source. An unknown offset records null.
        DataSource.setFileDescriptorTransform((fd, offset) -> {
            played.add(clipAt.get(offset));
            descriptors.add(fd);
            return String.valueOf(offset);
        });
        // Zero duration and zero preparation delay let each clip finish as soon as the looper
        // runs.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(0, 0));
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // The static lists outlive a test, so they are cleared to keep earlier clips out.
        played.clear();
        players.clear();
        descriptors.clear();
        TestSupport.loginAs("13800000001", 0, STORE, "一号小吃(文一店)");
    }

    @Test
    public void aPaymentPushUpdatesHomeTheLedgerAndTheAlwaysOnListAndIsSpoken() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView orders = home.findViewById(R.id.tv_num_orders);
        // Waits so that the order count is read after it has loaded, not before.
        TestSupport.waitForAnswers();
        int ordersBefore = Integer.parseInt(orders.getText().toString());
        DebtBookActivity book = Robolectric.buildActivity(DebtBookActivity.class).setup().get();
        ExpandingList days = book.findViewById(R.id.expanding_list_main);
        TestSupport.waitFor(() -> count(days).length() > 0);
        String before = count(days);
        WakeLockEverActivity ever = Robolectric.buildActivity(WakeLockEverActivity.class).setup().get();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) ever.findViewById(R.id.rv_list)).getAdapter();
        TestSupport.waitFor(() -> list.getData().size() > 0);

        // The trade is added to the server before the push, so screens that reload will find it.
        // Its id is kept for matching.
        String id = StubServer.addTrade(STORE, "P10001", "WX", "CONSUME", "8.80");
        JPushInterface.deliverMessage(app, message("job-1", STORE, id, "WX", "CONSUME", "8.80"));

        // The new trade appears at the top of the always-on list.
        TestSupport.waitFor(() -> id.equals(firstId(list)));
        // 8.80 is spoken without its trailing zero, as 8, dot, 8, yuan, after the WX "success"
        // clip.
        assertEquals(Arrays.asList("success", "8", "dot", "8", "yuan"), spoken());
        TestSupport.waitFor(() -> !count(days).equals(before) && !orders.getText().toString().equals(String.valueOf(ordersBefore)));
        assertEquals(String.valueOf(ordersBefore + 1), orders.getText().toString());
        // The ledger shows counts such as "3笔". 笔 is stripped and the two numbers are compared.
        assertEquals(Integer.parseInt(before.replace("笔", "")) + 1, Integer.parseInt(count(days).replace("笔", "")));
    }

    @Test
    public void eachClipsDescriptorIsClosedOnceItIsPlayed() {
        JPushInterface.deliverMessage(app, message("fd-1", STORE, "t11", "WX", "CONSUME", "12.5"));
        // 12.5 is spoken as shi (ten), 2, dot, 5.
        assertEquals(Arrays.asList("success", "shi", "2", "dot", "5", "yuan"), spoken());
        for (FileDescriptor fd : descriptors) {
            // A descriptor that is no longer valid has been closed after its clip played.
            assertFalse(fd.valid());
        }
    }

    @Test
    public void aMessageIdIsHandledOnceAcrossBothCallbacks() {
        CustomMessage first = message("dup-1", STORE, "t1", "ALI", "CONSUME", "3");
        JPushInterface.deliverMessage(app, first);
        // The same message delivered twice is spoken only once.
        JPushInterface.deliverMessage(app, first);
        assertEquals(Arrays.asList("ali", "3", "yuan"), spoken());

        CustomMessage second = message("dup-2", STORE, "t2", "ALI", "CONSUME", "5");
        NotificationMessage sameAsNotification = new NotificationMessage();
        sameAsNotification.msgId = "dup-2";
        JsonObject extras = new JsonObject();
        // The notification carries the payment JSON under "extra" and has the same id as the
        // message that follows, so only the first of the two is spoken.
        extras.addProperty("extra", second.message);
        sameAsNotification.notificationExtras = extras.toString();
        JPushInterface.deliverNotification(app, sameAsNotification);
        JPushInterface.deliverMessage(app, second);
        assertEquals(Arrays.asList("ali", "5", "yuan"), spoken());
    }

    @Test
    public void onlyPushesForTheChosenStoreAreSpoken() {
        // A push for store S102 is silent while S101 is chosen.
        JPushInterface.deliverMessage(app, message("store-1", "S102", "t3", "WX", "CONSUME", "7"));
        JPushInterface.deliverMessage(app, message("store-2", STORE, "t4", "WX", "CONSUME", "6"));
        assertEquals(Arrays.asList("success", "6", "yuan"), spoken());

        // No chosen store (all stores): every store's push counts.
        CustomSP.setStoreId("");
        JPushInterface.deliverMessage(app, message("store-3", "S102", "t5", "WX", "CONSUME", "4"));
        assertEquals(Arrays.asList("success", "4", "yuan"), spoken());
    }

    @Test
    public void refundsAreListedButNotSpokenAndCancelledPaymentsSpeakOnlyWhenChosen() {
        WakeLockEverActivity ever = Robolectric.buildActivity(WakeLockEverActivity.class).setup().get();
        BaseQuickAdapter<?, ?> list = (BaseQuickAdapter<?, ?>) ((RecyclerView) ever.findViewById(R.id.rv_list)).getAdapter();
        TestSupport.waitFor(() -> list.getData().size() > 0);
        // A refund has a negative amount. It is listed first but adds no clips.
        JPushInterface.deliverMessage(app, message("refund-1", STORE, "r1", "WX", "REFUND", "-8.80"));
        TestSupport.waitFor(() -> "r1".equals(firstId(list)));
        // With the cancel voice off by default, a cancelled payment says nothing.
        JPushInterface.deliverMessage(app, cancelled("cancel-1", "12"));
        JPushInterface.deliverMessage(app, message("refund-2", STORE, "t6", "WX", "CONSUME", "2"));
        assertEquals(Arrays.asList("success", "2", "yuan"), spoken());

        CustomSP.setEscape(true);
        JPushInterface.deliverMessage(app, cancelled("cancel-2", "12"));
        // With the cancel voice on, the payment is spoken as the single escape clip, without the
        // amount.
        assertEquals(Arrays.asList("escape"), spoken());
        CustomSP.setVoiceAmount2Enabled(true);
        JPushInterface.deliverMessage(app, cancelled("cancel-3", "12"));
        // With the second amount switch on as well, the money "12" follows: shi, 2, yuan.
        assertEquals(Arrays.asList("escape", "shi", "2", "yuan"), spoken());
        // A cancelled payment is not a trade: nothing is added to the list.
        assertEquals("t6", firstId(list));
    }

    @Test
    public void eachVoiceTypeSpeaksTheAmountWithoutTrailingZeros() {
        JPushInterface.deliverMessage(app, message("type-1", STORE, "t7", "ALI", "CONSUME", "100.50"));
        // 100.50 is spoken as 1, bai, dot, 5: the trailing zero goes, the 5 stays.
        assertEquals(Arrays.asList("ali", "1", "bai", "dot", "5", "yuan"), spoken());

        CustomSP.setVoiceType("VOICETYPE_MQAMOUNT");
        JPushInterface.deliverMessage(app, message("type-2", STORE, "t8", "ALI", "CONSUME", "200.00"));
        // This voice type starts with its own clip, and 200.00 has no dot because both decimals
        // are zero.
        assertEquals(Arrays.asList("maqiansk", "2", "bai", "yuan"), spoken());

        CustomSP.setVoiceType("VOICETYPE_MQSUCESS");
        JPushInterface.deliverMessage(app, message("type-3", STORE, "t9", "ALI", "CONSUME", "200.00"));
        // This voice type plays one fixed clip and no amount.
        assertEquals(Arrays.asList("only2"), spoken());

        // Voice switched off: the payment is silent; the cancel-payment voice has its own switch.
        CustomSP.setVoiceEnabled(false);
        CustomSP.setEscape(true);
        JPushInterface.deliverMessage(app, message("type-4", STORE, "t10", "ALI", "CONSUME", "9"));
        JPushInterface.deliverMessage(app, cancelled("type-5", "1"));
        assertEquals(Arrays.asList("escape"), spoken());
    }

    @Test
    public void theAliasIsSetOnMerchantChoiceAndDeletedOnLogout() {
        // The settings screen is opened with the merchant name and type "1".
        Intent start = new Intent(app, SettingActivity.class).putExtra("mname", "一号小吃").putExtra("type", "1");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, start).setup().get();
        settings.findViewById(R.id.l_set_change_mercher).performClick();
        Intent choose = shadowOf(settings).getNextStartedActivity();
        ActivityController<SelectMerchantActivity> merchants = Robolectric.buildActivity(SelectMerchantActivity.class, choose).setup();
        RecyclerView boss = merchants.get().findViewById(R.id.recycler_view_boss);
        boss.measure(0, 0);
        boss.layout(0, 0, 1000, 2000);
        // Picking the second merchant sets the alias to 1002.
        boss.findViewHolderForAdapterPosition(1).itemView.performClick();
        TestSupport.waitFor(() -> "1002".equals(JPushInterface.currentAlias(app)));
        merchants.pause().stop(); // covered by the store choice it opened
        // Empties the started intents so the later assertion sees only the login screen.
        while (shadowOf(settings).getNextStartedActivity() != null) {
            // the store choice opened above
        }

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the settings rows' click debouncing
        settings.findViewById(R.id.tv_logout).performClick();
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The alias is already cleared right after logout is confirmed, while the login screen
        // starts later.
        assertNull(JPushInterface.currentAlias(app));
        TestSupport.waitFor(() -> shadowOf(settings).peekNextStartedActivity() != null);
        assertEquals(AccountLoginActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    /** A payment as the push server sends it: the trade in message, the previous message id in extra. */
    private static CustomMessage message(String messageId, String store, String tradeId, String payType, String payMode, String amount) {
        // tradeAmount is stored as a BigDecimal, so the JSON keeps the amount as written, for
        // example 8.80.
        JsonObject trade = new JsonObject();
        trade.addProperty("id", tradeId);
        trade.addProperty("storeId", store);
        trade.addProperty("tradeAmount", new BigDecimal(amount));
        trade.addProperty("payType", payType);
        trade.addProperty("payMode", payMode);
        // The trade ends at the current time.
        trade.addProperty("tradeEndTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        trade.addProperty("terminalName", "收银台");
        CustomMessage m = new CustomMessage();
        m.messageId = messageId;
        m.message = trade.toString();
        m.extra = "{\"beforeMessageId\":\"\"}";
        return m;
    }

    private static CustomMessage cancelled(String messageId, String money) {
        CustomMessage m = new CustomMessage();
        m.messageId = messageId;
        m.message = "";
        // A cancelled payment has an empty message body. Its extra carries the cancel text and the
        // money as a string.
        m.extra = "{\"cancelTrade\":\"顾客取消支付\",\"money\":\"" + money + "\"}";
        return m;
    }

    /** The clips played since the last call, once every player has finished. */
    private static List<String> spoken() {
        // Each check advances the looper by 100 ms and needs at least one player to exist.
        TestSupport.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the clips play in the looper's time
            return !players.isEmpty() && finished();
        });
        try {
            // Gives a following clip time to create its player before the end is checked again.
            Thread.sleep(300);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        TestSupport.waitFor(PushJobsTest::finished);
        // A copy is returned, then the lists are cleared for the next call.
        List<String> out = new ArrayList<>(played);
        played.clear();
        players.clear();
        return out;
    }

    private static boolean finished() {
        // Iterating a synchronized list has to hold its lock.
        synchronized (players) {
            for (ShadowMediaPlayer p : players) {
                if (p.getState() != ShadowMediaPlayer.State.END) return false;
            }
            return true;
        }
    }

    private static String firstId(BaseQuickAdapter<?, ?> list) {
        // Index 0 is the newest trade, read as a RowsBean.
        return ((QueryRangeBean.PageVoBean.RowsBean) list.getData().get(0)).getId();
    }

    private static String count(ExpandingList days) {
        // Returns empty text while the ExpandingList has no first day, so callers treat it as not
        // yet loaded.
        return days.getItemByIndex(0) == null ? "" : ((TextView) days.getItemByIndex(0).findViewById(R.id.bishu)).getText().toString();
    }
}
