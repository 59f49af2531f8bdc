/*
 * Declares a flat set of public static final String constants and nothing else: no methods, no
 * instance state and no mutable shared data. Every value is a string literal except one, which
 * reuses the Android platform's ConnectivityManager.CONNECTIVITY_ACTION. Each field is a
 * compile-time constant, so the Java compiler copies its value into every class that refers to it.
 * A changed value therefore reaches a caller only after that caller is recompiled.
 */
package com.lorneno.qipai.constants;

import android.net.ConnectivityManager;

/**
 * Holds only static members, so callers read the values as BroadcastConstants.NAME and never need
 * an instance.
 */
public class BroadcastConstants {
    /**
     * Where these strings serve as Intent actions, Android matches them by exact, case-sensitive
     * equality. A sender and a receiver should both read the same constant rather than retype its
     * text, because a single differing character makes them separate actions.
     */
    public static final String BROADCAST_PROVINCE = "BROADCAST_PROVINCE";
    public static final String BROADCAST_CITY = "BROADCAST_CITY";
    public static final String BROADCAST_PROVINCE_CITY = "BROADCAST_PROVINCE_CITY";
    public static final String BROADCAST_USER_REGISTER = "BROADCAST_USER_REGISTER";
    public static final String BROADCAST_DEPOSIT_TRADE_DETAIL = "BROADCAST_DEPOSIT_TRADE_DETAIL";
    /**
     * Holds a different value from BROADCAST_CHARGE_OTHER_WAY further down, so the two are
     * separate actions even though their names overlap.
     */
    public static final String BROADCAST_DEPOSIT_CHARGE_OTHER_WAY = "BROADCAST_DEPOSIT_CHARGE_OTHER_WAY";
    public static final String BROADCAST_DEPOSIT_CHARGE_BALANCE = "BROADCAST_DEPOSIT_CHARGE_BALANCE";
    public static final String BROADCAST_TODAY_GET_LIST_QIPAI_RECOMMDED = "BROADCAST_TODAY_GET_LIST_QIPAI_RECOMMDED";
    public static final String BROADCAST_TODAY_TODAYINFO = "BROADCAST_TODAY_TODAYINFO";
    public static final String BROADCAST_TODAY_ALL_IMAGE = "BROADCAST_TODAY_ALL_IMAGE";
    public static final String BROADCAST_TOMORROW_ALL_IMAGE = " BROADCAST_TOMORROW_ALL_IMAGE";
    public static final String BROADCAST_GET_VERSIONINFO = "BROADCAST_GET_VERSIONINFO";
    public static final String BROADCAST_FIXED_PRICE_INFO = "BROADCAST_FIXED_PRICE_INFO";
    public static final String BROADCAST_GUESS_FIXED_PRICE_INFO = "BROADCAST_GUESS_FIXED_PRICE_INFO";
    public static final String BROADCAST_MASTER_FIXEDPRICE = "BROADCAST_MASTER_FIXEDPRICE";
    public static final String BROADCAST_FIXED_ALL_IMAGE = "BROADCAST_FIXED_ALL_IMAGE";
    public static final String BROADCAST_CLEAR_ALL_RECORD = "BROADCAST_CLEAR_ALL_RECORD";
    public static final String BROADCAST_DELETE_RECORD = "BROADCAST_DELETE_RECORD";
    public static final String BROADCAST_SILVER_INFO = "BROADCAST_SILVER_INFO";
    public static final String BROADCAST_MY_SILVER = "BROADCAST_MY_SILVER";
    public static final String BROADCAST_REFRESH_SILVER = "BROADCAST_REFRESH_SILVER";
    public static final String BROADCAST_REFRESH_FIXEDPRICE = "BROADCAST_REFRESH_FIXEDPRICE";
    public static final String BROADCAST_NOTE_CONVERT = "BROADCAST_NOTE_CONVERT";
    public static final String BROADCAST_MONEY_BIRTHDAY = "BROADCAST_MONEY_BIRTHDAY";
    /**
     * Unlike every other entry, this value comes from the platform rather than from this class. A
     * receiver filtering on it gets the connectivity-change broadcast that the system itself
     * sends.
     */
    public static final String BROADCAST_INTERNET_CHECK = ConnectivityManager.CONNECTIVITY_ACTION;
    public static final String BROADCAST_REFRESH_TODAY = "BROADCAST_REFRESH_TODAY";
    public static final String BROADCAST_REFRESH_MINE_ADDRESS = "BROADCAST_REFRESH_MINE_ADDRESS";
    public static final String BROADCAST_REFRESH_ADDRESS = "BROADCAST_REFRESH_ADDRESS";
    public static final String BROADCAST_ADD_NEW_ADDRESS = "BROADCAST_ADD_NEW_ADDRESS"; //添加新地址时
    public static final String BROADCAST_MASTER_SET_FOLLOW = "BROADCAST_MASTER_SET_FOLLOW";
    public static final String BROADCAST_MASTER_GET_FOLLOW = "BROADCAST_MASTER_GET_FOLLOW";
    public static final String BROADCAST_MASTER_GET_FOLLOW_COUNT = "BROADCAST_MASTER_GET_FOLLOW_COUNT";
    public static final String BROADCAST_GET_MINEINFO_RESULT = "BROADCAST_GET_MINEINFO_RESULT";
    public static final String BROADCAST_GET_MERCHANTS_INFO_RESULT = "BROADCAST_GET_MERCHANTS_INFO_RESULT";
    public static final String BROADCAST_BANK_HUIKUAN = "BROADCAST_BANK_HUIKUAN";
    public static final String BROADCAST_UPDATE_PAY_PWD = "BROADCAST_UPDATE_PAY_PWD";
    public static final String BROADCAST_CHARGE_OTHER_WAY = "BROADCAST_CHARGE_OTHER_WAY";
    public static final String BROADCAST_CHARGE = "BROADCAST_CHARGE";
    public static final String BROADCAST_REMIND = "BROADCAST_REMIND";
    public static final String BROADCAST_WITHDRAW_DEPOSIT = "BROADCAST_WITHDRAW_DEPOSIT";
    public static final String BROADCAST_NO_PAIPIN_MATCH_FILTER = "BROADCAST_NO_PAIPIN_MATCH_FILTER";
    public static final String BROADCAST_SEARCH_BY_RECORD = "BROADCAST_SEARCH_BY_RECORD";
    public static final String BROADCAST_GROUP_BUY_ORDER_COUNT = "BROADCAST_GROUP_BUY_ORDER_COUNT";
    public static final String BROADCAST_ORDER_COUNT = "BROADCAST_ORDER_COUNT";
    public static final String BROADCAST_PRODUCT_EXAMINE = " BROADCAST_PRODUCT_EXAMINE";
    public static final String BROADCAST_FORGET_PAY_PWD = "BROADCAST_FORGET_PAY_PWD";
    public static final String BROADCAST_MINE_FRAGMENT_PICTURE = "BROADCAST_MINE_FRAGMENT_PICTURE";
    public static final String BROADCAST_MASTER_TODAY = "BROADCAST_MASTER_TODAY";
    public static final String BROADCAST_AD_PAIPININFO = "BROADCAST_AD_PAIPININFO";
    public static final String BROADCAST_AD_LINK = "BROADCAST_AD_LINK";
    public static final String BROADCAST_SYSNEWS = "BROADCAST_SYSNEWS";
    /**
     * Holds a different value from the HISTORY_ variant on the next line, so a receiver registered
     * for one does not get the other.
     */
    public static final String BROADCAST_GET_SYSTEMT_DATETIME = "BROADCAST_GET_SYSTEMT_DATETIME";
    public static final String BROADCAST_HISTORY_GET_SYSTEMT_DATETIME = "BROADCAST_HISTORY_GET_SYSTEMT_DATETIME";
    public static final String BROADCAST_GET_USER_RECORD_INFO = "BROADCAST_GET_USER_RECORD_INFO";
    /**
     * This constant and the two that follow it, the 2 and BYID variants, hold three distinct
     * values, so each is its own action.
     */
    public static final String BROADCAST_GET_AUCTIONRECORD = "BROADCAST_GET_AUCTIONRECORD";
    public static final String BROADCAST_GET_AUCTIONRECORD2 = "BROADCAST_GET_AUCTIONRECORD2";
    public static final String BROADCAST_GET_AUCTIONRECORD_BYID = "BROADCAST_GET_AUCTIONRECORD_BYID";
    public static final String BROADCAST_ADD_AUCTIONRECORD = "BROADCAST_ADD_AUCTIONRECORD";
    public static final String BROADCAST_GET_PAIPININFO = "BROADCAST_GET_PAIPININFO";
    public static final String BROADCAST_GET_ORDER_PAIPININFO = "BROADCAST_GET_ORDER_PAIPININFO";
    public static final String BROADCAST_OUT_LINK_GOTO_AUCTION = "BROADCAST_OUT_LINK_GOTO_AUCTION";
    public static final String BROADCAST_GOTO_AUCTION = "BROADCAST_GOTO_AUCTION";
    public static final String BROADCAST_SHARE_PAINPIN_FRIEND = "BROADCAST_SHARE_PAINPIN_FRIEND";

