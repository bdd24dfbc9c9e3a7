/*
 * Formats a millisecond duration as minutes and zero-padded seconds; 125000 gives 125 s, then 2
 * minutes and 5 seconds, so "2:05".
 */
package com.prisatia.common;

public class Timecontrol {
     public static String timetoString(Long maxtime) {

        Long mtime = maxtime / 1000;
        Long ftime = mtime / 60;
        String mmtime = "" + mtime % 60;

        if (mmtime.length() < 2)
            mmtime = "0".concat(mmtime);

        return ftime + ":" + mmtime;
    }
}
