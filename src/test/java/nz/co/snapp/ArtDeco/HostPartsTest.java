/*
 * Starts the app's services, receivers and activities as Android would and checks what they
 * produce: notifications from pushes and alarms, alarms set again after boot, the alarm screen,
 * geocoding, battery state, in-app purchase answers and location updates. Two shadows apply to
 * every test: JobsKept records each job the app enqueues, so runJobs() can bind to that job's
 * service and start it with a proxied callback, and HostGeocoder answers with whatever addresses a
 * test placed in its known list. newProcess() empties both static lists before each test. The
 * location tests add shadows that report Play services present, build a HostApiClient that
 * connects on the main looper and answers settings checks from LocationManager, and send fused
 * location calls to the GPS provider.
 */
package nz.co.snapp.ArtDeco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.IJobCallback;
import android.app.job.IJobService;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.BatteryManager;
import android.os.Binder;
import android.os.Bundle;
import android.os.Looper;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.teldavo.geocoderutils.GeoCoderUtility;
import com.teldavo.localnotification.LocalNotification;
import com.teldavo.reminder.Alarm;
import com.teldavo.reminder.AlarmActivity;
import com.renmetra.lib.gpslocation.LocationHandler;
import com.teldavo.screennavigation.CITCoreActivity;
import com.teldavo.screennavigation.CITCoreFragment;
import com.renmetra.lib.utils.common.ConfigTags;
import com.torririo.fcmutils.FcmErrorDialogActivity;
import com.torririo.inapp.GoogleInAppActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.app.FragmentActivity;
import org.robolectric.annotation.RealObject;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.internal.BaseImplementation;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.torririo.locationutils.LocationDialogActivity;
import com.torririo.locationutils.LocationHelperService;
import android.app.PendingIntent;
import android.app.Activity;
import android.provider.Settings;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.TreeSet;

