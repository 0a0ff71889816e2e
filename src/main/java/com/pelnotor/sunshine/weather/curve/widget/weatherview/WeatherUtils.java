/*
 * Maps weather code strings to icon resource ids and display labels, and applies day or night
 * styling to views on the home screen. Icon lookup and each view setter first compare
 * DayOrNightHelper.getDayOrNight() with DayOrNightHelper.MODE_DAY, then pick between a day
 * resource and a night resource, while getWeatherString uses one table for both modes. The class
 * keeps no state besides the log tag, so each call reads the mode afresh and its result reflects
 * the mode at that moment only. Codes outside the listed cases fall back to the unknown icon or
 * the unknown label rather than failing.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.icecream.utils.LogUtils;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.utils.DayOrNightHelper;

/**
 * <p>TypeName：WeatherUtils</p>
 * <p>Description：天气模块工具类</p>
 */
public class WeatherUtils {

    /**
     * Prefix for the debug log line written by each setter, so a message reads as the class's
     * simple name, a colon and a space, then the method name, e.g. "WeatherUtils: setHomeBg". It
     * is static but not final, so one value is shared by all calls.
     */
    private static String TAG = WeatherUtils.class.getSimpleName() + ": ";

    /**
     * 天气图标
     *
     * @param weatherCode code
     * @return 图标
     */
    public static int getWeatherIcon(String weatherCode) {
        // The mode is read once per call and never cached, so the same code can give different
        // icons across calls: for code "0" the day branch returns weather_icon_qing_day and the
        // night branch returns weather_icon_qing_night.
        int weatherIcon;
        // 0 表示白天
        if (DayOrNightHelper.getDayOrNight() == DayOrNightHelper.MODE_DAY) {
            weatherIcon = getDayWeatherIcon(weatherCode);
        } else {
            weatherIcon = getNightWeatherIcon(weatherCode);
        }
        return weatherIcon;
    }

    /**
     * 天气图标 白天
     *
     * @param weatherCode code
     * @return 图标
     */
    public static int getDayWeatherIcon(String weatherCode) {
        // Public, unlike the night table, so a caller can get day art directly without the current
        // mode being consulted.
        int weatherIcon;
        // A switch on a String uses the string's hashCode and equals, so a null weatherCode throws
        // NullPointerException instead of reaching default, and callers must pass a non-null code.
        // Matching is exact, so " 7" or "07" is not "7" and gets the unknown icon.
        switch (weatherCode) {
            // Only codes 0, 1, 3 and 13 have separate day art; every other case returns the same
            // resource as the night table, so a change to a shared icon must be made in both
            // switches to keep the two modes in step.
            case "0":   //晴(白天)
                weatherIcon = R.mipmap.weather_icon_qing_day;
                break;
            case "1":   //多云(白天)
                weatherIcon = R.mipmap.weather_icon_duoyun_day;
                break;
            case "2":   //阴
                weatherIcon = R.mipmap.weather_icon_yin;
                break;
            case "3":   //阵雨(白天)
                weatherIcon = R.mipmap.weather_icon_zhenyu_day;
                break;
            case "4":   //雷阵雨
                weatherIcon = R.mipmap.weather_icon_leizhenyu;
                break;
            case "5":   //冰雹
                weatherIcon = R.mipmap.weather_icon_bingbao;
                break;
            case "6":   //雨夹雪
                weatherIcon = R.mipmap.weather_icon_yujiaxue;
                break;
            case "7":   //小雨
                weatherIcon = R.mipmap.weather_icon_xiaoyu;
                break;
            case "8":   //中雨
                weatherIcon = R.mipmap.weather_icon_zhongyu;
                break;
            case "9":   //大雨
                weatherIcon = R.mipmap.weather_icon_dayu;
                break;
            // Several codes share one icon: 10, 11 and 12 all give the rainstorm icon here, and 23
            // to 25 below give it too, although getWeatherString labels 25 differently from 23 and
            // 24.
            case "10":   //暴雨
            case "11":
            case "12":
                weatherIcon = R.mipmap.weather_icon_baoyu;
                break;
            case "13":   //阵雪
                weatherIcon = R.mipmap.weather_icon_zhenxue_day;
                break;
            case "14":   //小雪
                weatherIcon = R.mipmap.weather_icon_xiaoxue;
                break;
            case "15":   //中雪
                weatherIcon = R.mipmap.weather_icon_zhongxue;
                break;
            case "16":   //大雪
                weatherIcon = R.mipmap.weather_icon_daxue;
                break;
            case "17":   //暴雪
                weatherIcon = R.mipmap.weather_icon_baoxue;
                break;
            case "18":   //雾
                weatherIcon = R.mipmap.weather_icon_wu;
                break;
            case "19":   //冻雨
                weatherIcon = R.mipmap.weather_icon_dongyu;
                break;
            case "20":   //沙尘暴
                weatherIcon = R.mipmap.weather_icon_shachenbao;
                break;
            // 21 and 22 reuse the icons of 8 and 9, so two different codes render the same; 26 to
            // 28 likewise reuse the icons of 15 to 17.
            case "21":   //中雨
                weatherIcon = R.mipmap.weather_icon_zhongyu;
                break;
            case "22":   //大雨
                weatherIcon = R.mipmap.weather_icon_dayu;
                break;
            case "23":   //暴雨
            case "24":
            case "25":
                weatherIcon = R.mipmap.weather_icon_baoyu;
                break;
            case "26":   //中雪
                weatherIcon = R.mipmap.weather_icon_zhongxue;
                break;
            case "27":   //大雪
                weatherIcon = R.mipmap.weather_icon_daxue;
                break;
            case "28":   //暴雪
                weatherIcon = R.mipmap.weather_icon_baoxue;
                break;
            case "29":   //浮尘
                weatherIcon = R.mipmap.weather_icon_fuchen;
                break;
            case "30":   //扬沙
            case "31":   //沙尘暴
                weatherIcon = R.mipmap.weather_icon_shachenbao;
                break;
            case "32":   //浓雾
                weatherIcon = R.mipmap.weather_icon_wu;
                break;
            case "49":   //强浓雾
                weatherIcon = R.mipmap.weather_icon_wu;
                break;
            // Codes 53 to 56 share one haze icon although getWeatherString gives each its own
            // label, so for these codes the icon is coarser than the text.
            case "53":
            case "54":
            case "55":
            case "56":   //霾
                weatherIcon = R.mipmap.weather_icon_mai;
                break;
            case "57":
            case "58":
                weatherIcon = R.mipmap.weather_icon_wu;   //大雾
                break;
            // 301 and 302 map to the light rain and light snow icons rather than to icons of their
            // own.
            case "301":
                weatherIcon = R.mipmap.weather_icon_xiaoyu;   //雨
                break;
            case "302":
                weatherIcon = R.mipmap.weather_icon_xiaoxue;   //雪
                break;
            // 99 and 9999 are listed but land on the same unknown icon as default, so an unlisted
            // code such as "50" behaves exactly like them.
            case "99":
            case "9999":
            default:  //无效
                weatherIcon = R.mipmap.weather_icon_weizhi;
                break;
        }
        // Every case assigns weatherIcon before its break and default catches all remaining codes,
        // so a resource id is always returned for a non-null code.
        return weatherIcon;
    }

