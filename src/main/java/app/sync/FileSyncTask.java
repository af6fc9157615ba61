/*
 * Uploads the file at filePath through ApiClient.uploadFile and reports the outcome to the
 * caller's UpdateCallback as onSuccess or onFailure. All four fields are final and fetchUpdate
 * only reads them, so one instance can be called for different user names.
 */
package app.sync;

import app.config.ApiClient;
import app.config.ReportCallback;
import service.ServiceLauncher;

/**
 * 把一个本地文件 (如崩溃日志) 上传到日志服务, 按集合名和用户名归档; 没有文件可传时直接回失败
 */
public class FileSyncTask {

    public interface UpdateCallback {
        void onSuccess();

        void onFailure();
    }

    public final String remoteUrl;
    public final String header;
    public final String filePath;
    public final String collectionName;

    public FileSyncTask(String remoteUrl, String header, String filePath, String collectionName) {
        this.remoteUrl = remoteUrl;
        this.header = header;
        this.filePath = filePath;
        this.collectionName = collectionName;
    }

    public void fetchUpdate(String userName, final UpdateCallback callback) {
        // The target is plain concatenation with no separator: remoteUrl "base/", collectionName
        // "crash/" and userName "u1" give "base/crash/u1", so any slashes must already be in the
        // parts.
        Object call = ApiClient.getInstance(ServiceLauncher.getInstance().context).uploadFile(filePath, remoteUrl + collectionName + userName, header, new ReportCallback<Object>() {
            @Override
            public void onSuccess(Object response) {
                callback.onSuccess();
            }

            @Override
            public void onFailure(String code, String msg) {
                callback.onFailure();
            }
        });
        // A null return from uploadFile is also reported as onFailure, synchronously inside
        // fetchUpdate.
        if (call == null) {
            callback.onFailure();
        }
    }
}
