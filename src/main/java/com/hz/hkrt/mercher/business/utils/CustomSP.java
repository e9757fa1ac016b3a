/*
 * Static access to values the app keeps in SharedPreferences through SPUtils, spread over five
 * named files: user info, merchant, store, first login and a separate file for merchant833. Some
 * keys are built from other stored values. The settle-time flag key ends with the stored phone,
 * and both home-menu keys end with the stored merchant id. setMerchantPhone and setMerchantId must
 * therefore run before those values are read or written, or a different key is used.
 * getHomeMenuList either parses the stored menu JSON or builds a default menu and saves it.
 * buildDefaultMenuList builds a menu without storing anything.
 */
package com.hz.hkrt.mercher.business.utils;

import android.util.Log;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.hz.hkrt.mercher.R;
import com.hz.hkrt.mercher.business.bean.HomeMenuBean;
import com.hz.hkrt.mercher.business.bean.HomeNewMenuBean;
import com.hz.hkrt.mercher.business.bean.LoginBean;

import java.util.ArrayList;
import java.util.List;

public class CustomSP {


    /**
     * Preference file names, each passed to SPUtils.getInstance; keys only clash within the same
     * file.
     */
    private static String SP_FILE_USER_INFO = "user_info";
    private static String SP_FILE_MERCHANT_ID = "merchant_id";
    private static String SP_FILE_STORE_ID = "store_id";
    private static String SP_FILE_FIRST_LOGIN = "first_login";
    private static String SP_FILE_MERCHANT_833_ID = "merchant_833_id";


    public static void setUserInfo(String user) {
        // Stored as the raw string; getUserList later expects it to be a JSON array of LoginBean.
        SPUtils.getInstance(SP_FILE_USER_INFO).put("user", user);
        Log.e("222222222222222222", "save");
    }

    public static List<LoginBean> getUserList() {
        String str = SPUtils.getInstance(SP_FILE_USER_INFO).getString("user");
        Log.e("222222222222222222", "save");
        // Any parse exception is swallowed and returned as null, so callers must handle null as
        // well as a list.
        try {
            List<LoginBean> list = GsonUtils.fromJson(str, new TypeToken<List<LoginBean>>() {}.getType());
            return list;
        } catch (Exception e) {
            return null;
        }
    }
    public static void clearUserInfo() {
        // Clearing the file also removes the token and the WeChat-login flag, which live in the
        // same file as the user list.
        SPUtils.getInstance(SP_FILE_USER_INFO).clear();
    }


    public static String getStoreId() {
        return SPUtils.getInstance(SP_FILE_STORE_ID).getString("store");
    }

    public static void setStoreId(String storeId) {
        SPUtils.getInstance(SP_FILE_STORE_ID).put("store", storeId);
    }

    public static String getMerchantId() {
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getString("merchant");
    }

    public static String getMerchantPhone() {
        // Defaults to an empty string, so reportSettleTimeKey never appends null.
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getString("phone", "");
    }

    public static boolean isReportDefaultSettleTime() {
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getBoolean(reportSettleTimeKey(), false);
    }

