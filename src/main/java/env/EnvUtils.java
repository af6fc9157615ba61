package env;

import app.MainApplication;
import app.config2.AppConfig;
import screen.ScreenUtil;

/**
 * 运行环境: 是否测试环境, 以及主页要让出的状态栏高度
 */
public class EnvUtils {

    public static boolean isTestEnv() {
        return AppConfig.isTestEnv();
    }

    public static int getPortNumber() {
        return ScreenUtil.systemDimension(MainApplication.getApp(), "status_bar_height");
    }
}
