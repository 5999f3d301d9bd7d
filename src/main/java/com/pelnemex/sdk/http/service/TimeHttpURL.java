/*
 * Holds the base addresses and relative endpoint paths that request classes join by plain string
 * concatenation. For example, getPath in the wallet-name request returns BASE_URL +
 * WALLET_NAME_CHECK. Every member is a public static final String initialised with a literal, so
 * the compiler inlines each value into the classes that use it. After changing one, those classes
 * must be recompiled or they keep the old value.
 */
package com.pelnemex.sdk.http.service;

public class TimeHttpURL {
    /**
     * Ends with a slash, so a path appended to it should start without one to give a single
     * separator.
     */
    public static final String BASE_URL = "https://api.service.example:35876/";
    /**
     * A second base address that differs from BASE_URL only in port; no path is joined to it in
     * the request classes here.
     */
    public static final String TRACK_URL = "https://api.service.example:32777/";

    public static final String USER_LOGIN = "user/login";//用户登录
    /**
     * Unlike most paths here, this one and PUSHTRACKING have no directory segment and sit directly
     * under the base.
     */
    public static final String SAVE_USER_TOKEN = "saveUserToken";//SDK 用户登录token
    public static final String QUICK_USER_LOGIN = "user/quickLogin";//快速登录
    public static final String LOGOUT = "user/logout";//游戏用户登出

    public static final String UPDATE_USER_NAME = "user/updateUserName";//修改游戏用户名
    public static final String UPDATE_EMAIL = "user/updateUserEmail";//修改邮箱
    public static final String SET_TRADE_PWD = "user/setTradePwd";//设置交易密码
    public static final String TRADE_PWD_VALIDATE = "user/validateTradePwd";//验证交易密码
    public static final String RESET_TRADE_PWD = "user/resetTradePwd";//重置交易密码

    public static final String WALLET_CREATE = "wallet/eth/walletCreate";//钱包创建
    public static final String WALLET_NAME_CHECK = "wallet/walletNameCheck";//钱包名称 检查
    public static final String WALLET_PWD_VALIDATE = "wallet/checkWalletPassword";//钱包密码验证

    public static final String WALLET_IMPORT = "wallet/eth/walletImport";// 钱包导入

    public static final String GET_TIMECOIN_RANK = "time/getTimeCoinRanking";//TimeCoin排行
    public static final String GET_ASSETS_AVAIL = "time/getAvailableAssets";//可用资产
    public static final String GET_PERSON_TIME = "time/getPersonTimeSummary";//Time汇总
    public static final String GET_CONTRIBUTION_RANK = "time/getContributionRanking";//贡献值排行
    public static final String GET_DAY_CONTRIBUTION_DETAIL = "time/getContributionDetailByUserId";//贡献值-流水
    public static final String GET_ASSETS_DETAIL = "time/eth/getAssetsDetailByUserId";//资产详情
    public static final String GET_DAY_CONTRIBUTION = "time/getDayContribution";//每日贡献值获取接口
    public static final String GET_DAILY_ONLINE_CONTRIBUTION_CONFIG = "time/getOnlineContributionConfig";//在线贡献值规则配置获取接口
    public static final String GET_RECHARGE_CONTRIBUTION_CONFIG = "time/getRechargeContributionConfig";//充值贡献值规则配置获取接口
    public static final String TRADE_EXTRACT = "trade/eth/balanceExtraction";//余额提取

    public static final String WALLET_BALANCE = "wallet/eth/walletBalance";//钱包余额
    public static final String TRADE = "trade/eth/pushTransaction";//交易流转
    public static final String TRADE_GETTRANSACTIONBYID = "trade/getTransactionById";//交易记录根据Id
    public static final String TRADE_HISTORY = "/eth/selectByAddress";//交易记录
    /**
     * Ends with a slash, so whatever a caller concatenates after it becomes the next path segment.
     * QUERY_BY_WALLET_ADDRESS below works the same way.
     */
    public static final String QUERY_BY_HASH = "trade/eth/getTransactionByHash/";//hash值查询
    public static final String QUERY_BY_WALLET_ADDRESS = "trade/eth/selectByAddress/";//钱包地址查询
    public static final String PUSHTRACKING = "pushTracking";//推送数据
    public static final String GETMINAMOUNT = "trade/eth/getMinWithdrawAmount";//获取最小提现额
    public static final String LAST_BLOCK_INFO = "trade/eth/getNewestBlock";//获取最新区块信息
    public static final String GET_BLOCK_INFO = "trade/eth/getBlockInfo";//区块查询
    public static final String GET_USER_INFO = "user/showUserInfoForConfig";//sdk获取用户信息
    public static final String GOOGLE_CREATE_PAY_ORDER = "pay/createPayOrder";//创建谷歌支付订单
    public static final String GOOGLE_PAY_ORDER_CONFIRM = "pay/savePayResult";//谷歌支付订单确认
    public static final String OBTAIN_PAY_PRODUCT = "pay/getPayProduct";//获取支付商品
    public static final String ACTIVITY_URL = "game/activity/credit/getIconActivityUrl";//活动 Icon 链接
    public static final String PUSH_DATA = "strategy/pushData";//推送数据
    public static final String CONTRACT_URL = "config/getContractUrl";//获取合同链接
}
