// Stand-in for the WeChat SDK: a request.
package com.tencent.mm.sdk.openapi;

public abstract class BaseReq
{
    public String transaction;
}
