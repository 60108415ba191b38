/*
 * Appends text lines to one log file in the external storage root; the constructor creates the
 * file and stores it in a static field that writeLog uses.
 */
package in.org.miberio.samvaad.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.FileWriter;

public class LogReport {

    private static File fileLog;

    /**
     * Must run before writeLog, which otherwise has no file; errors such as unwritable storage are
     * only printed.
     */
    public LogReport(Context context) {
        try {
            fileLog = new File(Environment.getExternalStorageDirectory() + "/miberio_samvaad_logs.txt");
            if (!fileLog.exists()) {
                fileLog.createNewFile();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends the line to the file that the constructor made.
     */
    public static void writeLog(String data) {
        // Opens in append mode and closes after each line, so every call reaches the file without
        // a separate flush.
        try (FileWriter writer = new FileWriter(fileLog, true)) {
            writer.write(data + "\n");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
