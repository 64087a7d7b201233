/*
 * Tells whether two dates fall on the same calendar day in the default time zone. It compares
 * day-of-year and year, so 5 March in two different years does not match.
 */
package com.prisario.videoeditor.utils;

import java.util.Calendar;
import java.util.Date;

public abstract class DateUtils {

    public static boolean isSameDay(Date save, Date now){
        final Calendar calendar = Calendar.getInstance();
        calendar.setTime(save);
        final int saveDate = calendar.get(Calendar.DAY_OF_YEAR);
        final int saveYear = calendar.get(Calendar.YEAR);
        calendar.setTime(now);
        final int nowDate = calendar.get(Calendar.DAY_OF_YEAR);
        final int nowYear = calendar.get(Calendar.YEAR);
        return (saveDate == nowDate) && (saveYear == nowYear);

    }

}
