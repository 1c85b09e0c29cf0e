/*
 * The launcher activity is found through the package manager, as the system would find it, and its
 * visible texts are printed depth-first. ErpStandIn is stopped in finally, even when the launch
 * fails.
 */
package prius.com.sipl;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The README's start command (run by start.sh): starts the ERP stand-in, launches the manifest's
 * launcher activity and prints the texts its screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        ErpStandIn.start();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName());
            // get(0) takes the first match and throws if the manifest declares no launcher
            // activity.
            ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager()
                    .queryIntentActivities(launcher, 0).get(0);
            Class<? extends Activity> type = Class.forName(info.activityInfo.name).asSubclass(Activity.class);
            // The launcher intent is passed so the activity's getIntent() returns it, as it would
            // on a real launch.
            Activity activity = Robolectric.buildActivity(type, launcher).setup().get();
            System.out.println("=== " + type.getSimpleName() + " ===");
            print(activity.getWindow().getDecorView());
        } finally {
            ErpStandIn.stop();
        }
    }

    /**
     * A view that is not VISIBLE returns before its children are visited, so everything inside a
     * hidden container is skipped.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty field falls back to its hint in brackets: an empty box with hint "Email"
            // prints "[Email]". A view with neither text nor hint prints nothing.
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() != null ? "[" + text.getHint() + "]" : "";
            if (!shown.isEmpty()) {
                System.out.println(shown);
            }
        }
        // Buttons and EditTexts are TextViews, so they print through the branch above; containers
        // print their children in child order.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
