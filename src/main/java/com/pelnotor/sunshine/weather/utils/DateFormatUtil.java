/*
 * Converts and compares time strings in one shared minute-precision pattern, using two static
 * formatters. Every method catches ParseException, prints it and falls back: formatStrDate returns
 * the input unchanged and the comparison methods return 0.
 */
package com.pelnotor.sunshine.weather.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 描述：日期格式转换
 */
public class DateFormatUtil {

    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private static final SimpleDateFormat DATE_FORMAT_HH_MM = new SimpleDateFormat("HH:mm");

    /**
     * Keeps only the hour and minute of a full-pattern string; if parsing fails, the original
     * string is returned as is.
     */
    public static String formatStrDate(String strDate) {
        try {
            strDate = DATE_FORMAT_HH_MM.format(DATE_FORMAT.parse(strDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return strDate;
    }

    public static String today2StrDate() {
        return DATE_FORMAT.format(new Date());
    }

    /**
     * Returns 0 both for equal times and for unparseable input, so callers cannot tell the two
     * apart.
     */
    public static int compareStrDate(String strDate1, String strDate2) {
        try {
            Date date1 = DATE_FORMAT.parse(strDate1);
            Date date2 = DATE_FORMAT.parse(strDate2);
            if (date1.getTime() > date2.getTime()) {
                return 1;
            } else if (date1.getTime() < date2.getTime()) {
                return -1;
            } else {
                return 0;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Returns the absolute gap in milliseconds, whichever argument is later; for example, 09:30
     * and 10:00 on the same day give 1800000.
     */
    public static long deltaStrDate(final String strDate1, final String strDate2) {
        try {
            final Date date1 = DATE_FORMAT.parse(strDate1);
            final Date date2 = DATE_FORMAT.parse(strDate2);
            return Math.abs(date1.getTime() - date2.getTime());
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }
}
