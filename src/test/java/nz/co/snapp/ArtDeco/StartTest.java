package nz.co.snapp.ArtDeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app starts as the host starts it: the splash for three seconds, then Home. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void splashThenHome() throws Exception {
        AppDriver app = new AppDriver();
        assertEquals("splashscreen", app.screen());
        app.settle(3500);
        assertEquals("home", app.screen());
        assertTrue(app.texts().contains("Guided Tours"));
        // The app's web services are reached over TLS.
        assertTrue(app.activity.getApp().getWebServiceBaseURL().startsWith("https://"));
    }
}
