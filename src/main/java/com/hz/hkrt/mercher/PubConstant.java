/*
 * Application-wide constants and shared runtime state that other classes read and assign directly.
 * The mutable fields are plain statics with no locking, so every screen in the process sees the
 * same values, and the values are gone when the process ends. rootPath is computed once, when the
 * class first loads.
 */
package com.hz.hkrt.mercher;

import com.blankj.utilcode.util.PathUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量与运行期共享的状态
 */
public class PubConstant {

    /**
     * 保存登录令牌文件（mercherConfig）的目录
     */
    public static final String rootPath = PathUtils.getInternalAppFilesPath() + "/";

    /**
     * 登录令牌，登录成功后赋值，请求时放在 mini_token 请求头中
     */
    public static String token = "";

    /**
     * 扫码收款的终端号与签名密钥（与后台约定）
     */
    public static final String PN = "APP000000001";
    public static final String SIGN_KEY = "5fdf316d1df797766e2ecd623d470be8";

    /**
     * 收款参数，进入收款页时由后台下发
     */
    public static String accessId;
    /**
     * accessId, accessKey and appPn start as null, unlike token and lastMessageId, which start as
     * empty strings, so callers must check for null before use.
     */
    public static String accessKey;
    public static String appPn;

    /**
     * 最近一条推送交易的消息id，用于判断推送是否漏掉
     */
    public static String lastMessageId = "";

    /**
     * 选择门店页面的勾选状态，key 为门店id
     */
    public static HashMap<String, Boolean> checkedStores = new HashMap<>();

    /**
     * H5页面缓存的数据
     */
    public static Map<String, String> cache = new HashMap<>();

    /**
     * 已选择的报表id
     */
    public static List<String> reportIds = new ArrayList<>();
}
