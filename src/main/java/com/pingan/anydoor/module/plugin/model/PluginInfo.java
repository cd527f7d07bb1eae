/*
 * Holds one plugin entry read from JSON. Almost every value is kept as a string, including flags,
 * times and colours; only isCenter is a boolean and screenLoc an int. Entries nest through
 * pluginSet and subPluginInfos into a tree. The mapper reads and writes the public fields, mostly
 * through these getters and setters, but it touches isCenter and isNewPlugin directly. colSpan
 * decides isCategoryContent and getCategoryCount. clone makes a shallow copy.
 */
package com.pingan.anydoor.module.plugin.model;

import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;
import java.util.List;

/**
 * 多宝箱单个功能json数据对应数据结构
 */
@JsonObject(fieldDetectionPolicy = JsonObject.FieldDetectionPolicy.NONPRIVATE_FIELDS)
public class PluginInfo implements Serializable, Cloneable {
    public String alias;

    public List<String> bgImgs;//背景图
    public String category;

    /**
     * The value "2" marks the entry as category content; any other value, including null, does
     * not.
     */
    public String colSpan;

    public String company;
    public String detail;
    public String detailColor;
    public String displayScenarios;
    private final String TAG = "PluginInfo";

    public String h5BaseUrl;

    public String h5Cacheable;
    public String h5Time;
    public String hasMessage;

    public String icon;

    public String iconColor;

    public String iconEndTime;

    public String iconImg;

    public String iconStartTime;

    public String iconTimeSpan;

    public String iconType;

    public String iconVersion;

    /**
     * A primitive, so it defaults to false when the key is absent.
     */
    public boolean isCenter;

    public String isHide;

    public String isNewPlugin;//标识是否显示“NEW”角标

    public String isOperationMagnet; //运营位插件类型

    /**
     * Capitalised to match the JSON key "Loc"; it is reached through getLoc and setLoc.
     */
    public String Loc;

    public String md5Sign;
    public String messageUrl;
    public String modle;
    public String name;
    public String needLogin;
    /**
     * Child entries are full PluginInfo objects and may nest further. The mapper drops null or
     * non-object elements when reading.
     */
    public List<PluginInfo> pluginSet;

    public String pluginUid;

    public String pluginVersion;

    /**
     * Defaults to 0 when the key is absent or is not numeric.
     */
    public int screenLoc;

    public String shape;
    public List<PluginInfo> subPluginInfos;

    public String title;

    public String titleColor;

    public String type;

    public String updatedDate;

    public String url;

    /**
     * The field and JSON key use a capital W, but the getter and setter use a lower-case w.
     */
    public String url4BadNetWork;

    public String userSystem;
    public String version;

    /**
     * Private, so the mapper neither reads nor writes it. It defaults to false, changes only
     * through setCrossBean, and clone copies it.
     */
    private boolean crossBean;//跨业务引用标记，不上传服务器，不获取服务器数据

