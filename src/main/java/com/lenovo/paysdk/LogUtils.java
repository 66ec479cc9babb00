package com.lenovo.paysdk;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LogUtils {
 private final static int VERBOSE = 0;
 private final static int INFO = 1;
 private final static int WARNING = 2;
 private final static int ERROR = 3;
 private static final String FILE = "Pay.log";

 /**
  * The file sits at the external storage root, so writing needs storage access; failures are
  * ignored in log.
  */
 private static File getLogFile() {
  File sdCardDir = Environment.getExternalStorageDirectory();
  return new File(sdCardDir + File.separator + FILE);
 }

 /**
  * 输出级别为VERBOSE的log详情
  * 
  * @param tag
  *            调用者的类名
  * @param outPut
  *            输出信息
  */
 public static void v(String tag, String outPut) {
  log(VERBOSE, tag, outPut);
 }

 /**
  * 输出级别为INFO的log详情
  * 
  * @param tag
  *            调用者的类名
  * @param outPut
  *            输出信息
  */
 public static void i(String tag, String outPut) {
  log(INFO, tag, outPut);
 }

 /**
  * 输出级别为WARNING的log详情
  * 
  * @param tag
  *            调用者的类名
  * @param outPut
  *            输出信息
  */
 public static void w(String tag, String outPut) {
  log(WARNING, tag, outPut);
 }

 /**
  * 输出级别为ERROR的log详情
  * 
  * @param tag
  *            调用者的类名
  * @param outPut
  *            输出信息
  */
 public static void e(String tag, String outPut) {
  log(ERROR, tag, outPut);
 }


 /**
  * 输出log详情
  * 
  * @param type
  *            日志级别
  * @param tag
  *            调用者的类名
  * @param outPut
  *            输出信息
  */
 private static void log(int type, String tag, String outPut) {
  log(type, tag, outPut, getLogFile());
 }

 /**
  * 输出log详情
  * 
  * @param type
  *            日志级别
  * @param tag
  *            调用者的类名
  * @param outPut
  *            输出信息
  * @param file
  *            为null时不写入文件
  */
 private static void log(int type, String tag, String outPut, File file) {
  // Unknown levels fall through to verbose logging.
  switch (type) {
  case INFO:
   Log.i(tag, outPut);
   break;
  case WARNING:
   Log.w(tag, outPut);
   break;
  case ERROR:
   Log.e(tag, outPut);
   break;
  case VERBOSE:
  default:
   Log.v(tag, outPut);
   break;
  }

  // Every call opens, appends to and closes the file, so each line costs a full file open; any
  // failure, such as a null file or unmounted storage, silently skips the file while the system
  // log line is still written.
  FileOutputStream configFos = null;
  try {
   configFos = new FileOutputStream(file, true);
   SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
     Locale.getDefault());

   String time = format.format(new Date());
   // Example line: "2024-01-01 12:00:00|smspaysdk| message" followed by CRLF.
   String logLine = time + "|" + tag + "| " + outPut + "\r\n";
   // Uses the platform default charset, unlike the UTF-8 used for HTTP responses.
   byte[] bytes = logLine.getBytes();
   configFos.write(bytes, 0, bytes.length);
   configFos.flush();
   configFos.close();
   configFos = null;
  } catch (Exception msg) {
   if (configFos != null) {
    try {
     configFos.close();
    } catch (Exception e) {
    }
   }
   return;
  }
 }
}
