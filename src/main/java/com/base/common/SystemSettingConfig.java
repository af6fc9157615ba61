/*
 * Immutable holder for the settings page: two icon resource ids and five strings, set once by the
 * constructor and read through getters. Nothing is checked, so any string may be null and each
 * reader decides how to use it.
 */
package com.base.common;

/**
 * 应用给出的系统设置: 应用图标、关于页图标、关于我们 (登录后与未登录时)、隐私政策、服务协议、应用推荐;
 * 文本可以是内容本身, 也可以是网址或 CDN 上的文件名
 */
public class SystemSettingConfig {

    /**
     * Resource id used as the app icon.
     */
    private final int appIconResId;
    /**
     * Resource id used on the about page.
     */
    private final int aboutIconId;
    private final String aboutWe;
    private final String aboutWeInfo;
    private final String privacyAgreement;
    private final String serveAgreement;
    private final String appRecommend;

    /**
     * Arguments are stored in the order given; SYJYAppMain passes the manifest icon for both ids
     * and resource strings for the rest.
     */
    public SystemSettingConfig(int appIconResId, int aboutIconId, String aboutWe, String aboutWeInfo,
                               String privacyAgreement, String serveAgreement, String appRecommend) {
        this.appIconResId = appIconResId;
        this.aboutIconId = aboutIconId;
        this.aboutWe = aboutWe;
        this.aboutWeInfo = aboutWeInfo;
        this.privacyAgreement = privacyAgreement;
        this.serveAgreement = serveAgreement;
        this.appRecommend = appRecommend;
    }

    public int getAppIconResId() {
        return appIconResId;
    }

    public int getAboutIconId() {
        return aboutIconId;
    }

    public String getAboutWe() {
        return aboutWe;
    }

    public String getAboutWeInfo() {
        return aboutWeInfo;
    }

    public String getPrivacyAgreement() {
        return privacyAgreement;
    }

    public String getServeAgreement() {
        return serveAgreement;
    }

    public String getAppRecommend() {
        return appRecommend;
    }
}
