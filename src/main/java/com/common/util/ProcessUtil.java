package com.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.jaredrummler.android.processes.models.AndroidAppProcess;
import com.jaredrummler.android.processes.models.AndroidAppProcess.NotAndroidAppProcessException;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ProcessUtil {

  private static boolean debugEnabled = false;

  /**
  * 寻找那些有窗口的进程
  *
  * @param context
  * @return List of running processes
  */
  public static List getLaunchableProcesses(Context context) {
      List processes = new ArrayList();
      File[] files = new File("/proc").listFiles();
      PackageManager pm = context.getPackageManager();

      for (File file : files) {
          int pid;
          // 必须是目录
          if (!file.isDirectory()) {
              continue;
          }

          // 必须是整数
          try {
              pid = Integer.parseInt(file.getName());
          } catch (NumberFormatException e) {
              continue;
          }

          try {
              AndroidAppProcess process = new AndroidAppProcess(pid);
              // 不在前台的
              if (!process.foreground) {
                  continue;
              }

              // uid不在1000~9999之间
              if (process.uid < 1000 || process.uid > 9999) {
                  // 包含":"符号的
                  if (!process.name.contains(":")) {
                      if (pm.getLaunchIntentForPackage(process.getPackageName()) == null) {
                          continue;
                      }
                      processes.add(process);
                  }
              }
          } catch (NotAndroidAppProcessException e) {
              // 不是Android app进程
          } catch (IOException e) {
              logException(e, "Error reading from /proc/%d.", Integer.valueOf(pid));
          }
      }
      return processes;
  }

  public static void logDebug(String message, Object... args) {
    if (debugEnabled) Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args));
  }

  public static void logException(Throwable e, String message, Object... args) {
    if (debugEnabled) Log.d("AndroidProcesses", args.length == 0 ? message : String.format(message, args), e);
  }

}
