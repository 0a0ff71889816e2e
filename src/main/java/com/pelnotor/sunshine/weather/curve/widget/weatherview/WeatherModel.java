/*
 * Holds one entry's display strings (dayTemp, nightTemp, dayWeather, nightWeather, wind fields,
 * aqi, airLevel, week, type, lv, title and icon codes) and provides a builder to assemble them. A
 * caller sets only the fields it has on WeatherModelBuilder and calls build(), which copies every
 * builder field into a new WeatherModel; any field never set stays null. After construction, the
 * plain getters and setters change each field independently of the builder. All values are
 * strings, so conversions such as the int temperatures WeatherItemView24 expects happen outside
 * this class.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

public class WeatherModel {
    //天气
    private String dayTemp;
    /**
     * No field is parsed or validated: a value like "25", an empty string and null are all stored
     * as given.
     */
    private String nightTemp;
    private String dayWeather;
    private String nightWeather;
    private String timeData;
    private String winddird;
    private String winddirn;
    private String windspdd;
    private String windspdn;
    //空气
    private String aqi;
    private String airLevel;

    private String week;
    //生活
    private String type;
    private String lv;
    private String title;
    //icon
    private String icon;
    private String cate;
    private String wpcoded;
    private String wpcoden;

    /**
     * The getters and setters act only on the model's own fields, so changing a built model never
     * touches the builder it came from.
     */
    public String getDayTemp() {
        return dayTemp;
    }

    public void setDayTemp(String dayTemp) {
        this.dayTemp = dayTemp;
    }

    public String getNightTemp() {
        return nightTemp;
    }

    public void setNightTemp(String nightTemp) {
        this.nightTemp = nightTemp;
    }

    public String getDayWeather() {
        return dayWeather;
    }

    public void setDayWeather(String dayWeather) {
        this.dayWeather = dayWeather;
    }

    public String getNightWeather() {
        return nightWeather;
    }

    public void setNightWeather(String nightWeather) {
        this.nightWeather = nightWeather;
    }

    public String getTimeData() {
        return timeData;
    }

    public void setTimeData(String timeData) {
        this.timeData = timeData;
    }

    public String getWinddird() {
        return winddird;
    }

    public void setWinddird(String winddird) {
        this.winddird = winddird;
    }

    public String getWinddirn() {
        return winddirn;
    }

    public void setWinddirn(String winddirn) {
        this.winddirn = winddirn;
    }

    public String getWindspdd() {
        return windspdd;
    }

    public void setWindspdd(String windspdd) {
        this.windspdd = windspdd;
    }

    public String getWindspdn() {
        return windspdn;
    }

    public void setWindspdn(String windspdn) {
        this.windspdn = windspdn;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAirLevel() {
        return airLevel;
    }

    public void setAirLevel(String airLevel) {
        this.airLevel = airLevel;
    }

    public String getWeek() {
        return week;
    }

    public void setWeek(String week) {
        this.week = week;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getCate() {
        return cate;
    }

    public void setCate(String cate) {
        this.cate = cate;
    }

    public String getWpcoded() {
        return wpcoded;
    }

    public void setWpcoded(String wpcoded) {
        this.wpcoded = wpcoded;
    }

    public String getWpcoden() {
        return wpcoden;
    }

    public void setWpcoden(String wpcoden) {
        this.wpcoden = wpcoden;
    }

    /**
     * Copies all nineteen builder fields one by one. A field added to both classes must also be
     * copied here, or it stays null in every built model. The constructor is public, so a model
     * can also be created from a builder without calling build().
     */
    public WeatherModel(WeatherModelBuilder builder) {
        dayTemp = builder.dayTemp;
        nightTemp = builder.nightTemp;
        dayWeather = builder.dayWeather;
        nightWeather = builder.nightWeather;
        timeData = builder.timeData;
        winddird = builder.winddird;
        winddirn = builder.winddirn;
        windspdd = builder.windspdd;
        windspdn = builder.windspdn;
        aqi = builder.aqi;
        airLevel = builder.airLevel;
        week = builder.week;
        type = builder.type;
        lv = builder.lv;
        title = builder.title;
        icon = builder.icon;
        cate = builder.cate;
        wpcoded = builder.wpcoded;
        wpcoden = builder.wpcoden;
    }

    /**
     * Mutable collector for the model's fields. Each method stores its argument and returns this
     * so calls chain. For example, new WeatherModelBuilder().dayTemp("25").nightTemp("18").build()
     * yields a model whose other seventeen fields are null.
     */
    public static class WeatherModelBuilder {

        //天气
        private String dayTemp;
        private String nightTemp;
        private String dayWeather;
        private String nightWeather;
        private String timeData;
        private String winddird;
        private String winddirn;
        private String windspdd;
        private String windspdn;
        //空气
        private String aqi;
        private String airLevel;

        private String week;
        //生活
        private String type;
        private String lv;
        private String title;
        //icon
        private String icon;
        private String cate;
        private String wpcoded;
        private String wpcoden;

        /**
         * Every field starts null. There are no defaults and no required fields, so build()
         * succeeds even on a fresh builder.
         */
        public WeatherModelBuilder() {
        }

        /**
         * Each method simply overwrites its field, so later calls win: dayTemp("20").dayTemp("22")
         * leaves "22".
         */
        public WeatherModelBuilder dayTemp(String val) {
            dayTemp = val;
            return this;
        }

        public WeatherModelBuilder nightTemp(String val) {
            nightTemp = val;
            return this;
        }

        public WeatherModelBuilder dayWeather(String val) {
            dayWeather = val;
            return this;
        }

        public WeatherModelBuilder nightWeather(String val) {
            nightWeather = val;
            return this;
        }

        public WeatherModelBuilder timeData(String val) {
            timeData = val;
            return this;
        }

        public WeatherModelBuilder winddird(String val) {
            winddird = val;
            return this;
        }

        public WeatherModelBuilder winddirn(String val) {
            winddirn = val;
            return this;
        }

        public WeatherModelBuilder windspdd(String val) {
            windspdd = val;
            return this;
        }

        public WeatherModelBuilder windspdn(String val) {
            windspdn = val;
            return this;
        }

        public WeatherModelBuilder aqi(String val) {
            aqi = val;
            return this;
        }

        public WeatherModelBuilder airLevel(String val) {
            airLevel = val;
            return this;
        }

        public WeatherModelBuilder week(String val) {
            week = val;
            return this;
        }

        public WeatherModelBuilder type(String val) {
            type = val;
            return this;
        }

        public WeatherModelBuilder lv(String val) {
            lv = val;
            return this;
        }

        public WeatherModelBuilder title(String val) {
            title = val;
            return this;
        }

        public WeatherModelBuilder icon(String val) {
            icon = val;
            return this;
        }

        public WeatherModelBuilder cate(String val) {
            cate = val;
            return this;
        }

        public WeatherModelBuilder wpcoded(String val) {
            wpcoded = val;
            return this;
        }

        public WeatherModelBuilder wpcoden(String val) {
            wpcoden = val;
            return this;
        }

        /**
         * Each call creates a new model from the builder's current values, so one builder can
         * produce several models. Because the values are copied at construction, reassigning a
         * builder field afterwards does not reach models already built.
         */
        public WeatherModel build() {
            return new WeatherModel(this);
        }
    }

}
