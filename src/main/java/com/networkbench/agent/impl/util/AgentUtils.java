/*
 * Static helpers that the agent's other classes call for small, self-contained jobs: packing
 * numbers and text into fixed-width big-endian byte fields and hex, building Gson trees from maps,
 * thread stacks and headers, and checking names, keys, values, IPv4 hosts and dotted versions.
 * Device, process and memory facts come from Android's Settings, ActivityManager and Debug, and
 * are optionally Base64-encoded through Codec. The context and collector host are read from
 * AgentConfig2, so the device-id and server-URL helpers depend on that singleton having been set
 * up. Most lookups that can fail return an empty string, "0", true or an empty array instead of
 * throwing.
 */
package com.networkbench.agent.impl.util;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.provider.Settings;

import com.networkbench.agent.impl.harvest.DeviceData;
import com.networkbench.agent.impl.logging.AgentLog;
import com.networkbench.com.google.gson.Gson;
import com.networkbench.com.google.gson.JsonArray;
import com.networkbench.com.google.gson.JsonElement;
import com.networkbench.com.google.gson.JsonObject;
import com.networkbench.com.google.gson.JsonPrimitive;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.regex.Pattern;

import app.crypto.PairDecoder;

/**
 * Helpers of the agent: bytes and hex, JSON of maps and stacks, what is valid as a name, key or value, the device
 * id, process and memory state, URLs and content types.
 */
public final class AgentUtils {

    /** How long the main thread may stay busy before it counts as not responding. */
    private static final int ANR_TIME_MILLIS = 5000;
    /**
     * Upper bound on the untrimmed length of names and keys; a value of exactly 256 characters
     * still passes.
     */
    private static final int MAX_NAME_LENGTH = 256;
    /**
     * Checks only the dotted four-part shape, so each part may be any one to three digits.
     */
    private static final Pattern IPV4 = Pattern.compile("^(\\d{1,3})(\\.\\d{1,3}){3}$");
    /**
     * One SecureRandom shared by every caller of getRandom; newSecureRandom makes a fresh instance
     * on each call instead.
     */
    private static final Random RANDOM = new SecureRandom();

    /**
     * Never instantiated; every member is static.
     */
    private AgentUtils() {
    }

    // ---- bytes

    /** The low {@code length} bytes of a number, high byte first. */
    public static byte[] intToBytes(int value, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            // Fills from the last byte backwards, so the number comes out high byte first; for
            // example 0x1234 with length 3 gives 00 12 34.
            bytes[length - 1 - i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (byte b : bytes) {
            // Shifts in each byte, masked to 0..255, so {0x12, 0x34} becomes 0x1234 = 4660; with
            // more than four bytes only the last four remain.
            value = (value << 8) | (b & 0xFF);
        }
        return value;
    }

    /** The text's bytes, cut or padded with zeros to the length. */
    public static byte[] stringToBytes(String text, int length) {
        byte[] bytes = new byte[length];
        byte[] src = text.getBytes(StandardCharsets.UTF_8);
        // Copies at most length bytes and leaves the rest zero, so "ab" with length 4 gives 61 62
        // 00 00; a cut can split a multi-byte UTF-8 character.
        System.arraycopy(src, 0, bytes, 0, Math.min(length, src.length));
        return bytes;
    }

    public static String bytesToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Masking the high nibble after the shift keeps negative bytes in range, so -1 becomes
            // "ff"; digits are always lower case and two per byte.
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }

    public static String toHex(byte[] bytes) {
        return bytesToHex(bytes);
    }

    public static byte[] hexToBytes(String hex) {
        // An odd-length string drops its last character; a pair that is not hex makes parseInt
        // throw NumberFormatException. "0aff" gives {10, -1}.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static SecureRandom newSecureRandom() {
        return new SecureRandom();
    }

    public static Random getRandom() {
        return RANDOM;
    }

    // ---- JSON

    public static JsonElement toJson(Map<String, Object> map) {
        // A null map becomes an empty JSON object rather than JSON null.
        return new Gson().toJsonTree(map == null ? new HashMap<String, Object>() : map);
    }

