/*
 * Drives the static AndroidMgr calls from a Robolectric-built Unity activity and checks what they
 * leave behind. Messages to Unity are read back from UnityPlayer.messages, and WeChat requests
 * from WXAPIFactory.sent. Toasts, dialogs and started intents are read from Robolectric's shadows.
 * Each test first resets that shared static state and then starts the activity, so AndroidMgr has
 * a current activity to work on.
 */
package com.brivetia.BadmintonEveryday;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;

import cn.cmgame.billing.api.GameInterface;

import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXImageObject;
import com.tencent.mm.sdk.openapi.WXWebpageObject;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class AndroidMgrTest
{
    /**
     * The exact toast text AndroidMgr shows when a call that needs a signed-in user runs without a
     * valid one.
     */
    private static final String LOGIN_TOAST = "需要登录才能执行此操作";
    private Activity activity;

    @Before
    public void startPlayer()
    {
        // These lists and flags are static and survive from one test to the next, so each is put
        // back to its default before the activity starts.
        UnityPlayer.messages.clear();
        WXAPIFactory.sent.clear();
        GameInterface.musicEnabledForTest = true;
        GameInterface.paysForTest = false;
        // Clears any user left by an earlier test, so every test begins signed out.
        AndroidMgr.mQihooUserInfo = null;
        // In the stub, creating this activity makes it UnityPlayer.currentActivity.
        activity = Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup().get();
    }

    private void installWeChat()
    {
        // The WeChat stub's isWXAppInstalled only asks the package manager for this package name,
        // so registering it is enough.
        PackageInfo wechat = new PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(wechat);
    }

    @Test
    public void appStartsAsCmgameApplication()
    {
        assertTrue(activity.getApplication() instanceof CmgameApplication);
    }

    @Test
    public void getMacAddressSendsTheWifiMacOrTheDefault()
    {
        // The first call sees a real MAC address. After the address is set to null, the second
        // call must fall back to the fixed default string.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setMacAddress("aa:bb:cc:dd:ee:ff");
        shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(info);
        AndroidMgr.getMacAddress();
        shadowOf(info).setMacAddress(null);
        AndroidMgr.getMacAddress();
        assertEquals(List.of("GameMgr.onReturnMacAddress(aa:bb:cc:dd:ee:ff)",
            "GameMgr.onReturnMacAddress(A20130901)"), UnityPlayer.messages);
    }

    @Test
    public void getHashIsLowercaseMd5()
    {
        // The well-known MD5 of "abc", so this checks both the digest and its 32-character
        // lowercase hex form.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", AndroidMgr.getHash("abc"));
    }

    @Test
    public void initShareAsksForMusicOnlyWhenItIsOff()
    {
        // Music is on by default in the billing stub, so the first call must send nothing. Only
        // after it is switched off does GameMgr.ShowOpenMusic arrive.
        AndroidMgr.initShare();
        assertTrue(UnityPlayer.messages.isEmpty());
        GameInterface.musicEnabledForTest = false;
        AndroidMgr.initShare();
        assertEquals(List.of("GameMgr.ShowOpenMusic()"), UnityPlayer.messages);
    }

    @Test
    public void shareAppSendsTheWebpageWithTheIconAsThumbnail()
    {
        installWeChat();
        // initShare has to run before shareApp, and WeChat has to be installed first, or only the
        // not-installed toast appears.
        AndroidMgr.initShare();
        AndroidMgr.shareApp("ignored.png", "http://example.com/app");
        assertEquals(1, WXAPIFactory.sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        assertEquals("http://example.com/app", ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        assertEquals("天天羽毛球2", req.message.title);
        assertEquals("快来跟我一起打羽毛球！", req.message.description);
        Bitmap thumb = BitmapFactory.decodeByteArray(req.message.thumbData, 0, req.message.thumbData.length);
        // The thumbnail is the decoded icon, 32 pixels wide, not the image file named in the first
        // argument.
        assertEquals(32, thumb.getWidth());
        assertEquals(1, req.scene);
    }

    @Test
    public void shareWithoutWeChatOnlyShowsAToast()
    {
        // WeChat is not installed here, so the share must stop at the toast and send no request.
        AndroidMgr.initShare();
        AndroidMgr.shareApp("ignored.png", "http://example.com/app");
        assertEquals("貌似木有安装微信哦！( ´◔ ‸◔')", ShadowToast.getTextOfLatestToast());
        assertTrue(WXAPIFactory.sent.isEmpty());
    }

    @Test
    public void shareImgSendsTheImageFile() throws Exception
    {
        // Writes a real 8x8 PNG into the cache directory so that shareImg gets a file that exists.
        File png = new File(activity.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(png))
        {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        installWeChat();
        AndroidMgr.initShare();
        AndroidMgr.shareImg(png.getPath());
        assertEquals(1, WXAPIFactory.sent.size());
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.sent.get(0);
        // The path given to shareImg has to reach WeChat unchanged as the image path.
        assertEquals(png.getPath(), ((WXImageObject) req.message.mediaObject).imagePath);
    }

    @Test
    public void openUrlStartsAViewActivity()
    {
        AndroidMgr.openUrl("http://example.com/more");
        // getNextStartedActivity returns the intent that openUrl queued on the activity.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(Uri.parse("http://example.com/more"), started.getData());
    }

    @Test
    public void loginGateOpensOnlyForAUserWithAnId() throws Exception
    {
        // Trace: with no user, the call shows the login toast. A user without an id still fails
        // isValid, so sendScore toasts too. Once id 42 is set, all three gated calls run with no
        // toast.
        AndroidMgr.getFriendsRank();
        assertEquals(LOGIN_TOAST, ShadowToast.getTextOfLatestToast());
        AndroidMgr.onGotUserInfo(QihooUserInfo.parseUserInfo(new JSONObject("{\"name\":\"nobody\"}")));
        // Resetting the toast record makes the next assertion see only toasts raised after this
        // point.
        ShadowToast.reset();
        AndroidMgr.sendScore(10);
        assertEquals(LOGIN_TOAST, ShadowToast.getTextOfLatestToast());
        AndroidMgr.onGotUserInfo(QihooUserInfo.parseUserInfo(new JSONObject("{\"id\":\"42\",\"name\":\"li\"}")));
        ShadowToast.reset();
        AndroidMgr.getFriendsRank();
        AndroidMgr.sendScore(10);
        AndroidMgr.getAuthCode();
        assertNull(ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void buyProductFailsUnpaidAndSucceedsWithTheProductId()
    {
        // The stub reports result code 2 while paysForTest is false, which must give onIapFailed.
        // With code 1 it must give onIapSucceed with the product id for index 2.
        AndroidMgr.buyProduct(2);
        GameInterface.paysForTest = true;
        AndroidMgr.buyProduct(2);
        assertEquals(List.of("GameMgr.onIapFailed()",
            "GameMgr.onIapSucceed(com.brivetia.BadmintonEveryday.6rmb)"), UnityPlayer.messages);
    }

    @Test
    public void exitGameCancelKeepsTheGameRunning()
    {
        AndroidMgr.exitGame();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Pressing Cancel runs the stub's onCancelExit callback.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the main looper so the dismissal caused by the click takes effect before the
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void init360LogsTheCurrentActivity()
    {
        AndroidMgr.init360();
        // Only the message logged under the activity's tag is checked.
        assertTrue(ShadowLog.getLogsForTag("UnityPlayerNativeActivity").stream()
            .anyMatch(log -> log.msg.equals("activity is com.unity3d.player.UnityPlayerNativeActivity")));
    }
}
