/*
 * Wraps a Context to answer permission, package and caller-identity questions, with every method
 * delegating to PackageManager, AppOpsManager or Binder through that one shared context. Lookups
 * by package name let NameNotFoundException propagate for packages that are not installed. The g
 * and h methods reduce their checks to a boolean, and m_2.i and m_2.d choose which path each one
 * runs.
 */
package a3;

import Y2.m_2;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Binder;
import android.os.Process;

public class d_2 {
    protected final Context a;

    public d_2(Context context) {
        this.a = context;
    }

    public int a(String permission) {
        // Grants when either the current IPC caller or this process holds the permission,
        // returning PERMISSION_GRANTED or PERMISSION_DENIED.
        return this.a.checkCallingOrSelfPermission(permission);
    }

    public int b(String permission, String packageName) {
        return this.a.getPackageManager().checkPermission(permission, packageName);
    }

    public ApplicationInfo c(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationInfo(packageName, flags);
    }

    public CharSequence d(String packageName) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getApplicationLabel(this.a.getPackageManager().getApplicationInfo(packageName, 0));
    }

    public androidx.core.util.d_2 e(String packageName) throws PackageManager.NameNotFoundException {
        ApplicationInfo info = this.a.getPackageManager().getApplicationInfo(packageName, 0);
        // The ApplicationInfo is fetched once and reused for both the label and the icon, which
        // are paired through androidx.core.util.d_2.a.
        return androidx.core.util.d_2.a(this.a.getPackageManager().getApplicationLabel(info), this.a.getPackageManager().getApplicationIcon(info));
    }

    public PackageInfo f(String packageName, int flags) throws PackageManager.NameNotFoundException {
        return this.a.getPackageManager().getPackageInfo(packageName, flags);
    }

    public boolean g() {
        // Outside an incoming IPC call, Binder.getCallingUid is this process's own uid, so that
        // case is settled by b_2.a on the context.
        if (Binder.getCallingUid() == Process.myUid()) {
            return b_2.a(this.a);
        }
        if (m_2.i()) {
            // Otherwise the calling uid is mapped to a package name; an unknown uid gives null and
            // therefore false.
            String instantAppPackageName = this.a.getPackageManager().getNameForUid(Binder.getCallingUid());
            if (instantAppPackageName != null) {
                return this.a.getPackageManager().isInstantApp(instantAppPackageName);
            }
            return false;
        }
        return false;
    }

    public final boolean h(int uid, String packageName) {
        if (m_2.d()) {
            try {
                AppOpsManager appOpsMgr = (AppOpsManager) this.a.getSystemService("appops");
                if (appOpsMgr == null) {
                    throw new NullPointerException("context.getSystemService(Context.APP_OPS_SERVICE) is null");
                }
                // checkPackage throws SecurityException when the package does not belong to the
                // uid, and that exception is turned into false.
                appOpsMgr.checkPackage(uid, packageName);
                return true;
            } catch (SecurityException e) {
                return false;
            }
        }
        String[] packageList = this.a.getPackageManager().getPackagesForUid(uid);
        // On the fallback path, a null package name or a uid with no packages answers false;
        // otherwise the name must equal one of the packages listed for the uid.
        if (packageName == null || packageList == null) {
            return false;
        }
        for (int i = 0; i < packageList.length; i++) {
            if (packageName.equals(packageList[i])) {
                return true;
            }
        }
        return false;
    }
}
