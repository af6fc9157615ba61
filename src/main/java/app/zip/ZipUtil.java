/*
 * Packs one file or a whole directory tree into a zip archive. zipFile opens the output stream,
 * then calls addToZip with the input's parent directory plus a separator as the base and its bare
 * name as the entry path, so entries are named relative to that parent. addToZip copies each file
 * into its own entry and recurses into directories. Any exception makes zipFile return false
 * instead of throwing.
 */
package app.zip;

import android.util.Log;

import app.crypto.PairDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class ZipUtil {

    /**
     * basePath is joined to targetFileName with no separator added, and only targetFileName names
     * the entry: with base /data/ and logs/a.txt, the file /data/logs/a.txt is read and stored as
     * logs/a.txt.
     */
    public static void addToZip(String basePath, String targetFileName, ZipOutputStream zipOutputStream) throws Exception {
        if (zipOutputStream == null)
            return;
        File file = new File(basePath + targetFileName);
        if (file.isFile()) {
            ZipEntry zipEntry = new ZipEntry(targetFileName);
            FileInputStream inStream = new FileInputStream(file);
            zipOutputStream.putNextEntry(zipEntry);
            int len;
            byte[] buffer = new byte[100000];
            // Only len bytes are written per read, so a short last chunk adds no stale buffer
            // bytes.
            while ((len = inStream.read(buffer)) != -1) {
                zipOutputStream.write(buffer, 0, len);
            }
            Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            inStream.close();

            zipOutputStream.closeEntry();
        } else {
            //文件夹
            String[] fileList = file.list();
            //没有子文件和压缩
            if (fileList.length <= 0) {
                // A trailing separator marks a directory entry, so an empty folder still appears
                // in the archive.
                ZipEntry zipEntry = new ZipEntry(targetFileName + File.separator);
                zipOutputStream.putNextEntry(zipEntry);
                zipOutputStream.closeEntry();
            }
            Log.d(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));
            //如果有子文件遍历子文件
            for (String fileName : fileList) {
                addToZip(basePath, targetFileName + File.separator + fileName, zipOutputStream);
            }
        }
    }

    public static boolean zipFile(String inputFileName, String targetPathName) {
        //创建zip
        Log.d(PairDecoder.decodePair("", ""), inputFileName);
        try {
            ZipOutputStream zipOutputSteam = new ZipOutputStream(new FileOutputStream(targetPathName));

            //压缩
            Log.d(PairDecoder.decodePair("", ""), inputFileName);
            File file = new File(inputFileName);
            Log.d(PairDecoder.decodePair("", ""), inputFileName);
            addToZip(file.getParent() + File.separator, file.getName(), zipOutputSteam);
            Log.d(PairDecoder.decodePair("", ""), inputFileName);
            //完成关闭
            zipOutputSteam.finish();
            Log.d(PairDecoder.decodePair("", ""), inputFileName);
            zipOutputSteam.close();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

}
