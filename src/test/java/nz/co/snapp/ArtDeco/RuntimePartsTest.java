/*
 * Exercises runtime pieces under Robolectric with native graphics: controls and layouts,
 * preferences, screenshots, the date picker, contact lookup, picker dialogs, condition evaluation,
 * chart formatting, URL building, control rebuilding and the local web service. Six tests build
 * their part directly on the application or a bare activity. The last two start the whole app
 * through AppDriver and use its home fragment. Queued main-looper work is drained with idle before
 * assertions. Global state that a test changes, the default locale and the encryption flag, is
 * restored in finally blocks.
 */
package nz.co.snapp.ArtDeco;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.StructuredPostal;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.androidplot.MyChart;
import com.androidplot.xy.LineAndPointFormatter;
import com.renmetra.lib.baseapp.SharedPreferencesUtility;
import com.renmetra.lib.config.conditionhandler.ConditionHandler;
import com.renmetra.lib.parsing.ServerUtility;
import com.renmetra.lib.pickerview.CITDateTimePickerDialog;
import com.renmetra.lib.pickerview.ISpinnerCallBack;
import com.renmetra.lib.pickerview.SpinnerBase;
import com.renmetra.lib.uicontrols.CITAutoCompletionTextView;
import com.renmetra.lib.uicontrols.CITCustomDatePicker;
import com.renmetra.lib.uicontrols.CITMultiDataSourcePicker;
import com.renmetra.lib.uicontrols.HBBarcodeScanner;
import com.renmetra.lib.uicontrols.ControlDetails;
import com.renmetra.lib.uicontrols.HBRelativeLayout;
import com.renmetra.lib.uicontrols.UiControlRetrival;
import com.renmetra.lib.utils.common.ConfigTags;
import com.teldavo.apicall.utils.IApiConstants;
import com.teldavo.localdbutils.LocalApiParams;
import com.teldavo.phoneutils.ContactUtility;
import com.teldavo.screennavigation.CITCoreFragment;
import com.teldavo.utils.ScreenshotUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;

