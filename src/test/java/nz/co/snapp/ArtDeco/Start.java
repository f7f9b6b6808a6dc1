package nz.co.snapp.ArtDeco;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README, "Start"): not a test, run with -Dtest=Start.
 * -Dtaps="a,b,name=text" taps each control id in order ("list#2" taps row 2 of a list; "field=text"
 * types into a field; "allow" or "deny" answers the app's last permission request; "dialog:TEXT"
 * taps that button on a shown dialog). -Dlocation=LAT,LNG turns the GPS on where the device stands;
 * without it the GPS is off. While time passes the services that the app started run, as Android
 * runs them. Each time a screen settles it prints its name and texts, a shown dialog, toasts and
 * snack bars, and the activities that the app started, and saves target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowFusedLocation.class, ShadowFusedLocation.Settings.class})
public class Start {

    @Test
    public void run() throws Exception {
        String[] at = System.getProperty("location", "").split(",");
        LatLng here = at.length == 2 ? new LatLng(Double.parseDouble(at[0].trim()), Double.parseDouble(at[1].trim())) : null;
        AppDriver.gps(here);
        AppDriver app = new AppDriver();
        int step = 0;
        show(app, step++);
        pass(app, here, 3500);
        show(app, step++);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("> " + tap);
            if (tap.equals("allow") || tap.equals("deny")) {
                app.answerPermission(tap.equals("allow"));
            } else if (tap.startsWith("dialog:")) {
                app.tapDialog(tap.substring("dialog:".length()));
            } else if (tap.contains("=")) {
                app.type(tap.substring(0, tap.indexOf('=')), tap.substring(tap.indexOf('=') + 1));
            } else {
                app.tap(tap);
            }
            pass(app, here, 1500);
            show(app, step++);
        }
    }

    /** Lets time pass as on a phone: the started services run, and the GPS, when on, reports where the device stands. */
    private static void pass(AppDriver app, LatLng here, long millis) throws Exception {
        app.runStartedServices();
        if (here != null) {
            AppDriver.gps(here);
        }
        app.settle(millis);
        app.runStartedServices();
    }

    private static void show(AppDriver app, int step) throws Exception {
        String name = String.format("%02d-%s", step, app.screen());
        System.out.println("== " + app.screen() + ": " + app.texts());
        java.util.List<String> dialog = app.dialogs();
        if (!dialog.isEmpty()) {
            System.out.println("   dialog: " + dialog);
        }
        for (String notice : app.notices()) {
            System.out.println("   notice: " + notice);
        }
        for (String started : app.started()) {
            System.out.println("   started: " + started);
        }
        System.out.println("   saved " + app.screenshot(name));
    }
}