    public static final String BROADCAST_ADD_COMMENT = " BROADCAST_ADD_COMMENT";
    public static final String BROADCAST_DELETE_COMMENT = " BROADCAST_DELETE_COMMENT";
    public static final String BROADCAST_EDIT_COMMENT = " BROADCAST_EDIT_COMMENT";

    public static final String BROADCAST_TOMMORROW_SUGONG_SPECIAL = " BROADCAST_TOMMORROW_SUGONG_SPECIAL";
    public static final String BROADCAST_TODAY_SUGONG_SPECIAL = " BROADCAST_TODAY_SUGONG_SPECIAL";
    public static final String BROADCAST_TODAY_RECOMMEND = " BROADCAST_TODAY_RECOMMEND";
    public static final String BROADCAST_TODAY_SPECIAL_COUNT = " BROADCAST_TODAY_SPECIAL_COUNT";
    public static final String BROADCAST_TOMORROW_SPECIAL_COUNT = " BROADCAST_TOMORROW_SPECIAL_COUNT";

    public static final String BROADCAST_GET_SPECIAL_LIST = "BROADCAST_GET_SPECIAL_LIST";
    public static final String BROADCAST_GET_SPECIAL_LIST_POPU = "BROADCAST_GET_SPECIAL_LIST_POPU";
    public static final String BROADCAST_GET_SPECIAL_MESSAGE = "BROADCAST_GET_SPECIAL_MESSAGE";
    public static final String BROADCAST_GET_SPECIAL_TYPE_LIST = " BROADCAST_GET_SPECIAL_TYPE_LIST";
    public static final String BROADCAST_GET_SPECIAL_COUNT = "BROADCAST_GET_SPECIAL_COUNT";
    public static final String BROADCAST_GET_RECOMMEND_LIST_BY_DATA = "BROADCAST_GET_RECOMMEND_LIST_BY_DATA";
    public static final String BROADCAST_GET_SPECIAL_LIST_BY_DATA = "BROADCAST_GET_SPECIAL_LIST_BY_DATA";
    public static final String BROADCAST_TODAY_DETAIL_ITEM_COMMENT = " BROADCAST_TODAY_DETAIL_ITEM_COMMENT";
    public static final String BROADCAST_TODAY_DETAIL_ITEM_PROPERTY = " BROADCAST_TODAY_DETAIL_ITEM_PROPERTY";
    public static final String BROADCAST_GET_PARTNER_ICON = "BROADCAST_GET_PARTNER_ICON";

