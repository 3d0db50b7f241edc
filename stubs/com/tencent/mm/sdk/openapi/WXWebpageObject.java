// Stand-in for the WeChat SDK: a shared webpage.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject
{
    public String webpageUrl;

    @Override
    public String toString()
    {
        return "webpage " + webpageUrl;
    }
}
