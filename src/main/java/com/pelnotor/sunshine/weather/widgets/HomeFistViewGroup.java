/*
 * Fills a home-screen weather header from a HomeFistData snapshot and routes taps on three of its
 * sections. The three-argument constructor inflates the layout into this group and binds every
 * annotated view, so views are usable as soon as construction ends. setData writes air quality,
 * current weather, today and tomorrow forecasts and the sun arc from whichever sections are
 * present, then restarts the marquee. onClick reads the City stored by setData to open the air
 * quality screen, and reads saved preferences to open the privacy or agreement pages.
 */
package com.pelnotor.sunshine.weather.widgets;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.activity.AirQualityActivity;
import com.pelnotor.sunshine.weather.activity.web.WebH5Activity;
import com.pelnotor.sunshine.weather.constants.Constant;
import com.pelnotor.sunshine.weather.curve.widget.weatherview.WeatherUtils;
import com.pelnotor.sunshine.weather.model.City;
import com.pelnotor.sunshine.weather.model.home.HomeFistData;
import com.pelnotor.sunshine.weather.utils.AirQualityUtil;
import com.pelnotor.sunshine.weather.utils.ClickUtils;
import com.pelnotor.sunshine.weather.utils.DateFormatUtil;
import com.pelnotor.sunshine.weather.utils.SharePreUtil;

import java.util.ArrayList;
import java.util.List;

public class HomeFistViewGroup extends ConstraintLayout implements View.OnClickListener {

