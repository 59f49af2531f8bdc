/*
 * Builds a WeChat webpage share from intent extras, sends it and closes. onCreate creates the API,
 * reads WX_SHARE_FLAG and registers the app; only when registration succeeds does initView pick a
 * branch by BUNDLE_SHARE_TYPE (0 item, 1 invite with QR code, 3 link parsed from a URL's query, 4
 * user profile). Branches needing a remote thumbnail load it asynchronously through ImageUtil and
 * call sendRequest from the callback, using the app logo if loading fails. sendRequest picks chat
 * or timeline by the flag and finishes the activity; onActivityResult with code 257 sends an
 * app-data message instead.
 */
package com.lorneno.qipai.wxapi.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.dao.SharedPreferencesLogin;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.SpecialInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.lorneno.qipai.wxapi.Util;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXAppExtendObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import zxing.encoding.EncodingHandler;

public class WXShareActivity extends BasicActivity {
	private  IWXAPI api;
	/**
	 * "0" sends to a chat session; null or any other value sends to the timeline.
	 */
	private String wx_share_flag;
	//微信缩略图尺寸
	private int reqWH=100;
	
	/**
	 * Used only to build the photo directory in the request-code 257 branch.
	 */
	private static final String SDCARD_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		api =WXAPIFactory.createWXAPI(this, "YOUR_WX_APP_ID");
		
        wx_share_flag = getIntent().getStringExtra("WX_SHARE_FLAG");
        
		setContentView(R.layout.activity_wxshare);
		
