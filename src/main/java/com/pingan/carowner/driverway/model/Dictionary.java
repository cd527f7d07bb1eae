package com.pingan.carowner.driverway.model;

/**
 * 首页等接口数据的缓存记录：按 URL 保存接口返回内容和保存时间。
 */
public class Dictionary {

    private Long id;
    private String url;
    private String content;
    private Long saveTime;

    public Dictionary() {
    }

    public Dictionary(Long id) {
        this.id = id;
    }

    public Dictionary(Long id, String url, String content, Long saveTime) {
        this.id = id;
        this.url = url;
        this.content = content;
        this.saveTime = saveTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

}
