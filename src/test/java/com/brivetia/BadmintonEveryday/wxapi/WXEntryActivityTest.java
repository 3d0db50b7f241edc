/*
 * Starts WXEntryActivity with intents like those WeChat sends back, and checks the message each
 * one sends to Unity. In the stub, handleIntent turns the EXTRA_ERR_CODE extra into a result.
 */
package com.brivetia.BadmintonEveryday.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.tencent.mm.sdk.openapi.BaseResp;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerNativeActivity;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest
{
    @Before
    public void startPlayer()
    {
        UnityPlayer.messages.clear();
        // Starts the Unity activity first, so UnityPlayer.currentActivity is set as it would be in
        // the running game.
        Robolectric.buildActivity(UnityPlayerNativeActivity.class).setup();
    }

    private Activity startedByWeChat(Intent intent)
    {
        return Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
    }

    @Test
    public void shareResultIsTrueOnlyForCodeZero()
    {
        // Only code 0 must give true. Each of the other three codes must give false, and every run
        // must end with the activity finishing.
        for (int code : new int[] {0, -2, -4, -5})
        {
            Intent intent = new Intent().putExtra(BaseResp.EXTRA_ERR_CODE, code);
            assertTrue(startedByWeChat(intent).isFinishing());
        }
        assertEquals(List.of("GameMgr.onShareWechatEnd(true)", "GameMgr.onShareWechatEnd(false)",
            "GameMgr.onShareWechatEnd(false)", "GameMgr.onShareWechatEnd(false)"), UnityPlayer.messages);
    }

    @Test
    public void startWithoutResultFinishesSilently()
    {
        // Without the extra, the stub calls onReq with null instead of onResp. The activity must
        // then finish without sending anything to Unity.
        assertTrue(startedByWeChat(new Intent()).isFinishing());
        assertTrue(UnityPlayer.messages.isEmpty());
    }
}
