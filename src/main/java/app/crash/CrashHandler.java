/*
 * Installs a process-wide handler for uncaught exceptions that writes the stack trace to a file,
 * shows a Toast and then ends the app. initialize must run first: registerHandler remembers the
 * previous default handler and creates dateFormat, and both are used later. With handleCrashes
 * off, crashes go straight to the previous handler and the process is killed. Otherwise
 * captureStackTrace feeds reportCrash, which saves, displays and then terminates.
 */
package app.crash;

import android.app.ActivityManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.libs.base.AppActivities;

import app.crypto.PairDecoder;
import app.log2.Logger;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    public static CrashHandler instance;
    public Thread.UncaughtExceptionHandler defaultHandler;

    public static String logPath = "";

    public SimpleDateFormat dateFormat;

    public static boolean handleCrashes = true;

    public static String crashTag = "";

    public static void initialize(String logTag) {
        if(instance == null) {
            instance = new CrashHandler();
        }
        crashTag = logTag;
        // The log directory is the tag followed by a decoded suffix.
        logPath = crashTag + PairDecoder.decodePair("", "");
        instance.registerHandler();

    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", ""));


        if (!handleCrashes) {
            defaultHandler.uncaughtException(thread, ex);

            android.os.Process.killProcess(android.os.Process.myPid());
        } else {


            captureStackTrace(thread, ex);
        }

    }

    /**
     * Renders the full stack trace into a string through a PrintWriter over a StringWriter.
     */
    public void captureStackTrace(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        ex.printStackTrace(printWriter);
        String stackTrace = writer.toString();
        printWriter.close();
        reportCrash(thread, ex, stackTrace);
    }

    public void reportCrash(Thread thread, Throwable ex, String stackTrace) {

        // The file name is the current time in dateFormat followed by a decoded suffix.
        String filename = dateFormat.format(new Date()) + PairDecoder.decodePair("", "");

        // Store the crash 
        if (logPath != null) {

            // Check the path
            File dir = new File(logPath);
            if (!dir.exists()) {

                // A failed mkdirs is only logged; saving is still attempted and any error is
                // swallowed there.
                if (!dir.mkdirs()) {
                    Log.e(PairDecoder.decodePair("", ""), PairDecoder.decodePair("", "")+logPath);
                } 
            }

            saveToFile(stackTrace, filename);
        }

        // Display the crash
        new Thread() {
            @Override
            public void run() {
                try {
                    Logger.debug(PairDecoder.decodePair("", "") + android.os.Process.myTid());
                    // Toast needs a Looper, so this new thread prepares and runs its own.
                    Looper.prepare();
                    Toast.makeText(AppActivities.getSingleton().currentActivity(), PairDecoder.decodePair("", ""),
                            Toast.LENGTH_LONG).show();
                    Looper.loop();
                } catch (Exception ignored) {
                }
            }
        }.start();

        // Clean Up And Terminate The Application 
        try {
            // The 500 ms pause gives the Toast thread time to show before the previous handler
            // runs.
            Thread.sleep(500L);
        } catch (InterruptedException e){}
        this.defaultHandler.uncaughtException(thread, ex);


        ActivityManager activityManager = (ActivityManager) AppActivities.getSingleton().currentActivity().getSystemService(PairDecoder.decodePair("", ""));
        List<ActivityManager.RunningAppProcessInfo> procInfos = activityManager.getRunningAppProcesses();
        // Kills every listed running process whose pid differs from this one, then finishes
        // activities and kills itself.
        for (int i = 0; i < procInfos.size(); i++) {
            if(procInfos.get(i).pid != android.os.Process.myPid()){
                android.os.Process.killProcess(procInfos.get(i).pid);
            }
        }

        AppActivities.getSingleton().finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public void registerHandler() {
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
        // Built here, so reportCrash fails if registerHandler has not run.
        dateFormat = new SimpleDateFormat(PairDecoder.decodePair("", ""));
    }

    public final void saveToFile(String errorContent, String filename) {

        try {
            // Path and name are joined directly, so any separator must already be part of one of
            // them.
            BufferedWriter buf = new BufferedWriter(new FileWriter(logPath+filename));
            buf.write(errorContent);
            buf.flush();
            buf.close();
        } catch (Exception e1) {

        } 
    }
}
