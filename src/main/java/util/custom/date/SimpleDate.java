/*
 * A Date whose toString prints only the date, in the format for the current date-system setting.
 * The formatter is chosen again on each call, so a changed setting applies to later prints.
 */
package util.custom.date;

import controllers.SettingsController;

import java.text.SimpleDateFormat;
import java.util.Date;

import util.misc.Enums;

public class SimpleDate extends Date {
    public SimpleDate() {
        super(new Date().getTime());
    }

    public SimpleDate(Date date) {
        // Copies only the millisecond value. A null date throws NullPointerException.
        super(date.getTime());
    }

    /**
     * time is in milliseconds since the epoch, as with Date.
     */
    public SimpleDate(long time) {
        super(time);
    }

    public SimpleDateFormat getFormatter() {
        SimpleDateFormat format;
        switch (SettingsController.getDateSystem()) {
            case EUROPEAN:
                format = Enums.DATE_SYSTEM.EUROPEAN.getSimpleDateFormat();
                break;
            case AMERICAN:
            // Any date system other than EUROPEAN uses the American format.
            default:
                format = Enums.DATE_SYSTEM.AMERICAN.getSimpleDateFormat();
                break;
        }
        return format;
    }

    @Override
    public String toString() {
        return this.getFormatter().format(this);
    }
}