    public static void setReportDefaultSettleTime(boolean show) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put(reportSettleTimeKey(), show);
    }

    /**
     * The flag is stored per phone: after setMerchantPhone changes the number, reads and writes
     * use a different key, and each phone keeps its own value.
     */
    private static String reportSettleTimeKey() {
        return "kReportDefaultSettleTime_" + getMerchantPhone();
    }

    public static String getAgentNo() {
        // With no default given, SPUtils returns an empty string for a missing key.
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getString("agentNo");
    }

    public static void setAgentNo(String agentNo) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("agentNo", agentNo);
    }

    public static void setMerchantId(String merchantId) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("merchant", merchantId);
    }

    public static String getMerchantType() {
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getString("merchantType");
    }

    public static void setMerchantType(String merchantType) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("merchantType", merchantType);
    }

    public static void setMerchantPhone(String phone) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("phone", phone);
    }

    public static void setMerchant833Id(String merchant833Id) {
        SPUtils.getInstance(SP_FILE_MERCHANT_833_ID).put("merchant833", merchant833Id);
    }

    public static String getMerchant833Id() {
        return SPUtils.getInstance(SP_FILE_MERCHANT_833_ID).getString("merchant833");
    }

    public static String getStoreName() {
        return SPUtils.getInstance(SP_FILE_STORE_ID).getString("name");
    }

    public static void setStoreName(String storeName) {
        SPUtils.getInstance(SP_FILE_STORE_ID).put("name", storeName);
    }

    public static String getToken() {
        return SPUtils.getInstance(SP_FILE_USER_INFO).getString("token");
    }

    public static void setToken(String token) {
        SPUtils.getInstance(SP_FILE_USER_INFO).put("token", token);
    }

    public static Boolean getEscape() {
        // Defaults to false when the key has never been written.
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getBoolean("escape", false);
    }

    public static void setEscape(Boolean escape) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("escape", escape);
    }

    public static Boolean getVoiceEnabled() {
        // Voice broadcast is on by default until it is explicitly turned off.
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getBoolean("voice", true);
    }

    public static void setVoiceEnabled(Boolean enabled) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("voice", enabled);
    }

    public static Boolean getVoiceAmount2Enabled() {
        // Defaults to false, unlike the general voice switch.
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getBoolean("voiceamount2", false);
    }

    public static void setVoiceAmount2Enabled(Boolean enabled) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("voiceamount2", enabled);
    }

    public static Boolean isDebtNamed() {
        // With no default given, SPUtils returns false for a missing key, and the result is boxed
        // to Boolean.
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getBoolean("isdebtnamed");
    }

    public static void setDebtNamed(boolean is) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("isdebtnamed", is);
    }

    public static Boolean isRemed() {
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getBoolean("isremed");
    }

    public static void setRemed(boolean is) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("isremed", is);
    }

    public static Boolean isWxLogin() {
        return SPUtils.getInstance(SP_FILE_USER_INFO).getBoolean("iswx");
    }

    public static void setWxLogin(boolean iswx) {
        SPUtils.getInstance(SP_FILE_USER_INFO).put("iswx", iswx);
    }

    public static String getVoiceType() {
        // Defaults to "VOICETYPE_TYPEAMOUNT" when no type has been saved.
        return SPUtils.getInstance(SP_FILE_MERCHANT_ID).getString("voiceType", "VOICETYPE_TYPEAMOUNT");
    }

    public static void setVoiceType(String type) {
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("voiceType", type);
    }


    public static void setHomeMenuData(String data) {

        // The key carries the current merchant id, so each merchant keeps its own menu, and
        // changing the id hides the previous merchant's data.
        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("HomeMenuData" + CustomSP.getMerchantId(), data);
    }

    public static void setHomeNewMenuData(String data) {

        SPUtils.getInstance(SP_FILE_MERCHANT_ID).put("HomeNewMenuData" + CustomSP.getMerchantId(), data);
    }

    public static List<HomeNewMenuBean> getHomeNewMenuList() {
        String listData = SPUtils.getInstance(SP_FILE_MERCHANT_ID).getString("HomeNewMenuData" + CustomSP.getMerchantId());

        List<HomeNewMenuBean> backData = new ArrayList<>();
        // A missing key reads as an empty string and gives an empty list; unlike getHomeMenuList,
        // no default menu is built.
        if (!listData.equals("")) {
            JsonParser parser = new JsonParser();
            // Stored data that is not a JSON array throws here, and the exception is not caught.
            JsonArray array = parser.parse(listData).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement jsonElement : array) {
                //使用GSON，直接转成Bean对象
                HomeNewMenuBean bean = gson.fromJson(jsonElement, HomeNewMenuBean.class);
                backData.add(bean);
            }
        }

        return backData;
    }

    public static void setAgreed(String agreed) {
        SPUtils.getInstance(SP_FILE_FIRST_LOGIN).put("isAgree", agreed);
    }

    public static String getAgreed() {
        return SPUtils.getInstance(SP_FILE_FIRST_LOGIN).getString("isAgree");
    }

    public static void setFirstLogin(boolean isFirstLogin) {
        SPUtils.getInstance(SP_FILE_FIRST_LOGIN).put("first_login", isFirstLogin);
    }

    public static boolean isFirstLogin() {
        // Defaults to true, so a fresh install counts as the first login until
        // setFirstLogin(false) is called.
        return SPUtils.getInstance(SP_FILE_FIRST_LOGIN).getBoolean("first_login", true);
    }

    public static List<HomeMenuBean> getHomeMenuList(String invoiceFlag) {
        String listData = SPUtils.getInstance(SP_FILE_MERCHANT_ID).getString("HomeMenuData" + CustomSP.getMerchantId());
        List<HomeMenuBean> backData = new ArrayList<>();

        // With nothing stored, the default menu is built and saved. From then on the saved list is
        // returned, so invoiceFlag only matters on that first call: "1" gives 7 items, anything
        // else gives 6. invoiceFlag must not be null.
        if (listData.equals("")) {
            backData.add(new HomeMenuBean("店铺管理", R.mipmap.home_icon_dpgl, "", "H5", "false"));
            backData.add(new HomeMenuBean("员工管理", R.mipmap.home_icon_yggl, "", "H5", "false"));
            backData.add(new HomeMenuBean("收款设备", R.mipmap.home_icon_sksb, "", "H5", "false"));
            backData.add(new HomeMenuBean("签约信息", R.mipmap.home_icon_qyxx, "", "H5", "false"));
            backData.add(new HomeMenuBean("收款单", R.mipmap.home_icon_skd, "", "H5", "false"));


            backData.add(new HomeMenuBean("交接班", R.mipmap.home_icon_jjb, "", "APP", "false"));
            if (invoiceFlag.equals("1")) {
                backData.add(new HomeMenuBean("发票管理", R.mipmap.home_icon_fpgl, "", "H5", "false"));
            }
            Gson gson = new Gson();
            String json = gson.toJson(backData);
            // Saved under the current merchant id, so the next call for this merchant takes the
            // parsing branch.
            setHomeMenuData(json);

        } else {

            JsonParser parser = new JsonParser();
            JsonArray array = parser.parse(listData).getAsJsonArray();
            Gson gson = new Gson();
            for (JsonElement jsonElement : array) {
                //使用GSON，直接转成Bean对象
                HomeMenuBean bean = gson.fromJson(jsonElement, HomeMenuBean.class);
                backData.add(bean);
            }
        }

        return backData;
    }

    /**
     * Builds the menu from the flags alone, ignoring and not updating stored data. With both
     * booleans true and invoiceFlag "1" it has 9 items; with both false and any other flag it has
     * 6. The finance and contract entries come after the first four and before the receipt and
     * shift-handover entries.
     */
    public static List<HomeMenuBean> buildDefaultMenuList(boolean showFinance, boolean showContract, String invoiceFlag) {
        List<HomeMenuBean> backData = new ArrayList<>();
        backData.add(new HomeMenuBean("店铺管理", R.mipmap.home_icon_dpgl, "", "H5", "false"));
        backData.add(new HomeMenuBean("员工管理", R.mipmap.home_icon_yggl, "", "H5", "false"));
        backData.add(new HomeMenuBean("收款设备", R.mipmap.home_icon_sksb, "", "H5", "false"));
        backData.add(new HomeMenuBean("签约信息", R.mipmap.home_icon_qyxx, "", "H5", "false"));
        if (showFinance) {
            backData.add(new HomeMenuBean("经营贷款", R.mipmap.home_icon_fyd, "", "APP", "false"));
        }
        if (showContract) {
            backData.add(new HomeMenuBean("智能合约", R.mipmap.home_icon_znhy, "", "H5", "false"));
        }
        backData.add(new HomeMenuBean("收款单", R.mipmap.home_icon_skd, "", "H5", "false"));
        backData.add(new HomeMenuBean("交接班", R.mipmap.home_icon_jjb, "", "APP", "false"));
        if (invoiceFlag.equals("1")) {
            backData.add(new HomeMenuBean("发票管理", R.mipmap.home_icon_fpgl, "", "H5", "false"));
        }
        return backData;
    }


}
