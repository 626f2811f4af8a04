/*
 * Static helpers that parse date strings into epoch milliseconds, format milliseconds back into
 * text, compare two formatted dates, format a date some days from now, and test whether two
 * instants fall on the same calendar day. Every method builds its own SimpleDateFormat or Calendar
 * with the default locale and time zone, so no formatter is shared between calls.
 */
package com.velraria.base.utils;

import android.support.annotation.NonNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtils {

    /**
     * Milliseconds in 24 hours: 24 * 60 * 60 * 1000 = 86,400,000.
     */
    private static final long TIME_DAY = 24 * 60 * 60 * 1000L;

    /**
     * 比较两个时间的大小 format是时间对应格式
     */
    public static int compareDates(String one, String two, String format) throws ParseException {
        SimpleDateFormat df = new SimpleDateFormat(format, Locale.getDefault());
        Date dateOne = df.parse(one);
        Date dateTwo = df.parse(two);

        // Result codes are 0 for equal, 1 when the first is later and 2 (not -1) when it is
        // earlier; e.g. "10:30" against "09:15" with "HH:mm" gives 1. Text that doesn't match the
        // pattern throws ParseException to the caller.
        if (dateOne.getTime() == dateTwo.getTime()) {
            return 0;
        } else if (dateOne.getTime() > dateTwo.getTime()) {
            return 1;
        } else {
            return 2;
        }
    }

    public static long getCurrentTime() {
        long currentTime = System.currentTimeMillis();
        // A negative clock reading is clamped to 0, so callers never get a value below zero.
        return currentTime > 0 ? currentTime : 0;
    }

    public static long parseTime(@NonNull String format, String dateString) {
        long time = 0;
        try {
            SimpleDateFormat simpleDateFormatFull = new SimpleDateFormat(format, Locale.getDefault());
            // Any failure, such as text that doesn't match the pattern, is printed and leaves 0,
            // so a 0 result can't be told apart from the epoch itself.
            time = simpleDateFormatFull.parse(dateString).getTime();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return time;
    }

    public static String getFutureDate(String format, int daysAfterToday) {
        try {
            SimpleDateFormat simpleDateFormatYMD = new SimpleDateFormat(format, Locale.getDefault());
            Date beforeDare = new Date();
            // Adds whole 24-hour blocks rather than calendar days; e.g. daysAfterToday 2 adds
            // 172,800,000 ms, and a negative count gives a past date.
            beforeDare.setTime(System.currentTimeMillis() + (TIME_DAY * daysAfterToday));
            return simpleDateFormatYMD.format(beforeDare);
        } catch (Throwable unused) {
            // An invalid pattern makes the constructor throw, which ends up here as an empty
            // string.
            return "";
        }
    }

    /**
     * An invalid pattern throws to the caller here, unlike getFutureDate.
     */
    public static String formatDate(long time, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(time));
    }

    //是否是同一天 不检查时分秒
    public static boolean isSameTimeOfDay(long one, long two) {
        Calendar oneCalendar = Calendar.getInstance();
        oneCalendar.setTimeInMillis(one);
        Calendar twoCalendar = Calendar.getInstance();
        twoCalendar.setTimeInMillis(two);

        //把第一个时间的时分秒毫秒设为与第二个时间相同后再比较
        oneCalendar.set(Calendar.HOUR_OF_DAY, twoCalendar.get(Calendar.HOUR_OF_DAY));
        oneCalendar.set(Calendar.MINUTE, twoCalendar.get(Calendar.MINUTE));
        oneCalendar.set(Calendar.SECOND, twoCalendar.get(Calendar.SECOND));
        oneCalendar.set(Calendar.MILLISECOND, twoCalendar.get(Calendar.MILLISECOND));
        // Once the time fields are copied, the two values can differ only by date, so equality
        // means the same year, month and day in the default time zone; e.g. 23:59 and 00:01 of the
        // next day still differ by one day.
        return oneCalendar.getTimeInMillis() == twoCalendar.getTimeInMillis();

    }

    /**
     * Same result as formatDate, with the same argument order.
     */
    public static String format(long time, String format) {
        return formatDate(time, format);
    }
}