    public static final String BROADCAST_USER_APPEAL = "BROADCAST_USER_APPEAL";
    public static final String BROADCAST_USER_IS_FROZEN = "BROADCAST_USER_IS_FROZEN";
    public static final String BROADCAST_PROXY_ADD = "BROADCAST_PROXY_ADD";
    public static final String BROADCAST_PROXY_CANCEL = "BROADCAST_PROXY_CANCEL";


    public static final String BROADCAST_FRIEND_UPLOADPIC = "BROADCAST_FRIEND_UPLOADPIC";
    public static final String BROADCAST_FRIEND_BROWSE = "BROADCAST_FRIEND_BROWSE";
    public static final String BROADCAST_TODAY_FIRST = "BROADCAST_TODAY_FIRST";
    public static final String BROADCAST_AUTO_REFRESH_MINE = "BROADCAST_AUTO_REFRESH_MINE";
    public static final String BROADCAST_BACKGROUND_RULE = "BROADCAST_BACKGROUND_RULE";
    public static final String BROADCAST_ADD_SEELOG = "BROADCAST_ADD_SEELOG";
    public static final String BROADCAST_GET_VALIDATECODE = "BROADCAST_GET_VALIDATECODE";
    public static final String BROADCAST_UPLOAD_IMAGE = "BROADCAST_UPLOAD_IMAGE";
    public static final String BROADCAST_VERIFY = "BROADCAST_VERIFY";
    public static final String BROADCAST_BALANCE_CONVERT = "BROADCAST_BALANCE_CONVERT";//余额转换为银币
    public static final String BROADCAST_FIND_PWD = "BROADCAST_FIND_PWD";
    public static final String BROADCAST_SAVE_PAY_PWD = "BROADCAST_SAVE_PAY_PWD";
    public static final String BROADCAST_HISTORY_ADD_LOVE_COUNT = "BROADCAST_HISTORY_ADD_LOVE_COUNT";
    public static final String BROADCAST_FRIEND_AD_IMAGE = "BROADCAST_FRIEND_AD_IMAGE";
    public static final String BROADCAST_FRIEND_CIRCLE_DETAIL = "BROADCAST_FRIEND_CIRCLE_DETAIL";
    public static final String BROADCAST_FRIEND_DETAIL_ITEM_PRAISE = "BROADCAST_FRIEND_DETAIL_ITEM_PRAISE";
    public static final String BROADCAST_FRIEND_DETAIL_ITEM_COMMENT = "BROADCAST_FRIEND_DETAIL_ITEM_COMMENT";
    public static final String BROADCAST_FRIEND_CIRCLE = "BROADCAST_FRIEND_CIRCLE";
    public static final String BROADCAST_FRIEND_ADD = "BROADCAST_FRIEND_ADD";
    public static final String BROADCAST_FRIEND_GET_FRIEND_MESSAGES = "BROADCAST_FRIEND_GET_FRIEND_MESSAGES";
    public static final String BROADCAST_FRIEND_SUPER_ROLE = "BROADCAST_FRIEND_SUPER_ROLE";
    public static final String BROADCAST_FRIEND_GET_COMMENT = "BROADCAST_FRIEND_GET_COMMENT";
    public static final String BROADCAST_FRIEND_COMMENT = "BROADCAST_FRIEND_COMMENT";
    public static final String BROADCAST_FRIEND_DELETE_COMMENT = "BROADCAST_FRIEND_DELETE_COMMENT";
    public static final String BROADCAST_FRIEND_GET_LIKES = "BROADCAST_FRIEND_GET_LIKES";
    public static final String BROADCAST_FRIEND_REPORT = "BROADCAST_FRIEND_REPORT";
    public static final String BROADCAST_FRIEND_PRAISE = "BROADCAST_FRIEND_PRAISE";
    /**
     * Holds a different value from the _ITEM variant and the _REFRESH variant declared later, so
     * all three stay separate actions.
     */
    public static final String BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE = "BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE";
    public static final String BROADCAST_FRIEND_SET_READED = "BROADCAST_FRIEND_SET_READED";
    public static final String BROADCAST_FRIEND_IS_LIKE = "BROADCAST_FRIEND_IS_LIKE";
    public static final String BROADCAST_FRIEND_IS_SEND = "BROADCAST_FRIEND_IS_SEND";
    public static final String BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE_ITEM = "BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE_ITEM";
    public static final String BROADCAST_MINE_REFRESH = "BROADCAST_MINE_REFRESH";


