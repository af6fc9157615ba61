/*
 * Appends log lines to one file per day under the configured directory, and uploads the files of
 * chosen days on one background thread. init must run first: until it sets the config, writes and
 * uploads do nothing and getAllFilesInfo returns null. Each write opens, appends to and closes the
 * current file, so lines reach disk as they come. Uploads find a day's files by turning each
 * numeric file name into a day string with LogFileUtils.formatDate. Both upload forms share one
 * single-thread executor, so uploads run one at a time in submission order.
 */
package com.networkbench.agent.impl.logtrack;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import app.crypto.PairDecoder;

/**
 * The agent's log file: one file a day in the configured directory, a line per entry (encrypted with the configured
 * AES key when there is one), and the upload of the files of given days.
 */
public final class Logan {

    /** Stack frame of the caller a line names. */
    public static int STACK_INVOKE_INDEX = 8;

    /**
     * Null until init; every entry point checks it and returns quietly while it is unset.
     */
    private static LoganConfig config;
    private static final ExecutorService sender = Executors.newSingleThreadExecutor();

    private Logan() {
    }

    public static synchronized void init(LoganConfig loganConfig) {
        config = loganConfig;
        new File(config.path).mkdirs();
    }

    public static void d(String tag, String msg, int stackOffset) {
        write('D', tag, msg);
    }

    public static void i(String tag, String msg, int stackOffset) {
        write('I', tag, msg);
    }

    public static void w(String tag, String msg, int stackOffset) {
        write('W', tag, msg);
    }

    public static void e(String tag, String msg, int stackOffset) {
        write('E', tag, msg);
    }

    /** Lines are written as they come; nothing waits to be flushed. */
    public static void f() {
    }

    private static synchronized void write(char level, String tag, String msg) {
        if (config == null) {
            return;
        }
        // The file name comes from LogFileUtils.getCurrentFormattedMillis and is numeric; the
        // listing methods parse it back with Long.parseLong.
        File file = new File(config.path, String.valueOf(LogFileUtils.getCurrentFormattedMillis()));
        // A file that has reached maxFile bytes takes no more lines, and later lines are dropped;
        // a maxFile of zero or less means no limit.
        if (config.maxFile > 0 && file.length() >= config.maxFile) {
            return;
        }
        // Line layout is epoch millis, level letter, tag and message, split by single spaces, for
        // example 123 E Net timeout.
        String line = System.currentTimeMillis() + " " + level + " " + tag + " " + msg;
        try (OutputStream out = new FileOutputStream(file, true)) {
            out.write(encrypt(line.getBytes(StandardCharsets.UTF_8)));
            out.write('\n');
        } catch (Exception e) {
            // a line that cannot be written is lost
        }
    }

    private static byte[] encrypt(byte[] line) throws Exception {
        // Lines stay plain unless both key and IV are exactly 16 bytes, so a missing or
        // wrong-sized key turns encryption off instead of failing.
        if (config.encryptKey16 == null || config.encryptKey16.length != 16
                || config.encryptIV16 == null || config.encryptIV16.length != 16) {
            return line;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(config.encryptKey16, "AES"), new IvParameterSpec(config.encryptIV16));
        // Each line is encrypted on its own. NO_WRAP keeps the Base64 free of line breaks, so the
        // newline written after it still ends the entry: a 20-byte line pads to 32 cipher bytes
        // and becomes 44 characters.
        return Base64.encode(cipher.doFinal(line), Base64.NO_WRAP);
    }

    /** Size of each day's file, by day. */
    public static synchronized Map<String, Long> getAllFilesInfo() {
        if (config == null) {
            return null;
        }
        Map<String, Long> info = new HashMap<String, Long>();
        File[] files = LogFileUtils.listLogFiles(new File(config.path));
        if (files != null) {
            for (File file : files) {
                if (file.isFile()) {
                    try {
                        // The key is the day the numeric name falls in; when two files fall in the
                        // same day, the one listed later replaces the earlier size.
                        info.put(LogFileUtils.formatDate(Long.parseLong(file.getName())), file.length());
                    } catch (NumberFormatException e) {
                        // not a day file
                    }
                }
            }
        }
        return info;
    }

    /** Hands the files of the given days to the sender, one after the other. */
    public static void s(final String[] dates, final SendLogRunnable runnable) {
        if (config == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = LogFileUtils.listLogFiles(new File(config.path));
                if (files == null) {
                    return;
                }
                // Sorting makes each day's files reach the sender in ascending numeric name order.
                LogFileUtils.sortByNumericName(files);
                // Days go in the order given, and a day named twice sends its files twice.
                for (String date : dates) {
                    for (File file : files) {
                        if (file.isFile() && isOfDay(file, date)) {
                            runnable.sendLog(file);
                        }
                    }
                }
            }
        });
    }

    private static boolean isOfDay(File file, String date) {
        try {
            // This is an exact string match, so the date argument must be in the format
            // LogFileUtils.formatDate produces.
            return LogFileUtils.formatDate(Long.parseLong(file.getName())).equals(date);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** Uploads the file of a day to a URL with the user, tag and token headers. */
    public static void s(String logStartDate, String url, String fetchUrl, String userId, String uploadTag,
                         String token, String logFileLocation, SendLogCallback callback) {
        // Null values are skipped when post builds the request, so an absent field adds no header.
        Map<String, String> headers = new HashMap<String, String>();
        headers.put(PairDecoder.decodePair("", ""), userId);
        headers.put(PairDecoder.decodePair("", ""), uploadTag);
        headers.put(PairDecoder.decodePair("", ""), token);
        headers.put(PairDecoder.decodePair("", ""), fetchUrl);
        headers.put(PairDecoder.decodePair("", ""), logFileLocation);
        s(logStartDate, url, headers, callback);
    }

    /** Uploads the file of a day to a URL with the given headers. */
    public static void s(final String logStartDate, final String url, final Map<String, String> headers,
                         final SendLogCallback callback) {
        if (config == null) {
            return;
        }
        sender.execute(new Runnable() {
            @Override
            public void run() {
                File[] files = LogFileUtils.listLogFiles(new File(config.path));
                if (files == null) {
                    return;
                }
                // Files are not sorted here, so a day with several files posts them in listing
                // order, each with its own callback.
                for (File file : files) {
                    if (file.isFile() && isOfDay(file, logStartDate)) {
                        post(file, url, headers, callback);
                    }
                }
            }
        });
    }

    private static void post(File file, String url, Map<String, String> headers, SendLogCallback callback) {
        HttpURLConnection connection = null;
        try (InputStream in = new FileInputStream(file)) {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setDoOutput(true);
            for (Map.Entry<String, String> header : headers.entrySet()) {
                if (header.getValue() != null) {
                    connection.addRequestProperty(header.getKey(), header.getValue());
                }
            }
            OutputStream out = connection.getOutputStream();
            byte[] buffer = new byte[2048];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            out.close();
            int code = connection.getResponseCode();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // Codes of 400 and above carry their body on the error stream; when that stream is
            // null, the callback gets an empty array.
            InputStream response = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (response != null) {
                while ((n = response.read(buffer)) != -1) {
                    body.write(buffer, 0, n);
                }
                response.close();
            }
            callback.onLogSendCompleted(code, body.toByteArray());
        } catch (Exception e) {
            // Any failure, from a bad URL to a read error, reports code -1 with a null body.
            callback.onLogSendCompleted(-1, null);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
