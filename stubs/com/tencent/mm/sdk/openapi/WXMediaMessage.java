// Stand-in for the WeChat SDK: what a shared message shows.
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage
{
    /** A webpage or an image; its toString names its type and target. */
    public interface IMediaObject
    {
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage()
    {
    }

    public WXMediaMessage(IMediaObject mediaObject)
    {
        this.mediaObject = mediaObject;
    }
}
