/*
 * Sends a text command to an external app's command service through an explicit intent, and checks
 * whether this app holds the permission that service requires. sendCommand returns false when no
 * service resolves for the intent, and throws when one exists but could not be started.
 */
package com.fenvolia.common;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Build;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class TaskerCommandsKt {
   public static final boolean hasSendPermission(@NotNull Context context) {
      // 0 is PackageManager.PERMISSION_GRANTED.
      return context.checkSelfPermission("net.dinglisch.android.tasker.PERMISSION_SEND_COMMAND") == 0;
   }

   public static final boolean sendCommand(@NotNull Context context, @NotNull String command) {
      if (command.length() == 0) {
         throw new RuntimeException("Empty command");
      } else {
         Intent serviceIntent = new Intent();
         serviceIntent.setClassName("net.dinglisch.android.taskerm", "com.fenvolia.taskerm.command.ServiceSendCommand");

         serviceIntent.putExtra("command", command);

         try {
            // From API 26, background apps must start services as foreground services, so the
            // newer call is used there.
            if (Build.VERSION.SDK_INT < 26) {
               context.startService(serviceIntent);
            } else {
               context.startForegroundService(serviceIntent);
            }

            // true only means the start call did not throw, not that the command ran.
            return true;
         } catch (Throwable e) {
            // After a failed start, this query tells the cases apart: with no matching service the
            // result is false; otherwise a missing permission gives SecurityException, and any
            // other failure is rethrown wrapped with its cause.
            List<ResolveInfo> services = context.getPackageManager().queryIntentServices(serviceIntent, 0);
            if (services.size() == 0) {
               return false;
            } else {
               if (!hasSendPermission(context)) {
                  throw new SecurityException("No permission to send Tasker Command");
               } else {
                  throw new RuntimeException("Couldn't send command", e);
               }
            }
         }
      }
   }
}
