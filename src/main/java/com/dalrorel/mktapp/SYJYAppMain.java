/*
 * Application that configures the shared AppMainS base: it loads build info, reports itself as a
 * package-changing shell that uses no local config, and supplies settings-page icons and texts
 * from resources. On create it also installs the login UI handler, which puts a privacy dialog in
 * front of every login.
 */
package com.dalrorel.mktapp;

import android.app.Activity;

import com.base.common.AppMainS;
import com.base.common.BuildConfig_;
import com.base.common.SystemSettingConfig;
import com.libs.base.AppActivities;

import app.channel.NavigationUtils;
import app.channel.SessionManager;
import app.config.LoginManager;
import app.listener.ConfirmCallback;
import dialogs.PrivacyDialog;
import hyh.ph.bn.R;

/**
 * 应用 (壳包): 构建信息取自清单的 meta-data; 这是换包的壳, 启动时先取远端配置; 不用本地配置;
 * 系统设置里的图标为清单里的应用图标, 关于我们、协议与应用介绍取自资源
 */
public class SYJYAppMain extends AppMainS {

    /**
     * 启动时绑定计划的会话 (SessionManager 的偏好); 交易侧不收的用户 (DocumentMeterActivity 首次启动的
     * showLoginUi) 先看隐私条款: 同意进入计划的登录, 作为首屏 ("mainHome"); 不同意退出
     */
    @Override
    public void onCreate() {
        super.onCreate();
        // Called only to create the shared session instance early; the returned value is not used.
        SessionManager.Companion.getSharedInstance();
        // The handler ignores param, so each login request from any activity shows the privacy
        // dialog first.
        LoginManager.instance.setUiHandler(new LoginManager.LoginUiHandler() {
            @Override
            public void show(final Activity activity, String param) {
                PrivacyDialog.Companion.create(activity, getAppString(R.string.read_and_agree), new ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // Agreeing opens login from the asking activity with 0 and "mainHome".
                        NavigationUtils.openLogin(activity, 0, "mainHome");
                    }

                    @Override
                    public void onCancel() {
                        // Declining finishes every activity on the shared stack, leaving the app
                        // with no screen.
                        AppActivities.getSingleton().finishAllActivities();
                    }
                }).show();
            }
        });
    }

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
        // The manifest icon serves as both the app icon and the about icon.
        int appIcon = getApplicationInfo().icon;
        return new SystemSettingConfig(appIcon, appIcon,
                getAppString(R.string.url_company_source_info),
                getAppString(R.string.url_company_source_business_scope),
                getAppString(R.string.privacy_policy_url),
                getAppString(R.string.privacy_user_agreement_url),
                getAppString(R.string.system_app_des_title));
    }
}
