/*
 * Groups the data that HomeTabBean.getHome returns, which WeatherInfoHelper copies into
 * WeatherInfo.homeFistData. It holds date text, weather values, an AqiData block, SunData times, a
 * ForecastData with two ForecastInfo entries, SpriteData, and a list of ConfData. Each nested type
 * is a non-static inner class with private String fields and getters only, so every value reads
 * null until it is filled from outside normal method calls. Numeric-looking values such as
 * temperatures stay Strings for callers to parse.
 */
package com.pelnotor.sunshine.weather.model.home;

import java.util.List;

public class HomeFistData {

    private DateData date;

    private WeatherData weather;

    private AqiData aqi;

    private SunData sun;

    private ForecastData forecast;

    private SpriteData sprite;

    /**
     * Returned as the stored list itself, not a copy; it is null when never filled.
     */
    private List<ConfData> conf;

    public DateData getDate() {
        return date;
    }

    public WeatherData getWeather() {
        return weather;
    }

    public AqiData getAqi() {
        return aqi;
    }

    public SunData getSun() {
        return sun;
    }

    public ForecastData getForecast() {
        return forecast;
    }

    public SpriteData getSprite() {
        return sprite;
    }

    public List<ConfData> getConf() {
        return conf;
    }

    public class DateData {
        private String date;
        private String week;
        private String chdate;

        public String getDate() {
            return date;
        }

        public String getWeek() {
            return week;
        }

        public String getChdate() {
            return chdate;
        }
    }

    /**
     * The fields are declared after the getters, which has no effect in Java, so new fields can go
     * anywhere in the class.
     */
    public class WeatherData {
        private String temp;

        public String getTemp() {
            return temp;
        }

        public String getHum() {
            return hum;
        }

        public String getWp() {
            return wp;
        }

        public String getWindir() {
            return windir;
        }

        public String getWindspd() {
            return windspd;
        }

        public String getWpcode() {
            return wpcode;
        }

        private String hum;
        private String wp;
        private String windir;
        private String windspd;
        private String wpcode;
    }

    /**
     * This is a distinct type from AirQualityBean.AqiData despite the same name and similar
     * fields, so an instance of one can't be passed where the other is expected.
     */
    public class AqiData {
        private String aqi;
        private String aqilv;

        public String getAqilv() {
            return aqilv;
        }

        public String getAqi() {
            return aqi;
        }

        public String getLv() {
            return lv;
        }

        private String lv;
    }

    public class SunData {
        private String sunrise;
        private String sunset;
        private String curtime;

        public String getSunrise() {
            return sunrise;
        }

        public String getSunset() {
            return sunset;
        }

        public String getCurtime() {
            return curtime;
        }
    }

    /**
     * Both getters return ForecastInfo, so the two entries share one shape and the same code can
     * handle either.
     */
    public class ForecastData {
        private ForecastInfo td;
        private ForecastInfo tm;

        public ForecastInfo getTd() {
            return td;
        }

        public ForecastInfo getTm() {
            return tm;
        }
    }

    /**
     * Carries its own aqi, aqilv and lv alongside the weather fields, so air-quality values for a
     * forecast entry come from here and not from HomeFistData.AqiData.
     */
    public class ForecastInfo {
        private String lv;

        public String getWp() {
            return wp;
        }

        public String getMintemp() {
            return mintemp;
        }

        public String getMaxtemp() {
            return maxtemp;
        }

        private String maxtemp;
        private String mintemp;
        private String wpcode;

        public String getAqilv() {
            return aqilv;
        }

        public String getAqi() {
            return aqi;
        }

        public String getLv() {
            return lv;
        }

        public String getWpcode() {
            return wpcode;
        }

        private String wp;
        private String aqilv;
        private String aqi;
    }

    public class SpriteData {
        private String coincur;
        private String coinall;
        private String coinsp;

        public String getCoinsp() {
            return coinsp;
        }

        public String getCoinall() {
            return coinall;
        }

        public String getCoincur() {
            return coincur;
        }
    }

    /**
     * Each entry is four Strings, and nothing here checks that type or jump holds a known value,
     * so callers must handle unexpected ones.
     */
    public class ConfData {
        private String name;
        private String icon;
        private String type;
        private String jump;

        public String getIcon() {
            return icon;
        }

        public String getName() {
            return name;
        }

        public String getJump() {
            return jump;
        }

        public String getType() {
            return type;
        }
    }

}
