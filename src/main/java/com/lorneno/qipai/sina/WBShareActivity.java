/*
 * Shares an auction item, the user's own invite, a special session or a bargaining game page to
 * Weibo, chosen by an integer share type in the launch extras. On first creation it registers with
 * the Weibo SDK and builds a message of text, image and webpage objects. Branches that need a
 * remote picture send only from the image loader's callback, while the invite branch sends at
 * once. sendRequest wraps the message with the app credentials and any stored access token. The
 * SDK's result comes back through onNewIntent, or through onCreate after recreation, into
 * onResponse, which shows a toast and closes the activity.
 */
package com.lorneno.qipai.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.zxing.WriterException;
import com.lorneno.qipai.R;
import com.lorneno.qipai.activity.basic.BasicActivity;
import com.lorneno.qipai.data.PaiPinInfo;
import com.lorneno.qipai.data.UserInfo;
import com.lorneno.qipai.tools.common.ImageUtil;
import com.lorneno.qipai.tools.common.LogUtil;
import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboHandler;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.constant.WBConstants;
import com.sina.weibo.sdk.exception.WeiboException;

import zxing.encoding.EncodingHandler;

/**
 * Implements the SDK response callback, so results passed to handleWeiboResponse arrive in
 * onResponse.
 */
public class WBShareActivity extends BasicActivity implements IWeiboHandler.Response{
	/**
	 * Holds this same activity, so the anonymous callbacks can call finish on it.
	 */
	private Activity mActivity;
	// 分享缩略图的宽高
    private int reqWH = 400;
	