/** The runtime's controls, dialogs and utilities, on their own or on the running app's screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RuntimePartsTest {

    /**
     * Application Robolectric created for the running test; the context for parts that need no
     * activity.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the tasks already due on the paused main looper, so posted UI work has finished before
     * the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void controlsFollowDisabledPropertyAndSwipeTaps() {
        HBBarcodeScanner scanner = new HBBarcodeScanner(app);
        // The DISABLED property is given as the strings "1" and "0", and the checks show that each
        // value switches isEnabled.
        scanner.changeObjectProperty(ConfigTags.PROPERTY_TYPE.DISABLED, "1");
        assertFalse(scanner.isEnabled());
        scanner.changeObjectProperty(ConfigTags.PROPERTY_TYPE.DISABLED, "0");
        assertTrue(scanner.isEnabled());

        // The attribute id is resolved by name at run time and set to true, building the layout as
        // if it were declared with swiping on.
        HBRelativeLayout layout = new HBRelativeLayout(app, Robolectric.buildAttributeSet()
                .addAttribute(app.getResources().getIdentifier("isSwipeEnable", "attr", app.getPackageName()), "true").build());
        List<View> tapped = new ArrayList<>();
        layout.setSingleTapListner(tapped::add);
        // A down and an up at the same point 50 ms apart make a tap; both events carry the same
        // down time, as MotionEvent expects.
        long down = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        layout.onTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 10, 10, 0));
        // Lets one second pass on the main looper, so tap handling that is delayed still reaches
        // the listener before the check; the list must then hold the layout exactly once.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(List.of(layout), tapped);
    }

    @Test
    public void preferencesKeepPlainListItemsAndBitmapPixels() {
        SharedPreferencesUtility preferences = SharedPreferencesUtility.getInstance(app);
        // The list mixes a String and an Integer, and list equality compares elements with equals,
        // so 21 must come back as an Integer, not as "21".
        preferences.putList("days", Arrays.asList("Friday", 21));
        assertEquals(Arrays.asList("Friday", 21), preferences.getList("days", null));

        // A 4 by 3 bitmap filled red; after the round trip, its width and pixel (3, 2), the
        // bottom-right corner, must match.
        Bitmap poster = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        poster.eraseColor(Color.RED);
        preferences.putBitmap("poster", poster);
        Bitmap back = preferences.getBitmap("poster", null);
        assertEquals(4, back.getWidth());
        assertEquals(Color.RED, back.getPixel(3, 2));
    }

    /**
     * Starts a screenshot of the view and polls until the callback replaces the "none" marker: up
     * to 100 rounds of a 50 ms sleep and a looper drain, about five seconds. It returns the path
     * the callback gave, which may be null, or "none" if no callback came in time. The one-element
     * array lets the lambda store its result.
     */
    private static String capture(View view) throws InterruptedException {
        String[] path = {"none"};
        ScreenshotUtil.captureScreen(view, filePath -> path[0] = filePath);
        for (int i = 0; i < 100 && "none".equals(path[0]); i++) {
            Thread.sleep(50);
            idle();
        }
        return path[0];
    }

    @Test
    public void screenshotDrawsViewFromItsOwnCornerOrReportsNoFile() throws Exception {
        // A bare activity hosts the screen, so the poster gets a real layout: a 40 by 40 view
        // placed 30 px in from the top and left.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout screen = new FrameLayout(activity);
        View poster = new View(activity);
        poster.setBackgroundColor(Color.RED);
        FrameLayout.LayoutParams at = new FrameLayout.LayoutParams(40, 40);
        at.leftMargin = 30;
        at.topMargin = 30;
        screen.addView(poster, at);
        activity.setContentView(screen);
        // Lays the screen out before anything is captured.
        idle();
        // Screenshot0 was deleted, so the folder's count names the kept Screenshot1.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        folder.mkdirs();
        // Writes a one-byte Screenshot1.jpg that the capture must leave untouched, as the byte
        // check below confirms.
        Path kept = Files.write(new File(folder, "Screenshot1.jpg").toPath(), new byte[] {7});

        // The captured file must decode to an image 40 pixels wide with pixel (5, 5) red. That
        // holds only if drawing starts at the view's own corner, not at its 30 px offset on the
        // screen.
        byte[] jpeg = Files.readAllBytes(Paths.get(capture(poster)));
        assertArrayEquals(new byte[] {7}, Files.readAllBytes(kept));
        Bitmap shot = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertEquals(40, shot.getWidth());
        int corner = shot.getPixel(5, 5);
        // The hex value is the failure message. JPEG compression shifts colours, so red above 200
        // with green below 60 is accepted instead of an exact match.
        assertTrue(Integer.toHexString(corner), Color.red(corner) > 200 && Color.green(corner) < 60);

        // A new view that was never added to the activity has not been laid out; its capture must
        // report null rather than a path.
        assertNull(capture(new View(activity)));
    }

    @Test
    public void timePickerClampsToBothBoundsOnThePickedDay() throws Exception {
        CITCustomDatePicker picker = new CITCustomDatePicker(app);
        picker.setPickerMode(CITDateTimePickerDialog.PickerMode.TIME);
        // The bounds run from 9:00 to 17:00 on 1 December, and the picked value is noon on 18
        // December, a different day.
        Calendar from = Calendar.getInstance(), to = Calendar.getInstance(), picked = Calendar.getInstance();
        from.set(2026, Calendar.DECEMBER, 1, 9, 0, 0);
        to.set(2026, Calendar.DECEMBER, 1, 17, 0, 0);
        picked.set(2026, Calendar.DECEMBER, 18, 12, 0, 0);
        // The bounds are written straight into the picker's private fields through reflection.
        Field minimum = CITCustomDatePicker.class.getDeclaredField("minimumTime");
        Field maximum = CITCustomDatePicker.class.getDeclaredField("maximumTime");
        minimum.setAccessible(true);
        maximum.setAccessible(true);
        minimum.set(picker, from);
        maximum.set(picker, to);
        // Fetches the picker's own done callback and calls it as the dialog would on confirm.
        Field listener = CITCustomDatePicker.class.getDeclaredField("citDataTimePickerListener");
        listener.setAccessible(true);
        ((CITDateTimePickerDialog.CITDataTimePickerListner) listener.get(picker)).onDone(picked.getTime());
        // Measured against the bounds' full dates, noon on the 18th lies past the 17:00 maximum on
        // the 1st. Measured as times on the picked day, it falls between 9:00 and 17:00, so it
        // must come back unchanged.
        assertEquals(picked.getTime(), picker.getCurrentDateInstance());
    }

    /** The contacts provider, with one postal address. */
    public static class Postals extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // The columns use the StructuredPostal constant names, so code that reads them by name
            // finds each field.
            MatrixCursor cursor = new MatrixCursor(new String[] {StructuredPostal.STREET, StructuredPostal.CITY,
                    StructuredPostal.COUNTRY, StructuredPostal.REGION, StructuredPostal.POSTCODE});
            cursor.addRow(new Object[] {"Tennyson Street", "Napier", "NZ", "Hawke's Bay", "4110"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void contactAddressGivesItsCountryAsTheCountryCode() throws Exception {
        // Registers the provider under the contacts authority, so contact queries made through the
        // activity's resolver reach it.
        Robolectric.setupContentProvider(Postals.class, ContactsContract.AUTHORITY);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        JSONObject address = new ContactUtility(activity, IApiConstants.ProgressBarType.NONE, null).getAddress("1");
        assertEquals("Napier", address.getString("City"));
        // The COUNTRY column's "NZ" is read back under the CountryCode key.
        assertEquals("NZ", address.getString("CountryCode"));
    }

    @Test
    public void pickerDialogsOutliveRotation() {
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        List<String> picked = new ArrayList<>();
        // A single-choice item picker over Friday and Saturday, shown as a dialog fragment tagged
        // "day"; the callback records the chosen item's text.
        SpinnerBase.newSingleChoiseInstance(null, "Day", 0, 0, 0, 0, new ArrayList<>(List.of("Friday", "Saturday")),
                0, 0, 0, ConfigTags.HBPickerType.ItemPicker, new ISpinnerCallBack() {
                    @Override
                    public void onSpinnerItemSelected(int position, String selectedItem, ConfigTags.HBPickerType pickerType) {
                        picked.add(selectedItem);
                    }

                    @Override
                    public void onSpinnerMultipleItemSelected(int[] selectedPositions, ArrayList<String> selectedItems,
                                                              ConfigTags.HBPickerType pickerType) {
                    }

                    @Override
                    public void onSpinnerCancel() {
                    }
                }).show(controller.get().getSupportFragmentManager(), "day");
        idle();

        // recreate destroys and rebuilds the activity, so the dialog is found again by its tag in
        // the new fragment manager, and its callback must still reach this list.
        controller.recreate();
        idle();
        Fragment spinner = controller.get().getSupportFragmentManager().findFragmentByTag("day");
        // Item 1 is Saturday, the only entry expected in the list.
        shadowOf((AlertDialog) ((DialogFragment) spinner).getDialog()).clickOnItem(1);
        idle();
        assertEquals(List.of("Saturday"), picked);

        // The framework rebuilds a picker dialog through its no-argument constructor; without its
        // picker it closes.
        DialogFragment dataSource = (DialogFragment) Fragment.instantiate(controller.get(), CITMultiDataSourcePicker.DataSourcePickerDialog.class.getName());
        dataSource.show(controller.get().getSupportFragmentManager(), "wheels");
        idle();
        // A null lookup shows that the dialog removed itself after being shown.
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("wheels"));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void conditionChartFieldAndUrlOnTheRunningApp() throws Exception {
        // Starts the whole app, lets it settle, and uses its current fragment as the screen that
        // the parts below work against.
        AppDriver driver = new AppDriver().settle(4000);
        CITCoreFragment home = (CITCoreFragment) driver.activity.getCurrentFragment();

        // A config number with a decimal point means the same in a locale that writes a comma.
        Locale locale = Locale.getDefault();
        // German formatting writes two and a half as 2,5. With "2.5" still read as two and a half,
        // it is not greater than 10, so the comparison is false.
        Locale.setDefault(Locale.GERMANY);
        try {
            LinkedHashMap<String, Object> price = new LinkedHashMap<>(), limit = new LinkedHashMap<>();
            price.put("source_type", "static");
            price.put("source_value", "2.5");
            limit.put("source_type", "static");
            limit.put("source_value", "10");
            assertFalse(new ConditionHandler(driver.activity, home).isFirstOperandGreater(price, limit, new ArrayList<>()));
        } finally {
            Locale.setDefault(locale);
        }

        // No assertion follows: the check is that setup and applyTheme with two null arguments
        // complete without throwing.
        CITAutoCompletionTextView search = new CITAutoCompletionTextView(driver.activity, Robolectric.buildAttributeSet().build());
        search.initCoreSetup(driver.activity, home);
        search.applyTheme(null, null, "#FFFFFF", "#EEEEEE", "#000000");

        // Chart widths are read in pixels, so they are not scaled by the density again.
        LineAndPointFormatter formatter = new MyChart(driver.activity).getLineAndPointFormatter(6, Color.RED, 8, Color.BLUE, false, false);
        // At xhdpi the density is 2, so scaling again would turn widths 6 and 8 into 12 and 16.
        assertEquals(6f, formatter.getLinePaint().getStrokeWidth(), 0f);
        assertEquals(8f, formatter.getVertexPaint().getStrokeWidth(), 0f);

        // With encryption on, the parameters go into the URL encrypted.
        driver.activity.getApp().getWsAuthVO().setDataEncryptEnable(true);
        // The encryption flag lives on shared app state, so the finally block turns it off again
        // whatever the outcome.
        try {
            LinkedHashMap<String, Object> query = new LinkedHashMap<>();
            query.put("event_id", "7");
            String url = new ServerUtility(driver.activity, null).createURL("https://203.0.113.10/WS/event_details", query);
            // The URL keeps its base and the event_id key, but the value must not be the plain 7.
            assertTrue(url, url.startsWith("https://203.0.113.10/WS/event_details?event_id="));
            assertFalse(url, url.endsWith("event_id=7"));
        } finally {
            driver.activity.getApp().getWsAuthVO().setDataEncryptEnable(false);
        }
    }

    @Test
    public void controlRebuildAndLocalServiceRunsOnTheRunningApp() throws Exception {
        AppDriver driver = new AppDriver().settle(4000);
        CITCoreFragment home = (CITCoreFragment) driver.activity.getCurrentFragment();

        // Rebuilding the home screen's controls against a tree without them skips its radio buttons.
        ControlDetails rebuilt = new ControlDetails(driver.activity, home);
        // The rebuild starts from the home screen's own control map. Retrieval against an empty
        // FrameLayout must leave the map empty, so none of those controls remain.
        rebuilt.setMapControlDetails(home.getScreenControlDetails().getMapControl());
        new UiControlRetrival(driver.activity, home).getControlDetails(new FrameLayout(driver.activity), rebuilt, false);
        assertTrue(rebuilt.getMapControl().isEmpty());

        // A run in the background, then one on the main thread, on the activity's shared service:
        // the background run's callback gets its own event and parameters.
        LocalApiParams load = new LocalApiParams(), click = new LocalApiParams();
        // Both requests call get_event_list on the activity's database with no inputs; only their
        // event, LOAD or CLICK, differs.
        for (LocalApiParams params : List.of(load, click)) {
            params.wsUrl = "get_event_list";
            params.dbManager = driver.activity.getDbManager();
            params.mapInputParams = new LinkedHashMap<>();
            params.actionEvents = params == load ? ConfigTags.CONTROL_EVENTS.LOAD : ConfigTags.CONTROL_EVENTS.CLICK;
        }
        List<Object> answered = new ArrayList<>();
        // Runs the load request on the shared service with a callback that records the event and
        // parameters it receives.
        driver.activity.getLocalWS().executeLocalWs((key, label, list, response, control, event, params) -> {
            answered.add(event);
            answered.add(params);
        }, load);
        // Waits up to 200 rounds of 20 ms, about four seconds, until something is queued on the
        // main looper, taken as the background run having posted back.
        for (int i = 0; i < 200 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(20);
        }
        // The click request runs synchronously on the same service before idle drains the callback
        // the load run posted.
        driver.activity.getLocalWS().executeSyncLocalWs(click);
        idle();
        // Exactly one answer arrives, and it carries LOAD and the load parameters, not those of
        // the click request that ran in between.
        assertEquals(Arrays.asList(ConfigTags.CONTROL_EVENTS.LOAD, load), answered);
    }
}
