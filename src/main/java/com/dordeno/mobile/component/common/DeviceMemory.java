/*
 * Reports the device's total RAM in bytes from ActivityManager memory info, using the application
 * context stored by _QAIBaseManager.
 */
package com.dordeno.mobile.component.common;

import android.app.ActivityManager;
import android.content.Context;

public class DeviceMemory {

  public static long getTotalMemory() {
    // Returns -1 until _QAIBaseManager.init has stored the application context.
    if (_QAIBaseManager.appContext == null) {
      return -1;
    }

    ActivityManager am = (ActivityManager) _QAIBaseManager.appContext.getSystemService(Context.ACTIVITY_SERVICE);
    ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
    am.getMemoryInfo(info);
    return info.totalMem;
  }
}