    /**
     * 天气图标 夜晚
     *
     * @param weatherCode code
     * @return 图标
     */
    private static int getNightWeatherIcon(String weatherCode) {
        // Reached only through getWeatherIcon, since it is private; it mirrors the day table case
        // for case, so both modes return an icon for the same set of codes.
        int weatherIcon;
        switch (weatherCode) {
            // Here the four codes that differ by mode (0, 1, 3 and 13) pick their night variants;
            // a new code added to only one table would show the unknown icon in the other mode.
            case "0":   //晴(夜晚)
                weatherIcon = R.mipmap.weather_icon_qing_night;
                break;
            case "1":   //多云(夜晚)
                weatherIcon = R.mipmap.weather_icon_duoyun_night;
                break;
            case "2":   //阴
                weatherIcon = R.mipmap.weather_icon_yin;
                break;
            case "3":   //阵雨(夜晚)
                weatherIcon = R.mipmap.weather_icon_zhenyu_night;
                break;
            case "4":   //雷阵雨
                weatherIcon = R.mipmap.weather_icon_leizhenyu;
                break;
            case "5":   //冰雹
                weatherIcon = R.mipmap.weather_icon_bingbao;
                break;
            case "6":   //雨夹雪
                weatherIcon = R.mipmap.weather_icon_yujiaxue;
                break;
            case "7":   //小雨
                weatherIcon = R.mipmap.weather_icon_xiaoyu;
                break;
            case "8":   //中雨
                weatherIcon = R.mipmap.weather_icon_zhongyu;
                break;
            case "9":   //大雨
                weatherIcon = R.mipmap.weather_icon_dayu;
                break;
            case "10":   //暴雨
            case "11":
            case "12":
                weatherIcon = R.mipmap.weather_icon_baoyu;
                break;
            case "13":   //阵雪
                weatherIcon = R.mipmap.weather_icon_zhenxue_night;
                break;
            case "14":   //小雪
                weatherIcon = R.mipmap.weather_icon_xiaoxue;
                break;
            case "15":   //中雪
                weatherIcon = R.mipmap.weather_icon_zhongxue;
                break;
            case "16":   //大雪
                weatherIcon = R.mipmap.weather_icon_daxue;
                break;
            case "17":   //暴雪
                weatherIcon = R.mipmap.weather_icon_baoxue;
                break;
            case "18":   //雾
                weatherIcon = R.mipmap.weather_icon_wu;
                break;
            case "19":   //冻雨
                weatherIcon = R.mipmap.weather_icon_dongyu;
                break;
            case "20":   //沙尘暴
                weatherIcon = R.mipmap.weather_icon_shachenbao;
                break;
            case "21":   //中雨
                weatherIcon = R.mipmap.weather_icon_zhongyu;
                break;
            case "22":   //大雨
                weatherIcon = R.mipmap.weather_icon_dayu;
                break;
            case "23":   //暴雨
            case "24":
            case "25":
                weatherIcon = R.mipmap.weather_icon_baoyu;
                break;
            case "26":   //中雪
                weatherIcon = R.mipmap.weather_icon_zhongxue;
                break;
            case "27":   //大雪
                weatherIcon = R.mipmap.weather_icon_daxue;
                break;
            case "28":   //暴雪
                weatherIcon = R.mipmap.weather_icon_baoxue;
                break;
            case "29":   //浮尘
                weatherIcon = R.mipmap.weather_icon_fuchen;
                break;
            case "30":   //扬沙
            case "31":   //沙尘暴
                weatherIcon = R.mipmap.weather_icon_shachenbao;
                break;
            case "32":   //浓雾
                weatherIcon = R.mipmap.weather_icon_wu;
                break;
            case "49":   //强浓雾
                weatherIcon = R.mipmap.weather_icon_wu;
                break;
            case "53":
            case "54":
            case "55":
            case "56":   //霾
                weatherIcon = R.mipmap.weather_icon_mai;
                break;
            case "57":
            case "58":
                weatherIcon = R.mipmap.weather_icon_wu;   //大雾
                break;
            case "301":
                weatherIcon = R.mipmap.weather_icon_xiaoyu;   //雨
                break;
            case "302":
                weatherIcon = R.mipmap.weather_icon_xiaoxue;   //雪
                break;
            case "99":
            case "9999":
            default:  //无效
                weatherIcon = R.mipmap.weather_icon_weizhi;
                break;
        }
        return weatherIcon;
    }

