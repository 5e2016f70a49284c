/*
 * Wraps android.util.Log with level-numbered methods that can also append each message to a file
 * on external storage. Every v/d/i/w/e/t call funnels into println, which prints to logcat when
 * the priority reaches print_switch and appends to the file when it also reaches storage_switch
 * and storage is mounted. The file path lives in storage_path relative to the external storage
 * root; setLogPath changes it and checkFile creates it before each append. All state is in static
 * fields, so a change to the switches or path applies to every caller at once.
 */
package com.mellerex.home.util;

import android.annotation.SuppressLint;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 用于打印日志，并可将日志写入文件。
 */
@SuppressLint({"DefaultLocale", "SdCardPath"})
public class LogUtil {

    // OPEN is below every level constant, so with print_switch at OPEN all levels reach logcat;
    // CLOSE and CRASH equal 10, above TRACE, so a switch set to 10 blocks every level method here.
    public static int OPEN = 1;
    public static int CLOSE = 10;
    public static final int CRASH = 10;
    public static final int VERBOSE = 2;
    public static final int DEBUG = 3;
    public static final int INFO = 4;
    public static final int WARN = 5;
    public static final int ERROR = 6;
    public static final int TRACE = 7;
    // Minimum priority that is also written to the file; 1 lets every level through until close()
    // raises it.
    public static int storage_switch = 1;
    public static int print_switch = OPEN;
    // Relative to the external storage root; checkFile joins it to that root by plain string
    // concatenation, which is why it begins with a slash.
    private static String storage_path = "/xai/xai.log";
    private static final String TAG = "lib_logger";

    // These checks use <=, so isShowV is true when print_switch is at most 2.
    public static boolean isShowV() {
        return print_switch <= VERBOSE;
    }

    public static boolean isShowD() {
        return print_switch <= DEBUG;
    }

    public static boolean isShowI() {
        return print_switch <= INFO;
    }

    public static boolean isShowW() {
        return print_switch <= WARN;
    }

    public static boolean isShowE() {
        return print_switch <= ERROR;
    }

    public static boolean isShowT() {
        return print_switch <= TRACE;
    }

    public static int v(String msg) {
        return v(TAG, msg);
    }

    public static int v(String tag, String msg) {
        return println(LogUtil.VERBOSE, tag, msg);
    }

    public static int d(String msg) {
        return d(TAG, msg);
    }

    public static int d(String tag, String msg) {
        return println(LogUtil.DEBUG, tag, msg);
    }

    public static int i(String msg) {
        return i(TAG, msg);
    }

    public static int i(String tag, String msg) {
        return println(LogUtil.INFO, tag, msg);
    }

    public static int w(String msg) {
        return w(TAG, msg);
    }

    public static int w(String tag, String msg) {
        return println(LogUtil.WARN, tag, msg);
    }

    public static int e(String msg) {
        return e(TAG, msg);
    }

    public static int e(String tag, String msg) {
        return println(LogUtil.ERROR, tag, msg);
    }

    public static int t(String msg) {
        return t(TAG, msg);
    }

    public static int t(String tag, String msg) {
        return println(LogUtil.TRACE, tag, msg);
    }

    // The path is accepted only if it is, or can be created as, a directory under external
    // storage; the log is then written to xai.log in it. Otherwise the previous path is kept and
    // false is returned.
    public static boolean setLogPath(String path) {
        boolean bln = checkLogPath(path);
        if (bln) storage_path = path + "/xai.log";
        return bln;
    }

    public static String getLogPath() {
        return storage_path;
    }

    public static int printMsgToFile(int priority, String tag, String msg) {
        // A null message is logged as the text [null], and the bytes use the platform default
        // charset.
        byte[] bytes = (msg == null ? "[null]" : msg).getBytes();
        return printToFile(priority, tag, "log", bytes, 0, bytes.length);
    }