    @Override
    public PluginInfo clone() {
        PluginInfo o = null;
        try {
            o = (PluginInfo) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    public String getAlias() {
        return alias;
    }

    public List<String> getBgImgs() {
        return bgImgs;
    }

    public String getCategory() {
        return category;
    }

    /**
     * Returns 2 when colSpan is exactly "2", and 1 otherwise. For example, "2" gives 2, while "1"
     * or null gives 1.
     */
    public int getCategoryCount() {
        return isCategoryContent() ? 2 : 1;
    }

    public String getColSpan() {
        return colSpan;
    }

    public String getCompany() {
        return company;
    }

    public String getDetail() {
        return detail;
    }

    public String getDetailColor() {
        return detailColor;
    }

    public String getDisplayScenarios() {
        return displayScenarios;
    }

    public String getH5BaseUrl() {
        return h5BaseUrl;
    }

    public String getH5Cacheable() {
        return h5Cacheable;
    }

    public String getH5Time() {
        return h5Time;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public String getIcon() {
        return icon;
    }

    public String getIconColor() {
        return iconColor;
    }

    public String getIconEndTime() {
        return iconEndTime;
    }

    public String getIconImg() {
        return iconImg;
    }

    public String getIconStartTime() {
        return iconStartTime;
    }

    public String getIconTimeSpan() {
        return iconTimeSpan;
    }

    public String getIconType() {
        return iconType;
    }

    public String getIconVersion() {
        return iconVersion;
    }

    public String getIsHide() {
        return isHide;
    }

    public String getIsNewPlugin() {
        return isNewPlugin;
    }

    public String getIsOperationMagnet() {
        return isOperationMagnet;
    }

    public String getLoc() {
        return Loc;
    }

    public String getMd5Sign() {
        return md5Sign;
    }

    /**
     * Reads the same hasMessage field as getHasMessage; setMessage writes it too, so the two name
     * pairs share one value.
     */
    public String getMessage() {
        return hasMessage;
    }

    public String getMessageUrl() {
        return messageUrl;
    }

    public String getModle() {
        return modle;
    }

    public String getName() {
        return name;
    }

    public String getNeedLogin() {
        return needLogin;
    }

    public List<PluginInfo> getPluginSet() {
        return pluginSet;
    }

    public String getPluginUid() {
        return pluginUid;
    }

    public String getPluginVersion() {
        return pluginVersion;
    }

    public int getScreenLoc() {
        return screenLoc;
    }

    public String getShape() {
        return shape;
    }

    public List<PluginInfo> getSubPluginInfos() {
        return subPluginInfos;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleColor() {
        return titleColor;
    }

    public String getType() {
        return type;
    }

    public String getUpdatedDate() {
        return updatedDate;
    }

    public String getUrl() {
        return url;
    }

    public String getUrl4BadNetwork() {
        return url4BadNetWork;
    }

    public String getUserSystem() {
        return userSystem;
    }

    public String getVersion() {
        return version;
    }

    /**
     * A plain string comparison, so " 2" or "2.0" gives false. Calling equals on the literal keeps
     * a null colSpan from throwing.
     */
    public boolean isCategoryContent() {
        String colSpan = getColSpan();
        return "2".equals(colSpan);
    }

    public boolean isCrossBean() {
        return crossBean;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public void setBgImgs(List<String> bgImgs) {
        this.bgImgs = bgImgs;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColSpan(String colSpan) {
        this.colSpan = colSpan;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setCrossBean(boolean crossBean) {
        this.crossBean = crossBean;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDetailColor(String detailColor) {
        this.detailColor = detailColor;
    }

    public void setDisplayScenarios(String displayScenarios) {
        this.displayScenarios = displayScenarios;
    }

    public void setH5BaseUrl(String h5BaseUrl) {
        this.h5BaseUrl = h5BaseUrl;
    }

    public void setH5Cacheable(String h5Cacheable) {
        this.h5Cacheable = h5Cacheable;
    }

    public void setH5Time(String h5Time) {
        this.h5Time = h5Time;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public void setIconEndTime(String iconEndTime) {
        this.iconEndTime = iconEndTime;
    }

    public void setIconImg(String iconImg) {
        this.iconImg = iconImg;
    }

    public void setIconStartTime(String iconStartTime) {
        this.iconStartTime = iconStartTime;
    }

    public void setIconTimeSpan(String iconTimeSpan) {
        this.iconTimeSpan = iconTimeSpan;
    }

    public void setIconType(String iconType) {
        this.iconType = iconType;
    }

    public void setIconVersion(String iconVersion) {
        this.iconVersion = iconVersion;
    }

    public void setIsHide(String isHide) {
        this.isHide = isHide;
    }

    /**
     * Stores into isNewPlugin despite the trailing s in the method name. The mapper assigns that
     * field directly instead of calling this.
     */
    public void setIsNewPlugins(String isNewPlugin) {
        this.isNewPlugin = isNewPlugin;
    }

    public void setIsOperationMagnet(String isOperationMagnet) {
        this.isOperationMagnet = isOperationMagnet;
    }

    /**
     * Assigns the capitalised Loc field; the parameter name differs in case, so no this is needed.
     */
    public void setLoc(String loc) {
        Loc = loc;
    }

    public void setMd5Sign(String md5Sign) {
        this.md5Sign = md5Sign;
    }

    public void setMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public void setMessageUrl(String messageUrl) {
        this.messageUrl = messageUrl;
    }

    public void setModle(String modle) {
        this.modle = modle;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNeedLogin(String needLogin) {
        this.needLogin = needLogin;
    }

    public void setPluginSet(List<PluginInfo> pluginSet) {
        this.pluginSet = pluginSet;
    }

    public void setPluginUid(String pluginUid) {
        this.pluginUid = pluginUid;
    }

    public void setPluginVersion(String pluginVersion) {
        this.pluginVersion = pluginVersion;
    }

    public void setScreenLoc(int screenLoc) {
        this.screenLoc = screenLoc;
    }

    public void setShape(String shape) {
        this.shape = shape;
    }

    /**
     * Keeps the list reference given, with no copy, so later changes by the caller show here.
     */
    public void setSubPluginInfos(List<PluginInfo> subPluginInfos) {
        this.subPluginInfos = subPluginInfos;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleColor(String titleColor) {
        this.titleColor = titleColor;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setUpdatedDate(String updatedDate) {
        this.updatedDate = updatedDate;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Writes the url4BadNetWork field read under the JSON key of the same spelling.
     */
    public void setUrl4BadNetwork(String url4BadNetWork) {
        this.url4BadNetWork = url4BadNetWork;
    }

    public void setUserSystem(String userSystem) {
        this.userSystem = userSystem;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
