package in.org.miberio.samvaad.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class LogReport {

    private static File fileLog;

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

    public static void writeLog(String data) {
    }
}