/**
 * The parts Android starts (services, receivers, activities), started the way the host starts
 * them. The test plays the system where Robolectric does not: it starts the services the app
 * asked for, and runs the jobs the app enqueued.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {HostPartsTest.JobsKept.class, HostPartsTest.HostGeocoder.class})
public class HostPartsTest {

    // The test's Robolectric application, used as the context for broadcasts, services and system
    // managers.
    private final Application app = RuntimeEnvironment.getApplication();

    /** Robolectric's JobScheduler drops a job's work; this one keeps it, so the test can run it. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class JobsKept extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static so it outlives the shadow instance; each entry is {JobInfo, JobWorkItem}, cleared
         * by newProcess() and after runJobs().
         */
        static final List<Object[]> enqueued = new ArrayList<>();

        @Override
        @Implementation
        public int enqueue(JobInfo job, JobWorkItem work) {
            // The pair is kept before the superclass sees it, and the superclass's result is
            // returned unchanged.
            enqueued.add(new Object[] {job, work});
            return super.enqueue(job, work);
        }
    }

    /** The host's geocoder: it knows the addresses the test gives it. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        /**
         * Shared by every Geocoder instance; tests fill it before a lookup and newProcess()
         * empties it.
         */
        static final List<Address> known = new ArrayList<>();

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) {
            // Returns a copy of every known address whatever the position or max, so clearing
            // known later does not alter an answer already given, and an empty list means none
            // found.
            return new ArrayList<>(known);
        }
    }

    /** Each test is a new process of the app: no token yet, preferences read afresh. */
    @Before
    public void newProcess() throws Exception {
        // Static lists on the shadows survive between tests, so they are emptied here along with
        // the install reset.
        AppDriver.freshInstall();
        HostGeocoder.known.clear();
        JobsKept.enqueued.clear();
    }

    private void idle() {
        // Runs the tasks already posted to the main looper, so callbacks posted by services finish
        // before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs each enqueued job through its service's binder, as the system's JobScheduler does. */
    private void runJobs() throws Exception {
        // Idling first lets any enqueue still waiting on the main looper reach the list before it
        // is read.
        idle();
        for (Object[] kept : JobsKept.enqueued) {
            JobInfo job = (JobInfo) kept[0];
            // Each job gets a queue with its one recorded work item; dequeueWork hands it out once
            // and returns null after that.
            Queue<JobWorkItem> work = new ArrayDeque<>(List.of((JobWorkItem) kept[1]));
            Binder callback = new Binder();
            // A dynamic proxy plays the system's IJobCallback: dequeueWork gives the queued work,
            // asBinder the Binder, boolean methods answer true, int methods 0 and the rest null.
            Object system = Proxy.newProxyInstance(IJobCallback.class.getClassLoader(), new Class<?>[] {IJobCallback.class},
                    (proxy, method, args) -> method.getName().equals("dequeueWork") ? work.poll()
                            : method.getName().equals("asBinder") ? callback
                            : method.getReturnType() == boolean.class ? Boolean.TRUE : method.getReturnType() == int.class ? 0 : null);
            // attachInterface makes the Binder return the proxy to a local IJobCallback lookup, so
            // the service's calls through the callback Binder reach it in process.
            callback.attachInterface((IJobCallback) system, "android.app.job.IJobCallback");
            // The service class named by the JobInfo is created through Robolectric and started
            // through its IJobService binder with the job's id and extras.
            Class<? extends Service> cls = Class.forName(job.getService().getClassName()).asSubclass(Service.class);
            Service service = Robolectric.buildService(cls).create().get();
            IJobService.Stub.asInterface(service.onBind(new Intent())).startJob(new JobParameters(callback, null, job.getId(),
                    job.getExtras(), job.getTransientExtras(), null, 0, false, false, false, null, null, null));
            // Idling after each start lets results the job posts to the main thread land before
            // the next job runs.
            idle();
        }
        // Cleared so a later runJobs() call does not run the same work a second time.
        JobsKept.enqueued.clear();
    }

    /** The notification shown with this title, waiting up to five seconds for a service's thread. */
    private Notification notification(String title) throws Exception {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Up to 50 rounds of 100 ms, about five seconds, idling each round because a worker thread
        // may post the notification; the title goes through String.valueOf, so a missing title
        // reads "null" and matches nothing.
        for (int i = 0; i < 50; i++) {
            idle();
            for (Notification shown : shadowOf(manager).getAllNotifications()) {
                if (title.equals(String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                    return shown;
                }
            }
            Thread.sleep(100);
        }
        // The message lists every notification present, so a wrong title shows up in the failure.
        throw new AssertionError("no notification " + title + " in " + shadowOf(manager).getAllNotifications());
    }

    @Test
    public void pushShowsNotificationThatOpensAlerts() throws Exception {
        // A Firebase MESSAGING_EVENT for the app's package carrying a notification title, body and
        // a type of alert.
        Intent push = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName())
                .putExtra("gcm.notification.title", "Parade route changed")
                .putExtra("gcm.notification.body", "The parade now starts at Clive Square.").putExtra("type", "alert");
        app.startService(push);
        // Order matters: the started service handles the push first, then runJobs() runs any job
        // it enqueued before the notification is looked for.
        AppDriver.runStartedServices(app);
        runJobs();
        Notification shown = notification("Parade route changed");
        assertEquals("The parade now starts at Clive Square.", shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        // Sending the content intent starts an activity; that intent is taken from the shadow and
        // launched to check it lands on alertscreen.
        shown.contentIntent.send();
        AppDriver driver = new AppDriver(shadowOf(app).getNextStartedActivity());
        driver.settle(1500);
        assertEquals("alertscreen", driver.screen());
    }

    @Test
    public void newTokenIsKeptAndRegisteredByHome() throws Exception {
        AppDriver.startServer();
        // Log size before launch, so only requests from this launch are searched below.
        long logged = Files.size(Paths.get("target/festival-server.log"));
        AppDriver driver = new AppDriver();
        AppDriver.runStartedServices(app);
        driver.settle(4000);
        assertEquals("home", driver.screen());
        String token = FirebaseInstanceId.getInstance().getToken();
        // The token must be stored under DEVICE_TOKEN in default preferences and also read back
        // from the current fragment as a DEVICE value.
        assertEquals(token, android.preference.PreferenceManager.getDefaultSharedPreferences(app).getString("DEVICE_TOKEN", ""));
        assertEquals(token, ((CITCoreFragment) driver.activity.getCurrentFragment()).getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_TOKEN"));
        String requests = new String(Files.readAllBytes(Paths.get("target/festival-server.log"))).substring((int) logged);
        assertTrue(requests, requests.contains("user_device_registration"));
        // FcmHelperService, asked too, finds no Play services on this host and says so.
        assertEquals(FcmErrorDialogActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void gcmMessageGoesThroughTheJobToANotification() throws Exception {
        // A GCM RECEIVE broadcast in the app's package category with title and message extras; its
        // notification appears only after runJobs() runs the enqueued job.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .setPackage(app.getPackageName()).putExtra("title", "Festival opens").putExtra("message", "Doors open at nine."));
        runJobs();
        assertEquals("Doors open at nine.", notification("Festival opens").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void localNotificationShowsAtItsTime() throws Exception {
        // The time is formatted to whole seconds, so the alarm fires at at / 1000 * 1000: an at of
        // 12345 ms gives 12000.
        long at = System.currentTimeMillis() + 3000;
        assertTrue(new LocalNotification(app).add("Jazz brunch", "Brunch starts now.", "", "", 
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(at)), "yyyy-MM-dd HH:mm:ss", "", null, 0));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(at / 1000 * 1000, alarm.getTriggerAtMs());
        // Sleeps out the rest of the three seconds so the alarm is fired no earlier than its set
        // time.
        Thread.sleep(Math.max(0, at - System.currentTimeMillis()));
        // fireAlarm sends the alarm's PendingIntent; the services it starts are then run by hand.
        shadowOf(alarms).fireAlarm(alarm);
        AppDriver.runStartedServices(app);
        assertEquals("Brunch starts now.", notification("Jazz brunch").extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void restartRegistersStoredNotificationsAgain() throws Exception {
        // One hour ahead, so the notification is still in the future when boot is simulated.
        long at = System.currentTimeMillis() + 3600_000;
        new LocalNotification(app).add("Swing dance", "Dance at the Soundshell.", "", "",
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(at)), "yyyy-MM-dd HH:mm:ss", "", null, 0);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Cancelling the only alarm plays a reboot clearing all alarms, checked as zero scheduled.
        alarms.cancel(shadowOf(alarms).peekNextScheduledAlarm().operation);
        assertEquals(0, shadowOf(alarms).getScheduledAlarms().size());
        // BOOT_COMPLETED must make the app schedule the stored notification again at the same
        // second-truncated time.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        AppDriver.runStartedServices(app);
        assertEquals(at / 1000 * 1000, shadowOf(alarms).getNextScheduledAlarm().getTriggerAtMs());
    }

    @Test
    public void reminderOpensAlarmActivityThatPlaysUntilDismissed() throws Exception {
        // Every media source reports a 60000 ms duration with no prepare delay, so the alarm sound
        // can be prepared and played here.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        Alarm reminder = new Alarm(app, "7", 0, "2030-02-20 10:00", "yyyy-MM-dd HH:mm", Alarm.ALARM_TIME.AT_TIME_OF_EVENT,
                new TreeSet<>(), false, "Vintage car parade", "The parade leaves Marine Parade now.", 5, "", "");
        // setAlarm(true) must return 7, matching the "7" passed to the constructor.
        assertEquals(7, reminder.setAlarm(true));
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        // Firing the next scheduled alarm must start AlarmActivity and take a wake lock.
        shadowOf(alarms).fireAlarm(shadowOf(alarms).peekNextScheduledAlarm());
        idle();
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(AlarmActivity.class.getName(), opened.getComponent().getClassName());
        // The device stays awake until the alarm screen has shown.
        assertTrue(ShadowPowerManager.getLatestWakeLock().isHeld());
        // The activity is built from the very intent the alarm started, so its extras carry the
        // title and message.
        ActivityController<AlarmActivity> controller = Robolectric.buildActivity(AlarmActivity.class, opened).setup();
        idle();
        AlarmActivity activity = controller.get();
        assertEquals("Vintage car parade", ((TextView) activity.findViewById(com.teldavo.cit.R.id.txtTitle)).getText().toString());
        assertEquals("The parade leaves Marine Parade now.", ((TextView) activity.findViewById(com.teldavo.cit.R.id.txtMessage)).getText().toString());
        // mediaPlayer is a private field, read by reflection to check the sound is playing.
        android.media.MediaPlayer player = ReflectionHelpers.getField(activity, "mediaPlayer");
        assertTrue(player.isPlaying());
        // Close, then pause, must release the wake lock, finish the activity and stop the sound.
        activity.findViewById(com.teldavo.cit.R.id.btnClose).performClick();
        controller.pause();
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
        assertTrue(activity.isFinishing());
        assertFalse(shadowOf(player).isReallyPlaying());
    }

    @Test
    public void geocoderTurnsPositionIntoAddressOrSaysNoneFound() throws Exception {
        // One-element arrays let the lambda record the result code and bundle for the test to
        // read.
        Bundle[] answer = new Bundle[1];
        int[] code = {-1};
        GeoCoderUtility lookup = new GeoCoderUtility(app, (resultCode, bundle) -> { code[0] = resultCode; answer[0] = bundle; });
        Address address = new Address(Locale.US);
        address.setThoroughfare("Tennyson Street");
        address.setLocality("Napier");
        address.setCountryName("New Zealand");
        HostGeocoder.known.add(address);
        // Positions are passed as strings; the answer can come later, so the loop below waits up
        // to five seconds, idling each round.
        lookup.getAddress("-39.4928", "176.9120");
        AppDriver.runStartedServices(app);
        for (int i = 0; i < 50 && answer[0] == null; i++) {
            Thread.sleep(100);
            idle();
        }
        // A found address gives result code 1 and a search_address beginning "Tennyson Street,
        // Napier".
        assertEquals(1, code[0]);
        assertTrue(answer[0].getString("search_address"), answer[0].getString("search_address").startsWith("Tennyson Street, Napier"));

        // With known empty, HostGeocoder answers an empty list, so this lookup must report code 0.
        HostGeocoder.known.clear();
        // Reset so the wait loop waits for this lookup's reply, not the earlier one.
        answer[0] = null;
        lookup.getAddress("0", "0");
        AppDriver.runStartedServices(app);
        for (int i = 0; i < 50 && answer[0] == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertEquals(0, code[0]);
    }

    @Test
    public void batteryLevelAndChargingReported() throws Exception {
        AppDriver driver = new AppDriver();
        // A sticky broadcast with level 57 of scale 100, plugged into AC and charging, must appear
        // as "57" and "CHARGING" in the session.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 57)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING));
        driver.settle(200);
        assertEquals("57", CITCoreActivity.getSessionValue(driver.activity, "#cit_battery_level"));
        assertEquals("CHARGING", CITCoreActivity.getSessionValue(driver.activity, "#cit_battery_state"));

        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 58)
                .putExtra(BatteryManager.EXTRA_SCALE, 100).putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_UNKNOWN));
        // A new launch after the sticky broadcast changes, so this activity reads the
        // status-unknown state.
        driver = new AppDriver().settle(200);
        assertEquals("UNKOWN", CITCoreActivity.getSessionValue(driver.activity, "#cit_battery_state"));
    }

    // Waits up to ten seconds (100 rounds of 100 ms) for GoogleInAppActivity to finish, then
    // returns the citresponse extra of its result, a JSON string.
    private String inAppAnswer(Intent start) throws Exception {
        ActivityController<GoogleInAppActivity> controller = Robolectric.buildActivity(GoogleInAppActivity.class, start).setup();
        for (int i = 0; i < 100 && !controller.get().isFinishing(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(controller.get().isFinishing());
        return shadowOf(controller.get()).getResultIntent().getStringExtra("citresponse");
    }

    @Test
    public void inAppPurchaseIsRefusedWithItsReason() throws Exception {
        // Request type 1 for vip_pass with a licence key must come back with success "0" and a
        // message containing "not available".
        Intent buy = new Intent(app, GoogleInAppActivity.class).putExtra(GoogleInAppActivity.KEY_LICENCE_KEY, "festival-licence")
                .putExtra(GoogleInAppActivity.KEY_REQUEST_TYPE, 1).putExtra(GoogleInAppActivity.KEY_PRODUCT_ID, "vip_pass");
        JSONObject settings = new JSONObject(inAppAnswer(buy)).getJSONObject("settings");
        assertEquals("0", settings.getString("success"));
        assertTrue(settings.getString("message").contains("not available"));

        // Without the licence key the activity must refuse with its fixed message.
        Intent noKey = new Intent(app, GoogleInAppActivity.class).putExtra(GoogleInAppActivity.KEY_PRODUCT_ID, "vip_pass");
        assertEquals("LICENCE_KEY must required for InApp purchase",
                new JSONObject(inAppAnswer(noKey)).getJSONObject("settings").getString("message"));
    }

    /** The host's Google Play services: available, and connecting at once. */
    @Implements(GoogleApiAvailability.class)
    public static class HostPlayServices {
        /**
         * Always SUCCESS, so the app takes its Play services path.
         */
        @Implementation
        protected int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    @Implements(GoogleApiClient.Builder.class)
    public static class HostApiClientBuilder {
        /**
         * The real builder, returned from addConnectionCallbacks so chained builder calls keep
         * working.
         */
        @RealObject
        private GoogleApiClient.Builder real;
        /**
         * Collects callbacks for this builder; the list itself, not a copy, is handed to the
         * client build() makes.
         */
        private final List<GoogleApiClient.ConnectionCallbacks> callbacks = new ArrayList<>();

        @Implementation
        protected GoogleApiClient.Builder addConnectionCallbacks(GoogleApiClient.ConnectionCallbacks listener) {
            callbacks.add(listener);
            return real;
        }

        @Implementation
        protected GoogleApiClient build() {
            // Everything else set on the builder is ignored; the client gets only the collected
            // callbacks.
            return new HostApiClient(callbacks);
        }
    }

    /** The older fused location API of the host's Play services, fed by the host's GPS. */
    @Implements(className = "com.google.android.gms.internal.location.zzq")
    public static class HostFusedLocationApi {
        /**
         * Robolectric's LocationManager, which the tests feed with simulateLocation.
         */
        private static LocationManager gps() {
            return (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        }

        @Implementation
        protected Location getLastLocation(GoogleApiClient client) {
            // The last fix the GPS provider received, or null when none was simulated.
            return gps().getLastKnownLocation(LocationManager.GPS_PROVIDER);
        }

        @Implementation
        protected PendingResult<Status> requestLocationUpdates(GoogleApiClient client, LocationRequest request,
                com.google.android.gms.location.LocationListener listener) {
            // Each GPS fix goes to the Play services listener on the main looper with no minimum
            // time or distance; null is returned in place of a PendingResult.
            gps().requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, listener::onLocationChanged, Looper.getMainLooper());
            return null;
        }
    }

    static class HostApiClient extends GoogleApiClient {
        /**
         * The builder's own list, so callbacks registered before or after build() are all told on
         * connect().
         */
        private final List<ConnectionCallbacks> callbacks;
        private boolean connected;

        HostApiClient(List<ConnectionCallbacks> callbacks) {
            this.callbacks = callbacks;
        }

        @Override public void connect() {
            connected = true;
            // The client counts as connected at once, but onConnected runs only when the main
            // looper idles, after connect() has returned.
            new android.os.Handler(Looper.getMainLooper()).post(() -> callbacks.forEach(c -> c.onConnected(null)));
        }
        /** Play services' location settings check: resolvable by the settings screen while location is off. */
        @Override public <A extends Api.AnyClient, R extends Result, T extends BaseImplementation.ApiMethodImpl<R, A>> T enqueue(T call) {
            // Every enqueued call is answered at once as a settings check: success while location
            // is on, otherwise RESOLUTION_REQUIRED with a PendingIntent for the location source
            // settings screen.
            LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
            ((BaseImplementation.ApiMethodImpl) call).setResult(new LocationSettingsResult(manager.isLocationEnabled() ? Status.RESULT_SUCCESS
                    : new Status(LocationSettingsStatusCodes.RESOLUTION_REQUIRED, "location is off", PendingIntent.getActivity(RuntimeEnvironment.getApplication(),
                    0, new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), PendingIntent.FLAG_IMMUTABLE))));
            // The same call is returned, already holding its result.
            return call;
        }
        /**
         * The main looper, so deliveries happen where the tests idle and settle.
         */
        @Override public Looper getLooper() { return Looper.getMainLooper(); }
        @Override public boolean isConnected() { return connected; }
        @Override public void disconnect() { connected = false; }
        @Override public boolean isConnecting() { return false; }
        @Override public boolean hasConnectedApi(Api<?> api) { return connected; }
        /**
         * The remaining methods answer null or false or do nothing; both blocking connects return
         * null rather than a ConnectionResult.
         */
        @Override public ConnectionResult getConnectionResult(Api<?> api) { return null; }
        @Override public ConnectionResult blockingConnect() { return null; }
        @Override public ConnectionResult blockingConnect(long time, java.util.concurrent.TimeUnit unit) { return null; }
        @Override public void reconnect() { }
        @Override public PendingResult<Status> clearDefaultAccountAndReconnect() { return null; }
        @Override public void stopAutoManage(FragmentActivity activity) { }
        /**
         * Registration edits the shared list, so listeners added after build() are called on
         * connect() as well.
         */
        @Override public void registerConnectionCallbacks(ConnectionCallbacks listener) { callbacks.add(listener); }
        @Override public boolean isConnectionCallbacksRegistered(ConnectionCallbacks listener) { return callbacks.contains(listener); }
        @Override public void unregisterConnectionCallbacks(ConnectionCallbacks listener) { callbacks.remove(listener); }
        @Override public void registerConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public boolean isConnectionFailedListenerRegistered(OnConnectionFailedListener listener) { return false; }
        @Override public void unregisterConnectionFailedListener(OnConnectionFailedListener listener) { }
        @Override public void dump(String prefix, java.io.FileDescriptor fd, java.io.PrintWriter writer, String[] args) { }
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms",
            shadows = {HostPlayServices.class, HostApiClientBuilder.class, ShadowFusedLocation.class})
    public void locationFromHostReachesTheApp() throws Exception {
        // Fine location is granted first so the app may ask for updates.
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-39.4928);
        here.setLongitude(176.912);
        here.setTime(System.currentTimeMillis());
        // The fix is simulated before launch, so it is already the last known location when the
        // app asks.
        shadowOf(locations).simulateLocation(here);
        AppDriver driver = new AppDriver();
        AppDriver.runStartedServices(app);
        driver.settle(3500);
        // The guide tour tab asks for location; running the started services lets the fix reach
        // the session as "-39.4928" and "176.912".
        driver.tap("radiobtn_guideTour");
        AppDriver.runStartedServices(app);
        driver.settle(500);
        assertEquals("-39.4928", CITCoreActivity.getSessionValue(driver.activity, "current_location_latitude"));
        assertEquals("176.912", CITCoreActivity.getSessionValue(driver.activity, "current_location_longitude"));
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms",
            shadows = {HostPlayServices.class, HostApiClientBuilder.class, ShadowFusedLocation.class})
    public void locationOffAsksToTurnItOnThenDelivers() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        // Location starts off, so the settings check answers RESOLUTION_REQUIRED.
        shadowOf(locations).setLocationEnabled(false);
        AppDriver driver = new AppDriver();
        AppDriver.runStartedServices(app);
        driver.settle(3500);
        driver.activity.startService(new Intent("com.torririo.locationutils.locationupdate").setPackage(app.getPackageName())
                .putExtra("userLocationType", 1));
        AppDriver.runStartedServices(app);
        // The service must answer by starting LocationDialogActivity, which then starts the
        // location settings screen for a result.
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(LocationDialogActivity.class.getName(), ask.getComponent().getClassName());
        ActivityController<LocationDialogActivity> dialog = Robolectric.buildActivity(LocationDialogActivity.class, ask).setup();
        idle();
        Intent settings = shadowOf(dialog.get()).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, settings.getAction());

        // Location is switched on and a fix simulated before RESULT_OK is returned, so a fix
        // exists when the dialog finishes.
        shadowOf(locations).setLocationEnabled(true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-39.49);
        here.setLongitude(176.91);
        shadowOf(locations).simulateLocation(here);
        shadowOf(dialog.get()).receiveResult(settings, Activity.RESULT_OK, null);
        driver.settle(500);
        assertTrue(dialog.get().isFinishing());
        assertEquals("-39.49", CITCoreActivity.getSessionValue(driver.activity, "current_location_latitude"));
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms",
            shadows = {HostPlayServices.class, HostApiClientBuilder.class, ShadowFusedLocation.class})
    public void locationUpdatesFollowEachMoveFarEnoughAndStopWithTheTask() throws Exception {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        AppDriver driver = new AppDriver();
        driver.settle(3500);
        // Built and started directly with a 50 m displacement and zero intervals, so only distance
        // limits the updates.
        ServiceController<LocationHelperService> service = Robolectric.buildService(LocationHelperService.class,
                new Intent("com.torririo.locationutils.locationupdate").putExtra("userLocationType", 2).putExtra("interval", 0L)
                        .putExtra("fastestInterval", 0L).putExtra("displacement_update", 50L)).create().startCommand(0, 1);
        driver.settle(500);
        // Each fix is reported only after a move of 50 m: the second is 220 m further on.
        for (String latitude : new String[] {"-39.49", "-39.492", "-39.494"}) {
            Location here = new Location(LocationManager.GPS_PROVIDER);
            here.setLatitude(Double.parseDouble(latitude));
            here.setLongitude(176.91);
            shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
            driver.settle(1500);
            if (latitude.equals("-39.492")) {
                assertEquals(latitude, CITCoreActivity.getSessionValue(driver.activity, "current_location_latitude"));
                // The user removes the app's task: the updates stop with the service.
                service.get().onTaskRemoved(null);
                service.destroy();
            }
        }
        // -39.494 was simulated after the service was destroyed, so the session still holding
        // -39.492 shows the updates stopped.
        assertEquals("-39.492", CITCoreActivity.getSessionValue(driver.activity, "current_location_latitude"));
    }

    @Test
    @Config(instrumentedPackages = "com.google.android.gms",
            shadows = {HostPlayServices.class, HostApiClientBuilder.class, HostFusedLocationApi.class})
    public void locationHandlerStoresPositionAndAddress() throws Exception {
        Address address = new Address(Locale.US);
        address.setThoroughfare("Marine Parade");
        address.setLocality("Napier");
        // The geocoder will answer with this address, so the stored address should begin "Marine
        // Parade, Napier".
        HostGeocoder.known.add(address);
        AppDriver driver = new AppDriver();
        driver.settle(3500);
        // LocationHandler works on the current fragment; idling lets its client's onConnected run
        // before the fix is simulated.
        new LocationHandler(driver.activity, (CITCoreFragment) driver.activity.getCurrentFragment());
        idle();
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(-39.4875);
        here.setLongitude(176.9197);
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
        AppDriver.runStartedServices(app);
        // Waits up to five seconds for the address, which comes after the fix and the geocoder
        // lookup; an empty value means it has not arrived.
        for (int i = 0; i < 50 && CITCoreActivity.getSessionValue(driver.activity, "current_location_address").isEmpty(); i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(CITCoreActivity.getSessionValue(driver.activity, "current_location_address").startsWith("Marine Parade, Napier"));
        assertEquals("-39.4875", CITCoreActivity.getSessionValue(driver.activity, "current_location_latitude"));
    }
}
