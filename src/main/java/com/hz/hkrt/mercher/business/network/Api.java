/*
 * Central table of server addresses. It picks one of three environment sets of five base URLs, or
 * replaces all of them with a single local server named by the mercher.server system property.
 * Every endpoint is built by concatenating a path onto one of those bases. All values are static
 * final Strings computed once, when the class is first initialized, so the property must be set
 * before first access and later changes have no effect. Some endpoints carry positional %n$s
 * placeholders or fixed query parameters that callers must respect.
 */
package com.hz.hkrt.mercher.business.network;

/**
 * Static fields initialize in textual order: localServer first, then the base URLs that test it,
 * then the endpoints that concatenate those bases. A base must therefore stay declared above every
 * endpoint that uses it. If the property is set to S, touchBaseUrl becomes S plus /touch-provider/
 * and merchInfoUrl becomes S plus /touch-provider/merch/getMerchInfo. merchantBaseUrl becomes S
 * plus /ms, so loginUrl ends in /ms/merchant-server/app/user/login. Placeholders such as %1$s use
 * java.util.Formatter positional syntax; queryRangeUrl numbers fifteen of them in order.
 */
public class Api {

    /**
     * Selects which constant's five addresses feed the base URLs, fixed here at PROD. It is
     * consulted only when mercher.server is unset. When the property is present, all five bases
     * and wxApiUrl come from the property whatever this field holds, so changing environments
     * means changing this initializer.
     */
    public static final EnvConfig envConfig = EnvConfig.PROD;

    /**
     * Each constant takes its five addresses in the order touch, merchant service, pay host, saas
     * and H5. In all three constants only touchUrl ends with a slash, which is why touch endpoints
     * append paths with no leading slash while endpoints on the other bases start with one. The
     * local-server branch keeps the same rule by adding /touch-provider/ with a trailing slash and
     * /ms, /pay, /saas and /mq without one.
     */
    public enum EnvConfig {
        /**
         * 开发环境
         */
        DEV("https://touch-test.example/touch-provider/", "https://ms-test.example", "http://203.0.113.10:8080", "https://saas-test.example", "https://mqapp-test.example"),
        /**
         * 预发布环境
         */
        PRE("https://touch-test.example/touch-provider/", "http://203.0.113.20:8081/pay-merchant-server", "http://203.0.113.20:8081/pay-api", "http://front-dev.example:8081/pay-front-api", "https://mqapp-pre.example"),
        /**
         * 生产环境
         */
        PROD("https://touch.example:9443/touch-provider/", "https://ms.example", "http://203.0.113.30:8080", "https://saas.example:4430", "https://mqapp.example");

        /**
         * touch服务地址
         */
        public final String touchUrl;
        /**
         * 商户服务地址
         */
        public final String msUrl;
        /**
         * 扫码架构地址
         */
        public final String payHostUrl;
        /**
         * v2支付接口地址
         */
        public final String saasUrl;
        /**
         * H5页面地址
         */
        public final String mqUrl;

        /**
         * Arguments are assigned strictly by position, and all five are Strings, so swapping two
         * in a constant compiles cleanly but sends that service's requests to another host. The
         * public final fields are read directly by the base-URL initializers.
         */
        EnvConfig(String touchUrl, String msUrl, String payHostUrl, String saasUrl, String mqUrl) {
            this.touchUrl = touchUrl;
            this.msUrl = msUrl;
            this.payHostUrl = payHostUrl;
            this.saasUrl = saasUrl;
            this.mqUrl = mqUrl;
        }
    }

    /**
     * 本地替代服务器地址（系统属性 mercher.server，如 http://127.0.0.1:8080）；设置后所有服务地址都指向它
     */
    private static final String localServer = System.getProperty("mercher.server");

