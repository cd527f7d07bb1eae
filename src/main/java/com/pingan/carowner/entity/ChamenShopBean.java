/*
 * Represents one row of the tv_chamenshop table, a shop record with service, location and contact
 * details. The annotations pair each field with its column and mark the int id as the key, and all
 * other fields are strings. Accessors copy values in and out unchanged, with no validation, so a
 * caller can store null, empty or malformed text in any string field.
 */
package com.pingan.carowner.entity;

import com.selnotro.anotation.Column;
import com.selnotro.anotation.PK;
import com.selnotro.anotation.Table;

@Table(name = "tv_chamenshop")
public class ChamenShopBean {

    /**
     * Being an int, the key reads 0 on a new instance until setId is called, so an unset key and a
     * row whose key is 0 cannot be told apart here.
     */
    @Column(name = "id")
    @PK
    private int id;// 主键id

    @Column(name = "serviceinfo")
    private String serviceinfo;// 服务名称/说明（维修)

    @Column(name = "servicename")
    private String servicename;// 服务名称/（维修)

    @Column(name = "iswifi")
    private String iswifi;// 是否有wifi

    @Column(name = "areacode")
    private String areacode;

    @Column(name = "serviceinfoid")
    private String serviceinfoid;// 服务信息编号(维修）

    @Column(name = "nanos")
    private String nanos;// 门店编号

    /**
     * Despite its name this is an ordinary String instance field mapped to a column. The class
     * does not implement Serializable, and the field is neither static nor long, so Java
     * serialization gives the name no special meaning.
     */
    @Column(name = "serialVersionUID")
    private String serialVersionUID;

    @Column(name = "createdby")
    private String createdby;// 创建人

    @Column(name = "citycode")
    private String citycode;// 城市编号

    @Column(name = "servicetype")
    private String servicetype;// 服务类型（维修）

    /**
     * The update time is held as text, and nothing here parses or checks its format.
     */
    @Column(name = "servicetime")
    private String servicetime;// 服务更新时间（维修)

    @Column(name = "provincecode")
    private String provincecode;// 省份编号

    @Column(name = "updatedby")
    private String updatedby;// 更新人

    /**
     * Coordinates are stored as strings, so any distance or map calculation has to parse them
     * first and cope with null or non-numeric text, which this class accepts without complaint.
     */
    @Column(name = "longitude")
    private String longitude;// 经度

    @Column(name = "latitude")
    private String latitude;// 纬度

    @Column(name = "datatype")
    private String datatype;// 门店类型

    @Column(name = "telephone")
    private String telephone;// 电话

    @Column(name = "detailaddress")
    private String detailaddress;// 门店详细信息

    /**
     * This column name is camel-cased while the others in this class are lower case. The
     * annotation carries it separately from the field name, so keep the annotation value unchanged
     * when renaming the field.
     */
    @Column(name = "cityName")
    private String cityName;// 城市名

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getServiceinfo() {
        return serviceinfo;
    }

    public void setServiceinfo(String serviceinfo) {
        this.serviceinfo = serviceinfo;
    }

    public String getServicename() {
        return servicename;
    }

    public void setServicename(String servicename) {
        this.servicename = servicename;
    }

    public String getIswifi() {
        return iswifi;
    }

    public void setIswifi(String iswifi) {
        this.iswifi = iswifi;
    }

    public String getAreacode() {
        return areacode;
    }

    public void setAreacode(String areacode) {
        this.areacode = areacode;
    }

    public String getServiceinfoid() {
        return serviceinfoid;
    }

    public void setServiceinfoid(String serviceinfoid) {
        this.serviceinfoid = serviceinfoid;
    }

    public String getNanos() {
        return nanos;
    }

    public void setNanos(String nanos) {
        this.nanos = nanos;
    }

    public String getSerialVersionUID() {
        return serialVersionUID;
    }

    public void setSerialVersionUID(String serialVersionUID) {
        this.serialVersionUID = serialVersionUID;
    }

    public String getCreatedby() {
        return createdby;
    }

    public void setCreatedby(String createdby) {
        this.createdby = createdby;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getServicetype() {
        return servicetype;
    }

    public void setServicetype(String servicetype) {
        this.servicetype = servicetype;
    }

    public String getServicetime() {
        return servicetime;
    }

    public void setServicetime(String servicetime) {
        this.servicetime = servicetime;
    }

    public String getProvincecode() {
        return provincecode;
    }

    public void setProvincecode(String provincecode) {
        this.provincecode = provincecode;
    }

    public String getUpdatedby() {
        return updatedby;
    }

    public void setUpdatedby(String updatedby) {
        this.updatedby = updatedby;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getDatatype() {
        return datatype;
    }

    public void setDatatype(String datatype) {
        this.datatype = datatype;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
    }

    public String getDetailaddress() {
        return detailaddress;
    }

    public void setDetailaddress(String detailaddress) {
        this.detailaddress = detailaddress;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
