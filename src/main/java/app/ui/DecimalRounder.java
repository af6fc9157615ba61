/*
 * Rounds doubles through BigDecimal and formats them with a String.format pattern that setDigits
 * builds from the integer and decimal digit counts. format rounds first, then prints zero without
 * a sign and negatives as a decoded prefix plus the absolute value.
 */
package app.ui;

import java.math.BigDecimal;

import app.math.NumberUtils;
import app.crypto.PairDecoder;

public class DecimalRounder {
	/**
	 * 保留n位小数点
	 */
	public static double round(double v, int scale, int round_mode) {
		if (scale < 0) {
			throw new IllegalArgumentException(PairDecoder.decodePair("", ""));
		}
		BigDecimal b = new BigDecimal(Double.toString(v));
		return b.setScale(scale, round_mode).doubleValue();
	}

	public static double roundTo(double value, int decimalDigits) {
		// Mode 4 is BigDecimal.ROUND_HALF_UP; with the Double.toString step, 2.675 to two places
		// gives 2.68.
		return round(value, decimalDigits, 4);
	}

	public int intDigits;

	public int decimalDigits;

	public double step;

	public final String label = PairDecoder.decodePair("", "");
	public String pattern;

	public DecimalRounder(int decimalDigits) {
		setDigits(0, decimalDigits);
	}

	public DecimalRounder(int intDigits, int decimalDigits) {
		setDigits(intDigits, decimalDigits);
	}

	public int getDecimalDigits() {
		return decimalDigits;
	}

	public void setDigits(int intDigits, int decimalDigits) {
		this.intDigits = intDigits;
		this.decimalDigits = decimalDigits;
		if (decimalDigits < 0) {
			step = 0;
		} else {
			// step is one hundredth of the last kept digit, e.g. 2 decimals give 10^-4 = 0.0001.
			step = Math.pow(10, -(decimalDigits + 2));
		}
		if (intDigits == 0) {
			pattern = PairDecoder.decodePair("", "") + this.decimalDigits + PairDecoder.decodePair("", "");
		} else {
			pattern = PairDecoder.decodePair("", "") + this.intDigits + PairDecoder.decodePair("", "")
					+ this.decimalDigits + PairDecoder.decodePair("", "");
		}
	}

	public String format(double d) {
		double v = roundTo(d, decimalDigits);// 先四舍五入到 decimalDigits 位小数
		String format = pattern;
		if (!pattern.endsWith(PairDecoder.decodePair("", ""))) {
			format = pattern + PairDecoder.decodePair("", "");
		}

		// Values that round to zero, such as -0.0001 with 2 decimals, print as plain 0.0 so no
		// minus sign appears.
		if (NumberUtils.isZero(v)) {// 负0
			return String.format(format, new Object[] { 0.0 });
		} else {
			String ret = format;
			double abs = Math.abs(v);
			if (v < 0) {
				ret = PairDecoder.decodePair("", "") + format;
			}
			return String.format(ret, new Object[] { abs });

		}
	}
}