    /**
     * 天气文字
     *
     * @param weatherCode code
     * @return 文字
     */
    public static String getWeatherString(String weatherCode) {
        // One table serves both modes because the label does not depend on DayOrNightHelper; as in
        // the icon switches, a null code throws NullPointerException.
        String weatherString;
        switch (weatherCode) {
            case "0":
                weatherString = "晴";
                break;
            case "1":
                weatherString = "多云";
                break;
            case "2":
                weatherString = "阴";
                break;
            case "3":
                weatherString = "阵雨";
                break;
            case "4":
                weatherString = "雷阵雨";
                break;
            case "5":
                weatherString = "冰雹";
                break;
            case "6":
                weatherString = "雨夹雪";
                break;
            case "7":
                weatherString = "小雨";
                break;
            case "8":
                weatherString = "中雨";
                break;
            case "9":
                weatherString = "大雨";
                break;
            case "10":
            case "11":
            case "12":
                weatherString = "暴雨";
                break;
            case "13":
                weatherString = "阵雪";
                break;
            case "14":
                weatherString = "小雪";
                break;
            case "15":
                weatherString = "中雪";
                break;
            case "16":
                weatherString = "大雪";
                break;
            case "17":
                weatherString = "暴雪";
                break;
            case "18":
                weatherString = "雾";
                break;
            case "19":
                weatherString = "冻雨";
                break;
            case "20":
                weatherString = "沙尘暴";
                break;
            case "21":
                weatherString = "中雨";
                break;
            case "22":
                weatherString = "大雨";
                break;
            case "23":
            case "24":
                weatherString = "暴雨";
                break;
            // 25 gets its own label while sharing the icon of 23 and 24, so text grouping and icon
            // grouping differ here.
            case "25":
                weatherString = "大暴雨";
                break;
            case "26":
                weatherString = "中雪";
                break;
            case "27":
                weatherString = "大雪";
                break;
            case "28":
                weatherString = "暴雪";
                break;
            case "29":
                weatherString = "浮尘";
                break;
            case "30":
                weatherString = "扬沙";
                break;
            case "31":
                weatherString = "沙尘暴";
                break;
            case "32":
                weatherString = "浓雾";
                break;
            case "49":
                weatherString = "强浓雾";
                break;
            case "53":
                weatherString = "霾";
                break;
            case "54":
                weatherString = "中度霾";
                break;
            case "55":
                weatherString = "重度霾";
                break;
            case "56":
                weatherString = "严重霾";
                break;
            case "57":
                weatherString = "大雾";
                break;
            // 58 is labelled the same as 49 while 57 gets a separate label, even though 57 and 58
            // share one icon.
            case "58":
                weatherString = "强浓雾";
                break;
            // 99 and 9999 give the same label as default; they sit before 301 and 302 here, and
            // case order does not change which case a String switch matches.
            case "99":
            case "9999":
                weatherString = "未知";  //无效
                break;
            case "301":
                weatherString = "雨";
                break;
            case "302":
                weatherString = "雪";
                break;
            default:  //无效
                weatherString = "未知";
                break;
        }
        // Every path assigns weatherString, so a non-null code always yields a label, with
        // unlisted codes getting the unknown label.
        return weatherString;
    }

