/*
 * Builds Weibo webpage cards and share links for auction items, special sessions and a user's
 * invitation. Each card gets a fresh GUID, a bundled logo thumbnail, a fixed default text and an
 * action URL. Item and special links come from getSharedUrl, which picks a base page and appends
 * the logged-in user's id, when there is one, ahead of the record id.
 */
package com.lorneno.qipai.sina;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.lorneno.qipai.R;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.common.LogUtil;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.utils.Utility;

public class WBShareUtils {
	/**
	 * Builds a card from a caller-supplied title, description and link; the activity uses it for
	 * special sessions and for the bargaining game.
	 */
	public static WebpageObject getWebpageObj2(String title,String desc,String link,Resources mResources){
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = title;
		mediaObject.description = desc;
		
		// The thumbnail is the bundled ic_logo, not a picture of the shared content.
		Bitmap bitmap = BitmapFactory.decodeResource(mResources, R.drawable.ic_logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = link;
		mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
	}
	public static WebpageObject getWebpageObj(PaiPinInfo paiPaiInfo,Resources mResources,Activity mActivity){
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = paiPaiInfo.getPaipinName();
		mediaObject.description = paiPaiInfo.getDescrible();
		
		Bitmap bitmap = BitmapFactory.decodeResource(mResources, R.drawable.ic_logo);
		mediaObject.setThumbImage(bitmap);
		// The action URL depends on login state and on the item's position, through getSharedUrl.
		mediaObject.actionUrl = getSharedUrl(paiPaiInfo, mActivity);
		mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
	}
	/**
	 * An instance method, unlike the static builders, because it calls the instance getSharedUrl
	 * overload for special sessions.
	 */
	private WebpageObject getWebpageObj(SpecialInfo specialInfo,Resources mResources,Activity mActivity){
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = specialInfo.getName();
		mediaObject.description = specialInfo.getName();
		Bitmap bitmap = BitmapFactory.decodeResource(mResources, R.drawable.ic_logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = getSharedUrl(specialInfo, mActivity);
		mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
	}
	public static WebpageObject getSelfWebpageObj(UserInfo userInfo,Resources mResources){
		WebpageObject mediaObject = new WebpageObject();
		mediaObject.identify = Utility.generateGUID();
		mediaObject.title = "链接";
		mediaObject.description = "";
		// Uses app_logo as the thumbnail where the other builders use ic_logo.
		Bitmap bitmap = BitmapFactory.decodeResource(mResources, R.drawable.app_logo);
		mediaObject.setThumbImage(bitmap);
		mediaObject.actionUrl = "http://www.share-site.example/wap/Register.html?userId="+userInfo.getId();
		mediaObject.defaultText = "Webpage 默认文案";
        return mediaObject;
	}

	public String getShareUrl(){
		return "http://www.share-site.example/wap/special.html";
	}
	/**
	 * Positions 2, 3 and 4 all map to the item page; any other position is logged and leaves the
	 * base empty, so getSharedUrl then returns only the query string.
	 */
	public static String getShareUrl(PaiPinInfo paiPinInfo){
		String shareUrl="";
		int isshenhe=paiPinInfo.getPosition();
		switch(isshenhe){
		case 2:
			shareUrl="http://www.share-site.example/wap/item.html";
			break;
		case 3:
			shareUrl="http://www.share-site.example/wap/item.html";
			break;
		case 4:
			shareUrl="http://www.share-site.example/wap/item.html";
			break;
		default:
			LogUtil.myD("此拍品已结束或失效,position:"+isshenhe);
			break;
		}
		return shareUrl;
	}
	public static String getSharedUrl(PaiPinInfo paiPinInfo,Activity mActivity){
		String url="";
		// When logged in, both ids are appended: user 7 sharing item 42 at position 3 gets the
		// item page plus ?userId=7&id=42; when logged out, only ?id=42 is appended.
		if(SharedPreferencesLogin.getInstance(mActivity).alreadLogin()){
			url=getShareUrl(paiPinInfo)+"?userId="+SharedPreferencesLogin.getInstance(mActivity).getId()+"&id="+paiPinInfo.getId();
		}else{
			url=getShareUrl(paiPinInfo)+"?id="+paiPinInfo.getId();
		}
		return url;
	}
	/**
	 * Follows the same scheme as the item version, but with the fixed special page from
	 * getShareUrl() as the base.
	 */
	public String getSharedUrl(SpecialInfo specialInfo,Activity mActivity){
		String url="";
		if(SharedPreferencesLogin.getInstance(mActivity).alreadLogin()){
			url=getShareUrl()+"?userId="+SharedPreferencesLogin.getInstance(mActivity).getId()+"&id="+specialInfo.getId();
		}else{
			url=getShareUrl()+"?id="+specialInfo.getId();
		}
		return url;
	}
}
