package com.dalrorel.mktapp;

import com.base.common.AppMainS;
import com.base.common.BuildConfig_;
import com.base.common.SystemSettingConfig;

import hyh.ph.bn.R;

/**
 * 应用 (壳包): 构建信息取自清单的 meta-data; 这是换包的壳, 启动时先取远端配置; 不用本地配置;
 * 系统设置里的图标为清单里的应用图标, 关于我们、协议与应用介绍取自资源
 */
public class SYJYAppMain extends AppMainS {

    @Override
    public void initConfig_() {
        BuildConfig_.initBuildConfig(this);
    }

    @Override
    public boolean isChangePackage() {
        return true;
    }

    @Override
    public boolean setUseLocalConfig_() {
        return false;
    }

    @Override
    public SystemSettingConfig getSystemSettingConfig() {
        int appIcon = getApplicationInfo().icon;
        return new SystemSettingConfig(appIcon, appIcon,
                getAppString(R.string.url_company_source_info),
                getAppString(R.string.url_company_source_business_scope),
                getAppString(R.string.privacy_policy_url),
                getAppString(R.string.privacy_user_agreement_url),
                getAppString(R.string.system_app_des_title));
    }
}
