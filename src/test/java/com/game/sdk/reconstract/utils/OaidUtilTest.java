/*
 * Robolectric tests of OaidUtil.getDeviceIds run against the device-id and tracking stubs. Each
 * test sets ANDROID_ID, which the MdidSdkHelper stub hands back as the OAID. The tests check that
 * the ID lands in GMSDK and that tracking starts exactly once with key, channel and OAID. They
 * also check that the activation reaches a local HTTP server, and that a failed certificate or ID
 * lookup still starts tracking with a null OAID. An empty channel ID must start no tracking at
 * all.
 */
package com.game.sdk.reconstract.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.provider.Settings;

import com.game.sdk.GMSDK;
import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

@RunWith(RobolectricTestRunner.class)
public class OaidUtilTest {
    private static final String STARTED = "init appKey=key1 channelId=10086 oaid=";
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        GMSDK.setApplication(app);
        // GMSDK and OaidUtil keep static state, so each test clears the OAID and the OaidUtil
        // singleton to keep earlier tests from leaking in.
        GMSDK.setOaid("");
        // The MdidSdkHelper stub returns this ANDROID_ID as the OAID, so "a1b2c3" is the expected
        // OAID in every test.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        Field instance = OaidUtil.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    private List<String> trackingStarts() {
        // The Tracking stub writes one line under tag "Tracking" per initWithKeyAndChannelId call,
        // so this list counts tracking starts.
        return ShadowLog.getLogsForTag("Tracking").stream().map(item -> item.msg).collect(Collectors.toList());
    }

    @Test
    public void storesTheOaid() {
        OaidUtil.getInstance().getDeviceIds(app);
        assertEquals("a1b2c3", GMSDK.getOaid());
    }

    @Test
    public void startsTrackingOnceWithKeyChannelAndOaid() {
        OaidUtil.getInstance().getDeviceIds(app);
        // Two calls but only one expected line: a second getDeviceIds must not start tracking
        // again.
        OaidUtil.getInstance().getDeviceIds(app);
        assertEquals(Collections.singletonList(STARTED + "a1b2c3"), trackingStarts());
    }

    @Test
    public void reportsTheActivation() throws Exception {
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 18181), 0);
        server.createContext("/active", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), "UTF-8");
            if (body.endsWith("a1b2c3")) { // not an earlier test's, sent before the OAID was set
                bodies.add(body);
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            OaidUtil.getInstance().getDeviceIds(app);
            // poll waits up to 10 seconds because the POST may arrive after getDeviceIds returns;
            // if nothing arrives, null fails the assertion.
            assertEquals("package_name=com.game.demo&channel_id=10086&oaid=a1b2c3", bodies.poll(10, TimeUnit.SECONDS));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void missingCertStartsTrackingAtOnceWithoutOaid() {
        OaidUtil.getInstance().getDeviceIds(new ContextWrapper(app) {
            @Override
            public AssetManager getAssets() {
                // The system AssetManager hides the app's own assets, so a certificate read from
                // them is missing.
                return Resources.getSystem().getAssets();
            }
        });
        // The Tracking stub prints a null oaid field as "null", so this expects null rather than
        // an empty string.
        assertEquals(Collections.singletonList(STARTED + "null"), trackingStarts());
    }

    @Test
    public void idLibraryErrorStillStartsTracking() {
        OaidUtil.getInstance().getDeviceIds(new ContextWrapper(app) {
            @Override
            public ContentResolver getContentResolver() {
                // Any getContentResolver call, including the stub's ANDROID_ID lookup, throws an
                // Error rather than an Exception, and tracking must still start.
                throw new Error();
            }
        });
        assertEquals(Collections.singletonList(STARTED + "null"), trackingStarts());
    }

    @Test
    public void emptyChannelIdStartsNoTracking() {
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.remove("RY_CHANNELID");
        OaidUtil.getInstance().getDeviceIds(app);
        assertEquals(Collections.emptyList(), trackingStarts());
    }
}
