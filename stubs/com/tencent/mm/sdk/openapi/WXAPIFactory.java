// Stand-in for the WeChat SDK: makes an IWXAPI that prints and keeps what it sends.
package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

public class WXAPIFactory
{
    /** Each request sent, in order. */
    public static final List<BaseReq> sent = new ArrayList<>();

    public static IWXAPI createWXAPI(final Context context, String appId, boolean checkSignature)
    {
        return new IWXAPI()
        {
            public boolean registerApp(String id)
            {
                return true;
            }

            public boolean isWXAppInstalled()
            {
                try
                {
                    context.getPackageManager().getPackageInfo("com.tencent.mm", 0);
                    return true;
                }
                catch (PackageManager.NameNotFoundException e)
                {
                    return false;
                }
            }

            public boolean sendReq(BaseReq req)
            {
                WXMediaMessage msg = ((SendMessageToWX.Req) req).message;
                System.out.println("sendReq " + msg.mediaObject + " title=" + msg.title
                    + " description=" + msg.description
                    + " thumb=" + (msg.thumbData == null ? 0 : msg.thumbData.length) + " bytes"
                    + " scene=" + ((SendMessageToWX.Req) req).scene);
                sent.add(req);
                return true;
            }

            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler)
            {
                // This reads the result only from the stub's own EXTRA_ERR_CODE extra and
                // otherwise calls onReq with null. The real SDK parses the intent WeChat itself
                // sends back.
                if (intent.hasExtra(BaseResp.EXTRA_ERR_CODE))
                {
                    BaseResp resp = new BaseResp();
                    resp.errCode = intent.getIntExtra(BaseResp.EXTRA_ERR_CODE, 0);
                    handler.onResp(resp);
                }
                else
                {
                    handler.onReq(null);
                }
                return true;
            }
        };
    }
}
