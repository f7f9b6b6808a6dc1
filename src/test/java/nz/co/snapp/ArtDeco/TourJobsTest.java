/*
 * Drives the app through the guided tour with AppDriver: the language list, the tutorials, the
 * location prompt, the tour's map and list, a place's details, its photos and the exit screen.
 * Each step is checked by its screen name and visible texts. The GPS is set with AppDriver.gps
 * before the step that needs it, and the fused location shadows turn that into fixes and settings
 * answers. The test also reaches the app's web service directly: count posts to it, and requests
 * reads its log file. Those server counters carry over between tests, so the assertions compare
 * before and after values, not absolute ones.
 */
package nz.co.snapp.ArtDeco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.uicontrols.HBMapView;
import com.teldavo.screennavigation.CITCoreActivity;
import com.torririo.locationutils.LocationHelperService;
import com.youtube.YoutubeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Guided tours: each job from the start, through the app as CITScreen starts it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = {ShadowFusedLocation.class, ShadowFusedLocation.Settings.class})
public class TourJobsTest {
    /** Where the user stands: by the Daily Telegraph Building, 0.06 km off. */
    private static final LatLng HERE = new LatLng(-39.4900, 176.9190);

    @Test
    public void guidedToursCountsOpensTheLanguagesAndStartsLocation() throws Exception {
        // The GPS is on at HERE before the driver is built, so the app starts with a position
        // available.
        AppDriver.gps(HERE);
        AppDriver app = new AppDriver().settle(3500);
        // count itself adds one to the server's tally, so before already includes this call.
        int before = count("Action", "Guided Tours");
        app.tap("radiobtn_guideTour");
        assertEquals("languagescreen", app.screen());
        assertTrue(app.texts().containsAll(List.of("English", "Français")));
        // The +2 is one from the app's tap and one from this second count call. For example,
        // before = 10, the tap makes 11 and this call returns 12.
        assertEquals(before + 2, count("Action", "Guided Tours"));
        Intent started;
        // The app may start other services first, so the loop skips started intents until it
        // reaches the location update action.
        do {
            started = shadowOf(app.activity.getApplication()).getNextStartedService();
        } while (!"com.torririo.locationutils.locationupdate".equals(started.getAction()));
        // The implicit intent is resolved through the manifest to check which service class
        // actually handles it.
        assertEquals(LocationHelperService.class.getName(), app.activity.getPackageManager().resolveService(started, 0).serviceInfo.name);
    }

    @Test
    public void aLanguageRowKeepsTheLanguage() throws Exception {
        // Row 1 of the language table is the second language, Français, which is stored in the
        // session as "French".
        AppDriver app = new AppDriver().settle(3500).tap("radiobtn_guideTour").touch("tableview_english#1");
        assertEquals("tourstartedscreen", app.screen());
        assertEquals("French", CITCoreActivity.getSessionValue(app.activity, "ses_selected_language"));
        app.tap("button_start").settle(1000);
        assertEquals("tour_tutorial1", app.screen());
        // With French chosen, the tutorial's labels come out in French.
        assertTrue(app.texts().containsAll(List.of("Langue", "Bienvenue")));
    }

    @Test
    public void tutorialsShowTheGuideTextsInTheLanguage() throws Exception {
        AppDriver app = toTutorial();
        // The first tutorial shows only the short text with a Read more button.
        assertTrue(app.texts().containsAll(List.of("Language", "Welcome", "Walk the streets rebuilt in the style of the 1930s.", "Read more")));
        app.tap("button_readmore");
        // After Read more, the full text is shown and the button's text is gone.
        assertTrue(app.texts().contains("Walk the streets rebuilt in the style of the 1930s. After the earthquake of 1931 the town centre was rebuilt in a few years, and most of it still stands."));
        assertFalse(app.texts().contains("Read more"));
        app.tap("button_next").settle(1000);
        assertEquals("tour_tutorial2", app.screen());
        assertTrue(app.texts().contains("The map shows the places near you; tap one to hear its story."));
        assertFalse(app.texts().contains("Read more"));
        app.tap("button_back");
        assertEquals("tour_tutorial1", app.screen());
        // Two Next taps from the first tutorial reach the third.
        app.tap("button_next").settle(1000).tap("button_next").settle(1000);
        assertEquals("tour_tutorial3", app.screen());
        assertTrue(app.texts().containsAll(List.of("Ready?", "Turn on your location and start the tour. The list is sorted by the distance from where you stand.")));
        app.tap("button_language");
        assertEquals("languagescreen", app.screen());
    }