	/**
	 * Created and registered in onCreate; every later handleWeiboResponse and sendRequest call
	 * uses it, so nothing may touch it before onCreate runs.
	 */
	private IWeiboShareAPI mWeiboShareAPI = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wbshare);
		mActivity=this;
		
		// 获取 IWeiboAPI 实例
		mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this, SinaConstants.APP_KEY);
		// Registers the app key with the Weibo client before any response is handled or any
		// request is sent.
		mWeiboShareAPI.registerApp();
		if (savedInstanceState != null) {
		    mWeiboShareAPI.handleWeiboResponse(getIntent(),this);  //当前应用若被重建，重新处理微博回调
		} else {
			// Runs only on a first creation, so a rebuild does not build a new request.
			sendMultiMessage();
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent) {
	    super.onNewIntent(intent);
	    mWeiboShareAPI.handleWeiboResponse(intent, this);//用新的 intent 处理微博回调
	}
	
	// IWeiboHandler.Response 接口回调
	@Override
	public void onResponse(BaseResponse baseResp) {
		// 分享结果处理解析
		 switch (baseResp.errCode) {
         // Success, cancel and failure each show a toast and then close; failure also appends the
         // SDK's error message to the text.
         case WBConstants.ErrorCode.ERR_OK:
             Toast.makeText(this, R.string.weibosdk_demo_toast_share_success, Toast.LENGTH_LONG).show();
             finish();
             break;
         case WBConstants.ErrorCode.ERR_CANCEL:
             Toast.makeText(this,R.string.weibosdk_demo_toast_share_canceled, Toast.LENGTH_LONG).show();
             finish();
             break;
         case WBConstants.ErrorCode.ERR_FAIL:
             Toast.makeText(this, 
                     getString(R.string.weibosdk_demo_toast_share_failed) + "Error Message: " + baseResp.errMsg, 
                     Toast.LENGTH_LONG).show();
             finish();
             break;
         // Any other code closes the activity without a toast.
         default:finish();
     }
	}


	// 第三方应用发送请求消息到微博，唤起微博分享界面。  
	private void sendMultiMessage() {
		WeiboMultiMessage weiboMessage = new WeiboMultiMessage();// 初始化微博的分享消息
		
		Bundle myBundle=getIntent().getExtras();
		// Bundle.getInt returns 0 when BUNDLE_SHARE_TYPE is absent, so a launch without that key
		// takes the item branch.
		int shareType=myBundle.getInt("BUNDLE_SHARE_TYPE");
		
		if(shareType==0){//拍品
			PaiPinInfo paiPinInfo=myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
			// Returns before any message is built, so no request is sent for this launch.
			if(paiPinInfo==null){
				return;
			}
			
			// 用户可以分享文本、图片、网页、音乐、视频中的一种
			TextObject textObject = new TextObject();
			textObject.text = paiPinInfo.getPaipinName();
			weiboMessage.textObject = textObject;
			
			ImageObject imageObject = new ImageObject();
			Bitmap bitmap = null;
			String url="";
			try {
				url=WBShareUtils.getSharedUrl(paiPinInfo, mActivity);
				// QR code of the item's share URL at 600 pixels; if encoding throws, bitmap stays
				// null and the image object receives null.
				bitmap = EncodingHandler.createQRCode(url, 600);

			} catch (WriterException e1) {
				e1.printStackTrace();
			}
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
	
	        weiboMessage.mediaObject = WBShareUtils.getWebpageObj(paiPinInfo, getResources(),mActivity);

			// 拍品图片加载完成后替换二维码图片再发送
			String imgUrl=(TextUtils.isEmpty(paiPinInfo.getPicFixedPrice()))
					?paiPinInfo.getPicMainTomorrow():paiPinInfo.getPicFixedPrice();
			// Both callbacks overwrite the QR code image before sending, so this branch's request
			// goes out only after the load ends, carrying either the item picture or the app logo.
			ImageUtil.getBitmapByUrl(this, imgUrl, new ImageUtil.GetBitmapCallBack() {
				@Override
				public void onSucced(Bitmap myBitmap) {
					// ThumbnailUtils scales and center-crops to exactly reqWH by reqWH, here 400
					// by 400 pixels.
					Bitmap mThumbBmp = ThumbnailUtils.extractThumbnail(myBitmap, reqWH, reqWH);
					imageObject.setImageObject(mThumbBmp);
					weiboMessage.imageObject = imageObject;
					sendRequest(weiboMessage);
				}

				@Override
				public void onFailure(String result) {
					LogUtil.myE("微博分享图片问题："+result);
					// 加载失败时使用应用图标
					Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
					imageObject.setImageObject(myBitmap);
					weiboMessage.imageObject = imageObject;
					sendRequest(weiboMessage);
				}

			});
		}else if( shareType==1 ){//自身
			UserInfo mineInfo=myBundle.getParcelable("BUNDLE_MINE_INFO");//获取我的信息
			if(mineInfo==null){
				return;
			}
			TextObject textObject = new TextObject();
			textObject.text = "我在启拍APP，一个好玩的苏工艺术品交易平台，一起来吧！";
			weiboMessage.textObject = textObject;
			
			ImageObject imageObject = new ImageObject();
			Bitmap bitmap = null;
			String url="";
			try {
				// The same registration URL is built in WBShareUtils.getSelfWebpageObj, so the QR
				// code and the webpage card lead to the same page.
				url="http://www.share-site.example/wap/Register.html?userId="+mineInfo.getId();
				bitmap = EncodingHandler.createQRCode(url, 600);

			} catch (WriterException e1) {
				e1.printStackTrace();
			}
			imageObject.setImageObject(bitmap);
			weiboMessage.imageObject = imageObject;
	
	        weiboMessage.mediaObject = WBShareUtils.getSelfWebpageObj(mineInfo, getResources());
	        // No image is fetched in this branch, so the request goes out right away with the QR
	        // code as its image.
	        sendRequest(weiboMessage);
		}else if( shareType==3 ){//专场
			PaiPinInfo paiPinInfo=myBundle.getParcelable("BUNDLE_PAIPIN_CONTENT");
			if(paiPinInfo==null){
				return;
			}
			// 专场的分享参数以查询参数的形式存放在 brand 字段中
			String shareUrl=paiPinInfo.getBrand();
			// For example, a brand value ending in ?title=A&desc=B&link=C&imgUrl=D yields title A,
			// link C and image URL D; a missing parameter yields null.
			Uri uri = Uri.parse(shareUrl);
			String title = uri.getQueryParameter("title");
			String desc = uri.getQueryParameter("desc");
			String link = uri.getQueryParameter("link");
			String imgUrl = uri.getQueryParameter("imgUrl");
			
			// 用户可以分享文本、图片、网页、音乐、视频中的一种
			TextObject textObject = new TextObject();
			textObject.text = title;
			weiboMessage.textObject = textObject;
			
			// Left empty until one of the image callbacks below fills it.
			ImageObject imageObject = new ImageObject();
			
	        weiboMessage.mediaObject = WBShareUtils.getWebpageObj2(title, desc, link, getResources());
			ImageUtil.getBitmapByUrl(this, imgUrl, new ImageUtil.GetBitmapCallBack() {
				@Override
				public void onSucced(Bitmap myBitmap) {
					Bitmap mThumbBmp = ThumbnailUtils.extractThumbnail(myBitmap, reqWH, reqWH);
					imageObject.setImageObject(mThumbBmp);
					weiboMessage.imageObject = imageObject;
					sendRequest(weiboMessage);
				}

				@Override
				public void onFailure(String result) {
					LogUtil.myE("微博分享图片问题："+result);
					// 加载失败时使用应用图标
					Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
					imageObject.setImageObject(myBitmap);
					weiboMessage.imageObject = imageObject;
					sendRequest(weiboMessage);
				}
			});
		}else if( shareType==4 ){//砍价大师
			UserInfo mineInfo=myBundle.getParcelable("BUNDLE_MINE_INFO");//获取我的信息
			if(mineInfo==null){
				return;
			}
			// Title is the nickname and the description is empty; the user's photo becomes the
			// image, or the app logo if loading fails.
			final String url="http://www.share-site.example/game/master/?id="+mineInfo.getId();
			final String title=mineInfo.getNickname();
			final String desc="";
			final String imgUrl=mineInfo.getUserPhoto();
			
			// 用户可以分享文本、图片、网页、音乐、视频中的一种
			TextObject textObject = new TextObject();
			textObject.text = title;
			weiboMessage.textObject = textObject;
			
			ImageObject imageObject = new ImageObject();
			
	        weiboMessage.mediaObject = WBShareUtils.getWebpageObj2(title, desc, url, getResources());
			ImageUtil.getBitmapByUrl(this, imgUrl, new ImageUtil.GetBitmapCallBack() {
				@Override
				public void onSucced(Bitmap myBitmap) {
					Bitmap mThumbBmp = ThumbnailUtils.extractThumbnail(myBitmap, reqWH, reqWH);
					imageObject.setImageObject(mThumbBmp);
					weiboMessage.imageObject = imageObject;
					sendRequest(weiboMessage);
				}

				@Override
				public void onFailure(String result) {
					LogUtil.myE("微博分享图片问题："+result);
					// 加载失败时使用应用图标
					Bitmap myBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.app_logo);
					imageObject.setImageObject(myBitmap);
					weiboMessage.imageObject = imageObject;
					sendRequest(weiboMessage);
				}
			});
		}else{
			// Share types other than 0, 1, 3 and 4 build and send nothing.
			Toast.makeText(this, "错误的分享类型",Toast.LENGTH_SHORT).show();
		}
	}
	
    private void sendRequest(WeiboMultiMessage weiboMessage) {
    	
    	SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
		// The current time in milliseconds serves as the transaction id of this request.
		request.transaction = String.valueOf(System.currentTimeMillis());
		request.multiMessage = weiboMessage;
		
		AuthInfo authInfo = new AuthInfo(this, SinaConstants.APP_KEY, SinaConstants.REDIRECT_URL, SinaConstants.SCOPE);
		Oauth2AccessToken accessToken = AccessTokenKeeper.readAccessToken(getApplicationContext());
		// Falls back to an empty token when no access token is stored.
		String token = "";
		if (accessToken != null) {
			token = accessToken.getToken();
		}
		LogUtil.myD(myTag+",发起请求");
		
		// This listener covers the authorization step: an exception or a cancel closes the
		// activity, while completion saves the new token and keeps the activity open for the share
		// result in onResponse.
		mWeiboShareAPI.sendRequest(this, request, authInfo, token, new WeiboAuthListener() {
			@Override
			public void onWeiboException( WeiboException exception ) {
				LogUtil.myE(exception.toString());
				mActivity.finish();
			}
			
			@Override
			public void onComplete( Bundle bundle ) {
				Oauth2AccessToken newToken = Oauth2AccessToken.parseAccessToken(bundle);
				AccessTokenKeeper.writeAccessToken(getApplicationContext(), newToken);
				
				LogUtil.myD(myTag+"发送申请成功！等待响应");
			}
			
			@Override
			public void onCancel() {
				LogUtil.myD(myTag+"分享取消！");
				mActivity.finish();
			}
		});
	}

}