    private static boolean checkLogPath(String path) {
        boolean result = false;
        try {
            if (path == null) {
                result = false;
            } else {
                File file = new File(Environment.getExternalStorageDirectory(), path);
                if (!file.exists()) {
                    // mkdirs also creates missing parents; success is judged afterwards by
                    // isDirectory, so an existing plain file at that path fails the check.
                    file.mkdirs();
                }
                result = file.isDirectory();
            }
        } catch (Throwable e) {
        }
        return result;
    }

    public static String getStackTraceString(Throwable tr) {
        if (tr == null) {
            return "";
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The full trace, causes included, is printed into a StringWriter and returned as one
        // string.
        tr.printStackTrace(pw);
        return sw.toString();
    }

    private static int printToFile(int priority, String tag, String msg, byte[] msgData, int msgDataOffset, int msgDataLen) {
        String time = "";
        int rtn = 0;
        // The timestamp is always taken in GMT+08:00, not the device zone, and its fields are not
        // zero-padded, so 9:07:02.045 prints as 9:7:2.45.
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT+08:00"));
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DATE);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int second = calendar.get(Calendar.SECOND);
        int millisecond = calendar.get(Calendar.MILLISECOND);
        time = String.format("%d-%d-%d %d:%d:%d.%d", year, month, day, hour, minute, second, millisecond);

        // Each record starts on a new CRLF line: timestamp, priority number in parentheses, tag,
        // then "data:" followed directly by the message bytes.
        String head = String.format("\r\n%s\t(%d)\ttag:%s\tdata:", time, priority, tag);
        byte[] headData = head.getBytes();
        FileOutputStream fout = null;
        try {
            File pathFile = new File(Environment.getExternalStorageDirectory(), storage_path);
            checkFile(storage_path);
            // Append mode keeps earlier records in the file.
            fout = new FileOutputStream(pathFile, true);
            fout.write(headData);
            fout.write(msgData, msgDataOffset, msgDataLen);
            // The count is set only after both writes succeed; any failure leaves it at 0, and the
            // stream is still closed in finally.
            rtn = headData.length + msgDataLen;
        } catch (Throwable e) {
        } finally {
            try {
                if (fout != null) {
                    fout.close();
                }
            } catch (Throwable e) {
            }
        }
        return rtn;
    }

    private static int println(int priority, String tag, String msg) {
        int rtn = 0;
        // The file write also runs when msg is null, but only while external storage is mounted
        // and the priority is at least storage_switch.
        // The result sums the logcat return value and the bytes written to the file.
        if (priority >= print_switch) {
            if (msg != null) {
                // Log.println takes the same numeric priority, so TRACE's 7 lands at Android's
                // ASSERT level.
                rtn += Log.println(priority, tag, msg);
            }
            String state = Environment.getExternalStorageState();
            if (priority >= storage_switch && state.equals(Environment.MEDIA_MOUNTED)) {
                rtn += printMsgToFile(priority, tag, msg);
            }
        }
        return rtn;
    }

    public static void close() {
        // Raising storage_switch to 10 stops file writes from every level method, since the
        // highest level is 7; logcat output is unaffected.
        storage_switch = 10;
    }

    // Returns true once the log file exists or has been created, and false if the path is a
    // directory or any exception occurs; the result of createNewFile is not checked.
    public static boolean checkFile(String path) {
        try {
            String realPath = Environment.getExternalStorageDirectory().getAbsolutePath() + path;
            File file = new File(realPath);
            if (!file.isDirectory()) {
                if (!file.exists()) {
                    // The parent is everything before the last slash, e.g. /xai for the default
                    // /xai/xai.log under the storage root.
                    File fileParent = new File(realPath.substring(0, realPath.lastIndexOf("/")));
                    if (!fileParent.exists()) fileParent.mkdirs();
                    file.createNewFile();
                }
                return true;
            }
            return false;
        } catch (Exception e) {
            System.out.println("");
            return false;
        }
    }
}
