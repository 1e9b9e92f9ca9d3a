/*
 * Static helpers that turn epoch times and durations into display strings, parse two date text
 * formats back into times, and measure days against the current clock. Each formatter builds a new
 * SimpleDateFormat on every call, so no formatter state is shared between calls or threads. The
 * duration helpers come as int and long twins with the same arithmetic. The last few methods
 * simply forward to other helpers here. hasDateChanged compares the output of formatDayKey with a
 * value kept in preferences.
 */
package com.galnezo.dub.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import com.galnezo.dub.base.App;


import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {
    /**
     * One day in milliseconds (24*60*60*1000), the divisor in daysSince and daysUntil.
     */
    private static final long dayMillis = 86400000;
    private static final long hourMillis = 3600000;

    /**
     * Reads the local wall-clock fields from a Calendar in the default zone and prefixes the
     * zone's short non-daylight display name in parentheses. Calendar.MONTH counts from 0, so a
     * raw value of 2 becomes 3 and is padded to "03".
     */
    public static String formatDebugTimestamp() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int rightNowYear = calendar.get(Calendar.YEAR);
        String rightNowMonth = zeroPad(calendar.get(Calendar.MONTH) + 1);
        String rightNowDay = zeroPad(calendar.get(Calendar.DAY_OF_MONTH));
        String rightNowHour = zeroPad(calendar.get(Calendar.HOUR_OF_DAY));
        String rightNowMinute = zeroPad(calendar.get(Calendar.MINUTE));
        String rightNowSecond = zeroPad(calendar.get(Calendar.SECOND));
        return "(" + TimeZone.getDefault().getDisplayName(false, 0) + ")" + rightNowYear + "/" + rightNowMonth + "/" + rightNowDay + " " + rightNowHour + ":" + rightNowMinute + ":" + rightNowSecond;
    }

    public static boolean hasDateChanged() {
        // True when the stored value (read with a default of "0") differs from formatDayKey of the
        // current time; TextUtils.equals also counts two nulls as equal.
        return !TextUtils.equals(ChannelHelper.getString3(App.getAppContext(), PrefKeys.encodedText108, "0"), formatDayKey(System.currentTimeMillis()));
    }

    /**
     * Expects a month numbered from 1; any value outside 1 to 12 falls to the default branch.
     */
    public static String getMonthAbbrev(int month) {
        switch (month) {
            case 1:
                return "";
            case 2:
                return "";
            case 3:
                return "";
            case 4:
                return "";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "";
            case 9:
                return "Sept";
            case 10:
                return "";
            case 11:
                return "";
            case 12:
                return "Dec";
            default:
                return "";
        }
    }

    /**
     * Gives MM:SS below one hour and HH:MM:SS from one hour up; zero or negative input gives
     * "00:00", and more than 99 hours gives an empty string. Example: 3725 s is 62 whole minutes,
     * so hours 1, minutes 2, seconds 3725-(3600+120)=5, giving "01:02:05".
     */
    public static String formatSecondsDuration(int seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        int totalMinutes = seconds / 60;
        if (totalMinutes < 60) {
            int remainingSeconds = seconds % 60;
            return padTimeField(totalMinutes) + ":" + padTimeField(remainingSeconds);
        }
        int hours = totalMinutes / 60;
        if (hours > 99) {
            return "";
        }
        int minutes = totalMinutes % 60;
        // Subtracting the whole hours and minutes leaves the same value as seconds % 60.
        return padTimeField(hours) + ":" + padTimeField(minutes) + ":" + padTimeField(seconds - (((hours * 60) * 60) + (minutes * 60)));
    }

    /**
     * Long version of formatSecondsDuration with the same thresholds; for example, 59 s is 0
     * minutes and gives "00:59".
     */
    public static String formatSecondsDurationLong(long seconds) {
        if (seconds <= 0) {
            return "00:00";
        }
        long totalMinutes = seconds / 60;
        if (totalMinutes < 60) {
            long remainingSeconds = seconds % 60;
            return padTimeFieldLong(totalMinutes) + ":" + padTimeFieldLong(remainingSeconds);
        }
        long hours = totalMinutes / 60;
        if (hours > 99) {
            return "";
        }
        long minutes = totalMinutes % 60;
        return padTimeFieldLong(hours) + ":" + padTimeFieldLong(minutes) + ":" + padTimeFieldLong(seconds - (((hours * 60) * 60) + (minutes * 60)));
    }

    /**
     * Adds a leading zero only to 0 through 9; negatives and values of 10 or more come back as
     * plain digits, e.g. 7 gives "07", -3 gives "-3" and 123 gives "123".
     */
    public static String padTimeField(int field) {
        if (field < 0 || field >= 10) {
            return "" + field;
        }
        return "0" + Integer.toString(field);
    }

    public static String padTimeFieldLong(long field) {
        if (field < 0 || field >= 10) {
            return "" + field;
        }
        return "0" + Long.toString(field);
    }

    /**
     * The time is in epoch seconds and is multiplied by 1000 to get milliseconds. Each unit is
     * derived by truncating division, and the largest non-zero unit is used, with 30-day months
     * and 365-day years. Example: 45 days ago gives diffInDays 45, which is 30 or more and under
     * 365, so months = 45/30 = 1.
     */
    public static String timeAgo(long time) {
        Date pastTime = new Date(time * 1000);
        Date nowTime = new Date();
        long diffInMinutes = (nowTime.getTime() - pastTime.getTime()) / 60000;
        long diffInHours = diffInMinutes / 60;
        long diffInDays = diffInHours / 24;
        // Less than one full day: hours if there is at least one, else minutes if there is at
        // least one, else the string with no number.
        if (diffInDays == 0) {
            if (diffInHours > 0) {
                return diffInHours + StringUtils.getString("", "");
            }
            if (diffInMinutes > 0) {
                return diffInMinutes + StringUtils.getString("", "");
            }
            return StringUtils.getString("", "");
        }
        if (diffInDays < 30) {
            return diffInDays + StringUtils.getString("", "");
        }
        if (diffInDays < 365) {
            long months = diffInDays / 30;
            return months + StringUtils.getString("", "");
        }
        long years = diffInDays / 365;
        return years + StringUtils.getString("", "");
    }

    @SuppressLint("DefaultLocale")
    public static String formatMillisDuration(int ms) {
        int totalSeconds = ms / 1000;
        int totalMinutes = totalSeconds / 60;
        int hours = totalMinutes / 60;
        int min = totalMinutes % 60;
        int sec = totalSeconds % 60;
        if (hours == 0) {
            return TextHelper.formatText("", min, sec);
        }
        return TextHelper.formatText("", hours, min, sec);
    }

    @SuppressLint("DefaultLocale")
    public static String formatMillisDurationLong(long ms) {
        long totalSeconds = ms / 1000;
        long totalMinutes = totalSeconds / 60;
        long hours = totalMinutes / 60;
        long min = totalMinutes % 60;
        long sec = totalSeconds % 60;
        if (hours == 0) {
            return TextHelper.formatText("", min, sec);
        }
        return TextHelper.formatText("", hours, min, sec);
    }

    /**
     * Unlike padTimeField, every value below 10, negatives included, gets a leading zero; the
     * callers pass only calendar fields, which are not negative.
     */
    private static String zeroPad(int field) {
        if (field < 10) {
            return "0" + field;
        }
        return "" + field;
    }

    /**
     * Parses text in the pattern EEE,dd MMM yyyy HH:mm:ss Z using US English day and month names.
     * It then formats the same instant as yyyy-MM-dd in the default zone. Text that does not parse
     * prints its stack trace and returns an empty string.
     */
    public static String convertRfcDateToIso(String rfc) {
        SimpleDateFormat sourceFormat = new SimpleDateFormat("EEE,dd MMM yyyy HH:mm:ss Z", Locale.US);
        sourceFormat.setTimeZone(TimeZone.getTimeZone("-0500"));
        Date parsed = null;
        try {
            parsed = sourceFormat.parse(rfc);
            long date = parsed.getTime();
            sourceFormat = new SimpleDateFormat("yyyy-MM-dd");
            System.out.println();
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return sourceFormat.format(parsed);
    }

    /**
     * Whole days from time (epoch milliseconds) to now, truncated toward zero; e.g. 36 hours ago
     * gives 129,600,000 / 86,400,000 = 1, and future times give zero or a negative number.
     */
    public static int daysSince(long time) {
        long currentTime = System.currentTimeMillis();
        long dayDiff = currentTime - time;
        int days = (int) (dayDiff / dayMillis);
        return days;
    }

    /**
     * Uses English month abbreviations whatever the device locale: short month, day without
     * padding, a comma, then the four-digit year.
     */
    public static String formatLongDate(long time) {
        SimpleDateFormat prettyDate = new SimpleDateFormat("MMM d, yyyy", Locale.ENGLISH);
        return prettyDate.format(new Date(time));
    }

    /**
     * Fractional days from now until time, kept to 3 decimals with rounding mode 4
     * (BigDecimal.ROUND_HALF_UP). Example: 12 hours ahead gives 43,200,000 / 86,400,000 = 0.500,
     * and past times are negative.
     */
    public static double daysUntil(long time) {
        long currentTime = System.currentTimeMillis();
        BigDecimal timeDiff = new BigDecimal(time - currentTime);
        BigDecimal day = new BigDecimal(dayMillis);
        return timeDiff.divide(day, 3, 4).doubleValue();
    }

    public static String currentUtcString() {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        return sdf.format(new Date());
    }

    /**
     * Reads yyyy-MM-dd in the default zone as local midnight in epoch milliseconds; text that does
     * not parse gives 0.
     */
    public static long parseIsoDateMillis(String dateStr) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date parsed = format.parse(dateStr);
            return parsed.getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static String formatMonthDay(long time) {
        SimpleDateFormat prettyDate = new SimpleDateFormat("MMM d", Locale.ENGLISH);
        return prettyDate.format(new Date(time));
    }

    public static String formatMonthYear(long time) {
        SimpleDateFormat prettyDate = new SimpleDateFormat("MMM.yyyy", Locale.ENGLISH);
        return prettyDate.format(new Date(time));
    }

    public static String formatMonthDayYear(long time) {
        // As written, the pattern puts a space before the comma and pads the day to two digits.
        SimpleDateFormat prettyDate = new SimpleDateFormat("MMM ,dd yyyy", Locale.ENGLISH);
        return prettyDate.format(new Date(time));
    }

    public static String formatYear(long time) {
        SimpleDateFormat prettyDate = new SimpleDateFormat("yyyy", Locale.ENGLISH);
        return prettyDate.format(new Date(time));
    }

    public static String formatLocalized(long time) {
        SimpleDateFormat localDate = new SimpleDateFormat("", Locale.ENGLISH);
        return localDate.format(new Date(time));
    }

    /**
     * Unlike the English-locale formatters above, this one uses the device's default locale and
     * time zone.
     */
    public static String formatIsoDate(long time) {
        SimpleDateFormat isoDate = new SimpleDateFormat("yyyy-MM-dd");
        return isoDate.format(new Date(time));
    }

    public static String formatDefaultLocale(long time) {
        SimpleDateFormat fullDate = new SimpleDateFormat("");
        return fullDate.format(new Date(time));
    }

    public static String formatDateTime(long time) {
        SimpleDateFormat fullDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return fullDate.format(new Date(time));
    }

    public static String formatDefault(long time) {
        SimpleDateFormat fullDate = new SimpleDateFormat("");
        return fullDate.format(new Date(time));
    }

    public static String formatDayKey(long time) {
        SimpleDateFormat dayKeyFormat = new SimpleDateFormat("");
        return dayKeyFormat.format(new Date(time));
    }

    public static String formatUsDate(long time) {
        SimpleDateFormat usDate = new SimpleDateFormat("MM/dd/yyyy");
        return usDate.format(new Date(time));
    }

    public static String formatDayOfMonth(long time) {
        SimpleDateFormat dayFormat = new SimpleDateFormat("dd", Locale.ENGLISH);
        return dayFormat.format(new Date(time));
    }

    public static String formatMonthAbbrev(long time) {
        SimpleDateFormat fmt = new SimpleDateFormat("MMM", Locale.ENGLISH);
        return fmt.format(new Date(time));
    }

    /**
     * Formats in the fixed GMT+08 zone whatever the device's own zone is.
     */
    public static String formatGmt8(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+08"));
        return sdf.format(new Date(time));
    }

    /**
     * Joins the four-digit year with the padded month and day in the default zone; for example, a
     * Calendar month of 0 and a day of 7 add "01" and "07" after the year.
     */
    public static String todayKey() {
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        int rightNowYear = calendar.get(Calendar.YEAR);
        int rightNowMonth = calendar.get(Calendar.MONTH) + 1;
        int rightNowDay = calendar.get(Calendar.DAY_OF_MONTH);
        return rightNowYear + zeroPad(rightNowMonth) + zeroPad(rightNowDay);
    }

    /**
     * sendTime is in epoch seconds. The elapsed seconds are divided by the unit of a fixed band:
     * minutes from 60 s, hours from 3600 s, days from 86400 s, and 30-day months from 2,592,000 s.
     * From 31,104,000 s (360 days) the result is a fixed 12. Example: 7,200 s elapsed falls in the
     * hour band and gives 2.
     */
    public static String formatRelativeTime(long sendTime) {
        long currentTime = System.currentTimeMillis();
        long timeDifferenceInSeconds = (currentTime / 1000) - sendTime;
        // Anything under a minute reports 1, and so does a send time in the future, because its
        // difference is negative.
        if (timeDifferenceInSeconds < 60) {
            return "1 " + StringUtils.getString("", "");
        }
        if (timeDifferenceInSeconds >= 60 && timeDifferenceInSeconds < 3600) {
            return (timeDifferenceInSeconds / 60) + " " + StringUtils.getString("", "");
        }
        if (timeDifferenceInSeconds >= 3600 && timeDifferenceInSeconds < 86400) {
            return (timeDifferenceInSeconds / 3600) + " " + StringUtils.getString("", "");
        }
        if (timeDifferenceInSeconds >= 86400 && timeDifferenceInSeconds < 2592000) {
            return (timeDifferenceInSeconds / 86400) + " " + StringUtils.getString("", "");
        }
        if (timeDifferenceInSeconds >= 2592000 && timeDifferenceInSeconds < 31104000) {
            return (timeDifferenceInSeconds / 2592000) + " " + StringUtils.getString("", "");
        }
        if (timeDifferenceInSeconds >= 31104000) {
            return "12 " + StringUtils.getString("", "");
        }
        return "--";
    }

    public static String formatDate(long time) {
        return formatDefault(time);
    }

    public static String formatDay(long time) {
        return formatDayKey(time);
    }

    public static String formatDuration(int ms) {
        return formatMillisDuration(ms);
    }
}
