// Stand-in for the WeChat SDK: a message to share.
package com.tencent.mm.sdk.openapi;

public class SendMessageToWX
{
    public static class Req extends BaseReq
    {
        public WXMediaMessage message;
        public int scene;
    }
}
