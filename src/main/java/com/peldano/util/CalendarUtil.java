package com.peldano.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CalendarUtil {
    /**
     * { month abbreviation ("Jan".."Dec"), day of month, day of week ("Mon".."Sun") }, in English.
     */
    public static String[] getPartsOfDate(Date date) {
        String parts = new SimpleDateFormat("MMM d EEE", Locale.ENGLISH).format(date);
        return parts.split(" ");
    }
}
