/*
 * Small static helpers for comparing dates, building a travel id and turning second counts into
 * short duration text.
 */
package com.pingan.carowner.driverway.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

public class DateTimeUtil {

    /**
     * Both dates are read in the default time zone; an equal year and day of year means the same
     * calendar day.
     */
    public static boolean isSameDay(final Date datea, final Date dateb) {
        final Calendar calDateA = Calendar.getInstance();
        final Calendar calDateB = Calendar.getInstance();
        calDateA.setTime(datea);
        calDateB.setTime(dateb);
        return calDateA.get(Calendar.YEAR) == calDateB.get(Calendar.YEAR)
                && calDateA.get(Calendar.DAY_OF_YEAR) == calDateB
                        .get(Calendar.DAY_OF_YEAR);
    }

    public static String unitFormat(int i) {
        String retStr = null;
        if (i >= 0 && i < 10)
            retStr = "" + i;
        else
            retStr = "" + i;
        return retStr;
    }

    /**
     * Today's date as an eight-digit yyyyMMdd number; 0 is returned if parsing fails.
     */
    public static int getTravelId() {
        int tid = 0;
        Date date = new GregorianCalendar().getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMdd");
        String mydate = simpleDateFormat.format(date);
        try {
            tid = Integer.parseInt(mydate);
        } catch (Exception e) {
        }
        return tid;
    }

    /**
     * time is in seconds and is truncated to int first; 3725 gives min 2 and hour 1, so "1h2m",
     * while 125 gives "2min".
     */
    public static String getTimeFromLong(double time) {
        String result = "";
        if (time <= 0) {
            result = "0min";
        } else {
            int min = (int) time / 60;
            min = min % 60;
            int hour = (int) time / 3600;
            hour = hour % 60;
            if (hour > 0) {
                result = "" + hour + "h";
                result += "" + min + "m";
            } else
                result = "" + min + "min";
        }
        return result;
    }

    public static long getCurTimeAsLong() {
        Date date = new GregorianCalendar().getTime();
        return Long.valueOf(date.getTime());
    }

    /**
     * Whole days in a millisecond span, rounded toward zero; the divisor 86,400,000 fits in an
     * int.
     */
    public static long getDayByLongTime(long longtime) {
        long days = longtime / (1000 * 60 * 60 * 24);
        return days;
    }

    /**
     * Under one hour only minutes are shown, 3725 gives "1h2min", and 360000 seconds or more (over
     * 99 hours) gives the fixed cap "99:59:59".
     */
    public static String secToTime(int time) {
        String timeStr = null;
        int hour = 0;
        int minute = 0;
        if (time <= 0)
            return "00:00";
        else {
            minute = time / 60;
            if (minute < 60) {
                timeStr = unitFormat(minute) + "min";
            } else {
                hour = minute / 60;
                if (hour > 99)
                    return "99:59:59";
                minute = minute % 60;
                timeStr = unitFormat(hour) + "h" + unitFormat(minute) + "min";
            }
        }
        return timeStr;
    }

}
