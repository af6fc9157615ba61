/*
 * An abstract application base whose onCreate feeds subclass-supplied configuration into the
 * parent application. initConfig_ runs before the parent onCreate. After that, the package-change
 * flag, the local-config flag and the settings config are applied, and a VM policy is installed.
 */
package com.base.common;

import android.os.StrictMode;

import app.MainApplication;
import app.util.DeviceUtils;

public abstract class AppMainS extends MainApplication {
    public abstract boolean isChangePackage();

    public abstract boolean setUseLocalConfig_();

    public abstract SystemSettingConfig getSystemSettingConfig();

    public abstract void initConfig_();

    @Override
    public void onCreate() {
        initConfig_();
        super.onCreate();
        DeviceUtils.setEnabled(isChangePackage());
        setUseLocalConfig(setUseLocalConfig_());
        setSystemSettingConfig(getSystemSettingConfig());
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }
}
