/*
 * A Date whose toString prints the date and hour in the format for the current date-system
 * setting. The formatter is chosen again on each call, so a changed setting applies to later
 * prints.
 */
package util.custom.date;

import controllers.SettingsController;

import java.text.SimpleDateFormat;
import java.util.Date;

import util.misc.Enums;

public class DateAndHour extends Date {
    public DateAndHour() {
        super(new Date().getTime());
    }

    public DateAndHour(Date date) {
        // Copies only the millisecond value. A null date throws NullPointerException.
        super(date.getTime());
    }

    public SimpleDateFormat getFormatter() {
        SimpleDateFormat format;
        switch (SettingsController.getDateSystem()) {
            case EUROPEAN:
                format = Enums.DATE_SYSTEM.EUROPEAN.getDateAndHourFormat();
                break;
            case AMERICAN:
            // Any date system other than EUROPEAN uses the American format.
            default:
                format = Enums.DATE_SYSTEM.AMERICAN.getDateAndHourFormat();
                break;
        }
        return format;
    }

    @Override
    public String toString() {
        return this.getFormatter().format(this);
    }
}
