package com.pingan.anydoor.module.pcenter.model;

/**
 * 个人中心的用户信息.
 */
public class PersonalData {

    private String name;
    private String dealMobileNo;
    private String headurl;

    public PersonalData(String name, String dealMobileNo, String headurl) {
        this.name = name;
        this.dealMobileNo = dealMobileNo;
        this.headurl = headurl;
    }

    public String getName() {
        return name;
    }

    public String getDealMobileNo() {
        return dealMobileNo;
    }

    public String getHeadurl() {
        return headurl;
    }
}
