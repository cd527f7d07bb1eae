package com.valvabex.hybridframe_support.download;

/**
 * 一个下载任务的总大小与已完成大小.
 */
public class LoadInfo {

    public int fileSize;
    private int complete;
    private String urlstring;

    public LoadInfo(int fileSize, int complete, String urlstring) {
        this.fileSize = fileSize;
        this.complete = complete;
        this.urlstring = urlstring;
    }

    public int getComplete() {
        return complete;
    }

    @Override
    public String toString() {
        return "LoadInfo [fileSize=" + fileSize + ", complete=" + complete + ", urlstring=" + urlstring + "]";
    }
}
