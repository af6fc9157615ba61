/*
 * Stand-in for the RongCloud IM SDK (io.rong.imlib), which is not served: the content of a message, named by
 * its object name (RC:TxtMsg, RC:ImgMsg, ...).
 */
package io.rong.imlib.model;

public abstract class MessageContent {

    final String objectName;
    private UserInfo userInfo;

    protected MessageContent(String objectName) {
        this.objectName = objectName;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }
}
