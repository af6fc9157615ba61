/*
 * Callback that receives the device identifier or the exception explaining why it could not be
 * read.
 */
package session;

/**
 * 设备标识的读取结果
 */
public interface AppSession {

    void onSuccess(String value);

    void onFailure(Exception cause);
}
