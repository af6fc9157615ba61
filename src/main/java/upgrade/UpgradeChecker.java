package upgrade;

/**
 * 版本检查: 结果 (可选升级 / 强制升级 / 无) 连同新版本号与下载地址交给设入的回调
 */
public class UpgradeChecker {

    public enum UpgradeStatus {
        NONE, OPTIONAL, MANDATORY
    }

    public interface UpgradeCallback {
        void onResult(UpgradeStatus status, String newVersion, String downloadUrl);
    }

    public UpgradeCallback callback;

    public void setCallback(UpgradeCallback callback) {
        this.callback = callback;
    }
}