    public static JsonObject toJsonObject(Map<String, ?> map) {
        JsonObject object = new JsonObject();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                object.add(entry.getKey(), new Gson().toJsonTree(entry.getValue()));
            }
        }
        return object;
    }

    public static JsonObject mapToJson(Map<String, ?> map) {
        JsonObject object = new JsonObject();
        if (map != null) {
            for (Map.Entry<String, ?> entry : map.entrySet()) {
                Object value = entry.getValue();
                // Values that are already Gson elements are added as they are; everything else is
                // serialised by a new Gson.
                object.add(entry.getKey(), value instanceof JsonElement ? (JsonElement) value : new Gson().toJsonTree(value));
            }
        }
        return object;
    }

    /** The stack of each thread: id, name and frames. */
    public static JsonArray toJsonArray(Map<Thread, StackTraceElement[]> stacks) {
        JsonArray array = new JsonArray();
        if (stacks == null) {
            return array;
        }
        for (Map.Entry<Thread, StackTraceElement[]> entry : stacks.entrySet()) {
            JsonArray thread = new JsonArray();
            // Each thread becomes a three-item array: id, name, and all of its frames as one text
            // with a newline after each frame.
            thread.add(new JsonPrimitive(entry.getKey().getId()));
            thread.add(new JsonPrimitive(entry.getKey().getName()));
            StringBuilder frames = new StringBuilder();
            for (StackTraceElement frame : entry.getValue()) {
                frames.append(frame).append('\n');
            }
            thread.add(new JsonPrimitive(frames.toString()));
            array.add(thread);
        }
        return array;
    }

    /** The throwable's stack, at most {@code maxDepth} lines. */
    public static StringBuilder getStackTrace(int maxDepth, Throwable t) {
        StringWriter writer = new StringWriter();
        // printStackTrace also writes the message line and any cause chain, so maxDepth counts
        // those lines too; a maxDepth of zero or less gives an empty builder.
        t.printStackTrace(new PrintWriter(writer));
        String[] lines = writer.toString().split("\n");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.length && i < maxDepth; i++) {
            sb.append(lines[i]).append('\n');
        }
        return sb;
    }

    /** Headers as name to values (joined). */
    public static HashMap<String, String> formatHeaders(Map<String, List<String>> headers) {
        HashMap<String, String> result = new HashMap<String, String>();
        if (headers != null) {
            for (Map.Entry<String, List<String>> entry : headers.entrySet()) {
                // Entries with a null key are skipped; a header with several values is joined with
                // commas, for example ["a", "b"] becomes "a,b".
                if (entry.getKey() != null) {
                    result.put(entry.getKey(), String.join(",", entry.getValue()));
                }
            }
        }
        return result;
    }

    // ---- what is valid

    public static boolean isValidName(String name) {
        // Whitespace-only text is rejected, but the length limit is applied to the text before
        // trimming.
        return name != null && !name.trim().isEmpty() && name.length() <= MAX_NAME_LENGTH;
    }

    public static boolean isValidKey(String key) {
        return key != null && !key.trim().isEmpty() && key.length() <= MAX_NAME_LENGTH;
    }

    public static boolean isValidValue(Object value) {
        // Only null, strings, numbers and booleans are accepted, the kinds that map straight onto
        // JSON primitives.
        return value == null || value instanceof String || value instanceof Number || value instanceof Boolean;
    }

    public static boolean isIpAddress(String host) {
        return host != null && IPV4.matcher(host).matches();
    }

    /** Whether version a is newer than version b (dotted numbers). */
    public static boolean isNewerVersion(String a, String b) {
        String[] pa = a.split("\\.");
        String[] pb = b.split("\\.");
        // A missing part counts as 0, so "1.0" against "1" is equal and gives false; "1.10"
        // against "1.9" compares 10 with 9 and gives true.
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int va = i < pa.length ? parseIntOr(pa[i]) : 0;
            int vb = i < pb.length ? parseIntOr(pb[i]) : 0;
            if (va != vb) {
                return va > vb;
            }
        }
        return false;
    }

    private static int parseIntOr(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            // A part that is not a number counts as 0 instead of failing the whole comparison.
            return 0;
        }
    }

    // ---- time

    /** A server time: milliseconds, or an HTTP date. */
    public static long parseTime(String time) {
        try {
            return Long.parseLong(time.trim());
        } catch (NumberFormatException e) {
            // Text that is neither a plain number nor an RFC 1123 date makes this throw
            // DateTimeParseException; null text fails already at the trim.
            return ZonedDateTime.parse(time, DateTimeFormatter.RFC_1123_DATE_TIME).toInstant().toEpochMilli();
        }
    }

    /** How long the main thread may stay busy before it counts as not responding. */
    public static int getTotalTimeMillis() {
        return ANR_TIME_MILLIS;
    }

    /** How long after a message starts the main thread is checked. */
    public static long getDelayMillis() {
        // Same 5000 ms as the busy limit, so the check runs just as a message would start to count
        // as not responding.
        return ANR_TIME_MILLIS;
    }

    // ---- device and process

    public static String getDeviceId() {
        return getDeviceId(AgentConfig2.getInstance().getContext(), false);
    }

    /** The device's Android id; encoded when asked. */
    public static String getDeviceId(Context context, boolean encoded) {
        String id = "";
        if (context != null) {
            String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // A null context or a missing Android id both give an empty id, which is still
            // Base64-encoded when encoded is true.
            id = androidId == null ? "" : androidId;
        }
        return encoded ? Codec.encode(id) : id;
    }

    public static String getPhoneInfo(Context context, boolean encoded) {
        return toJsonString(new DeviceData(context), encoded);
    }

    public static String toJsonString(DeviceData deviceData, boolean encoded) {
        // A null DeviceData gives empty text rather than a JSON array.
        String json = deviceData == null ? "" : deviceData.asJsonArray().toString();
        return encoded ? Codec.encode(json) : json;
    }

    public static String toNetworkString(JsonArray networkInfo, boolean encoded) {
        String text = networkInfo == null ? "" : networkInfo.toString();
        return encoded ? Codec.encode(text) : text;
    }

    public static String describeNetwork(JsonArray networkInfo, boolean encoded) {
        return toNetworkString(networkInfo, encoded);
    }

    public static boolean isMainProcess(Context context) {
        if (context == null) {
            // Whenever the process list cannot be read, the code answers true and treats this as
            // the main process.
            return true;
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null || am.getRunningAppProcesses() == null) {
            return true;
        }
        for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
            if (info.pid == Process.myPid()) {
                // The main process is the one whose name equals the package name; secondary
                // processes carry a suffix and give false.
                return context.getPackageName().equals(info.processName);
            }
        }
        return true;
    }

    /** The importance of the app's process (foreground, visible, background ...). */
    public static int getAppState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the object passed to it, so fresh fields are read back from it.
        ActivityManager.getMyMemoryState(info);
        return info.importance;
    }

    /** The trim-memory level of the app's process. */
    public static int getProcessState() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.lastTrimLevel;
    }

    /** Memory of the process: heap used, heap max, native heap. */
    public static JsonArray getRuntimeMetrics() {
        Runtime runtime = Runtime.getRuntime();
        JsonArray array = new JsonArray();
        // In bytes and in this order: Java heap in use (total minus free), Java heap limit, native
        // heap allocated.
        array.add(new JsonPrimitive(runtime.totalMemory() - runtime.freeMemory()));
        array.add(new JsonPrimitive(runtime.maxMemory()));
        array.add(new JsonPrimitive(Debug.getNativeHeapAllocatedSize()));
        return array;
    }

    /** Threads of the process: count and names. */
    public static JsonArray buildInfoArray() {
        JsonArray array = new JsonArray();
        // The thread count is the size of the returned array; only the names are added.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            array.add(new JsonPrimitive(thread.getName()));
        }
        return array;
    }

    // ---- URLs and content

    /** The collector host the agent was given. */
    public static String getServerUrl() {
        return AgentConfig2.getInstance().getRedirectHost();
    }

    public static String extractHost(String url) {
        try {
            String host = URI.create(url).getHost();
            return host == null ? "" : host;
        } catch (Throwable e) {
            // A malformed URL makes URI.create throw, and a URL without a host gives null from
            // getHost; both end up as an empty string.
            return "";
        }
    }

    public static String extractPort(String url) {
        try {
            URI uri = URI.create(url);
            int port = uri.getPort();
            if (port < 0) {
                port = uri.toURL().getDefaultPort();
            }
            return String.valueOf(port);
        } catch (Throwable e) {
            return "0";
        }
    }

    /** The media type of a Content-Type value, without its parameters. */
    public static String parseContentType(String header) {
        if (header == null) {
            return "";
        }
        int semicolon = header.indexOf(';');
        // Drops the parameters and trims the rest, so "text/html; charset=UTF-8" gives
        // "text/html"; a null header gives an empty string.
        return (semicolon < 0 ? header : header.substring(0, semicolon)).trim();
    }

    public static String normalizeContentType(String header) {
        return parseContentType(header).toLowerCase();
    }

    /** Notes a log file that was uploaded. */
    public static void reportLogFile(long size, String path) {
        AgentLog.debug(PairDecoder.decodePair("", "") + path + PairDecoder.decodePair("", "") + size);
    }
}
