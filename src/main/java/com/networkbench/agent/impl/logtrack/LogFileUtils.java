/*
 * Static helpers for a log directory: they list entries while dropping plain files whose names
 * contain a decoded marker, sort files by the integer parsed from their names, and truncate or
 * format timestamps with one shared date pattern. The pattern and the markers are all read through
 * PairDecoder, so what counts as a marked file or a date unit comes from those decoded values
 * rather than from anything fixed in this class.
 */
package com.networkbench.agent.impl.logtrack;

import app.crypto.PairDecoder;

import java.io.File;
import java.io.FileFilter;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;

/**
 * 日志文件工具类：负责日志文件的排序、筛选和日期处理。
 */
public class LogFileUtils {

    public static final String LOG_FILE_TEXT = PairDecoder.decodePair("", "");

    // 日期格式化器
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat(PairDecoder.decodePair("", ""));

    /**
     * 获取当前时间按日期格式截断后的毫秒时间戳，解析失败时返回 0。
     */
    public static long getCurrentFormattedMillis() {
        long currentTimeMillis = System.currentTimeMillis();
        long time = 0;
        try {
            // Formatting and then parsing back drops every time field the pattern does not print.
            // With a day-only pattern, for example, any moment of a day maps to that day's start.
            String formatted = DATE_FORMAT.format(new Date(currentTimeMillis));
            time = DATE_FORMAT.parse(formatted).getTime();
        } catch (Exception e) {
            // On a parse failure the exception is printed and time keeps its initial 0, so callers
            // get 0 rather than an exception.
            e.printStackTrace();
        }
        return time;
    }

    /**
     * 将毫秒时间戳格式化为日期字符串。
     */
    public static String formatDate(long timeMillis) {
        return DATE_FORMAT.format(new Date(timeMillis));
    }

    /**
     * 按数字文件名对日志文件数组排序。
     * 文件名含特定标记时，先去掉最后一个 '.' 及其后的部分再解析。
     */
    public static void sortByNumericName(File[] files) {
        Arrays.sort(files, new Comparator<File>() {
            @Override
            public int compare(File f1, File f2) {
                // Orders files ascending by parsed number. Names that fail to parse count as 0, so
                // they sort ahead of positive numbers.
                return parseNumericName(f1.getName()) > parseNumericName(f2.getName()) ? 1 : -1;
            }

            /**
             * 从文件名中解析数字部分，解析失败时返回 0。
             */
            private long parseNumericName(String fileName) {
                int result = 0;
                try {
                    // For a name such as 12.bak that contains the marker, only the text before the
                    // last dot (12) is parsed.
                    if (fileName.contains(PairDecoder.decodePair("", ""))) {
                        int lastIndex = fileName.lastIndexOf('.');
                        fileName = fileName.substring(0, lastIndex);
                    }
                    // Non-digit text or a value outside int range throws, is caught below, and
                    // leaves result at 0.
                    result = Integer.parseInt(fileName);
                } catch (Throwable ex) {
                    ex.printStackTrace();
                }
                return result;
            }
        });
    }

    /**
     * 列出目录下的子目录以及名称不含特定标记的文件。
     */
    public static File[] listLogFiles(File directory) {
        return directory.listFiles(new FileFilter() {
            @Override
            public boolean accept(File pathname) {
                // Keeps every directory and every file whose name lacks the marker.
                // java.io.File.listFiles returns null when the path is not a directory or cannot
                // be read.
                return !(pathname.isFile() && pathname.getName().contains(PairDecoder.decodePair("", "")));
            }
        });
    }
}
