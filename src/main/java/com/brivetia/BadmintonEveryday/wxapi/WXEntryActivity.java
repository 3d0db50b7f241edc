/*
 * Receives the WeChat SDK's callbacks when control returns from WeChat and passes a share's
 * outcome to Unity. onCreate builds the API object and hands it the launching intent, and the SDK
 * then calls onReq or onResp, each of which closes the activity. Unity gets "true" or "false" via
 * onShareWechatEnd on the GameMgr object.
 */
package com.brivetia.BadmintonEveryday.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        System.out.println("init weixin");
        api = WXAPIFactory.createWXAPI(UnityPlayer.currentActivity, "YOUR_WECHAT_APP_ID", false);
        // If handleIntent returns false, the intent was not handled, so the activity closes at
        // once.
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        System.out.println("WX_ON_REQ");
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only errCode 0 reports "true". Cancel (-2), denied (-4) and every other code report
        // "false" and differ only in the logged text.
        switch (resp.errCode) {
            case 0:
                System.out.println("WX_ERR_OK");
                UnityPlayer.UnitySendMessage("GameMgr", "onShareWechatEnd", "true");
                break;
            case -2:
                System.out.println("WX_ERR_CANCEL");
                UnityPlayer.UnitySendMessage("GameMgr", "onShareWechatEnd", "false");
                break;
            case -4:
                System.out.println("WX_ERR_AUTH_DENIED");
                UnityPlayer.UnitySendMessage("GameMgr", "onShareWechatEnd", "false");
                break;
            default:
                System.out.println("WX_ERR_UNKNOWN");
                UnityPlayer.UnitySendMessage("GameMgr", "onShareWechatEnd", "false");
        }
        // Finishing after every response keeps this activity from staying open once Unity has the
        // result.
        finish();
    }
}
