package com.brivetia.BadmintonEveryday;

/** The sign-in result's access token, handed to AndroidMgr.onGotTokenInfo. */
public class TokenInfo
{
    /**
     * Set once by the constructor; a null token is kept as given.
     */
    private final String accessToken;

    public TokenInfo(String accessToken)
    {
        this.accessToken = accessToken;
    }

    public String getAccessToken()
    {
        return accessToken;
    }
}