    /**
     * 天气首页设置背景图
     *
     * @param relativeLayout 布局
     */
    public static void setHomeBg(View relativeLayout) {
        // Works on any View, whatever its layout type; the resource stays until it is set again,
        // so after the mode changes this must be called again for the background to follow.
        LogUtils.d(TAG + "setHomeBg");
        if (DayOrNightHelper.getDayOrNight() == DayOrNightHelper.MODE_DAY) {
            relativeLayout.setBackgroundResource(R.mipmap.home_first_bg_day);
        } else {
            relativeLayout.setBackgroundResource(R.mipmap.home_first_bg_night);
        }
    }

    /**
     * 天气首页设置风向和湿度
     *
     * @param windTextView 文本框
     */
    public static void setWindAndHum(TextView windTextView, String windDirect, String windInfo, String hum) {
        // Builds one HTML string and has Html.fromHtml turn it into styled text: direction and the
        // humidity label take a mode-dependent color, while wind info and the humidity value take
        // #ffffff. With windDirect "N", windInfo "3" and hum "60" the visible text is "N 3 湿度60%":
        // a space follows each of the first two parts, none comes before the value, and "%" is
        // appended, so hum should hold the bare number.
        LogUtils.d(TAG + "setWindAndHum");
        if (DayOrNightHelper.getDayOrNight() == DayOrNightHelper.MODE_DAY) {
            // The two branches differ only in the label color literal, so any change to the
            // wording or order of the parts must be made in both.
            windTextView.setText(Html.fromHtml(
                    "<font color='#FFB3D1FF'>" + windDirect
                            + " </font><font color='#ffffff'>" + windInfo
                            + " </font><font color='#FFB3D1FF'>" + "湿度"
                            + "</font><font color='#ffffff'>" + hum + "%</font>"));
        } else {
            windTextView.setText(Html.fromHtml(
                    "<font color='#FFA4BEED'>" + windDirect
                            + " </font><font color='#ffffff'>" + windInfo
                            + " </font><font color='#FFA4BEED'>" + "湿度"
                            + "</font><font color='#ffffff'>" + hum + "%</font>"));
        }
    }

    /**
     * 天气首页 空气质量背景图
     *
     * @param linearLayout 布局
     */
    public static void setAirQuality(LinearLayout linearLayout) {
        // Only the background drawable changes with the mode; the layout's children and their text
        // colors are left as they are.
        LogUtils.d(TAG + "setAirQuality");
        if (DayOrNightHelper.getDayOrNight() == DayOrNightHelper.MODE_DAY) {
            linearLayout.setBackgroundResource(R.drawable.aq_item_radius_5dp_bg_day);
        } else {
            linearLayout.setBackgroundResource(R.drawable.aq_item_radius_5dp_bg_night);
        }
    }

    /**
     * 设置两个布局的边框背景图
     *
     * @param linearLayoutFir 第一个布局
     * @param linearLayoutSec 第二个布局
     */
    public static void setLinearLayoutConf(LinearLayout linearLayoutFir, LinearLayout linearLayoutSec) {
        // Both layouts always receive the same drawable, chosen once from the mode read here, so
        // one call can never leave them styled for different modes.
        LogUtils.d(TAG + "setLinearLayoutConf");
        if (DayOrNightHelper.getDayOrNight() == DayOrNightHelper.MODE_DAY) {
            linearLayoutFir.setBackgroundResource(R.drawable.btn_frame_radius_5dp_bg_day);
            linearLayoutSec.setBackgroundResource(R.drawable.btn_frame_radius_5dp_bg_day);
        } else {
            linearLayoutFir.setBackgroundResource(R.drawable.btn_frame_radius_5dp_bg_night);
            linearLayoutSec.setBackgroundResource(R.drawable.btn_frame_radius_5dp_bg_night);
        }
    }
}
