/*
 * Drives the festival events list, event details, the ticket page, the event map and the itinerary
 * list through the real screens, starting each test at launch and moving by tapping named views.
 * The helpers chain on one AppDriver: events() opens the list from home, row() taps a list row,
 * details() combines the two, and titles(), title() and session() read back what the screens show
 * or stored. server() posts form parameters to the web service at the ws.base.url system property,
 * so a test can check or change server state behind the app, such as the itinerary or a screen
 * count.
 */
package nz.co.snapp.ArtDeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.renmetra.lib.uicontrols.HBMapView;
import com.renmetra.lib.utils.common.DeviceInfo;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.widgets.citlistview.SwipeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Festival events and my itinerary, each job from the start as a new user would. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EventJobsTest {

    private static AppDriver events() throws Exception {
        // Each tap is chained on the same driver, so the events entry is tapped on the side panel
        // the festival button has just opened.
        return new AppDriver().settle(3500).tap("radiobtn_deco_event").tap("hbradiobutton_events12").settle(1000);
    }

    private static AppDriver details(int row) throws Exception {
        // Rows are zero-based: details(0) opens the first event and details(1) the second, whose
        // id is 104 in rowOpensItsEventDetailsAndCountsTheScreen.
        return row(events(), row);
    }

    /** Taps row n where a finger does: on the row's surface. */
    private static AppDriver row(AppDriver app, int n) throws Exception {
        ((SwipeLayout) app.view("tableview_detials#" + n)).getSurfaceView().performClick();
        // Returning the same driver after the settle lets callers chain further taps and asserts
        // on the opened screen.
        return app.settle(2000);
    }

    /** The event titles the list shows, in order. */
    private static List<String> titles(AppDriver app) {
        List<String> titles = new ArrayList<>();
        // Reads exactly rows 0 to 4, so it assumes the list shows at least five events.
        for (int i = 0; i < 5; i++) {
            // The title sits in the header TextView found by R.id.cell_event_header inside each
            // row view.
            titles.add(((TextView) app.view("tableview_detials#" + i).findViewById(R.id.cell_event_header)).getText().toString());
        }
        return titles;
    }

    private static String title(AppDriver app) {
        // label_title is the screen's title text, used to tell which event a ticket or map screen
        // belongs to.
        return ((TextView) app.view("label_title")).getText().toString();
    }

    private static String session(AppDriver app, String key) {
        // Session values are what the app stored through CITCoreActivity; a cleared key reads as
        // the empty string, as after a pull to refresh.
        return CITCoreActivity.getSessionValue(app.activity, key);
    }

    private static void closeDialogs() {
        // Dismisses every dialog Robolectric recorded as shown, so a confirmation from one step
        // does not stay up for the next tap or dialog check.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            dialog.dismiss();
        }
    }

    /** Calls a service of the server stand-in directly and gives its answer. */
    private static String server(String service, String params) throws Exception {
        // The URL is ws.base.url plus "WS/" plus the service name, so the property has to end with
        // a slash and be set before the call.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("ws.base.url") + "WS/" + service).openConnection();
        // setDoOutput makes HttpURLConnection send a POST; params go out as an already-encoded
        // form body, so values must pass through enc() first.
        c.setDoOutput(true);
        c.getOutputStream().write(params.getBytes(StandardCharsets.UTF_8));
        // Reading the input stream completes the request; an error status makes getInputStream
        // throw, which fails the calling test.
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static String enc(String s) throws Exception {
        // Form-encodes one value in UTF-8, so a space becomes "+".
        return URLEncoder.encode(s, "UTF-8");
    }

    @Test
    public void eventsListShowsEachEventsTitleDateAndVenue() throws Exception {
        AppDriver app = events();
        assertEquals("eventslist", app.screen());
        assertEquals("[Gatsby Picnic, Art Deco Architecture Walk, Jazz at the Soundshell, Vintage Car Parade, Charleston Dance Lessons]",
                titles(app).toString());
        // texts() is a list and its toString joins items with ", ", so each contains check proves
        // title, date, time and venue are four consecutive shown texts.
        String texts = app.texts().toString();
        assertTrue(texts, texts.contains("Gatsby Picnic, 2027-02-18, 11:00, Marine Parade Gardens"));
        assertTrue(texts, texts.contains("Charleston Dance Lessons, 2027-02-21, 14:00, Municipal Theatre"));
    }

    @Test
    public void sortButtonsToggleAndPullToRefreshResetsThem() throws Exception {
        // The first date tap sorts latest first and stores dateDESC in the session; the second tap
        // turns it back so the earliest event leads again.
        AppDriver app = events().tap("btn_date");
        assertEquals("dateDESC", session(app, "ses_event_sorting_type"));
        assertEquals("Charleston Dance Lessons", titles(app).get(0));
        app.tap("btn_date");
        assertEquals("Gatsby Picnic", titles(app).get(0));
        // Each A-Z tap flips the direction: the first lists titles from Z down to A, the second
        // from A up.
        app.tap("btn_AtoZ");
        assertEquals("[Vintage Car Parade, Jazz at the Soundshell, Gatsby Picnic, Charleston Dance Lessons, Art Deco Architecture Walk]",
                titles(app).toString());
        app.tap("btn_AtoZ");
        assertEquals("Art Deco Architecture Walk", titles(app).get(0));
        // The category tab gives its own order, checked in full; a later A-Z tap must change the
        // button's label to Z-A.
        app.tap("hbradiobutton_catagory");
        assertEquals("[Jazz at the Soundshell, Charleston Dance Lessons, Gatsby Picnic, Vintage Car Parade, Art Deco Architecture Walk]",
                titles(app).toString());
        app.tap("btn_AtoZ");
        assertTrue(app.texts().contains("Z-A"));

        // Refresh must clear ses_event_sorting_type to "", restore both button labels and put the
        // earliest event back first.
        pull(app);
        assertEquals("", session(app, "ses_event_sorting_type"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Date", "A-Z")));
        assertEquals("Gatsby Picnic", titles(app).get(0));
    }

    /** A pull ends as SwipeRefreshLayout ends one: refreshing, with the listener told. */
    private static void pull(AppDriver app) throws Exception {
        // The refresh layout is found by kind inside the list view's tree, not by id.
        SwipeRefreshLayout refresh = find(app.view("tableview_detials"), SwipeRefreshLayout.class);
        // The test cannot swipe, so the app's own listener is read from SwipeRefreshLayout's
        // private mListener field and called directly.
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        // Refreshing is switched on before the listener runs, so the app sees the layout in the
        // state a real pull leaves it in.
        refresh.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(refresh)).onRefresh();
        app.settle(2000);
    }

    /** The first view of this kind in the tree under view. */
    private static <T> T find(View view, Class<T> kind) {
        // Depth-first and pre-order: a view is tested before its children and children in index
        // order, so the outermost, earliest match is returned.
        if (kind.isInstance(view)) {
            return kind.cast(view);
        }
        // The instanceof test in the loop condition stops at once for a leaf view, which then
        // yields null.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), kind);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void rowOpensItsEventDetailsAndCountsTheScreen() throws Exception {
        // Row 1 is the second event, so the session must hold its id, 104.
        AppDriver app = details(1);
        assertEquals("eventdetails", app.screen());
        assertEquals("104", session(app, "ses_event_id"));
        assertTrue(app.texts().toString(), app.texts().containsAll(List.of("Art Deco Architecture Walk", "Deco Centre",
                "A guide leads you past the finest facades rebuilt after the 1931 earthquake.", "Add to itinerary")));
        // Calling the count service returns the new total; 2 means the details screen had already
        // counted its own visit once before this call.
        assertTrue(server("add_or_update_screen_count", "type=Screen&analytic=" + enc("Event_Detail-Art Deco Architecture Walk"))
                .contains("\"count\": \"2\""));
    }

    @Test
    public void buyTicketsOpensTheTicketSite() throws Exception {
        // Buying tickets for the first event must open linkdetails titled after it and load
        // ws.base.url + "pages/tickets-101".
        AppDriver app = details(0).tap("btn_buyTickets").settle(1000);
        assertEquals("linkdetails", app.screen());
        assertEquals("Gatsby Picnic", title(app));
        // find() takes the actual WebView out of WEBVIEW1 so its shadow can report the last URL it
        // was asked to load.
        WebView web = find(app.view("WEBVIEW1"), WebView.class);
        assertEquals(System.getProperty("ws.base.url") + "pages/tickets-101", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void addToItineraryThenRemove() throws Exception {
        // One button toggles: after each tap the dialog, the button label and the server's
        // itinerary list are checked.
        AppDriver app = details(0).tap("btn_addtoItinerary").settle(1000);
        // The server keys the itinerary by the device UUID the app sends, so the test asks with
        // the same id.
        String device = "user_device_id=" + DeviceInfo.getDeviceUUID(app.activity);
        assertTrue(app.dialogs().toString(), app.dialogs().contains("Event added to your itinerary."));
        assertTrue(app.texts().contains("Remove from itinerary"));
        assertTrue(server("my_event_itenerary_list", device).contains("Gatsby Picnic"));
        // The added-confirmation is dismissed between the taps, so the second dialog check is
        // about the removal message.
        closeDialogs();
        app.tap("btn_addtoItinerary").settle(1000);
        assertTrue(app.dialogs().toString(), app.dialogs().contains("Event removed from your itinerary."));
        assertTrue(app.texts().contains("Add to itinerary"));
        assertTrue(server("my_event_itenerary_list", device).contains("No events in your itinerary yet."));
    }

    @Test
    public void mapPinsTheEventsPlace() throws Exception {
        // Services the map screen started are run before the map and its markers are read.
        AppDriver app = details(0).tap("btn_map").runStartedServices();
        assertEquals("eventaddressmap", app.screen());
        assertEquals("Gatsby Picnic", title(app));
        GoogleMap map = ((HBMapView) app.view("MAPVIEW1")).getGoogleMap();
        // GoogleMap keeps its markers in a private markers field, read by reflection: exactly one
        // pin, titled after the event, at its coordinates within 1e-6 degrees.
        Field field = GoogleMap.class.getDeclaredField("markers");
        field.setAccessible(true);
        List<?> markers = (List<?>) field.get(map);
        assertEquals(1, markers.size());
        Marker pin = (Marker) markers.get(0);
        assertEquals("Gatsby Picnic", pin.getTitle());
        assertEquals(-39.4895, pin.getPosition().latitude, 1e-6);
        assertEquals(176.9195, pin.getPosition().longitude, 1e-6);
    }

    @Test
    public void myItineraryListsMyEventsAndReloadsAfterARemoval() throws Exception {
        // Opens the itinerary from home through the side panel, as events() does for the events
        // list.
        AppDriver app = new AppDriver().settle(3500).tap("radiobtn_deco_event").tap("hbradiobutton_myitinerary").settle(1000);
        assertEquals("myitinerarylist", app.screen());
        assertTrue(app.texts().toString(), app.texts().contains("No events in your itinerary yet."));
        // The event is added on the server only, so it shows after the list screen is left and
        // opened again.
        server("add_event_to_itenery", "event_id=103&user_device_id=" + DeviceInfo.getDeviceUUID(app.activity));
        app.tap("button_back").tap("radiobtn_deco_event").tap("hbradiobutton_myitinerary").settle(1000);
        assertTrue(app.texts().toString(), app.texts().contains("Vintage Car Parade"));
        row(app, 0);
        assertEquals("eventdetails", app.screen());
        assertEquals("103", session(app, "ses_event_id"));
        assertTrue(app.texts().toString(), app.texts().contains("Remove from itinerary"));
        // Removing on the details screen and going back must reload the itinerary, which is empty
        // again.
        app.tap("btn_addtoItinerary").settle(1000);
        closeDialogs();
        app.tap("button_back").settle(1000);
        assertEquals("myitinerarylist", app.screen());
        assertTrue(app.texts().toString(), app.texts().contains("No events in your itinerary yet."));
    }
}