    @Test
    public void getStartedAsksToTurnOnTheLocationAndOpensTheTour() throws Exception {
        // The GPS is off, so Get started must ask for the location.
        AppDriver.gps(null);
        AppDriver app = toTutorial().tap("button_next").settle(1000).tap("button_next").settle(1000).tap("button_getstarted");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("The guided tour needs your location to show the places near you.", shadowOf(ask).getMessage().toString());
        assertEquals("Don't allow", ask.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        // Allow runs the settings check, which fails while the GPS is off, so the app starts the
        // location settings screen for a result.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        // The host's settings screen: the user turns the location on and comes back.
        ShadowActivity.IntentForResult settings = shadowOf(app.activity).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.intent.getAction());
        // The GPS is turned on before the result comes back, so the app's recheck passes.
        AppDriver.gps(HERE);
        shadowOf(app.activity).receiveResult(settings.intent, Activity.RESULT_OK, null);
        app.settle(500);
        // Only after the settings pass does the app ask for the fine location permission.
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, shadowOf(app.activity).getLastRequestedPermission().requestedPermissions);
        grantAndStand(app);
        assertEquals("guidetour_home", app.screen());
        // The session keeps the fix's latitude as text: String.valueOf(-39.49) gives "-39.49".
        assertEquals(String.valueOf(HERE.latitude), CITCoreActivity.getSessionValue(app.activity, "ses_custom_location_latitude"));
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void getStartedWithTheLocationTurnedOnBeforeAllowOpensTheTour() throws Exception {
        AppDriver.gps(null);
        AppDriver app = toTutorial().tap("button_next").settle(1000).tap("button_next").settle(1000).tap("button_getstarted");
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        // The user turns the location on from the quick settings, then answers Allow.
        AppDriver.gps(HERE);
        // The GPS is already on when Allow is tapped, so the shadow's settings check succeeds on
        // the first try.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        app.settle(1000);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        grantAndStand(app);
        assertEquals("guidetour_home", app.screen());
    }

    @Test
    public void tourHomeShowsTheLocationsOnTheMapAndAsAList() throws Exception {
        AppDriver app = toTourHome();
        List<String> pins = new ArrayList<>();
        List<String> titles = new ArrayList<>();
        // markers is a map keyed by each Marker on the tour map; only its keys are read here.
        for (Marker pin : ((HBMapView) app.view("MAPVIEW1")).markers.keySet()) {
            pins.add(pin.getPosition().toString());
            titles.add(pin.getTitle());
        }
        assertTrue(titles.containsAll(List.of("The Daily Telegraph Building", "The Soundshell")));
        // One pin stands at the user's own position, besides the places.
        assertTrue(pins.contains(HERE.toString()));
        app.tap("radiobtn_list");
        // List mode hides the map view, or one of its ancestors.
        assertFalse(shown(app, R.id.view_map));
        // 0.06 km follows from HERE: 0.0002° of latitude is about 22 m and 0.0007° of longitude at
        // 39.49° S is about 60 m, so the distance is about 64 m.
        assertTrue(app.texts().containsAll(List.of("The Daily Telegraph Building", "0.06 km", "Details", "The Soundshell", "0.29 km")));
        // The list reload is counted from the server log, before and after a 300 px downward drag
        // on the list.
        int lists = requests("guided_tour_list");
        app.drag("tableview_list", 0, 300);
        assertEquals(lists + 1, requests("guided_tour_list"));
        app.tap("radiobtn_map");
        assertTrue(shown(app, R.id.view_map));
        // As with Guided Tours, the finish tap adds one to this count and the second count call
        // adds another.
        int finished = count("Action", "Guide_Tour_Finish");
        app.tap("btn_fininsh");
        assertEquals("tourexitscreen", app.screen());
        assertEquals(finished + 2, count("Action", "Guide_Tour_Finish"));
        // The exit screen shows exactly these three texts, in this order.
        assertEquals(List.of("Guided Tour", "Your tour has ended. Thank you for walking with us.", "Back to Home"), app.texts());
        app.tap("button_home");
        assertEquals("home", app.screen());
        assertTrue(app.texts().contains("Guided Tours"));
    }