    public static final String BROADCAST_UPDATE_NICKNAME = "BROADCAST_UPDATE_NICKNAME";
    public static final String BROADCAST_UPDATE_PHONE = "BROADCAST_UPDATE_PHONE";
    public static final String BROADCAST_UPDATE_EMAIL = "BROADCAST_UPDATE_EMAIL";
    public static final String BROADCAST_LOGIN_PWD_EDIT = "BROADCAST_LOGIN_PWD_EDIT";
    public static final String BROADCAST_UPDATE_GENDER = "BROADCAST_UPDATE_GENDER";
    public static final String BROADCAST_UPDATE_AGE = "BROADCAST_UPDATE_AGE";
    public static final String BROADCAST_UPDATE_INDUSTRY = "BROADCAST_UPDATE_INDUSTRY";
    public static final String BROADCAST_UPDATE_EDUCATION = "BROADCAST_UPDATE_EDUCATION";
    public static final String BROADCAST_UPDATE_BG = "BROADCAST_UPDATE_BG";
    public static final String BROADCAST_UPDATE_PICTURE = "BROADCAST_UPDATE_PICTURE";
    public static final String BROADCAST_LOGIN_PWD_SET = "BROADCAST_LOGIN_PWD_SET";
    public static final String BROADCAST_UPDATE_ADDRESS = "BROADCAST_UPDATE_ADDRESS";
    public static final String BROADCAST_IS_PROXY = "BROADCAST_IS_PROXY";
    public static final String BROADCAST_IS_TIXIAN = "BROADCAST_IS_TIXIAN";
    public static final String BROADCAST_SEARCH_RESULT = "BROADCAST_SEARCH_RESULT";
    public static final String BROADCAST_HOT_SEARCH_FLAG = "BROADCAST_HOT_SEARCH_FLAG";

