/*
 * Turns a possibly null link into trimmed, percent-decoded text; null gives an empty string.
 */
package b8;

import android.net.Uri;

/**
 * 网页里的电话、邮件、客服等链接在交给系统打开前的整理: 去掉首尾空白, 还原被转义的字符
 */
public class LinkUtils {

    public static String normalize(String link) {
        return link == null ? "" : Uri.decode(link.trim());
    }
}
