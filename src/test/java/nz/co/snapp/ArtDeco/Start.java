package nz.co.snapp.ArtDeco;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start under Robolectric (README, "Start"): not a test, run with -Dtest=Start.
 * -Dtaps="a,b,name=text" taps each control id in order ("list#2" taps row 2 of a list; "field=text"
 * types into a field). Each time a screen settles it prints its name and texts and saves
 * target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        AppDriver app = new AppDriver();
        int step = 0;
        show(app, step++);
        app.settle(3500);
        show(app, step++);
        for (String tap : System.getProperty("taps", "").split(",")) {
            if (tap.isEmpty()) {
                continue;
            }
            System.out.println("> " + tap);
            if (tap.contains("=")) {
                app.type(tap.substring(0, tap.indexOf('=')), tap.substring(tap.indexOf('=') + 1));
            } else {
                app.tap(tap);
            }
            app.settle(1500);
            show(app, step++);
        }
    }

    private static void show(AppDriver app, int step) throws Exception {
        String name = String.format("%02d-%s", step, app.screen());
        System.out.println("== " + app.screen() + ": " + app.texts());
        System.out.println("   saved " + app.screenshot(name));
    }
}