    public static final String BROADCAST_JOIN_QIPAI_GROUP = "BROADCAST_JOIN_QIPAI_GROUP";

    public static final String BROADCAST_LOGISTICS = "BROADCAST_LOGISTICS";

    public static final String BROADCAST_CANCEL_ORDER = "BROADCAST_CANCEL_ORDER";
    public static final String BROADCAST_PAYMENT_ORDER = "BROADCAST_PAYMENT_ORDER";

    public static final String BROADCAST_GET_PRODUCT_COMMENT = " BROADCAST_GET_PRODUCT_COMMENT";
    public static final String BROADCAST_GET_PRODUCT_REVIEW = " BROADCAST_GET_PRODUCT_REVIEW";
    public static final String BROADCAST_RECEIPT_ORDER = "BROADCAST_RECEIPT_ORDER";
    public static final String BROADCAST_RETURN_ORDER = "BROADCAST_RETURN_ORDER";
    public static final String BROADCAST_GETORDER_BYNUM = "BROADCAST_GETORDER_BYNUM";
    public static final String BROADCAST_WEB_CLOSE = "BROADCAST_WEB_CLOSE";
    public static final String BROADCAST_WEB_SHARE = "BROADCAST_WEB_SHARE";
    public static final String BROADCAST_FEEDBACK = "BROADCAST_FEEDBACK";

    public static final String BROADCAST_ALL_ORDER = "BROADCAST_ALL_ORDER";
    public static final String BROADCAST_CONFIRM_RETURN = "BROADCAST_CONFIRM_RETURN";
    public static final String BROADCAST_CONFIRM_PAYMENT = "BROADCAST_CONFIRM_PAYMENT";
    public static final String BROADCAST_CONFIRM_RECEIPT = "BROADCAST_CONFIRM_RECEIPT";
    public static final String BROADCAST_IS_NO_PAYMENT_ORDER = "BROADCAST_IS_NO_PAYMENT_ORDER";
    public static final String BROADCAST_REFRESH_ALL_ORDER = "BROADCAST_REFRESH_ALL_ORDER";

    /**
     * The REFRESH_ order actions in this group have values distinct from the order actions above,
     * such as BROADCAST_PAYMENT_ORDER and BROADCAST_RECEIPT_ORDER, so refreshing and acting on an
     * order are kept apart.
     */
    public static final String BROADCAST_REFRESH_PAYMENT_ORDER = "BROADCAST_REFRESH_PAYMENT_ORDER";
    public static final String BROADCAST_REFRESH_RECEIPT_ORDER = "BROADCAST_REFRESH_RECEIPT_ORDER";
    public static final String BROADCAST_REFRESH_RETURN_ORDER = "BROADCAST_REFRESH_RETURN_ORDER";
    public static final String BROADCAST_JOIN_QIPAI_GROUP_PAYMENT_ORDER = "BROADCAST_JOIN_QIPAI_GROUP_PAYMENT_ORDER";