    /**
     * touch服务地址
     */
    public static final String touchBaseUrl = localServer == null ? envConfig.touchUrl : localServer + "/touch-provider/";
    /**
     * 商户服务地址
     */
    public static final String merchantBaseUrl = localServer == null ? envConfig.msUrl : localServer + "/ms";
    /**
     * 扫码架构地址
     */
    public static final String payBaseUrl = localServer == null ? envConfig.payHostUrl : localServer + "/pay";
    /**
     * v2支付接口地址
     */
    public static final String saasBaseUrl = localServer == null ? envConfig.saasUrl : localServer + "/saas";
    /**
     * H5页面地址
     */
    public static final String mqBaseUrl = localServer == null ? envConfig.mqUrl : localServer + "/mq";
    /**
     * The same string as mqBaseUrl under a second name, so it follows the local-server override
     * exactly as mqBaseUrl does.
     */
    public static final String h5BaseUrl = mqBaseUrl;
    /**
     * 微信开放平台接口地址（设置后指向本地替代服务器）
     */
    public static final String wxApiUrl = localServer == null ? "https://api.weixin.qq.com/" : localServer + "/wx/";

    /// ------------  touch调用接口地址 --------------

    /**
     * 上传设备编号
     */
    public static final String uploadAppDeviceNumUrl = touchBaseUrl + "rsp/uploadAppDeviceNum";
    /**
     * 获取商户入驻信息
     */
    public static final String merchInfoUrl = touchBaseUrl + "merch/getMerchInfo";
    /**
     * 新增门店信息
     */
    public static final String addMerchShopUrl = touchBaseUrl + "merch/addMerchShop";
    /**
     * 获取商户信息
     */
    public static final String collectionUrl = touchBaseUrl + "merch/getCollection";
    /**
     * 门店信息列表
     */
    public static final String merchShopListUrl = touchBaseUrl + "merch/getMerchShopList";
    /**
     * 商户注册
     */
    public static final String merchJoinUrl = touchBaseUrl + "merch/merchJoin";
    /**
     * 保存入驻影像
     */
    public static final String saveMerchImgUrl = touchBaseUrl + "merch/saveMerchImg";
    /**
     * 保存入驻基础信息
     */
    public static final String saveMerchInfoUrl = touchBaseUrl + "merch/saveMerchInfo";
    /**
     * 保存入驻结算信息
     */
    public static final String saveMerchSettleInfoUrl = touchBaseUrl + "merch/saveMerchSettleInfo";
    /**
     * 交易流水
     */
    public static final String tradRecordListUrl = touchBaseUrl + "sett/getTradRecordList";
    /**
     * 获取银行类型
     */
    public static final String bankTypeUrl = touchBaseUrl + "user/getBankType";
    /**
     * 获取城市
     */
    public static final String cityUrl = touchBaseUrl + "user/getCity";
    /**
     * 获取商户交易信息
     */
    public static final String indexTotalDataUrl = touchBaseUrl + "user/getIndexTotalData";
    /**
     * 获取商户行业信息
     */
    public static final String industryTypeUrl = touchBaseUrl + "user/getIndustryType";
    /**
     * 用户信息获取
     */
    public static final String userInfoUrl = touchBaseUrl + "user/getUserInfo";

    /**
     * 获取详情
     */
    public static final String msgDetailUrl = touchBaseUrl + "api/msg/getMsgDetail";
    /**
     * 更新消息已读
     */
    public static final String updateMsgReadUrl = touchBaseUrl + "api/msg/updateMsgRead";
    /**
     * 用户协议连接地址
     */
    public static final String userAgreementUrl = mqBaseUrl + "/userAgreement.html";
    /**
     * 用户授权协议连接地址
     */
    public static final String userAuthorizationAgreementUrl = mqBaseUrl + "/userAuthorizationAgreement.html";

    /**
     * 回单填写
     */
    public static final String receiptListUrl = mqBaseUrl + "/saas-merchant-h5/receipt/list";


    /**
     * 下载发票
     */
    public static final String invoiceHomeUrl = mqBaseUrl + "/saas-merchant-h5/invoice/home";

    /**
     * 智能查数平台
     */
    public static final String aiChatUrl = mqBaseUrl + "/AiChatContainer.html?type=business";

