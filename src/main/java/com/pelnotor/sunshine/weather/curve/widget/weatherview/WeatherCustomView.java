/*
 * Builds and refreshes a vertical stack of weather sections inside a LinearLayout that the caller
 * supplies, using a list of typed HomeListData entries. setData sends each entry, by its type
 * string, to a setup method. That method inflates its section once, appends it to the container,
 * and on later calls only replaces the content or hides the section when the data is empty. Ad
 * containers are created again on every setData call and tracked in adsList, so clearAds can
 * remove the old ones first. onShareStart and onShareEnd switch a solid background on and off and
 * hide or show the AQI section and the ads; both need setLifeAqi to have run first.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.bytedance.sdk.openadsdk.TTNativeAd;
import com.pelnotor.icecream.callback.DaNativeCallBack;
import com.pelnotor.icecream.dautil.DaNativeLoad;
import com.pelnotor.sunshine.weather.R;
import com.pelnotor.sunshine.weather.model.home.HomeListData;
import com.pelnotor.sunshine.weather.model.home.HomeListInfo;
import com.pelnotor.sunshine.weather.widgets.AQIGridView;

import java.util.ArrayList;
import java.util.List;

/*
 * 天气view
 * */
public class WeatherCustomView {
    /**
     * 15天天气
     */
    private WeatherView weatherView15d;
    /**
     * 24小时天气
     */
    private WeatherView24 weatherView24h;

    private static String TAG = WeatherCustomView.class.getSimpleName()+": ";

    private AQIGridView lifeAQIGrid;
    private View lifeAQIView;
    private Activity mActivity;
    private LinearLayout mLinearLayout;
    /**
     * Holds only the ad containers made by setFriend, so they can be removed or hidden without
     * touching the chart and AQI sections.
     */
    private List<View> adsList = new ArrayList<>();

    public WeatherCustomView(Activity activity, LinearLayout linearLayout){
        mActivity = activity;
        mLinearLayout = linearLayout;
    }

    /**
     * Copy of the list from the latest setData call; it is cleared and refilled each time.
     */
    private List<HomeListData> mList = new ArrayList<>();

    /**
     * Chart and AQI sections are created only once, so their order in the container follows the
     * order of entries in the first call that creates each of them. Later calls refresh those
     * sections where they already are, while new ad containers are always appended after every
     * existing child. A null list makes addAll throw NullPointerException, and entries with an
     * unknown type are skipped.
     */
    public void setData(List<HomeListData> list){
        clearAds();
        mList.clear();
        mList.addAll(list);
        if(!mList.isEmpty()){
            for(HomeListData data : mList){
                String type = data.getType();
                // A string switch on a null type throws NullPointerException, so every entry needs
                // a non-null type.
                switch (type) {
                    case "day15":
                        set15DayWeather(data.getData());
                        break;
                    case "hour24":
                        set24HourWeather(data.getData());
                        break;
                    case "cminfo":
                        setLifeAqi(data.getData());
                        break;
                    case "friend":
                        setFriend(data.getPosid());
                        break;
                }
            }
        }
    }

    /**
     * Runs before the list is rebuilt so that ads from the previous call do not pile up below the
     * new ones.
     */
    private void clearAds() {
        for (View ad : adsList) {
            mLinearLayout.removeView(ad);
        }
        adsList.clear();
    }

