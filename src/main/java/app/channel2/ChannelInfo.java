/*
 * Reads a channel value from the name of a matching entry inside the installed APK and parses a
 * delimited info string into the static fields below. getChannel runs readEntryValue with
 * entryPrefix and falls back to a string resource when nothing is found. parseChannelInfo splits
 * its input into pieces, splits each piece into a key and a value, and stores the value in the
 * static field whose decoded key matches. Because every field is static, all instances read and
 * write the same values, and toString reports whatever the last parse left there.
 */
package app.channel2;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.MainApplication;
import app.crypto.PairDecoder;
import app.log2.Logger;

import hyh.ph.bn.R;

import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * 读取渠道号信息
 */
public class ChannelInfo {
    /**
     * Prefix that getChannel passes to readEntryValue, which puts a further decoded prefix in
     * front of it before matching entry names.
     */
    public static final String entryPrefix = PairDecoder.decodePair("", "");
    /**
     * Key that parseChannelInfo compares against to pick out the value it stores in buildId.
     */
    public static final String channelMarker = PairDecoder.decodePair("", "");
    public static String channel = "";    // 渠道
    public static String version = "";    // 版本号
    public static String appId = "";      // 产品ID
    public static String buildId = "";    // 构建ID
    public static String brand="";       // 产品线
    /**
     * Starts from a decoded default rather than an empty string, and keeps it until a parsed info
     * string supplies the device key.
     */
    public static String deviceId=PairDecoder.decodePair("", "");   // 设备ID
    /**
     * Filled by parseChannelInfo from its own key; like the other fields, it keeps its previous
     * value when a parse does not contain that key.
     */
    public static String extra="";

    /**
     * 解析渠道号
     *
     * @param context
     * @param prefixName
     * @return
     */
    public static String readEntryValue(Context context, String prefixName) {
        // Returned when the APK cannot be read, when no entry name matches, or when the matched
        // name has no separator.
        final String defValue = "";
        // sourceDir is the path of the installed APK, a zip archive whose entry names are scanned
        // below.
        String apkFilePath = context.getApplicationInfo().sourceDir;
        Logger.debug(PairDecoder.decodePair("", "") + apkFilePath);
        // The caller's prefix is extended with a further decoded prefix, so a name matches only if
        // it starts with both parts.
        prefixName = PairDecoder.decodePair("", "") + prefixName;
        Logger.debug(PairDecoder.decodePair("", "") + apkFilePath);
        ZipFile zipfile = null;
        String entry = defValue;
        try {
            zipfile = new ZipFile(apkFilePath);
            Enumeration<?> entries = zipfile.entries();
            // The scan stops at the first entry whose name matches, and any later matches are
            // ignored.
            while (entries.hasMoreElements()) {
                ZipEntry zipEntry = ((ZipEntry) entries.nextElement());
                String entryName = zipEntry.getName();
                if (entryName.startsWith(prefixName)) {
                    entry = entryName;
                    break;
                }
            }
        } catch (IOException ignored) {
        } finally {
            // Closing in finally releases the archive whether the scan finished, broke early or
            // failed.
            if (zipfile != null) {
                try {
                    zipfile.close();
                } catch (IOException ignored) {
                }
            }
        }
        // With no match, entry is still the empty default, whose split gives one element, so the
        // length check falls through to the default.
        String[] array = entry.split(PairDecoder.decodePair("", ""));
        if (array != null && array.length >= 2) {
            // Drops the first piece plus the one character after it, so any later separators stay
            // inside the returned value.
            return entry.substring(array[0].length() + 1);
        }
        return defValue;
    }

    /**
     * 解析渠道号
     *
     * @param context
     * @return
     */
    public String getChannel(Context context) {
        // An empty result from the APK scan selects the string resource default instead.
        String channel = readEntryValue(context, entryPrefix);
        String defChannel = "";
        if (!TextUtils.isEmpty(channel)) {
            defChannel = channel;
        } else {
            defChannel = MainApplication.getAppString(R.string.umeng_default);
        }
        return defChannel;
    }