    /**
     *  智能体：智能查数
     */
    public static final String aiDataQaUrl = mqBaseUrl + "/AiDataQa.html";

    /**
     * 智能合同
     */
    public static final String smartContractsUrl = mqBaseUrl + "/saas-merchant-h5/contracts/smartContracts";

    /// ------------- 商户服地址  -------------

    /**
     * 登录
     */
    public static final String loginUrl = merchantBaseUrl + "/merchant-server/app/user/login";
    /**
     * 获取图片验证码
     */
    public static final String imageCodeUrl = merchantBaseUrl + "/merchant-server/app/user/get-image-code";
    /**
     * 退出
     */
    public static final String logoutUrl = merchantBaseUrl + "/merchant-server/wx/user/logout";
    /**
     * token 验证
     */
    public static final String tokenUrl = merchantBaseUrl + "/merchant-server/app/user/getToken";
    /**
     * 生物验证授权
     */
    public static final String appAuthUrl = merchantBaseUrl + "/merchant-server/app/user/app-auth";
    /**
     * 风控通知修改生物授权
     */
    public static final String appAuthModifyUrl = merchantBaseUrl + "/merchant-server/app/user/app-auth-modify";
    /**
     * 采用指纹登录
     */
    public static final String shortLoginUrl = merchantBaseUrl + "/merchant-server/wx/user/shortLogin";
    /**
     * 忘记密码身份核验
     */
    public static final String appBindPhoneUrl = merchantBaseUrl + "/merchant-server/app/user/app-bing-phone";
    /**
     * 忘记密码发送验证码
     */
    public static final String wxSendPhoneUrl = merchantBaseUrl + "/merchant-server/wx/user/send-phone";
    /**
     * 获取短信验证码
     */
    public static final String sendPhoneUrl = merchantBaseUrl + "/merchant-server/app/user/send-phone";
    /**
     * 设置新密码
     */
    public static final String resetPasswordUrl = merchantBaseUrl + "/merchant-server/wx/user/reset-password-new";
    /**
     * 登录后更换手机号,验证身份,更换为新手机号
     */
    public static final String modifyPhoneUrl = merchantBaseUrl + "/merchant-server/app/user/app-modify-phone";
    /**
     * 忘记密码设置新密码
     */
    public static final String updatePasswordUrl = merchantBaseUrl + "/merchant-server/wx/user/updat-password";
    /**
     * 报单配置信息
     */
    public static final String merchSubscriptionUrl = merchantBaseUrl + "/merchant-server/merchant/subscription-information";
    /**
     * 结算及富易贷资格信息
     */
    public static final String settleInfoUrl = merchantBaseUrl + "/merchant-server/merchant/settle-info";
    /**
     * 报单配置信息
     */
    public static final String merchInfoDetailUrl = merchantBaseUrl + "/merchant-server/merchant/info ";
    /**
     * 查询app版本信息
     */
    public static final String versionUrl = merchantBaseUrl + "/merchant-server/app/user/version?plat=android";
    /**
     * 单文件上传
     */
    public static final String uploadImageUrl = merchantBaseUrl + "/merchant-server/common/upload-image";
    /**
     * 首页业务统计
     */
    public static final String businessDataUrl = merchantBaseUrl + "/merchant-server/statistics/business-data?range=today&userId=%1$s";
    /**
     * 首页广告列表
     */
    public static final String bannerListUrl = merchantBaseUrl + "/merchant-server/banner/list";
    /**
     * 根据商户id查询权限
     */
    public static final String menuUrl = merchantBaseUrl + "/merchant-server/merchantmenu/getMenu";
    /**
     * 根据商户id查询权限（新接口）
     */
    public static final String menuByUserIdUrl = merchantBaseUrl + "/merchant-server/menu/getByUserId";
    /**
     * 会员简介
     */
    public static final String vasInfoUrl = merchantBaseUrl + "/merchant-server/merchant/query-vas-info";
    /**
     * 查询门店信息
     */
    public static final String storeListComboboxUrl = merchantBaseUrl + "/merchant-server/store/listCombobox";
    /**
     * 优惠券订单查看详情
     */
    public static final String scanQuaryDetailUrl = merchantBaseUrl + "/merchant-server/trade-record/scan_quary_detail?searchNo=%1$s";
    /**
     * 交班详情
     */
    public static final String shiftInfoUrl = merchantBaseUrl + "/merchant-server/merchant/shift/info?storeId=%1$s";
    /**
     * 交班历史记录列表
     */
    public static final String queryHistoryCountUrl = merchantBaseUrl + "/merchant-server/merchant/classify/queryHistoryCount?pn=%1$s&userid=%2$s&type=%3$s&signin_time_begin=%4$s&signout_time_end=%5$s";
    /**
     * 交班历史记录列表详情
     */
    public static final String queryShiftCountUrl = merchantBaseUrl + "/merchant-server/merchant/classify/queryShiftCount?shiftId=%1$s&userid=%2$s";
    /**
     * 查询门店列表
     */
    public static final String storeListPagerUrl = merchantBaseUrl + "/merchant-server/store/listPagerVO?page=%1$s&rows=%2$s&type=%3$s";
    /**
     * 查询自己和下级门店列表
     */
    public static final String storeListComboboxAllUrl = merchantBaseUrl + "/merchant-server/store/listComboboxAll-mini";
    /**
     * 查询门店详情
     */
    public static final String storeGetUrl = merchantBaseUrl + "/merchant-server/store/get";
    /**
     * 确认按钮
     */
    public static final String confirmUrl = merchantBaseUrl + "/merchant-server/app/user/confirm";
    /**
     * 获取交易提示音
     */
    public static final String postscriptInfoUrl = merchantBaseUrl + "/merchant/postscript/info";
    /**
     * 修改交易提示音
     */
    public static final String postscriptSetUrl = merchantBaseUrl + "/merchant/postscript/set?type=%1$s&content=%2$s";
    /**
     * 确认按钮new
     */
    public static final String confirmNewUrl = merchantBaseUrl + "/merchant-server/app/user/confirm-new";
    /**
     * 查询可提金额
     */
    public static final String settleAmountUrl = merchantBaseUrl + "/merchant-server/account/settle-amount";
    /**
     * 查询设备弹框信息
     */
    public static final String confirmReadInfoUrl = merchantBaseUrl + "/merchant-server/merchant/confirm-read-info";
    /**
     * 查询设备弹框信息
     */
    public static final String confirmReadUrl = merchantBaseUrl + "/merchant-server/merchant/confirm-read";
    /**
     * 提现页的配置接口
     */
    public static final String manualWithdrawalUrl = merchantBaseUrl + "/merchant-server/settle-style/get-manaual-withdrawal";
    /**
     * 获取消息列表
     */
    public static final String messageListUrl = merchantBaseUrl + "/merchant-server/message/message-list?page=%1$s&rows=%2$s&status=%3$s&type=%4$s";
    /**
     * 周期单类别
     */
    public static final String dictionaryEnumUrl = merchantBaseUrl + "/merchant-server/common/dictionary/getDictionaryEnum?dicType=%1$s";
    /**
     * 收银员下拉列表查询
     */
    public static final String cashierListComboboxUrl = merchantBaseUrl + "/merchant-server/cashier/listCombobox?storeId=%1$s";
    /**
     * 设备列表
     */
    public static final String terminalListUrl = merchantBaseUrl + "/merchant-server/terminal/get-terminal-list?updateStartTime=2010-01-01&updateEndTime=2030-01-01&queryType=&page=1&rows=10000&storeId=%1$s&ios=1";

