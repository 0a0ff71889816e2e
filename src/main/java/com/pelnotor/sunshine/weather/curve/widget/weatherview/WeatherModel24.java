/*
 * Holds the string fields for one entry (timedata, temp, maxtemp, mintemp, aqi, aqilv, lv, wpcode
 * and the wp and wind variants) and fills them through WeatherModel24Builder. The model
 * constructor is private, so build() is the only way to create one; it copies all seventeen
 * builder fields and leaves unset ones null. Afterwards each field can still be changed through
 * its setter without affecting the builder. Nothing is parsed here, so turning these strings into
 * the ints and AirLevel values that WeatherItemView24 takes is left to callers.
 */
package com.pelnotor.sunshine.weather.curve.widget.weatherview;

public class WeatherModel24 {
    /**
     * Every field is a String that starts null. None is checked, so null or an empty string passes
     * through unchanged to whoever reads it.
     */
    private String timedata;
    private String temp;
    private String wp;
    private String windir;
    private String windspd;
    private String aqi;
    private String aqilv;
    private String maxtemp;
    private String mintemp;
    private String wpd;
    private String wpn;
    private String windird;
    private String windirn;
    private String windspdd;
    private String windspdn;
    private String lv;
    private String wpcode;

    /**
     * The getters and setters work on this instance only; a change made through a setter is not
     * seen by the builder or by other models built from it.
     */
    public String getTimedata() {
        return timedata;
    }

    public void setTimedata(String timedata) {
        this.timedata = timedata;
    }

    public String getTemp() {
        return temp;
    }

    public void setTemp(String temp) {
        this.temp = temp;
    }

    public String getWp() {
        return wp;
    }

    public void setWp(String wp) {
        this.wp = wp;
    }

    public String getWindir() {
        return windir;
    }

    public void setWindir(String windir) {
        this.windir = windir;
    }

    public String getWindspd() {
        return windspd;
    }

    public void setWindspd(String windspd) {
        this.windspd = windspd;
    }

    public String getAqi() {
        return aqi;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public String getAqilv() {
        return aqilv;
    }

    public void setAqilv(String aqilv) {
        this.aqilv = aqilv;
    }

    public String getMaxtemp() {
        return maxtemp;
    }

    public void setMaxtemp(String maxtemp) {
        this.maxtemp = maxtemp;
    }

    public String getMintemp() {
        return mintemp;
    }

    public void setMintemp(String mintemp) {
        this.mintemp = mintemp;
    }

    public String getWpd() {
        return wpd;
    }

    public void setWpd(String wpd) {
        this.wpd = wpd;
    }

    public String getWpn() {
        return wpn;
    }

    public void setWpn(String wpn) {
        this.wpn = wpn;
    }

    public String getWindird() {
        return windird;
    }

    public void setWindird(String windird) {
        this.windird = windird;
    }

    public String getWindirn() {
        return windirn;
    }

    public void setWindirn(String windirn) {
        this.windirn = windirn;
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

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getWpcode() {
        return wpcode;
    }

    public void setWpcode(String wpcode) {
        this.wpcode = wpcode;
    }

    /**
     * Private, so only the nested builder can create instances; Java lets a nested class reach
     * private members of its enclosing class. Copies each of the seventeen fields, so a new field
     * needs a line here as well as in the builder.
     */
    private WeatherModel24(WeatherModel24Builder builder) {
        timedata = builder.timedata;
        temp = builder.temp;
        wp = builder.wp;
        windir = builder.windir;
        windspd = builder.windspd;
        aqi = builder.aqi;
        aqilv = builder.aqilv;
        maxtemp = builder.maxtemp;
        mintemp = builder.mintemp;
        wpd = builder.wpd;
        wpn = builder.wpn;
        windird = builder.windird;
        windirn = builder.windirn;
        windspdd = builder.windspdd;
        windspdn = builder.windspdn;
        lv = builder.lv;
        wpcode = builder.wpcode;
    }

    /**
     * Has only the implicit no-argument constructor. A chain such as new
     * WeatherModel24Builder().timedata("08:00").temp("21").build() gives a model whose other
     * fifteen fields are null.
     */
    public static class WeatherModel24Builder {

        private String timedata;
        private String temp;
        private String wp;
        private String windir;
        private String windspd;
        private String aqi;
        private String aqilv;
        private String maxtemp;
        private String mintemp;
        private String wpd;
        private String wpn;
        private String windird;
        private String windirn;
        private String windspdd;
        private String windspdn;
        private String lv;
        private String wpcode;

        /**
         * Each method overwrites its field and returns this, so calling one twice keeps the last
         * value and the calls can be chained in any order.
         */
        public WeatherModel24Builder timedata(String val) {
            timedata = val;
            return this;
        }
        public WeatherModel24Builder temp(String val) {
            temp = val;
            return this;
        }
        public WeatherModel24Builder wp(String val) {
            wp = val;
            return this;
        }
        public WeatherModel24Builder windir(String val) {
            windir = val;
            return this;
        }

        public WeatherModel24Builder windspd(String val) {
            windspd = val;
            return this;
        }

        public WeatherModel24Builder aqi(String val) {
            aqi = val;
            return this;
        }

        public WeatherModel24Builder aqilv(String val) {
            aqilv = val;
            return this;
        }

        public WeatherModel24Builder maxtemp(String val) {
            maxtemp = val;
            return this;
        }

        public WeatherModel24Builder mintemp(String val) {
            mintemp = val;
            return this;
        }

        public WeatherModel24Builder wpd(String val) {
            wpd = val;
            return this;
        }

        public WeatherModel24Builder wpn(String val) {
            wpn = val;
            return this;
        }

        public WeatherModel24Builder windird(String val) {
            windird = val;
            return this;
        }

        public WeatherModel24Builder windirn(String val) {
            windirn = val;
            return this;
        }

        public WeatherModel24Builder windspdd(String val) {
            windspdd = val;
            return this;
        }

        public WeatherModel24Builder windspdn(String val) {
            windspdn = val;
            return this;
        }

        public WeatherModel24Builder lv(String val) {
            lv = val;
            return this;
        }

        public WeatherModel24Builder wpcode(String val) {
            wpcode = val;
            return this;
        }

        /**
         * Returns a fresh model on every call from the builder's current values. The builder keeps
         * those values, so it can be reused, and later changes to it do not reach models already
         * built.
         */
        public WeatherModel24 build() {
            return new WeatherModel24(this);
        }
    }
}