    @Test
    public void aLocationOpensItsDetailsMapAndVideo() throws Exception {
        // Row 0 is the Daily Telegraph Building, which is nearer than the Soundshell (0.06 km
        // against 0.29 km).
        AppDriver app = toTourHome().tap("radiobtn_list").touch("tableview_list#0").settle(1000);
        assertEquals("guidetourdetails", app.screen());
        assertTrue(app.texts().containsAll(List.of("The Daily Telegraph Building", "A jewel of zigzag ornament.")));
        // The details gallery holds two photos.
        assertEquals(2, ((ViewPager) app.view("HBPhotoAnimatedGalleryDetail1")).getAdapter().getCount());
        app.tap("button_more");
        assertTrue(app.texts().contains("Built in 1932 for the local newspaper, its facade shows the zigzags and sunbursts of the style."));
        // Services started by the map tap run before the map screen is checked.
        app.tap("btn_map").runStartedServices();
        assertEquals("eventaddressmap", app.screen());
        Marker pin = ((HBMapView) app.view("MAPVIEW1")).markers.keySet().iterator().next();
        assertEquals("The Daily Telegraph Building", pin.getTitle());
        // The details map pins the building at its own stored coordinates, not at HERE.
        assertEquals(new LatLng(-39.4898, 176.9183).toString(), pin.getPosition().toString());
        // Two Backs return to the list, where row 1 is the Soundshell; its play button starts the
        // video activity.
        app.tap("button_back").tap("button_back").touch("tableview_list#1").settle(1000).tap("btn_play");
        Intent video = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(YoutubeActivity.class.getName(), video.getComponent().getClassName());
        assertEquals("ss1935", video.getStringExtra("extra_youtube_code"));
        // String.valueOf turns the CharSequence extra into text for the comparison.
        assertEquals("The Soundshell", String.valueOf(video.getCharSequenceExtra("extra_tour_detial_name")));
    }

    @Test
    public void aPinsViewInfoOpensItsDetails() throws Exception {
        AppDriver app = toTourHome().settle(1500);
        HBMapView map = (HBMapView) app.view("MAPVIEW1");
        Marker pin = null;
        // The loop keeps the last marker titled The Soundshell.
        for (Marker each : map.markers.keySet()) {
            pin = "The Soundshell".equals(each.getTitle()) ? each : pin;
        }
        // The projection turns the pin's latitude and longitude into pixels within the map view,
        // which touchAt takes as view coordinates.
        Point at = map.getGoogleMap().getProjection().toScreenLocation(pin.getPosition());
        app.touchAt("MAPVIEW1", at.x, at.y);
        assertTrue(pin.isInfoWindowShown());
        // The shown window sits centred above the pin; the map passes touches on it to its views.
        View window = ReflectionHelpers.getField(map, "infoWindow");
        TextView button = window.findViewById(R.id.btn_view_info);
        assertEquals("View info", button.getText().toString());
        int bottom = ReflectionHelpers.getField(map, "bottomOffsetPixels");
        // The pin's screen point is read again, because it may differ after the first touch.
        at = map.getGoogleMap().getProjection().toScreenLocation(pin.getPosition());
        // The window's left edge is at.x minus half its width, and its top is at.y minus its
        // height minus the bottom offset. The button's centre is added to that. For example, pin
        // (540, 800), window 400×200, offset 40, button at (100, 120) sized 200×60: x = 540 − 200
        // + 100 + 100 = 540 and y = 800 − 200 − 40 + 120 + 30 = 710.
        app.touchAt("MAPVIEW1", at.x - window.getWidth() / 2f + button.getLeft() + button.getWidth() / 2f,
                at.y - window.getHeight() - bottom + button.getTop() + button.getHeight() / 2f).settle(1000);
        assertEquals("guidetourdetails", app.screen());
        assertTrue(app.texts().containsAll(List.of("The Soundshell", "The stage by the sea.")));
    }

