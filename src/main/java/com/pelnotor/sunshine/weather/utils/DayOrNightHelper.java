/*
 * Holds a process-wide day or night mode, MODE_DAY (0) by default, and ChangeBgEvent, a value
 * object that carries a mode of its own.
 */
package com.pelnotor.sunshine.weather.utils;

public class DayOrNightHelper {
    public static final int MODE_DAY = 0;
    public static final int MODE_NIGHT = 1;

    public static void setDayOrNight(int dayOrNight) {
        DayOrNightHelper.dayOrNight = dayOrNight;
    }
    public static int dayOrNight = MODE_DAY;
    public static int getDayOrNight(){
        return dayOrNight;
    }

    /**
     * Inside this class, dayOrNight names the instance field, which hides the outer static one, so
     * creating or changing an event leaves the global mode untouched.
     */
    public static class ChangeBgEvent {
        public int getDayOrNight() {
            return dayOrNight;
        }

        public void setDayOrNight(int dayOrNight) {
            this.dayOrNight = dayOrNight;
        }

        public ChangeBgEvent(int dayOrNight) {

            this.dayOrNight = dayOrNight;
        }

        private int dayOrNight;
    }
}
