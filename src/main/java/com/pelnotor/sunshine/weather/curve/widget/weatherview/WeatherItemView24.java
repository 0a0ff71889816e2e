/*
 * A view cell that inflates weather_item_24, caches its child views in fields and adds the
 * inflated root as the only child of this LinearLayout. Callers then push values through the
 * setters. These write text, images, backgrounds or visibility onto the cached views, and
 * temperatures are forwarded to the TemperatureView24 child. getTempX and getTempY report where
 * that child sits inside the inflated root, so their values only mean something once layout has
 * run. Construction has to finish before any setter is used, since the setters read fields that
 * init fills.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelnotor.sunshine.weather.R;

public class WeatherItemView24 extends LinearLayout {

    /**
     * These are assigned once in init from the inflated layout and are null only if the layout
     * lacks the matching id, which is the case the null checks below guard against.
     */
    private TemperatureView24 mTtvDay24;
    private TextView mTvWindOri;
    private ImageView mIvNightWeather;
    private TextView mTvTime;
    private TextView mTvAir;
    private TextView mTvAirLevel;
    private View rootView;

    public WeatherItemView24(Context context) {
        this(context,null);
    }

    public WeatherItemView24(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context,attrs);
    }

    public WeatherItemView24(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context,attrs);
    }

    private void init(Context context, AttributeSet attrs){
        //初始化view布局
        rootView = LayoutInflater.from(context).inflate(R.layout.weather_item_24,null);
        mTtvDay24 = (TemperatureView24) rootView.findViewById(R.id.ttv_day24);
        mTvWindOri = rootView.findViewById(R.id.tv_wind_ori);
        mIvNightWeather = rootView.findViewById(R.id.iv_night_weather);
        mTvTime = rootView.findViewById(R.id.tv_time);
        mTvAir = rootView.findViewById(R.id.tv_air_24);
        mTvAirLevel = rootView.findViewById(R.id.tv_air_level_24);

        // Inflating with a null parent drops the layout parameters declared on the XML root, so
        // MATCH_PARENT width and WRAP_CONTENT height are set here before addView attaches it.
        rootView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        addView(rootView);
    }

    //获取day温度折线的X坐标
    public int getTempX(){
        if(null != mTtvDay24){
            // getX is relative to the child's parent, which is the inflated root and not this
            // view, and it includes translation. The float is truncated, so 12.7 becomes 12. The
            // result is 0 when the child was not found.
            return (int) mTtvDay24.getX();
        }
        return 0;
    }

    //获取day温度折线的Y坐标
    public int getTempY(){
        if(null != mTtvDay24){
            return (int) mTtvDay24.getY();
        }
        return 0;
    }

    //设置风向
    public void setWindOri(String windOri){
        if(null != mTvWindOri){
            mTvWindOri.setText(windOri);
        }

    }

    //设置时间
    public void setTime(String time){
        // The guard tests the argument, not the view, so a null time leaves the previous text in
        // place instead of clearing it.
        if(null != time) {
            mTvTime.setText(time);
        }
    }
    //设置AQI不可视
    public void setAirGone(){
        // INVISIBLE keeps both views' space in the layout, so the cell's size does not change when
        // the AQI is hidden or shown again.
        mTvAir.setVisibility(View.INVISIBLE);
        mTvAirLevel.setVisibility(View.INVISIBLE);
    }
    //设置AQI可视
    public void setAirVisible(){
        mTvAir.setVisibility(View.VISIBLE);
        mTvAirLevel.setVisibility(View.VISIBLE);
    }

    //设置AQI等级
    public void setAirLevel(AirLevel airLevel){
        if(null != mTvAir) {
            // Each listed constant sets a background drawable on the level view and writes a label
            // matching the constant's name into the air text view. Any other value changes
            // nothing. The switch dereferences airLevel, so a null argument throws
            // NullPointerException even though the view itself is checked.
            switch (airLevel) {
                case 优:
                    mTvAirLevel.setBackgroundResource(R.drawable.btn_radius_bg_you);
                    mTvAir.setText("优");
                    break;
                case 良:
                    mTvAirLevel.setBackgroundResource(R.drawable.btn_radius_bg_liang);
                    mTvAir.setText("良");
                    break;
                case 轻度:
                    mTvAirLevel.setBackgroundResource(R.drawable.btn_radius_bg_qingdu);
                    mTvAir.setText("轻度");
                    break;
                case 中度:
                    mTvAirLevel.setBackgroundResource(R.drawable.btn_radius_bg_half);
                    mTvAir.setText("中度");
                    break;
                case 重度:
                    mTvAirLevel.setBackgroundResource(R.drawable.btn_radius_bg_zhongdu);
                    mTvAir.setText("重度");
                    break;
                case 严重:
                    mTvAirLevel.setBackgroundResource(R.drawable.btn_radius_bg_yanzhong);
                    mTvAir.setText("严重");
                    break;
                default:
                    break;
            }
        }
    }

    //设置晚上天气描述
    public void setNightWeather(String nightWeather){

    }
    //设置晚上温度
    public void setNightTemp(int temp){
        if(null != mTtvDay24) {
            // The night temperature goes to the same TemperatureView24 child that receives the max
            // and min values below.
            mTtvDay24.setTemperatureNight(temp);
        }
    }

    //设置晚上天气图标
    public void setNightImg(int drawableId){
        if(null != mIvNightWeather) {
            mIvNightWeather.setImageResource(drawableId);
        }
    }
    //设置最高温度
    public void setMaxTemp(int temp){
        if(null != mTtvDay24) {
            mTtvDay24.setMaxTemp(temp);
        }
    }
    //设置最低温度
    public void setMinTemp(int temp){
        if(null != mTtvDay24) {
            mTtvDay24.setMinTemp(temp);
        }
    }
    public void setWindOriGone(){
        // Like setAirGone, this uses INVISIBLE, so the wind text's space stays reserved.
        mTvWindOri.setVisibility(View.INVISIBLE);
    }
    public void setWindOriVisible(){
        mTvWindOri.setVisibility(View.VISIBLE);
    }
}