    @Test
    public void aPhotoOpensFullScreenAndSwipes() throws Exception {
        // Touching the details gallery opens the full screen photo viewer.
        AppDriver app = toTourHome().tap("radiobtn_list").touch("tableview_list#0").settle(1000).touch("HBPhotoAnimatedGalleryDetail1");
        assertEquals("imageview_detailview", app.screen());
        ViewPager pager = (ViewPager) app.view("pager_hb_imageview_detail");
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(0, pager.getCurrentItem());
        // A 250 px drag to the left swipes the pager from photo 0 to photo 1.
        app.drag("pager_hb_imageview_detail", -250, 0);
        assertEquals(1, pager.getCurrentItem());
    }

    /** Home, Guided Tours, the first language (English), Start tour: the first tutorial. */
    private static AppDriver toTutorial() throws Exception {
        // The 3500 ms settle lets the splash pass to Home; row 0 of the language table is English.
        AppDriver app = new AppDriver().settle(3500).tap("radiobtn_guideTour").touch("tableview_english#0").tap("button_start").settle(1000);
        assertEquals("tour_tutorial1", app.screen());
        return app;
    }

    /** On through the tutorials to the tour's home, where the host lets the app have my position. */
    private static AppDriver toTourHome() throws Exception {
        // The GPS state on the way in is whatever the calling test left; grantAndStand supplies
        // the fix at HERE.
        AppDriver app = grantAndStand(toTutorial().tap("button_next").settle(1000).tap("button_next").settle(1000).tap("button_getstarted"));
        assertEquals("guidetour_home", app.screen());
        // Services started on the way, such as the location helper, run before the tests use the
        // tour home.
        return app.runStartedServices();
    }

    /** The host's part: the user allows the location asked for, and the GPS gets a fix HERE. */
    private static AppDriver grantAndStand(AppDriver app) throws Exception {
        // The permission is answered first and only then does the fix arrive, so the app has both
        // when the 2 s settle runs its callbacks.
        app.answerPermission(true);
        AppDriver.gps(HERE);
        return app.settle(2000);
    }

    private static boolean shown(AppDriver app, int id) {
        // isShown is true only when the view and all its ancestors are visible.
        return app.activity.findViewById(id).isShown();
    }

    /** How many times the app has called this web service so far, from the server's log. */
    private static int requests(String service) throws Exception {
        // The whole server log is reread on each call, so the count covers every request made
        // since the log began.
        String log = new String(Files.readAllBytes(new File("target/festival-server.log").toPath()), StandardCharsets.UTF_8);
        // The trailing space keeps a longer service name from matching. The -1 keeps a trailing
        // empty piece, so a match at the very end is still counted: two matches give three pieces
        // and the result 2.
        return log.split("POST /WS/" + service + " ", -1).length - 1;
    }

    /** Counts the action once more on the server and gives its count. */
    private static int count(String type, String analytic) throws Exception {
        // The base URL must end with a slash, since the path is appended to it directly.
        HttpURLConnection post = (HttpURLConnection) new URL(System.getProperty("ws.base.url") + "WS/add_or_update_screen_count").openConnection();
        post.setDoOutput(true);
        // The form body replaces only spaces, with +, so "Guided Tours" is sent as
        // analytic=Guided+Tours.
        post.getOutputStream().write(("type=" + type + "&analytic=" + analytic.replace(" ", "+")).getBytes(StandardCharsets.UTF_8));
        // The reply carries the count as a quoted string, which the regex extracts.
        Matcher count = Pattern.compile("\"count\": \"(\\d+)\"").matcher(new String(post.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
        assertTrue(count.find());
        return Integer.parseInt(count.group(1));
    }
}
