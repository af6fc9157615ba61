package app.crash;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.base.common.GTConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.base.act.StartHarness;

/**
 * Crash logging: the handler the app installs at start (MainApplication.initParam) takes the process's uncaught
 * throwables, makes the crash-log folder and hands each crash on to the handler it replaced. Its file name (a date
 * pattern) and suffix are hidden strings, so the file path is the folder itself and no file is written (first-commit
 * behaviour); after handing on, the handler's own system-service lookup ("") ends it there.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashHandlerTest {

    @Test
    public void uncaughtCrashesGoToTheLogFolderAndOnToThePreviousHandler() {
        List<Throwable> handedOn = new ArrayList<>();
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            CrashHandler.initialize(GTConfig.instance().getRootLogDirectory());
            Thread.UncaughtExceptionHandler installed = Thread.getDefaultUncaughtExceptionHandler();
            assertSame(CrashHandler.instance, installed);

            Throwable first = new IllegalStateException("first");
            Throwable second = new ArithmeticException("second");
            StartHarness.run(() -> installed.uncaughtException(Thread.currentThread(), first));
            StartHarness.run(() -> installed.uncaughtException(Thread.currentThread(), second));

            assertTrue(new File(CrashHandler.logPath).isDirectory());
            assertSame(first, handedOn.get(0));
            assertSame(second, handedOn.get(1));
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(previous);
        }
    }
}