    public static final String BROADCAST_HEAD_TITLE = "BROADCAST_HEAD_TITLE";
    public static final String BROADCAST_CANCEL_REMIND = "BROADCAST_CANCEL_REMIND";
    public static final String BROADCAST_LOADED_OVER = "BROADCAST_LOADED_OVER";
    public static final String BROADCAST_TOMORROW_INFO = "BROADCAST_TOMORROW_INFO";
    public static final String BROADCAST_DELETE_ADDRESS = "BROADCAST_DELETE_ADDRESS";
    public static final String BROADCAST_TODAY_DETAIL_IMAGE_HEIGHT = "BROADCAST_TODAY_DETAIL_IMAGE_HEIGHT";
    public static final String BROADCAST_NOTIFICATION_PLEASE_LOGIN = "BROADCAST_NOTIFICATION_PLEASE_LOGIN";
    public static final String BROADCAST_PAIPIN_IS_OVER = "BROADCAST_PAIPIN_IS_OVER";
    public static final String BROADCAST_GET_SPECIAL_PRODUCT = "BROADCAST_GET_SPECIAL_PRODUCT";
    public static final String BROADCAST_GET_SPECIAL_SET = "BROADCAST_GET_SPECIAL_SET";
    public static final String BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE_REFRESH = "BROADCAST_FRIEND_DELETE_FRIEND_CIRCLE_REFRESH";
    public static final String BROADCAST_UNREAD_COUNT = "BROADCAST_UNREAD_COUNT";
    public static final String BROADCAST_CHANGE_SYSNEWS_STATE = "BROADCAST_CHANGE_SYSNEWS_STATE";
    public static final String BROADCAST_TODAY_DETAIL_ITEM_NOTE = " BROADCAST_TODAY_DETAIL_ITEM_NOTE";
    public static final String BROADCAST_SYSPIC = "BROADCAST_SYSPIC";
    public static final String BROADCAST_GET_PAIPIN_LIST_BY_DATA = "BROADCAST_GET_PAIPIN_LIST_BY_DATA";

    public static final String BROADCAST_GROUPON = "BROADCAST_GROUPON";
    public static final String BROADCAST_WULIU = "BROADCAST_WULIU";
    public static final String BROADCAST_SUBMIT_ORDER = "BROADCAST_SUBMIT_ORDER";
    public static final String BROADCAST_GET_YYMESSAGE = "BROADCAST_GET_YYMESSAGE";

    public static final String BROADCAST_OUT_LINK_GOTO_FINALPRICE = "BROADCAST_OUT_LINK_OPEN_FINALPRICE";
    public static final String BROADCAST_OUT_LINK_GOTO_FINALPRICE_LIST = "BROADCAST_OUT_LINK_GOTO_FINALPRICE_LIST";
    public static final String BROADCAST_OUT_LINK_GOTO_TOMORROW = "BROADCAST_OUT_LINK_GOTO_TOMORROW";
    public static final String BROADCAST_OUT_LINK_GOTO_TOMORROW_LIST = "BROADCAST_OUT_LINK_GOTO_TOMORROW_LIST";

    public static final String BROADCAST_OUT_LINK_OPEN_PAIPIN_DETAIL = "BROADCAST_OUT_LINK_OPEN_PAIPIN_DETAIL";
    public static final String BROADCAST_OUT_LINK_OPEN_PAIPIN_OTHER_LIST = "BROADCAST_OUT_LINK_OPEN_PAIPIN_OTHER_LIST";
    public static final String BROADCAST_SCROLL_TO = "BROADCAST_SCROLL_TO";
    public static final String BROADCAST_ALREADY_SELECT = "BROADCAST_ALREADY_SELECT";
    public static final String BROADCAST_GOTO_ALL_PAIPIN = "BROADCAST_GOTO_ALL_PAIPIN";
    public static final String BROADCAST_MASTER_TOMORROW = "BROADCAST_MASTER_TOMORROW";
    public static final String BROADCAST_TOMORROW_REFRESH_DATA = "BROADCAST_TOMORROW_REFRESH_DATA";
    public static final String BROADCAST_TODAY_GET_TOPIC = "BROADCAST_TODAY_GET_TOPIC";
    public static final String BROADCAST_TODAY_GET_TOPIC_SECOND = "BROADCAST_TODAY_GET_TOPIC_SECOND";
    public static final String BROADCAST_TODAY_SET_TOPIC_COUNT = "BROADCAST_TODAY_SET_TOPIC_COUNT";
    public static final String BROADCAST_IMAGE_LIST_HEIGHT = "BROADCAST_IMAGE_LIST_HEIGHT";
    public static final String BROADCAST_TRADE_DETAIL = "BROADCAST_TRADE_DETAIL";

