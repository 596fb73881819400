/*
 * Finds exported, enabled services in other installed packages that answer the intent action
 * JCoreInterface.a_3. It keeps only those whose package passes isValidPackage's permission,
 * meta-data and service checks. findServices returns them as ComponentName entries, and start
 * hands a Context and a long to a new m on its own thread. All log text and lookup keys come from
 * the strings table, which the static block fills at class load through decode and keyAt, before
 * any method can run.
 */
package cn.jiguang.e;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.text.TextUtils;

import cn.jiguang.api.JCoreInterface;
import cn.jiguang.c.d;

import java.util.ArrayList;
import java.util.List;

public final class JServiceHelper {
   /**
    * Filled once by the static initializer; the indexes used below, 0 to 15, must stay within its
    * 16 entries.
    */
   static final String[] strings;

   /**
    * Returns null when context is null or the query finds nothing, because result is only assigned
    * in the non-empty branch; otherwise it returns a list that may be empty when every match is
    * filtered out.
    */
   static List findServices(Context context) {
      List result = null;
      d.c(strings[2], strings[3]);
      if(context == null) {
         d.g(strings[2], strings[1]);
      } else {
         List<ComponentName> components = new ArrayList<>();
         PackageManager manager = context.getPackageManager();
         Intent intent = new Intent();
         intent.setAction(JCoreInterface.a_3);
         List<ResolveInfo> services = manager.queryIntentServices(intent, 0);
         if(services != null && services.size() != 0) {
            for(int i = 0; i < services.size(); i++) {
               ServiceInfo serviceInfo = services.get(i).serviceInfo;
               String name = serviceInfo.name;
               String packageName = serviceInfo.packageName;
               // A service is kept only with a non-empty class and package name, exported and
               // enabled, outside the package equal to a_2.c_2, and with a package that passes
               // isValidPackage; failing any check just skips that entry.
               if(name != null && packageName != null && !TextUtils.isEmpty(name)
                     && !TextUtils.isEmpty(packageName) && serviceInfo.exported && serviceInfo.enabled
                     && !cn.jiguang.b.a_2.c_2.equals(packageName) && isValidPackage(manager, packageName)) {
                  d.c(strings[2], (new StringBuilder(strings[0])).append(packageName).append("").append(name).append("").toString());
                  components.add(new ComponentName(packageName, name));
               }
            }
            result = components;
         }
      }
      return result;
   }

   /**
    * Returns true only when all three checks pass: the package holds the permission named
    * packageName plus strings[6], its meta-data value under strings[9] is exactly 24 characters,
    * and a service with class strings[7] resolves inside it. Any lookup exception is logged and
    * yields false.
    */
   private static boolean isValidPackage(PackageManager manager, String packageName) {
      boolean valid = false;
      if(manager != null && !TextUtils.isEmpty(packageName)) {
         try {
            int permissionState = manager.checkPermission(packageName + strings[6], packageName);
            ApplicationInfo applicationInfo = manager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            if(applicationInfo != null && applicationInfo.metaData != null) {
               String metaValue = applicationInfo.metaData.getString(strings[9]);
               Intent intent = new Intent();
               intent.setClassName(packageName, strings[7]);
               List services = manager.queryIntentServices(intent, 0);
               StringBuilder message = (new StringBuilder(strings[12])).append(permissionState).append(strings[8]).append(metaValue).append(strings[13]);
               String serviceCount;
               if(services == null) {
                  serviceCount = strings[4];
               } else {
                  serviceCount = String.valueOf(services.size());
               }

               d.e(strings[2], message.append(serviceCount).toString());
               // A granted permission and one resolved service still fail with a 23-character meta
               // value, since the length must be exactly 24; a missing key gives null, which
               // TextUtils.isEmpty rejects.
               if(permissionState == PackageManager.PERMISSION_GRANTED && services != null && services.size() != 0 && !TextUtils.isEmpty(metaValue) && metaValue.length() == 24) {
                  valid = true;
               }
            }
         } catch (PackageManager.NameNotFoundException e) {
            d.g(strings[2], (new StringBuilder(strings[5])).append(packageName).toString());
         } catch (Exception e) {
            d.g(strings[2], (new StringBuilder(strings[11])).append(e).toString());
         }
      } else {
         d.c(strings[2], strings[10]);
      }

      return valid;
   }

   /**
    * Returns at once while the work runs on a new thread; an OutOfMemoryError from creating or
    * starting that thread is logged instead of propagated.
    */
   public static void start(Context context, long value) {
      try {
         d.c(strings[2], strings[15]);
         (new Thread(new m(context, value))).start();
      } catch (OutOfMemoryError e) {
         d.g(strings[2], strings[14]);
      }

   }

   static {
      String[] encoded = new String[] {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
      String[] decoded = new String[16];
      for(int i = 0; i < encoded.length; i++) {
         decoded[i] = decode(encoded[i]);
      }
      strings = decoded;
   }

   /**
    * XORs each character with keyAt of its index, an operation that is its own inverse, and
    * interns the result so repeated uses share one instance.
    */
   private static String decode(String s) {
      char[] chars = s.toCharArray();
      int i = 0;
      while(i < chars.length) {
         chars[i] = (char)(keyAt(i) ^ chars[i]);
         i++;
      }
      return new String(chars).intern();
   }

   /**
    * The key repeats every five characters: index 7 gives 7 % 5 = 2 and so 109, the same as index
    * 2.
    */
   private static int keyAt(int index) {
      switch(index % 5) {
      case 0:
         return 39;
      case 1:
         return 14;
      case 2:
         return 109;
      case 3:
         return 22;
      default:
         return 105;
      }
   }
}
