/*
 * Pins the text AppHelper produces for video lengths, compact view counts and player times, using
 * worked inputs that cover padding, missing parts, suffix choice, truncation, sign and the
 * extremes of long.
 */
package com.obletia.ymp;

import static org.junit.Assert.assertEquals;

import com.obletia.ymp.Utils.AppHelper;

import org.junit.Test;

/**
 * The formatting rules behind the rows and the player: video lengths from the API's ISO 8601
 * durations, view counts, and the player's elapsed/total time.
 */
public class AppHelperRulesTest {

    @Test
    public void isoDurationPadsMinutesOnlyUnderHoursAndFillsMissingParts() {
        // With an hours part, minutes and seconds get two digits each: 1H2M3S gives 1:02:03. A
        // missing part counts as zero, so 1H5S gives 1:00:05.
        assertEquals("1:02:03", AppHelper.formatIsoDuration("PT1H2M3S"));
        assertEquals("1:15:30", AppHelper.formatIsoDuration("PT1H15M30S"));
        assertEquals("1:00:00", AppHelper.formatIsoDuration("PT1H"));
        assertEquals("1:00:05", AppHelper.formatIsoDuration("PT1H5S"));
        assertEquals("12:07:00", AppHelper.formatIsoDuration("PT12H7M"));
        // Without hours the minutes stay unpadded but the seconds are padded: 4M gives 4:00, and
        // 7S gives 0:07 with a leading zero minute.
        assertEquals("4:00", AppHelper.formatIsoDuration("PT4M"));
        assertEquals("10:05", AppHelper.formatIsoDuration("PT10M5S"));
        assertEquals("0:45", AppHelper.formatIsoDuration("PT45S"));
        assertEquals("0:07", AppHelper.formatIsoDuration("PT7S"));
    }

    @Test
    public void compactNumberPicksTheSuffixAndShowsOneTruncatedDecimalBelowTenUnits() {
        // Values under 1000 are printed as they are, with no suffix.
        assertEquals("0", AppHelper.formatCompactNumber(0));
        assertEquals("999", AppHelper.formatCompactNumber(999));
        assertEquals("1k", AppHelper.formatCompactNumber(1000));
        // 1234 is 1.234k and shows as 1.2k; 1999 shows as 1.9k, not 2.0k, so the decimal is cut,
        // not rounded. An exact 1000 drops the .0 and gives 1k.
        assertEquals("1.2k", AppHelper.formatCompactNumber(1234));
        assertEquals("1.9k", AppHelper.formatCompactNumber(1999));
        // From ten units up the decimal is gone: 12345 gives 12k, and 999999 stays 999k rather
        // than moving up to 1M.
        assertEquals("12k", AppHelper.formatCompactNumber(12_345));
        assertEquals("999k", AppHelper.formatCompactNumber(999_999));
        assertEquals("1M", AppHelper.formatCompactNumber(1_000_000));
        assertEquals("1.5M", AppHelper.formatCompactNumber(1_500_000));
        assertEquals("250M", AppHelper.formatCompactNumber(250_400_000));
        // 3180000000 is 3.18 billion and takes the G suffix, cut to 3.1G.
        assertEquals("3.1G", AppHelper.formatCompactNumber(3_180_000_000L));
        // The sign is kept and the magnitude is formatted as for positives.
        assertEquals("-1.2k", AppHelper.formatCompactNumber(-1234));
        // Long.MAX_VALUE, about 9.22e18, gives 9.2E. Long.MIN_VALUE gives -9.2E, so negating the
        // smallest long does not break the output.
        assertEquals("9.2E", AppHelper.formatCompactNumber(Long.MAX_VALUE));
        assertEquals("-9.2E", AppHelper.formatCompactNumber(Long.MIN_VALUE));
    }

    @Test
    public void secondsShowHoursFromOneHourOn() {
        // Under an hour the result is mm:ss with both parts padded. 7384 is 2×3600 + 3×60 + 4, so
        // it gives 02:03:04.
        assertEquals("00:00", AppHelper.formatSeconds(0));
        assertEquals("01:05", AppHelper.formatSeconds(65));
        assertEquals("59:59", AppHelper.formatSeconds(3599));
        assertEquals("01:00:00", AppHelper.formatSeconds(3600));
        assertEquals("02:03:04", AppHelper.formatSeconds(7384));
    }
}