    /**
     * 解析渠道号文件
     *
     * @param info
     */
    public void parseChannelInfo(String info) {
        Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + info);
        try {
            // Input without the piece delimiter is not parsed at all, and every field keeps its
            // previous value.
            if (info.contains(PairDecoder.decodePair("", ""))) {
                String[] strArr = info.split(PairDecoder.decodePair("", ""));
                // The first piece is taken as appId up front; a later piece carrying the appId key
                // overwrites it.
                appId = strArr[0];
                // Pieces are checked in order, so when a key appears twice the last value wins.
                for (int i = 0; i < strArr.length; i++) {
                    // Pieces without the key-value separator are skipped. A piece that has the
                    // separator but nothing after it splits into one element, so once its key
                    // matches, reading index 1 throws. The catch below then logs it, and parsing
                    // stops with the earlier fields already assigned.
                    if (strArr[i].contains(PairDecoder.decodePair("", ""))) {
                        if (strArr[i].split(PairDecoder.decodePair("", ""))[0].equals(PairDecoder.decodePair("", ""))) {
                            if (strArr[i].split(PairDecoder.decodePair("", ""))[1] != null) {
                                channel = strArr[i].split(PairDecoder.decodePair("", ""))[1];
                            } else {
                                channel = "";
                            }
                        }
                        if (strArr[i].split(PairDecoder.decodePair("", ""))[0].equals(PairDecoder.decodePair("", ""))) {
                            if (strArr[i].split(PairDecoder.decodePair("", ""))[1] != null) {
                                version = strArr[i].split(PairDecoder.decodePair("", ""))[1];
                            } else {
                                version = "";
                            }
                        }
                        if (strArr[i].split(PairDecoder.decodePair("", ""))[0].equals(PairDecoder.decodePair("", ""))) {
                            if (strArr[i].split(PairDecoder.decodePair("", ""))[1] != null) {
                                appId = strArr[i].split(PairDecoder.decodePair("", ""))[1];
                            } else {
                                appId = "";
                            }
                        }
                        // The buildId key is the shared channelMarker constant, not an inline
                        // decoded string.
                        if (strArr[i].split(PairDecoder.decodePair("", ""))[0].equals(channelMarker)) {
                            if (strArr[i].split(PairDecoder.decodePair("", ""))[1] != null) {
                                buildId = strArr[i].split(PairDecoder.decodePair("", ""))[1];
                            } else {
                                buildId = "";
                            }
                        }
                        // 产品线
                        if (strArr[i].split(PairDecoder.decodePair("", ""))[0].equals(PairDecoder.decodePair("", ""))) {
                            if (strArr[i].split(PairDecoder.decodePair("", ""))[1] != null) {
                                brand = strArr[i].split(PairDecoder.decodePair("", ""))[1];
                            } else {
                                brand = "";
                            }
                        }
                        // 设备号
                        if (strArr[i].split(PairDecoder.decodePair("", ""))[0].equals(PairDecoder.decodePair("", ""))) {
                            if (strArr[i].split(PairDecoder.decodePair("", ""))[1] != null) {
                                deviceId = strArr[i].split(PairDecoder.decodePair("", ""))[1];
                            } else {
                                deviceId = "";
                            }
                        }
                        if (strArr[i].split(PairDecoder.decodePair("", ""))[0].equals(PairDecoder.decodePair("", ""))) {
                            if (strArr[i].split(PairDecoder.decodePair("", ""))[1] != null) {
                                extra = strArr[i].split(PairDecoder.decodePair("", ""))[1];
                            } else {
                                extra = "";
                            }
                        }
                    }
                }
            }
            // Logs the resulting state through toString once parsing completes without an
            // exception.
            Log.i(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "") + toString());
        } catch (Exception e) {
            // Any failure, including a null info, is logged with its message and does not reach
            // the caller.
            Logger.logInfo(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")+e.getMessage());
        }
    }

    @Override
    public String toString() {
        // Appends a decoded label before each static field in a fixed order, so the output shows
        // the shared state, not anything held by this instance.
        StringBuilder builder = new StringBuilder();
        builder.append(PairDecoder.decodePair("", "")).append(channel);
        builder.append(PairDecoder.decodePair("", "")).append(version);
        builder.append(PairDecoder.decodePair("", "")).append(appId);
        builder.append(PairDecoder.decodePair("", "")).append(buildId);
        builder.append(PairDecoder.decodePair("", "")).append(brand);
        builder.append(PairDecoder.decodePair("", "")).append(deviceId);
        builder.append(PairDecoder.decodePair("", "")).append(extra);

        return builder.toString();
    }
}
