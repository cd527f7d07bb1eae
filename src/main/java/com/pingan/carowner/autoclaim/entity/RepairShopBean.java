/*
 * Stores one repair shop's name, address, distance and gpsX/gpsY, all as public strings.
 */
package com.pingan.carowner.autoclaim.entity;

/**
 * 维修厂
 */
public class RepairShopBean {

    public String repairDistance;
    public String repaiShopAddress;
    public String gpsY;
    public String gpsX;
    public String repaiShopName;
}
