package com.pelnotor.sunshine.weather.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.Waits;
import com.pelnotor.sunshine.weather.activity.MainActivity;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.CityHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

import stubserver.WeatherApiServer;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
public class ZzScratchRenderTest {
    @Test
    public void render() throws Exception {
        WeatherApiServer server = WeatherApiServer.start();
        System.setProperty("sunshine.api.url", server.url());
        City c = new City(); c.cid = "101010100"; c.cname = "北京";
        CityHelper.getInstance().addCity(c);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.cityPager);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        Waits.until(() -> {
            CityFragment f = ((com.pelnotor.sunshine.weather.adapter.WeatherCityAdapter) pager.getAdapter()).mFragments.get(0);
            return f != null && f.getView() != null && ((android.widget.TextView) f.getView().findViewById(R.id.tv_temperature)).getText().length() > 0;
        });
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        View root = activity.getWindow().getDecorView();
        save(root, "/tmp/e_page_top.png");
        ScrollView sv = ((CityFragment) ((com.pelnotor.sunshine.weather.adapter.WeatherCityAdapter) pager.getAdapter()).mFragments.get(0)).getView().findViewById(R.id.scroll_view);
        sv.scrollTo(0, sv.getHeight());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(root, "/tmp/e_page_mid.png");
        sv.scrollTo(0, sv.getHeight() * 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        save(root, "/tmp/e_page_bot.png");
        server.stop();
    }

    private static void save(View v, String path) throws Exception {
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        try (FileOutputStream out = new FileOutputStream(path)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
