package com.pingan.anydoor.module.plugin.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 插件列表.
 */
public class PluginData {

    private List<PluginInfo> data = new ArrayList<PluginInfo>();

    public List<PluginInfo> getData() {
        return data;
    }

    public void setData(List<PluginInfo> data) {
        this.data = data == null ? new ArrayList<PluginInfo>() : data;
    }
}