    /**
     * 账务明细根据商户号查询员工列表
     */
    public static final String staffAllUrl = merchantBaseUrl + "/merchant-server/staff/all?storeId=%1$s";
    /**
     * 交易流水查询
     */
    public static final String tradeDateUrl = merchantBaseUrl + "/merchant-server/trade-record/trade-date?page=%1$s&rows=%2$s&payType=%3$s&payMode=%4$s&storeId=%5$s";
    /**
     * 交易流水查询跳转
     */
    public static final String queryRangeUrl = merchantBaseUrl + "/merchant-server/trade-record/query-range?startDate=%1$s&endDate=%2$s&startTime=%3$s&endTime=%4$s&terminalType=%5$s&payType=%6$s&payMode=%7$s&tradeStatus=%8$s&tradeNo=%9$s&storeId=%10$s&page=%11$s&rows=%12$s&queryPns=%13$s&queryAmount=%14$s&cashierId=%15$s";
    /**
     * 门店二维码背景页
     */
    public static final String qrCodeBackgroundUrl = merchantBaseUrl + "/merchant-server/terminal/getQrCodeBackGround?";

    /// -------------- 扫码支付接口 ----------------

    /**
     * 被扫
     */
    public static final String passivePayUrl = payBaseUrl + "/api/v1/pay/polymeric/passivepay";
    /**
     * The v2 counterpart of passivePayUrl, built on saasBaseUrl rather than payBaseUrl. With the
     * property set to S it becomes S plus /saas/api/v2/pay/passive-pay, while the v1 form becomes
     * S plus /pay/api/v1/pay/polymeric/passivepay.
     */
    public static final String passivePayV2Url = saasBaseUrl + "/api/v2/pay/passive-pay";
    /**
     * 网聚查询
     */
    public static final String polymericQueryUrl = payBaseUrl + "/api/v1/pay/polymeric/query";
    /**
     * Pairs with polymericQueryUrl as the v2 order query on saasBaseUrl; it has no placeholders,
     * so no query values are encoded in this string.
     */
    public static final String orderQueryUrl = saasBaseUrl + "/api/v2/pay/order-query";
    /**
     * 国补信息查询
     */
    public static final String policyUrl = merchantBaseUrl + "/merchant-server/bank/policy/getpolicy?flag=%1$s";
    /**
     * 获取国补关联信息
     */
    public static final String policyMerchRelationUrl = merchantBaseUrl + "/merchant-server/bank/policy/getmerch-relation?policyId=%1$s";
    /**
     * 获取账户余额
     */
    public static final String policyAccountAmountUrl = merchantBaseUrl + "/merchant-server/bank/policy/get/account/amount";

