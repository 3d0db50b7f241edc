// Stand-in for the WeChat SDK: a shared image file.
package com.tencent.mm.sdk.openapi;

public class WXImageObject implements WXMediaMessage.IMediaObject
{
    public String imagePath;

    public void setImagePath(String path)
    {
        imagePath = path;
    }

    @Override
    public String toString()
    {
        return "image " + imagePath;
    }
}
