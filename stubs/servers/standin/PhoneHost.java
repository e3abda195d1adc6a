// Start of the app on this machine (the host's part, not a test): Robolectric plays the phone; this
// starts the stand-in servers, launches SplashActivity as the launcher would, opens the screen it
// hands over to, and prints the home screen's texts once its artist rows are filled.
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.soundify.Activity.MainActivity;
import com.example.soundify.Activity.SplashActivity;
import com.example.soundify.Modelclass.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class PhoneHost {

    @Test
    public void start() {
        StandInServers.start();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET,
                Manifest.permission.ACCESS_NETWORK_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_CONTACTS,
                Manifest.permission.WRITE_CONTACTS);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the ad settings' answer, then the splash timer
        boolean settings = idleUntil(() -> prefs.contains("popupmessage"));
        // The looper's clock is moved on 3.5 s in one step, so delayed posts run without the real
        // time passing that a phone would take.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3500));
        Intent next = shadowOf(splash).getNextStartedActivity();
        if (next == null) {
            throw new AssertionError("SplashActivity started no activity");
        }
        System.out.println(settings ? "Ad settings: " + prefs.getString("popupmessage", "")
                : "Ad settings: no answer from the stand-in");

        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        if (!idleUntil(() -> prefs.contains(Constant.songapidata))) {
            System.out.println("Home rows: no answer from the search stand-in");
        }
        View root = main.getWindow().getDecorView();
        // A phone lays out its window itself from the display size on each frame; here the decor
        // view is measured and laid out by hand at a fixed 1080 by 2340 pixels, twice, so views
        // that change during the idle after the first pass are laid out again before their texts
        // are read.
        for (int pass = 0; pass < 2; pass++) {
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2340, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 1080, 2340);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("Home screen:");
        printTexts(root);
    }

    /** Turns the main looper, waiting for the servers' answers, until the condition holds (15 s at most). */
    private static boolean idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        return false;
    }

    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
