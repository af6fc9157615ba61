/*
 * Reads UTF-8 text from the app's bundled assets or from files in its files directory, and writes
 * UTF-8 text there. The public methods are aliases over three paths: readText and readConfig read
 * assets, readCache and readVersioned read a file, and write and save write one. A missing file or
 * any exception yields an empty string, so an empty file and a failure look the same; write errors
 * are dropped.
 */
package app.history.loss;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import app.MainApplication;

/**
 * 读写配置文本: 随包的配置在 assets 里; 从服务器取来的配置 (按版本号存) 和地址缓存存在应用的文件目录里.
 * 读不到时给空串
 */
public class AssetReader {

    public static String readAsset(String name) {
        try (InputStream in = MainApplication.getApp().getAssets().open(name)) {
            return readAll(in);
        } catch (Exception e) {
            return "";
        }
    }

    public static String readText(String name) {
        return readAsset(name);
    }

    public static String readConfig(String name) {
        return readAsset(name);
    }

    public static String readCache(String key) {
        return readFile(key);
    }

    public static String readVersioned(String key) {
        return readFile(key);
    }

    public static void write(String key, String body) {
        writeFile(key, body);
    }

    public static void save(String key, String body) {
        writeFile(key, body);
    }

    private static String readFile(String key) {
        File file = new File(MainApplication.getApp().getFilesDir(), key);
        if (!file.isFile()) {
            return "";
        }
        try (InputStream in = new FileInputStream(file)) {
            return readAll(in);
        } catch (Exception e) {
            return "";
        }
    }

    private static void writeFile(String key, String body) {
        // Replaces any existing file with the new body.
        try (FileOutputStream out = new FileOutputStream(new File(MainApplication.getApp().getFilesDir(), key))) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (Exception ignore) {
        }
    }

    private static String readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int n;
        while ((n = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, n);
        }
        // Decoding once after all chunks are collected keeps multi-byte characters that straddle a
        // 4096-byte boundary intact.
        return buffer.toString("UTF-8");
    }
}
