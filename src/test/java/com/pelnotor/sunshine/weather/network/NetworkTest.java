/*
 * Tests the app's HTTP layer: the launch requests, the city sync, DefaultRetrofitClient's verbs
 * with file transfer and cookies, and how SimpleRequest routes replies to ResponseHandlerListener
 * callbacks. Recorder implements all three listener interfaces and turns each callback into a
 * string in events. Tests wait for "finish" or "down done" and then compare the list. The stub
 * server runs for every test; the echo server starts only in tests that need to see the raw
 * request.
 */
package com.pelnotor.sunshine.weather.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.collection.ArrayMap;

import com.common.retrofitlibrary.client.DefaultRetrofitClient;
import com.common.retrofitlibrary.listener.DownloadFileListener;
import com.common.retrofitlibrary.listener.UploadFileListener;
import com.pelnotor.sunshine.weather.SunshineTinkerApplicationLike;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.LaunchActivity;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;
import com.pelnotor.sunshine.weather.model.UserCenterHelper;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest {

    private WeatherApiServer server;
    /**
     * Null unless startEcho ran, and tearDown stops it only then.
     */
    private HttpServer echo;

    @Before
    public void setUp() {
        server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
    }

    @After
    public void tearDown() {
        server.stop();
        if (echo != null) {
            echo.stop(0);
        }
    }

    /** The launch stores the guest and the links, and fetches the newer city list. */
    @Test
    public void launchStoresIndexReplyAndDownloadsNewerCityList() {
        Robolectric.buildActivity(LaunchActivity.class).setup();
        // City list version 2 is the last sign the launch is done. The asserts then expect links
        // built from the stub's URL, a guest with LOGIN_STATE_NONE, and a passport starting with
        // "gp".
        Waits.until(() -> SharePreUtil.getInt("city_list_verison", 1) == 2);

        assertEquals(server.url() + "page/privacy", SharePreUtil.getString(Constant.APP_PRIVACY));
        assertEquals(server.url() + "page/agreement", SharePreUtil.getString(Constant.APP_AGREEMENT));
        assertEquals(UserCenterHelper.LOGIN_STATE_NONE,
                UserCenterHelper.getInstance().getUserInfo().getCustomer());
        assertTrue(UserCenterHelper.getInstance().getPassPort().startsWith("gp"));
        List<String> names = new ArrayList<>();
        for (City city : CityHelper.getInstance().getAllCityList()) {
            names.add(city.cname);
        }
        assertTrue(names.contains("北京") && names.contains("昆山"));
    }

    /** A sync sends the user's cities and gets each one's weather back. */
    @Test
    public void syncSendsCitiesAndGetsTheirWeather() {
        City city = new City();
        city.cid = "101020100";
        city.cname = "上海";
        CityHelper.getInstance().addCity(city);
        // Polls until the sync reply has filled this very City object's temperature, then checks
        // the type the reply set.
        Waits.until(() -> !city.temperature.isEmpty());

        assertEquals("1", city.temperatureType);
    }

    /** GET, POST, PUT, upload and download, with base parameters and a cookie kept between requests. */
    @Test
    public void libraryCallsSendParametersFilesAndCookies() throws Exception {
        // Parameters end up in the query or the body depending on the verb. The base map always
        // lands in the query; params go in the query for GET and in the body for POST and PUT.
        String url = startEcho(200);
        ArrayMap<String, String> base = new ArrayMap<>();
        base.put("uid", "7");
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cid", "101010100");
        // Both files live in the app's cache directory; down.txt is written by the first download.
        File upload = new File(SunshineTinkerApplicationLike.mApp.getCacheDir(), "up.txt");
        Files.write(upload.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
        File download = new File(SunshineTinkerApplicationLike.mApp.getCacheDir(), "down.txt");

        Recorder get = new Recorder();
        // Each call finishes before the next starts, so the echo's cookie counter rises in order:
        // POST sends n=1 from GET's reply, and PUT sends n=2.
        DefaultRetrofitClient.defaultGet(SunshineTinkerApplicationLike.mApp, url, "q", base, params, 1, get);
        Waits.until(() -> get.events.contains("finish"));
        Recorder post = new Recorder();
        DefaultRetrofitClient.defaultPost(SunshineTinkerApplicationLike.mApp, url, "f", base, params, 2, post);
        Waits.until(() -> post.events.contains("finish"));
        Recorder put = new Recorder();
        DefaultRetrofitClient.defaultPut(SunshineTinkerApplicationLike.mApp, url, "f", base, params, 3, put);
        Waits.until(() -> put.events.contains("finish"));
        Recorder up = new Recorder();
        DefaultRetrofitClient.defaultUpload(SunshineTinkerApplicationLike.mApp, url, "u", base, null, "file",
                upload, 4, up);
        Waits.until(() -> up.events.contains("finish"));
        Recorder down = new Recorder();
        DefaultRetrofitClient.defaultDownload(url, "d", download, 5, down);
        Waits.until(() -> down.events.contains("down done"));
        // a file that cannot be written is reported, not left waiting
        Recorder failed = new Recorder();
        // The target path lies inside down.txt, which is a file, so it cannot be created.
        DefaultRetrofitClient.defaultDownload(url, "d", new File(download, "no-folder.txt"), 6, failed);
        // Waits for two events, start and failure, since no "down done" will come.
        Waits.until(() -> failed.events.size() == 2);
        assertTrue(failed.events.get(1).startsWith("failure 0 "));

        assertTrue(get.events.get(1).startsWith("success GET /q?cid=101010100&uid=7 "));
        assertEquals(Arrays.asList("start", "success POST /f?uid=7 cookie=n=1 cid=101010100", "finish"), post.events);
        assertEquals("success PUT /f?uid=7 cookie=n=2 cid=101010100", put.events.get(1));
        // Progress 5/5 matches the five bytes of "hello", and the echoed body carries the file's
        // text.
        assertTrue(up.events.contains("progress 5/5") && String.join("|", up.events).contains("hello"));
        assertTrue(new String(Files.readAllBytes(download.toPath()), StandardCharsets.UTF_8).startsWith("GET /d "));
    }

    @Test
    public void replyWithoutSuccGoesToSuccessEmpty() {
        Recorder recorder = request(ApiAddress.API_AQIDETAIL, "999");

        assertEquals(Arrays.asList("start", "empty 10001 城市不存在", "finish"), recorder.events);
    }

    @Test
    public void serverDownGoesToFailure() {
        server.stop();
        Recorder recorder = request(ApiAddress.API_CITYINFO, "101010100");

        assertTrue(recorder.events.get(1).startsWith("failure 0 "));
        assertEquals("finish", recorder.events.get(2));
    }

    @Test
    public void http500GoesToFailureWithItsMessage() throws Exception {
        System.setProperty("sunshine.api.url", startEcho(500));
        Recorder recorder = request(ApiAddress.API_CITYINFO, "101010100");

        assertEquals(Arrays.asList("start", "failure 500 服务器异常，请稍后重试", "finish"), recorder.events);
    }

    /**
     * Posts one cid with request code 1001 and waits until the recorder has seen finish.
     */
    private Recorder request(String path, String cid) {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("cid", cid);
        Recorder recorder = new Recorder();
        SimpleRequest.defaultPost(path, params, 1001, recorder);
        Waits.until(() -> recorder.events.contains("finish"));
        return recorder;
    }

    /** Answers "METHOD URI cookie=… BODY" with the given status and sets the cookie n=<requests so far>. */
    private String startEcho(int status) throws Exception {
        echo = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the lambda change the counter; the pre-increment makes the
        // first reply set n=1.
        int[] count = {0};
        echo.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            InputStream in = exchange.getRequestBody();
            // Reads the request body byte by byte until read() returns -1.
            for (int b; (b = in.read()) != -1; ) {
                body.write(b);
            }
            byte[] reply = (exchange.getRequestMethod() + " " + exchange.getRequestURI() + " cookie="
                    + exchange.getRequestHeaders().getFirst("Cookie") + " " + body.toString("UTF-8"))
                    .getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("Set-Cookie", "n=" + ++count[0] + "; Path=/; Max-Age=600");
            exchange.sendResponseHeaders(status, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        echo.start();
        return "http://127.0.0.1:" + echo.getAddress().getPort() + "/";
    }

    /**
     * Each callback appends one string and ignores requestCode and what, so the tests use one
     * Recorder per request to keep the events apart.
     */
    private static class Recorder implements ResponseHandlerListener, UploadFileListener, DownloadFileListener {
        final List<String> events = new ArrayList<>();

        @Override
        public void onStart(int requestCode) {
            events.add("start");
        }

        @Override
        public void onSuccess(String response, int requestCode) {
            events.add("success " + response);
        }

        @Override
        public void onSuccessEmpty(int msgCode, String msg, int requestCode) {
            events.add("empty " + msgCode + " " + msg);
        }

        @Override
        public void onFailure(int statusCode, String msg, int requestCode) {
            events.add("failure " + statusCode + " " + msg);
        }

        @Override
        public void onFinish(int requestCode) {
            events.add("finish");
        }

        @Override
        public void onProgress(long progress, long total, int what) {
            events.add("progress " + progress + "/" + total);
        }

        /**
         * Only completion is recorded, so download progress ticks add no events.
         */
        @Override
        public void onProgress(long progress, long total, boolean done, int what) {
            if (done) {
                events.add("down done");
            }
        }
    }
}
