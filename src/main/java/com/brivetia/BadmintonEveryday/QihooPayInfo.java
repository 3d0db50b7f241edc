/*
 * Carries the fields of one payment request as plain strings, each set through its own setter.
 * Nothing is parsed or checked on the way in, so the code accepts any value, including null or an
 * empty string.
 */
package com.brivetia.BadmintonEveryday;

/** What a payment asks for, filled in by AndroidMgr.getQihooPayInfo. */
public class QihooPayInfo
{
    private String accessToken;
    private String qihooUserId;
    /**
     * The amount is kept as text, so a value such as "6" is stored as given and is never turned
     * into a number here.
     */
    private String moneyAmount;
    private String exchangeRate;
    private String productName;
    private String productId;
    private String notifyUri;
    private String appName;
    private String appUserName;
    private String appUserId;

    public void setAccessToken(String accessToken) { this.accessToken = accessToken; }
    public void setQihooUserId(String qihooUserId) { this.qihooUserId = qihooUserId; }
    public void setMoneyAmount(String moneyAmount) { this.moneyAmount = moneyAmount; }
    public void setExchangeRate(String exchangeRate) { this.exchangeRate = exchangeRate; }
    public void setProductName(String productName) { this.productName = productName; }
    public void setProductId(String productId) { this.productId = productId; }
    public void setNotifyUri(String notifyUri) { this.notifyUri = notifyUri; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setAppUserName(String appUserName) { this.appUserName = appUserName; }
    public void setAppUserId(String appUserId) { this.appUserId = appUserId; }
}
