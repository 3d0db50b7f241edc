// Stand-in for the WeChat SDK: receives what WeChat sends back.
package com.tencent.mm.sdk.openapi;

public interface IWXAPIEventHandler
{
    void onReq(BaseReq req);

    void onResp(BaseResp resp);
}