    public static final String BROADCAST_GET_SYSTEM_MAINTENANCE = "BROADCAST_GET_SYSTEM_MAINTENANCE";

    /**
     * This value is defined by the app and differs from the platform connectivity action held in
     * BROADCAST_INTERNET_CHECK, so the two are never matched against each other.
     */
    public static final String BROADCAST_NETWORK_IS_OK = "BROADCAST_NETWORK_IS_OK";
    public static final String BROADCAST_COUNTDOWN = "BROADCAST_COUNTDOWN";
    /**
     * Holds a different value from BROADCAST_LOGIN_RESULT on the next line, so a filter for one
     * does not match the other.
     */
    public static final String BROADCAST_LOGIN_SUCCESSED = "BROADCAST_LOGIN_SUCCESSED";
    public static final String BROADCAST_LOGIN_RESULT = "BROADCAST_LOGIN_RESULT";
    public static final String BROADCAST_SECKILLED = "BROADCAST_SECKILLED";
    public static final String BROADCAST_NEWS_READALL = "BROADCAST_NEWS_READALL";
    public static final String BROADCAST_SOCKET_PRICE_CHANGE = "BROADCAST_SOCKET_PRICE_CHANGE";
    public static final String BROADCAST_JOIN_PROMOTION = "BROADCAST_JOIN_PROMOTION";


    public static final String BROADCAST_DEFAULT_ADDRESS = "BROADCAST_DEFAULT_ADDRESS"; //切换默认地址
    public static final String BROADCAST_GET_ADDRESS_LIST = "BROADCAST_GET_ADDRESS_LIST"; //获取地址列表

    public static final String BROADCAST_NEWEST_PAIPININFO = "BROADCAST_NEWEST_PAIPININFO"; //获得最新的推荐拍品

    public static final String BROADCAST_GET_MAXVALUE = "BROADCAST_GET_MAXVALUE"; //获取自己的最高价
    public static final String BROADCAST_LOGINED_BAIDU_NOTIFICATION = "BROADCAST_LOGINED_BAIDU_NOTIFICATION"; //当已经登录时候启动百度推送

    public static final String BROADCAST_WANT_JOIN = "BROADCAST_WANT_JOIN";

    public static final String BROADCAST_FIND_NEWS_LIST = "BROADCAST_FIND_NEWS_LIST"; //获得发现列表
    /**
     * Shares its trailing comment with BROADCAST_NEWEST_PAIPININFO but carries a different value,
     * so the two are separate actions.
     */
    public static final String BROADCAST_NEWEST_PAIPININFO2 = "BROADCAST_NEWEST_PAIPININFO2"; //获得最新的推荐拍品

    public static final String BROADCAST_UPDATE_ORDER = "BROADCAST_UPDATE_ORDER";

    public static final String BROADCAST_FIND_GET_LIST_BY_ID = "BROADCAST_FIND_GET_LIST_BY_ID";
    public static final String BROADCAST_FIND_TYPE_LIST = "BROADCAST_FIND_TYPE_LIST"; //获得发现分类列表
    public static final String BROADCAST_FIND_ACTIVITY_LIST = "BROADCAST_FIND_ACTIVITY_LIST";
    public static final String BROADCAST_LOVE = "BROADCAST_LOVE"; //获赞
    public static final String BROADCAST_WX_PAY_SUCESS = "BROADCAST_WX_PAY_SUCESS";

}
