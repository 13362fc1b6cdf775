/*
 * Robolectric tests of ActionTracker's sampling and log upload. Each test writes a sampling config
 * to the type-100 localize file, calls prepareDataSource, logs one event and reads back the action
 * log, and an unsampled user leaves no file. A local UploadServer on a free port receives the
 * upload. The static settings hold the server, app, language and user values that the log header
 * must carry.
 */
package net.garrimex.data.track.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.pm.ApplicationInfo;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;

import net.garrimex.a.a_2;
import net.garrimex.a.b;
import net.garrimex.a.e;
import net.garrimex.config.GarriMexContext;
import net.garrimex.data.localize.util.LocalizeUtil;
import net.garrimex.data.track.event.utils.ActionHelper;
import net.garrimex.utils.DeviceUuidFactory;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubs.UploadServer;

@RunWith(RobolectricTestRunner.class)
public class ActionTrackerTest {

    /** MD5 of "user-1" in upper case: the list is compared ignoring case. */
    private static final String LISTED = "{\"userIds\":[\"D6D7705392BC7AF633328BEA8C4C6904\"]";

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Tests read the tracker's output from this path.
     */
    private final File logFile = new File(ActionHelper.INSTANCE.getFilePath(app));

    private UploadServer server;

    @Before
    public void setUp() throws Exception {
        GarriMexContext.getInstance().init(app);
        // Port 0 lets the OS pick a free port, which getPort then reads back.
        server = new UploadServer(0);
        a_2.b = "http://127.0.0.1:" + server.getPort();
        b.a = "app-9";
        b.c = "en";
        e.a = "user-1";
        ActionTracker.SAMPLING_LOG_SIZE_LIMIT = 2097152L;
        // The enum outlives each test: with no log yet, this only clears the targeted status.
        ActionTracker.INSTANCE.syncTrackMessage();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private List<String> prepareAndLog(String config) throws Exception {
        // Overwrites the sampling config on every call. The order is fixed: write, then
        // prepareDataSource, then log.
        Files.write(new File(LocalizeUtil.getFileLocation(100)).toPath(), config.getBytes());
        ActionTracker.INSTANCE.prepareDataSource();
        ActionTracker.INSTANCE.log(3, "event", "click");
        // A missing log means the user was not sampled, which comes back as an empty list.
        return logFile.exists() ? Files.readAllLines(logFile.toPath()) : List.of();
    }

    @Test
    public void listedUserIsSampledAndLogStartsWithHeader() throws Exception {
        // Sets the SIM country that the header must report as countryCode.
        shadowOf(app.getSystemService(TelephonyManager.class)).setSimCountryIso("de");
        List<String> lines = prepareAndLog(LISTED + "}");

        // One header line plus the single event line.
        assertEquals(2, lines.size());
        JSONObject header = new JSONObject(lines.get(0));
        String[] expected = {"level", "100", "domain", a_2.b, "appId", "app-9", "deviceId", DeviceUuidFactory.id(app),
                "userId", "user-1", "sdkVersion", "5.3.12", "originLanguage", "en", "countryCode", "de"};
        for (int i = 0; i < expected.length; i += 2) {
            assertEquals(expected[i + 1], header.getString(expected[i]));
        }
        // These two are only checked for presence, not for a value.
        assertTrue(header.has("deviceInfo") && header.has("timeZone"));
        // The event line is compact JSON: the level, then the second argument as key with the
        // third as its value.
        assertEquals("{\"level\":3,\"event\":\"click\"}", lines.get(1));
    }

    @Test
    public void wholeRegexMatchIsSampledAndStaysSampled() throws Exception {
        e.a = "user-7";
        // The doubled escaping leaves the regex user-\d+, which matches the whole of "user-7".
        prepareAndLog("{\"wildcardSamplingUserId\":\"user-\\\\d+\"}");

        // Three lines: the header, the first event and this one. A later non-matching config does
        // not stop logging once the user is sampled.
        assertEquals(3, prepareAndLog("{\"wildcardSamplingUserId\":\"nobody\"}").size());
    }

    @Test
    public void partialRegexMatchIsNotSampledAndInvalidRegexFallsToTheList() throws Exception {
        e.a = "xuser-7";
        // "xuser-7" matches user-\d+ only in part and is not in the list, so nothing is logged.
        assertEquals(0, prepareAndLog(LISTED + ",\"wildcardSamplingUserId\":\"user-\\\\d+\"}").size());

        e.a = "user-1";
        // "([" does not compile, so the list decides, and it holds user-1.
        assertEquals(2, prepareAndLog(LISTED + ",\"wildcardSamplingUserId\":\"([\"}").size());
    }

    @Test
    public void maxSizeStopsAppends() throws Exception {
        // With maxSize 10 the header is written but the event append is refused, leaving one line.
        assertEquals(1, prepareAndLog(LISTED + ",\"maxSize\":10}").size());
    }

    @Test
    public void syncUploadsLogAndCopiesItsUrl() throws Exception {
        // A debuggable app samples every user, toasts and copies the URL.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        e.a = "anyone";
        // The lines are rejoined with a trailing newline to give the exact bytes the server must
        // receive.
        String log = String.join("\n", prepareAndLog("{}")) + "\n";
        // The upload goes through a cache copy named deviceId.txt, and the wait below ends once
        // that copy is gone.
        String name = DeviceUuidFactory.id(app) + ".txt";
        File copy = new File(app.getCacheDir(), name);
        assertEquals(2, log.split("\n").length);

        ActionTracker.INSTANCE.syncTrackMessage();
        // Up to 200 rounds of 25 ms. The upload runs on a background thread, and its results
        // posted to the main looper run only when the looper is idled.
        for (int i = 0; i < 200 && copy.exists(); i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }

        // After the upload, both the log and its cache copy are gone.
        assertFalse(logFile.exists() || copy.exists());
        String url = app.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString();
        // The clipboard holds the URL the server answered with, which ends in the file name.
        assertTrue(url.endsWith("/" + name));
        assertEquals("Uploading log, please be patient...", ShadowToast.getTextOfLatestToast());
        // Fetching that URL shows that the server received the log's bytes unchanged.
        try (InputStream in = new URL(url).openStream()) {
            assertEquals(log, new String(in.readAllBytes()));
        }
    }

    @Test
    public void syncWithoutLogUploadsNothing() throws Exception {
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;

        ActionTracker.INSTANCE.syncTrackMessage();
        // Gives any background work time to run before checking that nothing was posted.
        Thread.sleep(100);

        assertEquals("No logs are found.", ShadowToast.getTextOfLatestToast());
        // files holds each upload by name, so an empty map means no POST arrived.
        assertTrue(server.files.isEmpty());
    }
}