		// If registration fails only a toast is shown: no message is built and the activity is not
		// finished here.
		boolean flag=api.registerApp("YOUR_WX_APP_ID");
		if(flag) {
			initView();
		}else {
			Toast.makeText(this,"将app注册到微信失败！",Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 初始化微信分享webview
	 */
	private void initView() {
		WXWebpageObject webpage=new WXWebpageObject();
		Bundle myBundle=getIntent().getExtras();
		//得到要分享类型
		int shareType=myBundle.getInt("BUNDLE_SHARE_TYPE");
		// Assigned only in the invite branch, where it holds the generated QR code.
		Bitmap bmp = null;
		if(shareType==0) {
			//得到拍品信息
			PaiPinInfo paiPinInfo=myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
			if(paiPinInfo!=null){
				int id=paiPinInfo.getId();
				String url=getSharedUrl(paiPinInfo);
				webpage.webpageUrl=url;
				final WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title=paiPinInfo.getPaipinName();
				msg.description=paiPinInfo.getDescrible();
				String imgUrl ="";
				// TextUtils.isEmpty treats null as empty, so a missing fixed-price picture falls
				// back to the tomorrow main picture.
				if(!TextUtils.isEmpty(paiPinInfo.getPicFixedPrice())) {
					imgUrl = paiPinInfo.getPicFixedPrice();
				}else {
					imgUrl = paiPinInfo.getPicMainTomorrow();
				}
				LogUtil.myD("微信分享拍品，imgUrl:"+imgUrl);
				// Loading is asynchronous, so sending and finishing happen later in a callback;
				// msg is final so the anonymous class can use it.
				ImageUtil.getBitmapByUrl(this, imgUrl, new ImageUtil.GetBitmapCallBack() {
					@Override
					public void onSucced(Bitmap myBitmap) {
						// extractThumbnail scales and center-crops to a reqWH square, 100 by 100
						// pixels here.
						Bitmap bitmap = ThumbnailUtils.extractThumbnail(myBitmap, 
								reqWH, reqWH);
						msg.thumbData=Util.bmpToByteArray(bitmap,true);
						sendRequest(msg);
					}
					@Override
					public void onFailure(String result) {
						LogUtil.myE("微信分享图片问题："+result);
						// Falling back to the bundled logo still sends the share when the image
						// cannot be fetched.
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
								R.drawable.app_logo);
						msg.thumbData=Util.bmpToByteArray(bitmap,true);
						sendRequest(msg);
					}
				});
			}
		}else if(shareType==1) {
			//得到用户信息
			UserInfo userInfo=myBundle.getParcelable("BUNDLE_MINE_INFO");
			if(userInfo!=null){
				int id=userInfo.getId();
				// A user with id 42 gives Register.html?userId=42.
				String url="http://webapp.share.example/wap/Register.html?userId="+id;
				webpage.webpageUrl=url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title="我在启拍APP，一个好玩的苏工艺术品交易平台，一起来吧！";
				msg.description=getResources().getString(R.string.share_describe);
				// 生成二维码
				try { 
					// The QR code encodes the same invite URL at size 100; on WriterException
					// thumbData stays unset and the message is still sent below.
					bmp=EncodingHandler.createQRCode(url, 100);
					msg.thumbData=Util.bmpToByteArray(bmp,true);
				} catch (WriterException e) {
					e.printStackTrace();
				}
				sendRequest(msg);
				
				LogUtil.myD("分享的二维码大小："+bmp.getRowBytes()*bmp.getHeight()+"byte");
			}
		}else if(shareType==3) {
			//得到拍品信息
			PaiPinInfo paiPinInfo=myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
			if(paiPinInfo!=null){
				String shareUrl=paiPinInfo.getBrand();
				Uri uri = Uri.parse(shareUrl);  
				String title = uri.getQueryParameter("title");  
				String desc = uri.getQueryParameter("desc");  
				String link = uri.getQueryParameter("link");  
				String imgUrl = uri.getQueryParameter("imgUrl");  
				webpage.webpageUrl=link;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title=title;
				msg.description=desc;
				LogUtil.myD("网页端分享的图片路径："+imgUrl);
				ImageUtil.getBitmapByUrl(this, imgUrl, new ImageUtil.GetBitmapCallBack() {
					@Override
					public void onSucced(Bitmap myBitmap) {
						Bitmap bitmap = ThumbnailUtils.extractThumbnail(myBitmap, 
								reqWH, reqWH);
						msg.thumbData=Util.bmpToByteArray(bitmap,true);
						sendRequest(msg);
					}
					@Override
					public void onFailure(String result) {
						LogUtil.myE("微信分享图片问题："+result);
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
						msg.thumbData=Util.bmpToByteArray(bitmap,true);
						sendRequest(msg);
					}
				});
			}
		}else if(shareType==4){
			//得到用户信息
			UserInfo userInfo=myBundle.getParcelable("BUNDLE_MINE_INFO");
			// A missing user is only logged; nothing is sent and the activity is not finished
			// here.
			if(userInfo==null){
				LogUtil.myD(myTag+"userInfo is null");
			}else{
				int id=userInfo.getId();
				String url="http://webapp.share.example/game/master/?id="+id;
				String imgUrl=userInfo.getUserPhoto();
				webpage.webpageUrl=url;
				WXMediaMessage msg = new WXMediaMessage(webpage);
				msg.title=userInfo.getNickname();
				// This share carries only the nickname as title and no description.
				msg.description="";
				LogUtil.myD("网页端分享的图片路径："+imgUrl);
				ImageUtil.getBitmapByUrl(this, imgUrl, new ImageUtil.GetBitmapCallBack() {
					@Override
					public void onSucced(Bitmap myBitmap) {
						Bitmap bitmap = ThumbnailUtils.extractThumbnail(myBitmap, 
								reqWH, reqWH);
						msg.thumbData=Util.bmpToByteArray(bitmap,true);
						sendRequest(msg);
					}
					@Override
					public void onFailure(String result) {
						LogUtil.myE("微信分享图片问题："+result);
						Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
						msg.thumbData=Util.bmpToByteArray(bitmap,true);
						sendRequest(msg);
					}
				});
			}
		}else {
			// Unknown share types, including 2, show a toast and send nothing.
			Toast.makeText(this, "错误的分享类型", Toast.LENGTH_SHORT).show();
		}
	}
	/**
	 * 向微信发出请求
	 * @param msg
	 */
	private void sendRequest(WXMediaMessage msg) {
		SendMessageToWX.Req req=new SendMessageToWX.Req();
		// The transaction is "webpage" followed by the current millisecond time, e.g.
		// "webpage1234" at 1234 ms.
		req.transaction=buildTransaction("webpage");
		req.message=msg;
		if(wx_share_flag!=null&&wx_share_flag.equals("0"))
			req.scene=SendMessageToWX.Req.WXSceneSession;
		else 
			req.scene=SendMessageToWX.Req.WXSceneTimeline;
		api.sendReq(req);
		// Finishes right after handing the request to WeChat, without waiting for its response.
		this.finish();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("wxshare2", "requestCode:"+requestCode+",resultCode:"+resultCode);
		switch (requestCode) {
		case 257:
			WXAppExtendObject appdata = new WXAppExtendObject();
			// The photo path comes from the result data with a tencent folder under external
			// storage as the directory.
			appdata.filePath = CameraUtil.getResultPhotoPath(this, data, SDCARD_ROOT + "/tencent/");
			appdata.extInfo = "this is ext info"; 

			WXMediaMessage msg = new WXMediaMessage();
			// The thumbnail is cut from the chosen file at 150 by 150.
			msg.setThumbImage(Util.extractThumbNail(appdata.filePath, 150, 150, true));
			msg.title = "this is title";
			msg.description = "this is description";
			// The no-argument constructor is used, so the media object has to be set explicitly.
			msg.mediaObject = appdata; 

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			req.transaction = buildTransaction("appdata");
			req.message = msg;
			if(wx_share_flag!=null&&wx_share_flag.equals("0"))
				req.scene= SendMessageToWX.Req.WXSceneSession;
			else 
				req.scene= SendMessageToWX.Req.WXSceneTimeline;
			api.sendReq(req);

			finish();
			break;
		default:
			LogUtil.myD("requestCode:"+requestCode+",resultCode:"+resultCode);
		}
	}
	private String buildTransaction(final String type) {
		// A null type yields only the millisecond time as the transaction id.
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
	}
	/**
	 * 根据拍品信息得到拍品分享地址
	 */
	public  String getShareUrl(PaiPinInfo paiPinInfo) {
		String shareUrl="";
		//拍品位置
		int position=paiPinInfo.getPosition();
		// Positions 2, 3 and 4 all map to the same item page; any other position returns the empty
		// string, so getSharedUrl then builds just the query part, such as "?id=42".
		switch (position) {
		case 2:
			shareUrl="http://webapp.share.example/wap/item.html";
			break;
		case 3:
			shareUrl="http://webapp.share.example/wap/item.html";
			break;
		case 4:
			shareUrl="http://webapp.share.example/wap/item.html";
			break;
		default:
			Log.d(myTag, "此拍品已结束或失效,position:"+position);
			break;
		}
		return shareUrl;
	}
	/**
	 * 得到特色拍卖分享地址
	 */
	public  String getShareUrl() {
		return "http://webapp.share.example/wap/special.html";
	}
	
	@Override
	public void finish() {
		super.finish();
	}
	/**
	 * 返回分享wap，有id时直接打开拍品页
	 * @param paiPinInfo
	 * @return
	 */
	public String getSharedUrl(PaiPinInfo paiPinInfo) {
		String url;
		//判断有无登录
		if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
			url =getShareUrl(paiPinInfo)+"?userId="+SharedPreferencesLogin.getInstance(this).getId()+"&id="+paiPinInfo.getId();
		} else {
			url =getShareUrl(paiPinInfo)+"?id="+paiPinInfo.getId();
		}
		return url;
	}
	/**
	 * 获取分享特色拍卖标接口
	 * @param specialInfo
	 * @return
	 */
	public String getSharedUrl(SpecialInfo specialInfo) {
		String url;
		//判断有无登录
		if (SharedPreferencesLogin.getInstance(this).alreadLogin()) {
			// Same pattern for the special auction page, e.g. special.html?userId=7&id=5 when
			// logged in.
			url =getShareUrl()+"?userId="+SharedPreferencesLogin.getInstance(this).getId()+"&id="+specialInfo.getId();
		} else {
			url =getShareUrl()+"?id="+specialInfo.getId();
		}
		return url;
	}

}
