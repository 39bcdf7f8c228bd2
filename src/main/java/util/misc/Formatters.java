/*
 * Static helpers that build number and date formatters and turn values into display strings,
 * creating a fresh formatter on each call.
 */
package util.misc;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.text.NumberFormatter;

public class Formatters {

	public static NumberFormatter getCurrencyFormatter() {
		// Grouping is turned off, so 1234.5 shows as 1234.50, and values parse back as Float.
		DecimalFormat floatFormat = new DecimalFormat("#,##0.00");
		floatFormat.setMinimumFractionDigits(2);
		floatFormat.setGroupingUsed(false);
		NumberFormatter numberFormatter = new NumberFormatter(floatFormat);
		numberFormatter.setValueClass(Float.class);

		return numberFormatter;
	}

	public static String formatReadableDate(Date dateToFormat) {
		SimpleDateFormat dateFormatter = new SimpleDateFormat("MMM-dd-yyyy");
		return dateFormatter.format(dateToFormat);
	}

	public static String formatTimeFromDate(Date dateToFormat) {
		// Uses a twelve-hour clock with an AM or PM marker in the default locale.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("hh:mm a");
		return dateFormatter.format(dateToFormat);
	}

	public static String formatIntegerWithCommas(int numberToFormat) {
		NumberFormat numberFormat = NumberFormat.getNumberInstance();
		return numberFormat.format(numberToFormat);
	}

}
