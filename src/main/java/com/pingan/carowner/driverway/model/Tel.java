package com.pingan.carowner.driverway.model;

/**
 * 通讯录联系人，用于好友排名同步。
 */
public class Tel {

    private Long id;
    private String name;
    private String phone;

    public Tel() {
    }

    public Tel(Long id) {
        this.id = id;
    }

    public Tel(Long id, String name, String phone) {
        this.id = id;
        this.name = name;
        this.phone = phone;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

}