    /**
     * lifeAQIView is dereferenced without a check, so this throws NullPointerException unless a
     * cminfo entry has already gone through setData.
     */
    public void onShareStart(){
        mLinearLayout.setBackgroundColor(Color.rgb(28, 58, 138));
        lifeAQIView.setVisibility(View.GONE);
        for (View ad : adsList) {
            ad.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the background to null rather than restoring an earlier one, so the container ends with
     * no background at all. It has the same need for lifeAQIView as onShareStart.
     */
    public void onShareEnd(){
        mLinearLayout.setBackground(null);
        lifeAQIView.setVisibility(View.VISIBLE);
        for (View ad : adsList) {
            ad.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Acts on the whole container, so every section and ad is shown or hidden together.
     */
    public void setVisibility(int visibility){

        mLinearLayout.setVisibility(visibility);
    }

    /**
     * The ad holder is added to the container and tracked right away, at the moment the load is
     * requested, without waiting for any callback.
     */
    private void setFriend(int posid) {
        LinearLayout linearLayout = new LinearLayout(mActivity);

        DaNativeLoad.loadNative(mActivity, posid, linearLayout, new DaNativeCallBack() {

            @Override
            public void onDaNativeSelected(int position, String value) {

            }

            @Override
            public void onDaNativeClicked(View view, TTNativeAd mData) {

            }

            @Override
            public void onDaNativeShow(TTNativeAd mData) {

            }

            @Override
            public void onDaNativeCreativeClick(View view, TTNativeAd mData) {

            }

            @Override
            public void onDaDismiss() {

            }

            @Override
            public void onDaNativeClicked(View viewId) {

            }

            @Override
            public void onDaNativeShow() {


            }

            @Override
            public void onDaNativeError(int code, String msg) {


            }

            @Override
            public void onDaNativeError(String msg) {

            }

            @Override
            public void onDaNativeCancel() {

            }

            @Override
            public void onDaNativeClicked() {

            }
        });

        LinearLayout.LayoutParams lp_fl = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp_fl.topMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_10);
        linearLayout.setBackgroundResource(R.drawable.weather_round_bg);
        // Adding it to adsList lets clearAds remove it on the next setData and lets share mode
        // hide it.
        mLinearLayout.addView(linearLayout, lp_fl);
        adsList.add(linearLayout);


    }

    /**
     * Creates the 24-hour section on the first call only. Unlike the 15-day section, it gets no
     * top margin.
     */
    private void set24HourWeather(List<HomeListInfo> list) {
        if (null == weatherView24h) {

            // Inflating with a null parent drops the layout parameters of the layout's root, which
            // is why explicit MATCH_PARENT/WRAP_CONTENT parameters are set next.
            View view = LayoutInflater.from(mActivity).inflate(R.layout.view_weather_24, null);
            weatherView24h = view.findViewById(R.id.weather_view_24);
            LinearLayout.LayoutParams lp_fl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            view.setLayoutParams(lp_fl);
            mLinearLayout.addView(view);
            weatherView24h.setLineType(1);
            weatherView24h.setLineWidth(2);
            // If setColumnNumber throws, the exception is silently discarded and setup goes on.
            try {
                int columnNumber = 6;
                weatherView24h.setColumnNumber(columnNumber);
            } catch (Exception e) {
            }
            weatherView24h.setNightLineColor(Color.parseColor("#ffffff"));
            // The chart keeps its inflated outer view as its tag, so later calls can show or hide
            // the whole section through the chart field alone.
            weatherView24h.setTag(view);
        }

        // A null or empty list hides the section but leaves it in the container, still holding its
        // previous data.
        if(null != list && !list.isEmpty()) {
            weatherView24h.setList(generate24Data(list));
            ((View)weatherView24h.getTag()).setVisibility(View.VISIBLE);
        }else{
            ((View)weatherView24h.getTag()).setVisibility(View.GONE);
        }
    }

    /**
     * Follows the same lazy create-then-refresh pattern as set24HourWeather. This section adds a
     * top margin, sets separate day and night line colors, and prints a setColumnNumber failure
     * instead of ignoring it.
     */
    private void set15DayWeather(List<HomeListInfo> list) {
        if (null == weatherView15d) {

            View view = LayoutInflater.from(mActivity).inflate(R.layout.view_weather_15, null);
            weatherView15d = view.findViewById(R.id.weather_view_15);
            LinearLayout.LayoutParams lp_fl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_fl.topMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_10);
            view.setLayoutParams(lp_fl);
            mLinearLayout.addView(view);
            weatherView15d.setLineType(1);
            weatherView15d.setLineWidth(2);
            try {
                int columnNumber = 6;
                weatherView15d.setColumnNumber(columnNumber);
            } catch (Exception e) {
                e.printStackTrace();
            }
            weatherView15d.setDayAndNightLineColor(Color.parseColor("#F7DF46"),Color.parseColor("#11FFF9"));
            weatherView15d.setTag(view);
        }


        if(null != list && !list.isEmpty()) {
            weatherView15d.setList(generateData(list));
            ((View)weatherView15d.getTag()).setVisibility(View.VISIBLE);
        }else{
            ((View)weatherView15d.getTag()).setVisibility(View.GONE);
        }

    }


    /**
     * 生成24小时Model数据
     */
    private List<WeatherModel24> generate24Data(List<HomeListInfo> dataList) {
        // Maps entries one-to-one and in order, so n HomeListInfo items give n WeatherModel24
        // items. The only caller passes a list that is non-null and non-empty.
        List<WeatherModel24> modelList = new ArrayList<>();

        for(int i=0; i<dataList.size(); i++){
            modelList.add(new WeatherModel24.WeatherModel24Builder()
                    .timedata(dataList.get(i).getTimedata())
                    .temp(dataList.get(i).getTemp())
                    .wp(dataList.get(i).getWp())
                    .windir(dataList.get(i).getWindir())
                    .windspd(dataList.get(i).getWindspd())
                    .aqi(dataList.get(i).getAqi())
                    .aqilv(dataList.get(i).getAqilv())
                    .lv(dataList.get(i).getLv())
                    .wpcode(dataList.get(i).getWpcode())
                    .build());
        }
        return modelList;
    }

    /**
     * 生成15天Model数据
     * week wpd(左) wpn(右) maxtemp mintemp timedata(底部小double)  aqilv
     *
     * @param dataList 存储数据数组
     */
    private List<WeatherModel> generateData(List<HomeListInfo> dataList) {
        // Each entry becomes one WeatherModel. getMaxtemp, getWpd, getWindird, getWindspdd and
        // getWpcoded fill the day fields, and getMintemp, getWpn, getWindirn, getWindspdn and
        // getWpcoden fill the night fields.
        List<WeatherModel> modelList = new ArrayList<>();

        // A null or empty list gives an empty result instead of throwing.
        if(null != dataList && dataList.size() > 0) {

            for (int i = 0; i < dataList.size(); i++) {
                modelList.add(new WeatherModel.WeatherModelBuilder()
                        .dayTemp(dataList.get(i).getMaxtemp())
                        .week(dataList.get(i).getWeek())
                        .nightTemp(dataList.get(i).getMintemp())
                        .dayWeather(dataList.get(i).getWpd())
                        .nightWeather(dataList.get(i).getWpn())

                        .timeData(dataList.get(i).getTimedata())
                        .winddird(dataList.get(i).getWindird())
                        .winddirn(dataList.get(i).getWindirn())
                        .windspdd(dataList.get(i).getWindspdd())
                        .windspdn(dataList.get(i).getWindspdn())

                        .airLevel(dataList.get(i).getAqilv())
                        .lv(dataList.get(i).getLv())
                        .wpcoded(dataList.get(i).getWpcoded())
                        .wpcoden(dataList.get(i).getWpcoden())
                        .build());
            }
        }
        return modelList;
    }

    /**
     * The AQI view is kept in a field, unlike the chart wrappers, so the share methods can reach
     * it directly.
     */
    private void setLifeAqi(List<HomeListInfo> list) {
        if(null == lifeAQIView) {

            lifeAQIView = LayoutInflater.from(mActivity).inflate(R.layout.weather_aqi, null);
            lifeAQIGrid = lifeAQIView.findViewById(R.id.AQIGridView);
            LinearLayout.LayoutParams lp_fl = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            lp_fl.topMargin = mActivity.getResources().getDimensionPixelSize(R.dimen.dp_10);
            lifeAQIView.setLayoutParams(lp_fl);
            mLinearLayout.addView(lifeAQIView);
        }
        // The grid gets the raw HomeListInfo list with no conversion. An empty or null list hides
        // the section and leaves the grid's earlier data in place.
        if(null != list && !list.isEmpty()){
            lifeAQIView.setVisibility(View.VISIBLE);
            lifeAQIGrid.setData(list);
        }else{
            lifeAQIView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns each chart that has already been created to its origin; a chart that does not exist
     * yet is skipped.
     */
    public void resetScroll(){
        if(null != weatherView15d){
            weatherView15d.scrollTo(0, 0);
        }
        if(null != weatherView24h){
            weatherView24h.scrollTo(0, 0);
        }
    }
}