    @BindView(R.id.cl_weather_detail)
    ConstraintLayout clWeatherDetail;
    @BindView(R.id.tv_aq)
    TextView tvAq;
    @BindView(R.id.iv_aq_icon)
    ImageView ivAqIcon;
    @BindView(R.id.ll_air_quality)
    LinearLayout llAirQuality;
    @BindView(R.id.cl_weather)
    RelativeLayout clWeather;
    @BindView(R.id.root_view)
    ConstraintLayout rootView;
    @BindView(R.id.tv_temperature)
    TextView tvTemperature;
    @BindView(R.id.tv_temperature_type)
    TextView tvTemperatureType;
    @BindView(R.id.iv_left_conf_icon)
    ImageView ivLeftConfIcon;
    @BindView(R.id.tv_left_conf_text)
    TextView tvLeftConfText;
    @BindView(R.id.ll_left_conf)
    LinearLayout llLeftConf;
    @BindView(R.id.iv_right_conf_icon)
    ImageView ivRightConfIcon;
    @BindView(R.id.tv_right_conf_text)
    TextView tvRightConfText;
    @BindView(R.id.ll_right_conf)
    LinearLayout llRightConf;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_date_detail)
    TextView tvDateDetail;
    @BindView(R.id.iv_today_weather_icon)
    ImageView ivTodayWeatherIcon;
    @BindView(R.id.tv_today_weather_type)
    TextView tvTodayWeatherType;
    @BindView(R.id.tv_today_temp)
    TextView tvTodayTemp;
    @BindView(R.id.tv_today_aq)
    TextView tvTodayAq;
    @BindView(R.id.iv_tomorrow_weather_icon)
    ImageView ivTomorrowWeatherIcon;
    @BindView(R.id.tv_tomorrow_weather_type)
    TextView tvTomorrowWeatherType;
    @BindView(R.id.tv_tomorrow_temp)
    TextView tvTomorrowTemp;
    @BindView(R.id.tv_tomorrow_aq)
    TextView tvTomorrowAq;
    @BindView(R.id.ll_sun_up_down)
    LinearLayout llSunUpDown;
    @BindView(R.id.iv_sun_left)
    ImageView ivSunLeft;
    @BindView(R.id.tv_left_time)
    TextView tvLeftTime;
    @BindView(R.id.pb_sun_num)
    ProgressBar pbSunNum;
    @BindView(R.id.tv_right_time)
    TextView tvRightTime;
    @BindView(R.id.iv_sun_right)
    ImageView ivSunRight;
    @BindView(R.id.mv_msg_text)
    MarqueeView mvMsgText;
    /**
     * Set only by setData; onClick dereferences it without a null check.
     */
    City mCity;

    private OnClickListener mOnClickListener;

    /**
     * Both shorter constructors chain down to the three-argument one, so initView runs exactly
     * once whatever constructor the framework uses.
     */
    public HomeFistViewGroup(Context context) {
        this(context, null);
    }

    public HomeFistViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeFistViewGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as root attaches the inflated views to this group and returns this group,
        // so the bind below resolves ids under it; every @BindView field stays null until then.
        View view = LayoutInflater.from(context).inflate(R.layout.home_fist_group_view, this);
        ButterKnife.bind(view);
        // Only these three containers get this class as listener, so onClick only sees their ids.
        llAirQuality.setOnClickListener(this);
        llLeftConf.setOnClickListener(this);
        llRightConf.setOnClickListener(this);
    }


    /**
     * data must be non-null. Each section is optional, and a missing section leaves the views it
     * would fill unchanged. This must run before any air quality tap, since onClick reads mCity.
     */
    public void setData(HomeFistData data,City city) {
        this.mCity = city;
        //空气质量
        HomeFistData.AqiData aqi = data.getAqi();
        if (aqi != null) {
            WeatherUtils.setAirQuality(llAirQuality);
            // Joins level text and index with a space, e.g. level "Good" and index "42" give "Good
            // 42".
            tvAq.setText(aqi.getAqilv() + " " + aqi.getAqi());
            AirQualityUtil.setAqImageIcon(ivAqIcon, aqi.getLv());
        }

        //天气
        HomeFistData.WeatherData weather = data.getWeather();
        if (weather != null) {
            String hum = weather.getHum();
            String windir = weather.getWindir();
            String windspd = weather.getWindspd();
            tvTemperature.setText(weather.getTemp() + "°");
            // The description text is only updated when a weather code is present; otherwise the
            // earlier text stays.
            if (weather.getWpcode() != null) {
                tvTemperatureType.setText(weather.getWp());
            }
            WeatherUtils.setWindAndHum(tvDateDetail, windir, windspd, hum);
        }
        //未来天气预报
        HomeFistData.ForecastData forecast = data.getForecast();
        if (forecast != null) {
            // When the forecast section exists, both td and tm are dereferenced directly and must
            // be non-null.
            HomeFistData.ForecastInfo td = forecast.getTd();
            if (td.getWp() != null) {
                tvTodayWeatherType.setText(td.getWp());
            }
            if (td.getWpcode() != null) {
                ivTodayWeatherIcon.setImageResource((WeatherUtils.getWeatherIcon(td.getWpcode())));
            }
            // Builds a range such as min "3" and max "12" into "3~12°".
            tvTodayTemp.setText(td.getMintemp() + "~" + td.getMaxtemp() + "°");
            tvTodayAq.setText(td.getAqilv());
            AirQualityUtil.setAqBgColor(tvTodayAq, td.getLv());


            HomeFistData.ForecastInfo tm = forecast.getTm();
            if (tm.getWp() != null) {
                tvTomorrowWeatherType.setText(tm.getWp());
            }
            if (tm.getWpcode() != null) {
                ivTomorrowWeatherIcon.setImageResource((WeatherUtils.getWeatherIcon(tm.getWpcode())));
            }
            tvTomorrowTemp.setText(tm.getMintemp() + "~" + tm.getMaxtemp() + "°");
            tvTomorrowAq.setText(tm.getAqilv());
            AirQualityUtil.setAqBgColor(tvTomorrowAq, tm.getLv());

        }

        HomeFistData.SunData sun = data.getSun();
        if (sun != null) {
            String sunrise = sun.getSunrise();
            String sunset = sun.getSunset();
            String curtime = sun.getCurtime();
            // An empty or null current time falls back to today's date string from DateFormatUtil,
            // so the arc can still be placed.
            if (TextUtils.isEmpty(curtime)) {
                curtime = DateFormatUtil.today2StrDate();
            }
            long deltaSunUpDown = DateFormatUtil.deltaStrDate(sunrise, sunset);
            long delta = 0;
            // After sunset the labels and icons swap so the left end shows sunset and the right
            // end sunrise, and progress is measured from sunset instead of sunrise.
            if (DateFormatUtil.compareStrDate(curtime, sunset) > 0) {

                tvLeftTime.setText(DateFormatUtil.formatStrDate(sunset));
                tvRightTime.setText(DateFormatUtil.formatStrDate(sunrise));
                ivSunLeft.setImageResource(R.mipmap.sun_down_icon);
                ivSunRight.setImageResource(R.mipmap.sun_up_icon);
                delta = DateFormatUtil.deltaStrDate(curtime, sunset);
            } else {
                tvLeftTime.setText(DateFormatUtil.formatStrDate(sunrise));
                tvRightTime.setText(DateFormatUtil.formatStrDate(sunset));
                ivSunLeft.setImageResource(R.mipmap.sun_up_icon);
                ivSunRight.setImageResource(R.mipmap.sun_down_icon);
                delta = DateFormatUtil.deltaStrDate(curtime, sunrise);
            }
            // Multiplying by 1.0 forces floating-point division, since long division would
            // truncate most fractions to 0; e.g. delta 360 over a span of 720 gives 0.5, times 100
            // is 50, and the int cast truncates toward zero.
            pbSunNum.setProgress((int) (delta * 1.0 / (deltaSunUpDown * 1.0) * 100));

        }


        // The marquee gets the same two fixed entries on each call, the first parsed from HTML so
        // its font tag colors part of the text.
        List<CharSequence> messages = new ArrayList<>();

        messages.add(Html.fromHtml("向日葵天气全新升级，参与每日任务，最多可赚<font color='#fa9f4e'>36</font>元！"));
        messages.add("新的公告");

        // Called at the end of every setData, so each refresh restarts the marquee with a fresh
        // list.
        mvMsgText.startWithList(messages);
    }

    @Override
    public void onClick(View v) {
        // Taps that ClickUtils reports as too fast are dropped before any branch runs.
        if (ClickUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.ll_air_quality:
                Context context = getContext();
                // Starting the air quality screen needs an activity context; with any other
                // context the tap does nothing.
                if (context instanceof FragmentActivity) {
                    FragmentActivity activity = (FragmentActivity) context;
                    Intent intent = new Intent(activity, AirQualityActivity.class);
                    String cityName = mCity.cname;
                    // A located city with a non-empty district sends the district as the name;
                    // otherwise the city's cname is sent.
                    if (mCity.isLocate && !TextUtils.isEmpty(mCity.district)) {
                        cityName = mCity.district;
                    }
                    intent.putExtra("cityName", cityName);
                    intent.putExtra("cityCode", mCity.cid);
                    intent.putExtra("islocate", mCity.isLocate);
                    activity.startActivity(intent);
                }
                break;
            case R.id.ll_left_conf:
                // The privacy page opens only when a non-empty URL is stored under
                // Constant.APP_PRIVACY; an empty value makes the tap a no-op.
                String privacy = SharePreUtil.getString(Constant.APP_PRIVACY);
                if (!TextUtils.isEmpty(privacy)) {
                    WebH5Activity.startWebActivity(getContext(), privacy, "隐私政策");
                }
                break;
            case R.id.ll_right_conf:
                // Same rule as the privacy branch, using the URL stored under
                // Constant.APP_AGREEMENT.
                String agreement = SharePreUtil.getString(Constant.APP_AGREEMENT);
                if (!TextUtils.isEmpty(agreement)) {
                    WebH5Activity.startWebActivity(getContext(), agreement, "服务协议");
                }
                break;

        }

    }

    /**
     * Takes this class's nested OnClickListener, not View.OnClickListener, so it overloads rather
     * than overrides the View method and leaves the view listeners set in initView in place.
     */
    public void setOnClickListener(OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    /**
     * Hides the marquee so it is absent while sharing; onShareEnd is its counterpart.
     */
    public void onShareStart() {
        mvMsgText.setVisibility(View.GONE);
    }

    public void onShareEnd() {
        // Visibility is restored only when the marquee holds at least one message; a null or empty
        // list keeps it hidden.
        List<CharSequence> messages = mvMsgText.getMessages();
        if (messages != null && messages.size() > 0)
            mvMsgText.setVisibility(View.VISIBLE);
    }

    /**
     * Inside this class this nested name shadows View.OnClickListener, which is why the implements
     * clause spells out the View qualifier.
     */
    public interface OnClickListener {
        void onLefConfClick();

        void onRightConfClick();
    }
}
