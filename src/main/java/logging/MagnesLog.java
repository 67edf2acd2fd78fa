/*
 * Writes debug log lines only when debugMode is on. If it is off, both methods return before doing
 * any work. Each message gets a fixed prefix and the class's simple name as its tag. Only levels 2
 * and 3 reach the Android log, as a warning and an error. Other levels produce no output.
 */
package logging;

import android.util.Log;

public abstract class MagnesLog
{
    /**
     * Read once, when the class is first initialised. It is true only if the system property is
     * the text true, ignoring case, and false when the property is absent. It is public and not
     * final, so code can change it at run time.
     */
    public static boolean debugMode = Boolean.valueOf(
            System.getProperty("magnes.debug.mode", Boolean.FALSE.toString())).booleanValue();


    // Levels 0 and 1 only build the message; 2 logs a warning, 3 an error.
    public static void logThrowable(Class<?> clazz, int logLevel, Throwable tr) {

        if (!debugMode)
            return;

        String msg = "****MAGNES DEBUGGING MESSAGE**** : " + tr.getMessage();

        switch (logLevel) {
            case 0:
                if (debugMode)
                    clazz.getSimpleName();
                break;
            case 1:
                if (debugMode)
                    clazz.getSimpleName();
                break;
            case 2:
                if (debugMode)
                    Log.w(clazz.getSimpleName(), msg, tr);
                break;
            case 3:
                if (debugMode)
                    Log.e(clazz.getSimpleName(), msg, tr);
                break;
            default:
                break;
        }
    }

    /**
     * Works like logThrowable but has no throwable to attach. Levels 0, 1 and unknown levels log
     * nothing.
     */
    public static void logMessage(Class<?> clazz, int logLevel, String msg) {
        if (!debugMode)
            return;
        msg = "****MAGNES DEBUGGING MESSAGE**** : " + msg;
        switch (logLevel)
        {
            case 0:
                if (debugMode)
                    clazz.getSimpleName();
                break;
            case 1:
                if (debugMode)
                    clazz.getSimpleName();
                break;
            case 2:
                if (debugMode)
                    Log.w(clazz.getSimpleName(), msg);
                break;
            case 3:
                if (debugMode)
                    Log.e(clazz.getSimpleName(), msg);
                break;
            default:
                break;
        }
    }

    public MagnesLog() {
        super();
    }

}
