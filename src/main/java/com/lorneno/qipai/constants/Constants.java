package com.lorneno.qipai.constants;

import android.os.Environment;

import com.lorneno.qipai.data.FriendMessageInfo;
import com.lorneno.qipai.data.ImageItem;
import com.lorneno.qipai.data.NotificationInfo;
import com.lorneno.qipai.data.SortFilterInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 全局常量，以及几处页面之间共用的状态
 */
public class Constants {
    public static final String LogTag = "qipai";
    /** 列表每页条数 */
    public static final int PAGESIZE = 10;
    /** 人民币符号，拼在价格前 */
    public static final String RMBTag = "¥";
    /** Intent 附加参数：分类 id */
    public static final String TYPE_ID = "TYPE_ID";
    /** 导航分类：明日、今日、一口价（与拍品 Position 相同：2 明日，3 今日，4 一口价） */
    public static final String TYPE_FLAG_TOMORROW = "2";
    public static final String TYPE_FLAG_TODAY = "3";
    public static final String TYPE_FLAG_FIXEDPRICE = "4";

    /** 本地文件夹（外部存储） */
    public static final String APP_FILE_URL = Environment.getExternalStorageDirectory().getPath() + "/qipai/";
    public static final String APP_USER_PIC_URL = APP_FILE_URL + "userPic/";
    public static final String APP_PAIPIN_IMG_URL = APP_FILE_URL + "paipinImg/";
    public static final String APP_SHOW_IMG_URL = APP_FILE_URL + "showImg/";
    /** 图片加载缓存目录，相对外部存储 */
    public static final String APP_PAIPIN_IMAGELOADER_URL = "qipai/imageLoader";

    /** 未读系统消息数 */
    public static int UNREAD_SYSNEWS = 0;
    public static boolean FIRST_OPEN_TOMORROW = true;
    public static boolean SHOW_HORN = true;
    public static boolean ISUSED = false;
    public static boolean isFilter = false;
    public static boolean isIntegratedSorting = false;
    public static SortFilterInfo sortFilterInfo;

    /** 外链（scheme）参数 */
    public static String outLink_type;
    public static String outLink_goods;
    public static String outLink_goodsId;
    public static String outLink_goodsAttr;
    public static String outLink_specialId;
    public static String outLink_friendId;
    public static String outLink_cateid;

    public static List<FriendMessageInfo> friendMessageInfoList = new ArrayList<FriendMessageInfo>();
    public static List<NotificationInfo> notificationInfoList = new ArrayList<NotificationInfo>();
    /** 相册中已选的图片，键为位置 */
    public static Map<Integer, ImageItem> tempSelectMap = new HashMap<Integer, ImageItem>();
}