    /**
     * 日志上传
     */
    public static final String logUploadUrl = merchantBaseUrl + "/merchant-server/common/log/upload";

    /**
     * 数字员工实名认证请求
     */
    public static final String aiAuthCheckUrl = merchantBaseUrl + "/merchant-server/ai/merchant/auth/check";

    /**
     * 数字员工添加身份证信息
     */
    public static final String aiAuthCheckPosterUrl = merchantBaseUrl + "/merchant-server/ai/merchant/new/auth/check/poster";

    /**
     * 数字员工数据拉新认证
     */
    public static final String pushActiveUrl = merchantBaseUrl + "/push/active";

    /**
     * 数字员工获取权限信息
     */
    public static final String scanPayPermissionUrl = merchantBaseUrl + "/merchant/scanPayPremission/get";

    /**
     * 获取智付代结算人信息
     */
    public static final String fuyidaiSettlePersonUrl = merchantBaseUrl + "/merchant-server/fuminbank/fuyidai/get-settle-person";

    /**
     * 智付商户授权
     */
    public static final String fuyidaiAuthUrl = merchantBaseUrl + "/merchant-server/fuminbank/fuyidai/auth";

    /**
     * 智付商户授权（获取智付token）
     */
    public static final String fuyidaiTokenUrl = merchantBaseUrl + "/merchant-server/fuminbank/fuyidai/get-token?operationPlatform=%1$s";

    /**
     * 智付商户审核（获取智付授权二维码）
     */
    public static final String fuyidaiVerifyInfoUrl = merchantBaseUrl + "/merchant-server/fuminbank/fuyidai/fyd-verify-info";

}
