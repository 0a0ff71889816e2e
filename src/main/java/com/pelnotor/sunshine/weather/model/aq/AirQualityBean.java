/*
 * Holds an air-quality payload made of one AqiData entry, a list of OtherData values, and Day5Data
 * and Hour24Data lists. Every value is a String, even ones that look numeric, so callers must
 * parse before comparing. Nothing in these classes assigns a field, so a freshly constructed
 * instance returns null from every getter until it is filled from outside.
 */
package com.pelnotor.sunshine.weather.model.aq;

import java.util.List;

public class AirQualityBean {

    private AqiData aqi;

    private List<OtherData> other;

    private List<Day5Data> day5;

    private List<Hour24Data> hour24;

    public AqiData getAqi() {
        return aqi;
    }

    /**
     * Returns the list itself rather than a copy, so changes made by the caller show up in this
     * bean.
     */
    public List<OtherData> getOther() {
        return other;
    }

    public List<Day5Data> getDay5() {
        return day5;
    }

    public List<Hour24Data> getHour24() {
        return hour24;
    }

    /**
     * This is an inner (non-static) class, like the other three here, so creating one with new
     * needs an enclosing AirQualityBean instance.
     */
    public class AqiData {
        private String aqi;
        private String aqilv;
        private String lv;

        public String getAqi() {
            return aqi;
        }

        public String getLv() {
            return lv;
        }

        public String getAqilv() {
            return aqilv;
        }

    }

    public class OtherData {
        private String type;
        private String val;
        private String lv;

        public String getType() {
            return type;
        }

        public String getVal() {
            return val;
        }

        public String getLv() {
            return lv;
        }
    }

    public class Day5Data {
        private String week;
        private String date;
        private String aqilv;
        private String lv;

        public String getWeek() {
            return week;
        }

        public String getDate() {
            return date;
        }

        public String getAqilv() {
            return aqilv;
        }

        public String getLv() {
            return lv;
        }
    }

    public class Hour24Data {
        private String hour;
        private String aqi;
        private String aqilv;
        private String lv;

        public String getHour() {
            return hour;
        }

        public String getAqi() {
            return aqi;
        }

        public String getAqilv() {
            return aqilv;
        }

        public String getLv() {
            return lv;
        }
    }
}
