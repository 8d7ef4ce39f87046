/*
 * Runs a runtime-permission request in builder style: with, then addRequestCode and permissions,
 * then request. Only permissions not yet held go to Android. The activity must forward its
 * permission result to the static onRequestPermissionsResult, which picks one outcome annotation
 * and calls, by reflection, every public method of the activity that carries it with the same
 * code.
 */
package cc.sylerel.framework.permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks Android for permissions on behalf of an activity, and calls the activity's method annotated
 * with OnDcPermissionGranted, OnDcPermissionDenied or OnDcPermissionNeverAskAgain for the request
 * code.
 */
public class DcPermissionCheck {
    private final Activity mActivity;
    private int mRequestCode;
    /**
     * Defaults to an empty array, so a request without permissions finds nothing missing and calls
     * the granted method at once.
     */
    private String[] mPermissions = new String[0];

    private DcPermissionCheck(Activity activity) {
        mActivity = activity;
    }

    public static DcPermissionCheck with(Activity activity) {
        return new DcPermissionCheck(activity);
    }

    public DcPermissionCheck addRequestCode(int requestCode) {
        mRequestCode = requestCode;
        return this;
    }

    public DcPermissionCheck permissions(String... permissions) {
        mPermissions = permissions;
        return this;
    }

    /** Asks for those not yet granted; when all are granted already, the granted method runs at once. */
    public void request() {
        List<String> missing = new ArrayList<>();
        for (String permission : mPermissions) {
            // Held permissions are filtered out, so with CAMERA held and RECORD_AUDIO missing,
            // only RECORD_AUDIO is asked for.
            if (mActivity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            invoke(mActivity, OnDcPermissionGranted.class, mRequestCode);
        } else {
            mActivity.requestPermissions(missing.toArray(new String[0]), mRequestCode);
        }
    }

    public static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                                  int[] grantResults) {
        // Granted stays the outcome unless some result is a denial, so an empty results array also
        // yields granted.
        Class<? extends Annotation> outcome = OnDcPermissionGranted.class;
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // A denial for which Android no longer offers a rationale turns the outcome to
                // never-ask-again and stops the scan, so it outranks plain denials: results
                // [denied with rationale, denied without] give never-ask-again.
                if (!activity.shouldShowRequestPermissionRationale(permissions[i])) {
                    outcome = OnDcPermissionNeverAskAgain.class;
                    break;
                }
                outcome = OnDcPermissionDenied.class;
            }
        }
        invoke(activity, outcome, requestCode);
    }

    private static void invoke(Activity activity, Class<? extends Annotation> outcome, int requestCode) {
        // getMethods lists only public methods, inherited ones included, so a handler must be
        // public; every match runs, and with no match nothing happens.
        for (Method method : activity.getClass().getMethods()) {
            Annotation annotation = method.getAnnotation(outcome);
            if (annotation != null && requestCodeOf(annotation) == requestCode) {
                try {
                    method.invoke(activity);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("cannot call " + method, e);
                }
            }
        }
    }

    private static int requestCodeOf(Annotation annotation) {
        if (annotation instanceof OnDcPermissionGranted) {
            return ((OnDcPermissionGranted) annotation).value();
        }
        if (annotation instanceof OnDcPermissionDenied) {
            return ((OnDcPermissionDenied) annotation).value();
        }
        // invoke only passes the three outcome annotations, so anything that is neither Granted
        // nor Denied here is NeverAskAgain.
        return ((OnDcPermissionNeverAskAgain) annotation).value();
    }
}
