/*
 * Static Android helpers: clamping, a permission check that also consults app ops, null and sign
 * guards, an identity string builder, and hint filling for input connections. checkOpPermission
 * first asks the Context for the runtime permission and then, from API 23 on, asks AppOpsManager
 * about the matching op. It returns PackageManager and PermissionChecker codes, not booleans. The
 * methods share no state and can be called in any order.
 */
package app.compat;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.view.ViewParent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.WithHint;
import androidx.core.content.PermissionChecker;

public class CompatUtils
{
	/**
	 * Checks min before max, so for example clamp(15, 0, 10) returns 10 and clamp(-3, 0, 10)
	 * returns 0.
	 */
	public static int clamp(int value, int min, int max)
    {
        return value < min ? min : (value > max ? max : value);
    }

    // Returns 0 when granted, -1 when the permission is denied and -2 when the app op is denied
    public static int checkOpPermission(Context ctx, String permission)
    {
        int pid = android.os.Process.myPid();
        int uid = android.os.Process.myUid();
        String packageName = ctx.getPackageName();
        int permCheck = ctx.checkPermission(permission, pid, uid);
        // A denied runtime permission returns before app ops are looked at.
        if (permCheck == PackageManager.PERMISSION_DENIED)
        {
            return PackageManager.PERMISSION_DENIED;
        }

        String op = null;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            // permissionToOp needs API 23. Below that, op stays null and the method returns at the
            // next check.
            op = AppOpsManager.permissionToOp(permission);
        }

        if  (op == null)
        {
            // A permission with no app op counts as granted once checkPermission passes.
            return PackageManager.PERMISSION_GRANTED;
        }
        if (packageName == null)
        {
            // When the Context reports no package name, the first package registered for this uid
            // is used for the op check.
            String[] packageNames = ctx.getPackageManager().getPackagesForUid(uid);
            if (packageNames == null || packageNames.length <= 0)
            {
                return PackageManager.PERMISSION_DENIED;
            }
            packageName = packageNames[0];
        }

        int opMode = AppOpsManager.MODE_IGNORED;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        {
            AppOpsManager appOpsManager = ctx.getSystemService(AppOpsManager.class);
            // The NoThrow variant returns an error mode instead of throwing on a bad op or
            // package.
            opMode = appOpsManager.noteProxyOpNoThrow(op, packageName);
        }
        // Every mode other than MODE_ALLOWED, such as ignored, errored or default, maps to
        // PERMISSION_DENIED_APP_OP (-2).
        return opMode == AppOpsManager.MODE_ALLOWED ? PackageManager.PERMISSION_GRANTED
            : PermissionChecker.PERMISSION_DENIED_APP_OP;
    }

    /**
     * String.valueOf turns a null message into the text "null" instead of failing while building
     * the exception.
     */
    public static <T> T requireNonNull(T obj, Object message)
    {
        if (obj == null)
        {
            throw new NullPointerException(String.valueOf(message));
        }
        else
        {
            return obj;
        }
    }

    /**
     * Zero passes; only values below zero throw.
     */
    public static int requireNonNegative(int value)
    {
        if (value < 0)
        {
            throw new IllegalArgumentException();
        }
        else
        {
            return value;
        }
    }

    /**
     * Appends the short class name, an opening brace and the identity hash in hex, for example
     * "ArrayList{1b6d3586". Nothing after the hash is appended here. A null object gives the text
     * "null".
     */
    public static void appendIdentity(Object obj, StringBuilder builder)
    {
        if (obj == null)
        {
            builder.append("null");
        }
        else
        {
            String simpleName = obj.getClass().getSimpleName();
            // Anonymous classes have an empty simple name, so the full name is cut after its last
            // dot instead, for example "com.x.Outer$1" becomes "Outer$1".
            if (simpleName.length() <= 0)
            {
                simpleName = obj.getClass().getName();
                int lastDot = simpleName.lastIndexOf('.');
                // Requiring lastDot > 0 keeps a name with no dot, or with a dot only at the start,
                // whole.
                if (lastDot > 0)
                {
                    simpleName = simpleName.substring(lastDot + 1);
                }
            }

            builder.append(simpleName);
            builder.append('{');
            builder.append(Integer.toHexString(System.identityHashCode(obj)));
        }
    }

    /**
     * Fills an empty hint from the nearest WithHint ancestor, walking up the parents while each is
     * a View. An existing hint and a null connection both skip the walk. The connection is
     * returned unchanged on every path.
     */
    public static InputConnection applyHintFromParent(InputConnection connection, EditorInfo info, View view)
    {
        if (connection != null && info.hintText == null)
        {
            for (ViewParent parent = view.getParent(); parent instanceof View; parent = parent.getParent())
            {
                if (parent instanceof WithHint)
                {
                    info.hintText = ((WithHint)parent).getHint();
                    return connection;
                }
            }

            return connection;
        }
        else
        {
            return connection;
        }
    }
}
