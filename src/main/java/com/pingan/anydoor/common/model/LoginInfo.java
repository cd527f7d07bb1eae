package com.pingan.anydoor.common.model;

/**
 * 宿主交给任意门的登录信息：单点登录票据、签名密钥、用户号.
 */
public class LoginInfo {

    private String mamc_sso_ticket;
    private String key;
    private String mAMCID;

    public String getMamc_sso_ticket() {
        return mamc_sso_ticket;
    }

    public void setMamc_sso_ticket(String ticket) {
        this.mamc_sso_ticket = ticket;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getmAMCID() {
        return mAMCID;
    }

    public void setmAMCID(String mamcId) {
        this.mAMCID = mamcId;
    }

    @Override
    public String toString() {
        return "LoginInfo [mAMCID=" + mAMCID + ", hasTicket=" + (mamc_sso_ticket != null) + "]";
    }
}
