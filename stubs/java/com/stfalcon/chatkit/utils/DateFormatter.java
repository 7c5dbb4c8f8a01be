// Stand-in for ChatKit's DateFormatter: day checks and template formatting in the default locale.
package com.stfalcon.chatkit.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    public enum Template {
        STRING_DAY_MONTH_YEAR("d MMMM yyyy"),
        STRING_DAY_MONTH("d MMMM"),
        TIME("HH:mm");

        private final String pattern;

        Template(String pattern) {
            this.pattern = pattern;
        }

        public String get() {
            return pattern;
        }
    }

    public interface Formatter {
        String format(Date date);
    }

    private DateFormatter() {
    }

    public static String format(Date date, Template template) {
        if (date == null) return "";
        return new SimpleDateFormat(template.get(), Locale.getDefault()).format(date);
    }

    public static boolean isToday(Date date) {
        return isSameDay(date, Calendar.getInstance());
    }

    public static boolean isYesterday(Date date) {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        return isSameDay(date, yesterday);
    }

    public static boolean isCurrentYear(Date date) {
        return date != null && calendar(date).get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * A null date gives false in this stub, unlike ChatKit, which throws IllegalArgumentException
     * for a null date.
     */
    public static boolean isSameDay(Date a, Date b) {
        return a != null && b != null && isSameDay(a, calendar(b));
    }

    private static boolean isSameDay(Date date, Calendar day) {
        if (date == null) return false;
        Calendar c = calendar(date);
        return c.get(Calendar.YEAR) == day.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == day.get(Calendar.DAY_OF_YEAR);
    }

    private static Calendar calendar(Date date) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        return c;
    }
}
