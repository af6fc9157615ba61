/*
 * Singleton for log uploads. init keeps the application context, and getFileRemoteUrl appends a
 * PairDecoder result to the configured data URL. getFileHeader returns the current account token.
 */
package service;

import android.content.Context;

import app.account2.AccountApi;
import app.config.AddressConfigManager;
import app.crypto.PairDecoder;

/**
 * 日志上传服务: 应用启动时记下上下文; 给出上传地址 (地址配置的数据线路) 与上传时带的令牌
 */
public class ServiceLauncher {

    public static ServiceLauncher instance;
    public Context context;

    public static ServiceLauncher getInstance() {
        if (instance == null) {
            instance = new ServiceLauncher();
        }
        return instance;
    }

    public void init(Context context) {
        // Storing the application context keeps no activity referenced.
        this.context = context.getApplicationContext();
    }

    public String getFileRemoteUrl() {
        return AddressConfigManager.getInstance().dataUrl + PairDecoder.decodePair("", "");
    }

    public String getFileHeader() {
        return AccountApi.currentToken();
    }
}
