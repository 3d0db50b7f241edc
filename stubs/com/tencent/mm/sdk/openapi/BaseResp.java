// Stand-in for the WeChat SDK: a result, carried in the launching intent as the extra EXTRA_ERR_CODE.
package com.tencent.mm.sdk.openapi;

public class BaseResp
{
    public static final String EXTRA_ERR_CODE = "wx_err_code";

    public int errCode;
}
