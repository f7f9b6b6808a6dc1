/*
 * Checks home and the festival side panel from launch: start-up analytics and device registration,
 * the server's failure message, links, maps, alerts, back handling, push launches and the about
 * page. markLog() runs before each test, resetting the install and recording the current length of
 * the server log, and requests() then returns only the lines written after that mark for one
 * service. home() launches and asserts the home screen, so tests built on it fail early if
 * start-up goes elsewhere.
 */
package nz.co.snapp.ArtDeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.iid.FirebaseInstanceId;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.uicontrols.HBWebView;
import com.sun.net.httpserver.HttpServer;
import com.renmetra.lib.utils.common.DeviceInfo;
import com.teldavo.screennavigation.CITCoreActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

/** Home, the side panel, links, maps, alerts and the static page, run from the start. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {
    /**
     * The server writes one line per request here, beginning "festival-server: <service> {", which
     * requests() filters on.
     */
    private static final File LOG = new File("target/festival-server.log");
    /**
     * Byte length of the log at test start; requests() casts it to int, so offsets hold only while
     * the log stays under 2^31 bytes.
     */
    private long mark;

    @Before
    public void markLog() throws Exception {
        // The install is reset for every test, so first-start work such as the download count runs
        // again in each.
        AppDriver.freshInstall();
        mark = LOG.length();
    }

    /** The requests to the service {@code name} the server logged since the test began. */
    private List<String> requests(String name) throws Exception {
        byte[] all = Files.readAllBytes(LOG.toPath());
        // Decodes only the bytes after mark, with the platform charset, so requests from earlier
        // tests are not counted.
        String since = new String(all, (int) mark, all.length - (int) mark);
        // The service name must be followed by " {", so a service whose name only begins with name
        // does not match.
        return since.lines().filter(l -> l.startsWith("festival-server: " + name + " {")).collect(Collectors.toList());
    }

    private AppDriver home() throws Exception {
        AppDriver app = new AppDriver();
        app.settle(3500);
        assertEquals("home", app.screen());
        return app;
    }

    @Test
    public void firstStartCountsDownloadOnceCountsHomeAndRegistersDevice() throws Exception {
        AppDriver app = new AppDriver();
        // Services the launch asked for are run by hand, since Robolectric does not start them
        // itself.
        app.runStartedServices();
        app.settle(3500);
        // No alert dialog means registration did not fail; compare
        // registrationFailureShowsTheServersMessage.
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(1, requests("update_downloads_count").size());
        // ses_is_first_time is "Yes" on this launch, the one that counts the download.
        assertEquals("Yes", CITCoreActivity.getSessionValue(app.activity, "ses_is_first_time"));
        assertTrue(requests("add_or_update_screen_count").get(0).contains("\"analytic\": \"Home\""));
        String registration = requests("user_device_registration").get(0);
        assertTrue(registration, registration.contains("\"device_unique_id\": \"" + DeviceInfo.getDeviceUUID(app.activity) + "\""));
        assertTrue(registration, registration.contains("\"device_token\": \"" + FirebaseInstanceId.getInstance().getToken() + "\""));

        // A second launch without a fresh install must not count the download again but registers
        // the device again, giving counts of 1 and 2.
        new AppDriver().settle(3500);
        assertEquals(1, requests("update_downloads_count").size());
        assertEquals(2, requests("user_device_registration").size());
    }

    @Test
    public void registrationFailureShowsTheServersMessage() throws Exception {
        // The normal server is started first so ws.base.url already holds its address and can be
        // put back afterwards.
        AppDriver.startServer();
        // A second server on a free port (port 0) answers every path with success "0" and a
        // message, to drive the app's failure path.
        HttpServer failing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        failing.createContext("/", exchange -> {
            byte[] body = "{\"settings\":{\"success\":\"0\",\"message\":\"This device is blocked.\"},\"data\":[]}".getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        failing.start();
        String base = System.getProperty("ws.base.url");
        // The base URL is switched only for this launch and restored in finally, so later tests
        // reach the normal server even if the launch throws.
        System.setProperty("ws.base.url", "http://127.0.0.1:" + failing.getAddress().getPort() + "/");
        try {
            new AppDriver().settle(3500);
        } finally {
            System.setProperty("ws.base.url", base);
            failing.stop(0);
        }
        assertEquals("This device is blocked.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void artDecoFestivalOpensSidePanelWithLinksAndMaps() throws Exception {
        AppDriver app = home().tap("radiobtn_deco_event");
        // Index 1 because the home screen's count, at index 0, was sent first.
        assertTrue(requests("add_or_update_screen_count").get(1).contains("\"analytic\": \"Art Deco Festival\""));
        assertTrue(app.view("tableview_links").isShown());
        assertTrue(app.texts().containsAll(List.of("Festival website", "Where to stay", "Festival venues", "Parking")));
    }

    @Test
    public void sidePanelEntriesOpenEventsItineraryAndAlerts() throws Exception {
        AppDriver app = home();
        app.tap("radiobtn_deco_event").tap("hbradiobutton_events12");
        assertEquals("eventslist", app.screen());
        // Back returns to home between the entries, so each one is opened from the side panel
        // afresh.
        app.activity.onBackPressed();
        app.settle(1000).tap("radiobtn_deco_event").tap("hbradiobutton_myitinerary");
        assertEquals("myitinerarylist", app.screen());
        app.activity.onBackPressed();
        app.settle(1000).tap("radiobtn_deco_event").tap("hbradiobutton_alert");
        assertEquals("alertscreen", app.screen());
    }

    @Test
    public void linkRowOpensLinkdetailsWithItsPage() throws Exception {
        // tableview_links#1 is the second link row, Where to stay.
        AppDriver app = home().tap("radiobtn_deco_event").settle(1000).tap("tableview_links#1");
        assertEquals("linkdetails", app.screen());
        assertTrue(app.texts().contains("Where to stay"));
        String url = CITCoreActivity.getSessionValue(app.activity, "ses_link_url");
        assertTrue(url, url.endsWith("/pages/accommodation"));
        // The WebView inside HBWebView must have loaded exactly the URL the screen stored in
        // ses_link_url.
        assertEquals(url, shadowOf((WebView) ((HBWebView) app.view("WEBVIEW1")).getCitWebView()).getLastLoadedUrl());
    }

    @Test
    public void mapRowOpensMapdetailsWithThatMap() throws Exception {
        // The second map row's map_details request carries map_id 2.
        AppDriver app = home().tap("radiobtn_deco_event").settle(1000).tap("tableview_maps#1");
        app.settle(1000);
        assertEquals("mapdetails", app.screen());
        assertTrue(app.texts().contains("Parking"));
        assertTrue(requests("map_details").get(0).contains("\"map_id\": \"2\""));
        // The camera target is checked to 1e-4 degrees, about 11 m of latitude.
        LatLng target = ((HBMapView) app.view("MAPVIEW1")).getGoogleMap().getCameraPosition().target;
        assertEquals(-39.4915, target.latitude, 1e-4);
        assertEquals(176.9150, target.longitude, 1e-4);
    }

    @Test
    public void alertscreenListsAlertsAndItsPopupCloses() throws Exception {
        AppDriver app = home().tap("radiobtn_deco_event").tap("hbradiobutton_alert");
        assertTrue(app.texts().containsAll(List.of("Parade route changed", "2027-02-19 16:00", "Welcome to the festival", "2027-02-17 09:00")));
        String text = "The car parade now starts at the Clive Square end of Emerson Street.";
        // Tapping the first alert shows its full text in a popup; btn_close must remove that text
        // from the shown views.
        assertTrue(app.tap("tableview_detials#0").texts().contains(text));
        assertFalse(app.tap("btn_close").texts().contains(text));
        app.tap("button_back");
        assertEquals("home", app.screen());
    }

    @Test
    public void backOnHomeExitsTheApp() throws Exception {
        AppDriver app = home();
        app.activity.onBackPressed();
        app.settle(500);
        // isFinishing proves back on home closes the activity rather than opening another screen.
        assertTrue(app.activity.isFinishing());
    }

    @Test
    public void pushLaunchOpensAlertscreen() throws Exception {
        // Two launch forms must open alertscreen: a type extra of "alert", and one carrying only
        // google.sent_time.
        AppDriver app = new AppDriver(new Intent(Intent.ACTION_MAIN).putExtra("type", "alert"));
        assertEquals("alertscreen", app.settle(3500).screen());
        app = new AppDriver(new Intent(Intent.ACTION_MAIN).putExtra("google.sent_time", 1L));
        assertEquals("alertscreen", app.settle(3500).screen());
    }

    @Test
    public void aboutTheFestivalOpensStaticpage() throws Exception {
        AppDriver app = home().tap("radiobtn_deco_event").tap("hbradiobutton_about");
        assertEquals("staticpage", app.screen());
        // The about entry fetches static_pages with page_code about_us and shows its title and
        // text.
        assertTrue(requests("static_pages").get(0).contains("\"page_code\": \"about_us\""));
        assertTrue(app.texts().containsAll(List.of("About the festival", "A five-day celebration of the style and spirit of the 1930s.")));
    }
}
