/*
 * Robolectric tests for the icecream ad loaders, with a local HTTP server that receives report
 * posts. setUp starts the server on a free port, points the sunshine.api.url property that
 * SimpleRequest reads for its server root at it, and gives a fresh activity a LinearLayout
 * container. Each test drives DaNativeLoad or JSCallBack, runs the main looper, and checks the
 * views shown, the DaNativeCallBack calls recorded by a proxy, and the reports the server
 * collected. Reports arrive on the server's thread, so the tests wait for them with Waits.until.
 */
package com.pelnotor.icecream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.icecream.callback.DaNativeCallBack;
import com.pelnotor.icecream.dautil.DaNativeLoad;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.web.JSCallBack;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/** Ad slots (gift, pcnp, interstitial; AdScreensTest has the weather page's information ad). */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private HttpServer reportServer;
    /** Each report as "index/mIndex/type/result". */
    private final List<String> reports = Collections.synchronizedList(new ArrayList<>());
    /** The DaNativeCallBack methods called, in order. */
    private final List<String> events = new ArrayList<>();
    /**
     * A dynamic proxy records each callback by method name, and onDaNativeError records its
     * arguments as well.
     */
    private final DaNativeCallBack callBack = (DaNativeCallBack) Proxy.newProxyInstance(
            getClass().getClassLoader(), new Class<?>[]{DaNativeCallBack.class}, (proxy, method, args) -> {
                events.add(method.getName().equals("onDaNativeError") ? "onDaNativeError " + Arrays.toString(args) : method.getName());
                return null;
            });
    private Activity activity;
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port for each test.
        reportServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        reportServer.createContext("/da/report", ex -> {
            Map<String, String> f = new TreeMap<>();
            // Splits the form body on & and =, decoding each value as UTF-8. Example:
            // index=1013&mIndex=0&type=request&result=succeed is stored as 1013/0/request/succeed.
            for (String pair : new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                String[] kv = pair.split("=");
                f.put(kv[0], URLDecoder.decode(kv[1], "UTF-8"));
            }
            reports.add(f.get("index") + "/" + f.get("mIndex") + "/" + f.get("type") + "/" + f.get("result"));
            // Every report is answered with HTTP 200 and ret succ.
            byte[] ok = "{\"ret\":\"succ\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, ok.length);
            ex.getResponseBody().write(ok);
            ex.close();
        });
        reportServer.start();
        // Set before any loader runs, so requests made during the test reach this server.
        System.setProperty("sunshine.api.url", "http://127.0.0.1:" + reportServer.getAddress().getPort() + "/");
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        container = new LinearLayout(activity);
        activity.setContentView(container);
    }

    @After
    public void tearDown() {
        reportServer.stop(0);
    }

    @Test
    public void slotAdShowsInItsContainerAndReportsRequestShowAndClick() throws Exception {
        DaNativeLoad.loadNative(activity, 1013, container, callBack);
        // Idling the main looper runs the load and show steps that were posted to it.
        shadowOf(Looper.getMainLooper()).idle();

        View ad = container.getChildAt(0);
        assertEquals("广告 945013001", ((TextView) ad.findViewById(R.id.tv_native_ad_title)).getText().toString());
        assertEquals(Collections.singletonList("onDaNativeShow"), events);
        ad.performClick();
        // The click is recorded after the show; the wait that follows uses containsAll, so the
        // order of the reports and the extra ones from the reload do not matter.
        assertEquals(Arrays.asList("onDaNativeShow", "onDaNativeClicked"), events);
        // the click also reloads the slot, which reports its own request and show
        Waits.until(() -> reports.containsAll(Arrays.asList(
                "1013/0/request/succeed", "1013/0/show/succeed", "1013/0/click/succeed")));
    }

    @Test
    public void failingCodesFallBackToTheNextAndEndInOnDaNativeError() {
        // offline, the SDK answers every request with an error
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the device appear offline.
        shadowOf(cm).setActiveNetworkInfo(null);

        DaNativeLoad.loadNative(activity, 1013, container, callBack);
        shadowOf(Looper.getMainLooper()).idle();

        // the last code's own error reaches the callback
        assertEquals(Collections.singletonList("onDaNativeError [-2, 网络错误]"), events);
        assertEquals(0, container.getChildCount());
        // Waits for exactly two reports, one failed request per code, and then compares them as a
        // set because their order is not fixed.
        Waits.until(() -> reports.size() == 2);
        assertEquals(new HashSet<>(Arrays.asList("1013/0/request/failed", "1013/1/request/failed")), new HashSet<>(reports));
    }

    @Test
    public void pcnpAndInterstitialLoadersShowTheirAds() throws Exception {
        // pcnp: the slot's second code
        DaNativeLoad.loadNativeWay(activity, 1013, 1, container, callBack);
        shadowOf(Looper.getMainLooper()).idle();
        // Its title differs from the one the first code gave in the first test.
        assertEquals("广告 945013002", ((TextView) container.findViewById(R.id.tv_native_ad_title)).getText().toString());
        // The pcnp layout includes the dislike view.
        assertTrue(container.findViewById(R.id.img_native_dislike) != null);

        // table screen: the turntable page's JavaScript asks for an interstitial, with no container
        Thread js = new Thread(() -> new JSCallBack(activity, "uid").show());
        // show() runs on a separate thread, as a JavaScript call would; join waits for it, and the
        // idle that follows runs whatever it posted to the main thread.
        js.start();
        js.join();
        shadowOf(Looper.getMainLooper()).idle();
        // The interstitial is a Dialog, found as the latest dialog Robolectric recorded.
        Dialog interstitial = ShadowDialog.getLatestDialog();
        assertTrue(interstitial.isShowing());
        interstitial.dismiss();
        Waits.until(() -> reports.contains("1070/0/show/succeed"));
    }

    @Test
    @Config(instrumentedPackages = "com.pelnotor.icecream.dautil") // their clock then follows the looper's
    public void refreshingSlotsReloadEvery30sInOneChain() {
        // With dautil instrumented by the Config above, idleFor also moves the clock that its 30 s
        // refresh uses.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // information: each shown ad is replaced 30 s later, again and again
        DaNativeLoad.loadNative(activity, 1020, container, callBack);
        looper.idle();
        // Two rounds: after each 30 s idle, the container must hold a different view.
        for (int i = 0; i < 2; i++) {
            View ad = container.getChildAt(0);
            looper.idleFor(Duration.ofSeconds(30));
            assertNotSame(ad, container.getChildAt(0));
        }

        // pcnp: a click reloads at once, and the clicked ad's pending refresh is dropped
        LinearLayout pcnp = new LinearLayout(activity);
        // A new container becomes the content view for the pcnp part.
        activity.setContentView(pcnp);
        DaNativeLoad.loadNativeWay(activity, 1013, 1, pcnp, callBack);
        looper.idle();
        // At 10 s, the first pcnp ad's refresh is still 20 s away.
        looper.idleFor(Duration.ofSeconds(10));
        pcnp.getChildAt(0).performClick();
        looper.idle();
        View reloaded = pcnp.getChildAt(0);
        // After 20 more seconds, the clicked ad's refresh would have fired; finding the same view
        // shows that the refresh was dropped.
        looper.idleFor(Duration.ofSeconds(20));
        assertSame(reloaded, pcnp.getChildAt(0));
        // Thirty seconds after the reload, the reloaded ad's own refresh replaces it.
        looper.idleFor(Duration.ofSeconds(10));
        assertNotSame(reloaded, pcnp.getChildAt(0));
    }
}
