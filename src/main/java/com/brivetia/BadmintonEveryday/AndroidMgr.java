/*
 * Bridges the Unity game to Android for device info, social sharing, in-app billing and exit,
 * sending results back to the Unity object GameMgr through UnityPlayer.UnitySendMessage rather
 * than as return values. Every call works on UnityPlayer.currentActivity. initShare creates the
 * shared api handle that shareApp and shareImg use, so it must run first. buyProduct fills the
 * static product fields, and PayCallback reads productID from them when billing reports back, so
 * the result names the product from the latest buyProduct call. Login-gated calls go through
 * checkLoginInfo against the cached mQihooUserInfo.
 */
package com.brivetia.BadmintonEveryday;

import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.unity3d.player.UnityPlayer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.json.JSONObject;

public class AndroidMgr 
{
    
    /**
     * Created and registered in initShare and stays null until then.
     */
    private static IWXAPI api;
    /**
     * Set only by onGotTokenInfo, and only for a token with a non-empty access token.
     */
    private static TokenInfo mTokenInfo;
    /**
     * Cached login, set by onGotUserInfo only for valid info and read by checkLoginInfo and
     * getQihooPayInfo.
     */
    protected static QihooUserInfo mQihooUserInfo;
    // 离线模式下跳过登录检查
    private static boolean mIsInOffline = false;
    private static String accessCode = "";
    /**
     * Pending purchase result consumed by checkSucceedProduct: "Failed", a product string, or
     * empty when nothing is pending.
     */
    private static String succeedProduct = "";
    /**
     * Lowercase hex digits indexed by a nibble value from 0 to 15.
     */
    private static final char[] HEX_DIGITS = {
    	    '0', '1', '2', '3', '4', '5', '6', '7',
    	    '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    // for iap unity
    private static boolean buying = false;
    /**
     * Product chosen by the latest buyProduct call; PayCallback builds its success message from
     * productID.
     */
    private static String productID = "";
    private static String productName = "";
    private static String productAlias = "";
    /**
     * Passed to doBilling; buyProduct sets it true for the ball packs (indices 0–3) and false for
     * indices 4–6.
     */
    private static boolean isRepeated = true;
    
    public static void getMacAddress()
    {
    	// Sends the Wi-Fi MAC address to GameMgr.onReturnMacAddress, or a fixed fallback string
    	// when getMacAddress returns null, and prints the same value as the device id.
    	WifiManager wifi = (WifiManager) UnityPlayer.currentActivity.getSystemService(Context.WIFI_SERVICE);
    	
    	UnityPlayer.UnitySendMessage("GameMgr", "onReturnMacAddress", 
    		wifi.getConnectionInfo().getMacAddress() != null ? wifi.getConnectionInfo().getMacAddress() : "A20130901");
    	System.out.println("Device id:" + 
    			(wifi.getConnectionInfo().getMacAddress() != null ? wifi.getConnectionInfo().getMacAddress() : "A20130901"));
    }
    
    /**
     * Returns the MD5 of s's default-charset bytes as 32 lowercase hex characters, since 16 digest
     * bytes give two characters each; if MD5 is unavailable, s comes back unchanged.
     */
    public static String getHash(String s)
    {
		try {
			MessageDigest mDigest = MessageDigest.getInstance("MD5");
			mDigest.update(s.getBytes());
			//转换成十六进制
			s = toHexString(mDigest.digest());
		} catch (NoSuchAlgorithmException e) 
		{
			e.printStackTrace();
		}
    	return s;
    }
    
    /**
     * Emits two characters per byte, high nibble first. Masking before the unsigned shift keeps
     * negative bytes in range: byte -85 (0xAB) gives 0xA0 >>> 4 = 10 → 'a', then 0x0B → 'b'.
     */
    public static String toHexString(byte[] b) 
    {   
        StringBuilder sb = new StringBuilder(b.length * 2);   
        for (int i = 0; i < b.length; i++) 
        {     
            sb.append(HEX_DIGITS[(b[i] & 0xf0) >>> 4]);
            sb.append(HEX_DIGITS[b[i] & 0x0f]);   
        }   
        return sb.toString();   
    }   
    
    
    //初始化360
    public static void init360()
    {
    	System.out.println("init 360!");
    	Intent intent = getLoginIntent(true);
    	if(UnityPlayer.currentActivity == null)
    	{
    		Log.d("UnityPlayerNativeActivity", "activity is nil");
    	}
    	// Logs the current activity's class name under the UnityPlayerNativeActivity tag.
    	Log.d("UnityPlayerNativeActivity", "activity is " + UnityPlayer.currentActivity.getLocalClassName());
    }
    
    //初始化分享
    public static void initShare()
    {
    	//获取api
    	System.out.println("init weixin");
    	api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, "YOUR_WECHAT_APP_ID", true);
    	api.registerApp("YOUR_WECHAT_APP_ID");
    	// Also initialises the billing GameInterface, which the music check below and buyProduct
    	// and exitGame use.
    	GameInterface.initializeApp(UnityPlayer.currentActivity);
    	//如果音乐是关掉的就请求打开
    	if(!GameInterface.isMusicEnabled())
    	{
    		UnityPlayer.UnitySendMessage("GameMgr", "ShowOpenMusic", "");
    	}
    }
    
