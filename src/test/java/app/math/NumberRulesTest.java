/*
 * Checks the decimal helpers in NumberUtils and DecimalRounder, RangeInputFilter and
 * DateUtils.daysBetween as direct calls, with no screen involved.
 */
package app.math;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.text.SpannedString;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.date2.DateUtils;
import app.filter.RangeInputFilter;
import app.ui.DecimalRounder;

/** The number and day rules that prices, lots and orders rest on. */
@RunWith(RobolectricTestRunner.class)
public class NumberRulesTest {

    @Test
    public void sumsAndDifferencesAreExactDecimals() {
        // The compare uses delta 0. Plain double addition gives 0.1 + 0.2 = 0.30000000000000004,
        // so passing shows the helpers do not add as plain doubles.
        assertEquals(0.3, NumberUtils.addDouble(0.1, 0.2), 0);
        assertEquals(0.2, NumberUtils.subtractDouble(0.3, 0.1), 0);
        assertEquals(0.3f, NumberUtils.addFloat(0.1f, 0.2f), 0);
        assertEquals(0.2f, NumberUtils.subtractFloat(0.3f, 0.1f), 0);
    }

    @Test
    public void productsRoundHalfUpToCents() {
        // 0.125 sits exactly on the half: half-up gives 0.13, where half-even would give 0.12. The
        // chain 0.5 × 0.5 × 0.5 × 1 is the same 0.125.
        assertEquals("0.13", NumberUtils.multiply2(0.125, 1));
        assertEquals("0.13", NumberUtils.multiplyChain(0.5, 0.5, 0.5, 1));
        // 2 × 1 × 1 / 3 = 0.666…, rounded to 0.67.
        assertEquals("0.67", NumberUtils.multiplyDivide(2, 1, 1, 3));
    }

    @Test
    public void quotientRoundsHalfUpOnce() {
        // 1 / 2.99 = 0.3344..., so 0.33 (not 0.335 first, then 0.34)
        assertEquals("0.33", NumberUtils.multiplyDivide(1, 1, 1, 2.99));
    }

    @Test
    public void pricesCompareAtTheirScale() {
        // At two decimals, 1.004 and 1.0049 both become 1.00 and compare equal, while 1.006
        // becomes 1.01. Greater and less are judged on the rounded values, so 1.004 is not greater
        // than 1.0.
        assertTrue(NumberUtils.equalsAtScale(1.004, 1.0049, 2));
        assertFalse(NumberUtils.equalsAtScale(1.004, 1.006, 2));
        assertTrue(NumberUtils.isGreaterAtScale(1.006, 1.0, 2));
        assertFalse(NumberUtils.isGreaterAtScale(1.004, 1.0, 2));
        assertTrue(NumberUtils.isLessAtScale(0.994, 1.0, 2));
        // isZero takes 1E-11 as zero, so it compares against a tolerance; formatInteger rounds 2.5
        // up to "3".
        assertTrue(NumberUtils.isZero(1E-11));
        assertEquals(-1, NumberUtils.signum(-0.5));
        assertEquals("3", NumberUtils.formatInteger(2.5));
    }

    @Test
    public void roundingGoesHalfUpOnTheWrittenDigits() {
        // As a double, 2.345 lies slightly below its written value, yet it rounds to 2.35, so the
        // rounding follows the written digits.
        assertEquals(2.35, DecimalRounder.roundTo(2.345, 2), 0);
        assertEquals(1.0, DecimalRounder.roundTo(1.004, 2), 0);
        try {
            // A scale of -1 must throw IllegalArgumentException; reaching the next line fails the
            // test.
            DecimalRounder.round(1.0, -1, 4);
            throw new AssertionError("a negative scale is refused");
        } catch (IllegalArgumentException expected) {
        }
    }

    @Test
    public void inputStaysInsideItsRange() {
        RangeInputFilter filter = new RangeInputFilter(8, 0, 100);

        // The returns follow the InputFilter contract, where null keeps the typed text and ""
        // rejects it. "15" lies inside 0..100, "109" lies above it, and "1x" is no number.
        assertNull(filter.filter("5", 0, 1, new SpannedString("1"), 1, 1));
        assertEquals("", filter.filter("9", 0, 1, new SpannedString("10"), 2, 2));
        assertEquals("", filter.filter("x", 0, 1, new SpannedString("1"), 1, 1));
        // isInRange takes its bounds in either order: 50 lies between 100 and 0.
        assertTrue(new RangeInputFilter(8, 100, 0).isInRange(100, 0, 50));
    }

    @Test
    public void daysBetweenCountsCalendarDays() {
        Calendar early = Calendar.getInstance();
        early.set(2024, Calendar.MARCH, 1, 23, 50);
        Calendar late = Calendar.getInstance();
        late.set(2024, Calendar.MARCH, 3, 0, 10);

        // 1 March 23:50 to 3 March 00:10 is about 24 h 20 min of elapsed time, yet two calendar
        // days apart; counting whole elapsed days would give 1.
        assertEquals(2, DateUtils.daysBetween(early, late));
    }
}
