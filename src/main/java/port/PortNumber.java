/*
 * Parses AddressConfigManager's baseUrl with android.net.Uri on every call.
 */
package port;

import android.net.Uri;

import app.config.AddressConfigManager;

/**
 * 当前服务地址的端口
 */
public class PortNumber {

    //服务地址的端口，地址未带端口时为-1
    public static int getPortNumber() {
        return Uri.parse(AddressConfigManager.getInstance().baseUrl).getPort();
    }
}