    //分享app地址和图标
    public static void shareApp(String imgPath, String url)
    {
    	//判断是否安装微信
    	if(!api.isWXAppInstalled())
		{
    		// Posts the toast through runOnUiThread so it is created on the UI thread whichever
    		// thread calls in.
    		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
    		{
				public void run() 
				{
					Toast.makeText(UnityPlayer.currentActivity, "貌似木有安装微信哦！( ´◔ ‸◔')", Toast.LENGTH_SHORT).show();
				}
        	});
		}
    	else
    	{
    		System.out.println("img path" + imgPath);
    		System.out.println("url" + url);
    		AssetManager am = UnityPlayer.currentActivity.getAssets();
    		try 
    		{
				// The thumbnail comes from the bundled asset icon.png.
				InputStream is = am.open("icon.png");
				WXWebpageObject webpage = new WXWebpageObject();
		    	webpage.webpageUrl = url;
		    	WXMediaMessage msg = new WXMediaMessage(webpage);
		    	msg.title = "天天羽毛球2";
		    	msg.description = "快来跟我一起打羽毛球！";
		    	Bitmap thumb = BitmapFactory.decodeStream(is);
		    	is.close();
		    	// bmpToByteArray recycles thumb after encoding it to PNG bytes.
		    	msg.thumbData = bmpToByteArray(thumb, true);
		    	
		    	SendMessageToWX.Req req = new SendMessageToWX.Req();
		    	// The transaction id is the type plus current millis, e.g. "webpage" at 1234 ms
		    	// gives "webpage1234".
		    	req.transaction = buildTransaction("webpage");
		    	req.message = msg;
		    	req.scene = 1;
		    	
		    	api.sendReq(req);
			} 
    		catch (IOException e) 
			{
			}
    	}
    }
    
    public static void openUrl(String url)
    {
    	System.out.println("open webpage " + url);
    	// Starts an ACTION_VIEW intent so Android picks a handler for the URL; startActivity
    	// throws ActivityNotFoundException if no handler exists.
    	Intent intent = new Intent();
		intent.setAction(Intent.ACTION_VIEW);
		Uri content_url = Uri.parse(url);
		intent.setData(content_url);
		UnityPlayer.currentActivity.startActivity(intent);
    }
    
  //分享图片
    public static void shareImg(String path)
    {
    	//判断是否安装微信
    	if(!api.isWXAppInstalled())
		{
    		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
    		{
				public void run() 
				{
					Toast.makeText(UnityPlayer.currentActivity, "貌似木有安装微信哦！( ´◔ ‸◔')", Toast.LENGTH_SHORT).show();
				}
        	});
		}
    	else
    	{
    		WXImageObject imgObj = new WXImageObject();
    		// The image is referenced by its file path rather than embedded as bytes.
    		imgObj.setImagePath(path);
    		WXMediaMessage msg = new WXMediaMessage();
    		msg.mediaObject = imgObj;
    		Bitmap bmp = BitmapFactory.decodeFile(path);
    		bmp.recycle();
    		
    		SendMessageToWX.Req req = new SendMessageToWX.Req();
	    	req.transaction = buildTransaction("img");
	    	req.message = msg;
	    	req.scene = 1;
    		
	    	api.sendReq(req);
    	}
    }
    
    public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) 
    { 
    	// Encodes bmp as PNG into memory, where the quality of 100 has no effect because PNG is
    	// lossless. With needRecycle true, the bitmap is recycled right after compressing, so
    	// callers must not use it afterwards. Closing a ByteArrayOutputStream has no effect, so
    	// the bytes are safe to take before close.
    	ByteArrayOutputStream output = new ByteArrayOutputStream(); 
    	bmp.compress(Bitmap.CompressFormat.PNG, 100, output); 
    	if (needRecycle) 
    	{ 
    		bmp.recycle();
    	} 

    	byte[] result = output.toByteArray();
    	try 
    	{
    		output.close();
    	} 
    	catch (Exception e) 
    	{
    		e.printStackTrace();
    	} 

    	return result; 
    } 
    
    private static String buildTransaction(String type)
    {
    	// A null type yields only the millis string.
    	return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
	
    private static Intent getLoginIntent(boolean lanScape)
    {
    	return new Intent();
    }
    
    public static void onGotTokenInfo(TokenInfo tokenInfo)
    {
    	// A null token or one with an empty access token leaves the earlier cached value in place.
    	if (tokenInfo != null && !TextUtils.isEmpty(tokenInfo.getAccessToken()))
    	{
    		Log.d("AndroidMgr", "onGotTokenInfo else");
    		mTokenInfo = tokenInfo;
    	}
    	else
    	{
    		Log.d("AndroidMgr", "onGotTokenInfo if");
    	}
    }
    
    public static void onGotUserInfo(QihooUserInfo userInfo)
    {
    	if (userInfo != null && userInfo.isValid())
    	{
    		Log.d("AndroidMgr", "onGotUserInfo if");
    		// getAuthCode then passes checkLoginInfo, because mQihooUserInfo was just set to valid
    		// info.
    		mQihooUserInfo = userInfo;
    		getAuthCode();
    	}
    	else
    	{
    		Log.d("AndroidMgr", "onGotUserInfo else");
    	}
    }
    
    private static QihooUserInfo parseUserInfoFromLoginResult(String loginRes)
    {
    	try
    	{
    		// Walks data.user_login_res.data.accessinfo.user_me and hands that object to
    		// QihooUserInfo.parseUserInfo; a missing key or malformed JSON makes the method return
    		// null.
    		JSONObject loginData = new JSONObject(loginRes).getJSONObject("data").getJSONObject("user_login_res").getJSONObject("data");
    		JSONObject userMeObj = loginData.getJSONObject("accessinfo").getJSONObject("user_me");
    		return QihooUserInfo.parseUserInfo(userMeObj);
    	} 
    	catch (Exception e)
    	{
    		e.printStackTrace();
    	}
    	return null;
    }
    
    public static void inviteFriends()
    {
    }
    
    public static void getFriendsRank()
    {
    	// Performs only the login check, which toasts when the user is not logged in.
    	if (!checkLoginInfo(mQihooUserInfo))
    	{
    		return;
    	}
    }
    
    public static void sendScore(int score)
    {
    	if (!checkLoginInfo(mQihooUserInfo))
    	{
    		return;
    	}
    }
    
    public static void getAuthCode()
    {
    	if (checkLoginInfo(mQihooUserInfo))
    	{
    		getGetAuthCodeIntent();
    	}
    }
    
	public static void buyProduct(int i)
	{
		isRepeated = true;
		// Maps i to alias, id and name; e.g. i = 4 gives alias "005", id "unlimitedbadminton" and
		// isRepeated false. An index outside 0–6 keeps the previous product fields and still
		// starts billing with them, with isRepeated true.
		switch (i)
		{
			case 0:
				productAlias = "001";
				productID = "2rmb";
				productName = "300个羽毛球";
				break;
			case 1:
				productAlias = "002";
				productID = "4rmb";
				productName = "800个羽毛球";
				break;
			case 2:
				productAlias = "003";
				productID = "6rmb";
				productName = "1200个羽毛球";
				break;
			case 3:
				productAlias = "004";
				productID = "8rmb";
				productName = "1800个羽毛球";
				break;
			case 4:
				productAlias = "005";
				productID = "unlimitedbadminton";
				productName = "无限羽毛球";
				isRepeated = false;
				break;
			case 5:
				productAlias = "006";
				productID = "hint";
				productName = "节拍提示器";
				isRepeated = false;
				break;
			case 6:
				productAlias = "007";
				productID = "glow";
				productName = "夜光羽毛球";
				isRepeated = false;
				break;
			default:
				break;
		}
		buying = true;
		GameInterface.doBilling(UnityPlayer.currentActivity, true, isRepeated, productAlias, null, new PayCallback());
	}
	
	/**
	 * Result codes other than 1 and 2 send nothing. On success the package-prefixed productID is
	 * reported, e.g. "com.brivetia.BadmintonEveryday.hint" after buyProduct(5).
	 */
	static class PayCallback implements GameInterface.IPayCallback 
	{
		public void onResult(int resultCode, String billingIndex, Object obj) 
		{
			// 1: 购买成功, 2: 购买失败
			if(resultCode == 1)
			{
				UnityPlayer.UnitySendMessage("GameMgr", "onIapSucceed", 
						"com.brivetia.BadmintonEveryday." + productID);
			}
			else if(resultCode == 2)
			{
				UnityPlayer.UnitySendMessage("GameMgr", "onIapFailed", "");
			}
		}
	}

	public static void checkSucceedProduct()
	{
		// Delivers the pending result, then resets it to empty so each result is sent once; an
		// empty value sends nothing.
		if(succeedProduct.equals("Failed"))
		{
			UnityPlayer.UnitySendMessage("GameMgr", "onIapFailed", "");
		}
		else if(!succeedProduct.equals(""))
		{
			UnityPlayer.UnitySendMessage("GameMgr", "onIapSucceed", succeedProduct);
		}
		succeedProduct = "";
	}
    
    private static boolean checkLoginInfo(QihooUserInfo info)
    {
    	boolean flag;
    	// Passes for non-null valid info; otherwise toasts a login-required message on the UI
    	// thread and returns false.
    	if (mIsInOffline || (info != null && info.isValid()))
    	{
    		flag = true;
    	}
    	else
    	{
    		flag = false;
    		UnityPlayer.currentActivity.runOnUiThread(new Runnable()
			{
				@Override
				public void run() 
				{
					Toast.makeText(UnityPlayer.currentActivity, "需要登录才能执行此操作", Toast.LENGTH_SHORT).show();
				}
        	});
    		
    	}
    	return flag;
    }
    
    private static Intent getPayIntent(boolean lanScape, QihooPayInfo payInfo)
    {
    	Bundle bundle = new Bundle();
    	return new Intent();
    }
    
    
    protected static QihooPayInfo getQihooPayInfo(String accessToken, int index)
    {
    	// Needs mQihooUserInfo to be non-null, since its id and name are read. The local productID
    	// and productName shadow the static fields and leave buyProduct's state untouched. The
    	// amount is in fen, e.g. index 2 gives "600", which is 6 yuan for 1200 balls; an unknown
    	// index leaves the amount "0" and an empty id and name.
    	QihooPayInfo payInfo = new QihooPayInfo();
    	//登录时返回的token
    	payInfo.setAccessToken(accessToken);
    	//360用户Id
    	payInfo.setQihooUserId(mQihooUserInfo.getId());
    	//支付金额，单位:分
    	String moneyAmount = "0";
    	String productID = "";
    	String productName = "";
    	
    	switch(index)
    	{
    	case 0:
    		moneyAmount = "200";
    		productID = "2rmb";
    		productName = "300个羽毛球";
    		break;
    	case 1:
    		moneyAmount = "400";
    		productID = "4rmb";
    		productName = "800个羽毛球";
    		break;
    	case 2:
    		moneyAmount = "600";
    		productID = "6rmb";
    		productName = "1200个羽毛球";
    		break;
    	case 3:
    		moneyAmount = "800";
    		productID = "8rmb";
    		productName = "1800个羽毛球";
    		break;
    	case 4:
    		moneyAmount = "1200";
    		productID = "unlimitedbadminton";
    		productName = "无限羽毛球";
    		break;
    	case 5:
    		moneyAmount = "600";
    		productID = "hint";
    		productName = "节拍提示器";
    		break;
    	case 6:
    		moneyAmount = "600";
    		productID = "glow";
    		productName = "夜光羽毛球";
    		break;
    	default:
    		break;
    	}
    	
    	payInfo.setMoneyAmount(moneyAmount);
    	//游戏币和人民币兑换比例
    	payInfo.setExchangeRate("200");
    	//游戏币的名称
    	payInfo.setProductName(productName);
    	//购买商品的ID
    	payInfo.setProductId(productID);
    	//发货通知地址
    	payInfo.setNotifyUri("http://203.0.113.10:8080/SimpleHighscore/request/EGame/receive360PaySuccess");
    	//app名称
    	payInfo.setAppName("天天羽毛球2");
    	payInfo.setAppUserName(mQihooUserInfo.getName());
    	payInfo.setAppUserId(mQihooUserInfo.getId());
    	return payInfo;
    }

    
    private static Intent getGetAuthCodeIntent() 
    {
    	Intent infoIntent = new Intent();
    	return infoIntent;
    }
    
    public static void exitGame()
    {
    	// Shows the billing library's exit dialog; confirming ends the process with
    	// System.exit(0), and cancelling does nothing.
    	GameInterface.exit(UnityPlayer.currentActivity, new GameInterface.GameExitCallback() 
    	{
			public void onConfirmExit() 
			{
				System.exit(0);
			}
			public void onCancelExit() 
			{
			}
		});
    }
}
