/*
 * Reads device and ROM facts. Some checks compare Build.MANUFACTURER with fixed substrings; others
 * run an external command with a property name and inspect the first line of its output.
 * execAndReadLine is the shared path for every command-based method. A null or empty result counts
 * as unknown and falls back to false, -1 or 4.0.
 */
package com.networkbench.agent.impl.floatbtnmanager.permission;

import android.os.Build;
import android.text.TextUtils;

import com.networkbench.agent.impl.logging.AgentLogger;
import com.networkbench.agent.impl.logging.LogUtil;
import com.networkbench.agent.impl.logging.LoggerFactory;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Locale;

import static app.crypto.PairDecoder.decodePair;

public class RomUtils {



    private static final AgentLogger logger = LoggerFactory.getLogger();


    public static boolean isVendor(){
        return Build.MANUFACTURER.contains(decodePair("", ""));
    }


    public static boolean isVendorRom(){
        String line = execAndReadLine(decodePair("", ""));
        if (TextUtils.isEmpty(line)) {
            return false;
        }

        // The second substring is checked against the line lowercased with the default locale; the
        // first is checked against the line as read.
        return line.contains( decodePair("", "")) ||
                line.toLowerCase(Locale.getDefault()).contains( decodePair("", ""));

    }


    public static boolean isManufacturerMatch(){
        String manufacturer = Build.MANUFACTURER;
        return manufacturer.contains( decodePair("", "")) ||
                manufacturer.contains( decodePair("", ""));
    }



    public static int getRomVersionCode(){
        String versionName = execAndReadLine(decodePair("", ""));
        if (versionName != null){
            try{
                // The first character is dropped before parsing, so an output like x8 gives 8. An
                // empty line makes substring(1) throw, which is caught and yields -1, the same as
                // a missing value.
                return Integer.parseInt(versionName.substring(1));
            }catch (Throwable e){
                logger.log( decodePair("", "") + versionName);
            }
        }

        return -1;
    }



    public static double getRomVersion(){
        try {
            final String versionName = execAndReadLine(decodePair("", ""));
            if (!TextUtils.isEmpty(versionName)) {
                // Parses what follows the first occurrence of the delimiter. When the delimiter is
                // absent, indexOf gives -1, so +1 starts at index 0 and the whole line is parsed.
                return Double.parseDouble(versionName.substring(versionName
                        .indexOf( decodePair("", "")) + 1));
            }
        } catch (Throwable e) {

            LogUtil.error( decodePair("", ""), e);
        }
        // 4.0 is the default for a missing line or any parse failure.
        return 4.0D;
    }




    public static String execAndReadLine(String property){

        BufferedReader reader = null;

        try{
            // Only the first output line is read, and the process is not waited for. An
            // IOException is logged and yields null, as does output with no line at all.
            Process process = Runtime.getRuntime().exec( decodePair("", "") + property);
            reader = new BufferedReader(new InputStreamReader(process.getInputStream()), 1024);
            return reader.readLine();
        }catch(IOException e){
            logger.log( decodePair("", "") + property);
        }finally {
            // The reader is closed on every path, including after a successful return.
            if (reader != null){
                try {
                    reader.close();
                }catch (IOException e){
                    logger.log( decodePair("", ""));
                }
            }
        }

        return null;
    }

    public static boolean hasProperty(){
        //判断是否有属性
        String line = execAndReadLine(decodePair("", ""));
        return !TextUtils.isEmpty(line);



    }




}
