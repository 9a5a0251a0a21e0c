/*
 * Plain holder for one icon slot's settings, filled field by field by IconManager.loadConfig; path
 * starts empty rather than null.
 */
package com.appsflyer.ad.newbyear.icon;

public class IconInfo {//单个图标插槽的配置信息

    public String id;
    public String label;
    public String description;
    public String actionType;
    public String pageType;
    public String path = "";
    public String url;
    public long startTime;
    public long endTime;
    public int position;
}
