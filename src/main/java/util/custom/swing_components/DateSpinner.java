package util.custom.swing_components;

import controllers.SettingsController;

import java.awt.Dimension;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import javax.swing.JSpinner;
import javax.swing.JTextField;
import javax.swing.SpinnerDateModel;
import javax.swing.SwingUtilities;

import util.custom.date.SimpleDate;
import util.misc.Enums;

@SuppressWarnings("FieldCanBeLocal")
public class DateSpinner extends JSpinner {
    
    /**
     * Date spinner starting at the current moment, bounded from 100 years back to 20 years ahead.
     */
    public DateSpinner(boolean enabled, boolean includeHour) {
        //Sets up the Date Spinner to start at the day the application is opened, to be used for more fields as the date automatically moves the appropriate amount
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime(); // Initial value
        calendar.add(Calendar.YEAR, -100); // Subtract 100 years
        Date minDate = calendar.getTime(); // Update the minimum date
        // Adds 120 to the already shifted calendar, so the maximum is 20 years after today.
        calendar.add(Calendar.YEAR, 120); // Add 120 years
        Date maxDate = calendar.getTime(); // Update the maximum date
        
        // Spinning steps by minute when the caret field gives no other unit.
        SpinnerDateModel spinnerDateModel = new SpinnerDateModel(currentDate, minDate, maxDate, Calendar.MINUTE);
        super.setModel(spinnerDateModel);
        
        // Set the spinner to display in the format of the current date system
        SimpleDateFormat format = SettingsController.getDateSystem().getSimpleDateFormat();
        if (includeHour) {
            format = SettingsController.getDateSystem().getDateAndHourFormat();
        }
        // The editor pattern follows the date system setting, so display and parsing always match
        // it.
        DateEditor dateEditor = new DateEditor(this, format.toPattern());
        setEditor(dateEditor);
        //Sets the Preferred Size and fixes the height of the spinner
        Dimension newSize = getPreferredSize();
        // Width is fixed at 150 pixels, and the height gets 3 extra pixels over the preferred
        // size.
        newSize.width = 150;
        newSize.height = newSize.height + 3;
        setPreferredSize(newSize);
        
        //Sets the spinner to enabled or disabled depending on preference
        setEnabled(enabled);
        
        // Add focus listener to set caret position to the "day" section
        if (SettingsController.getDateSystem() == Enums.DATE_SYSTEM.AMERICAN) {
            // The cast holds because a DateEditor, which is a DefaultEditor, was just set.
            DefaultEditor editor = (DefaultEditor) super.getEditor();
            JTextField textField = editor.getTextField();
            textField.addFocusListener(new FocusAdapter() {
                @Override
                public void focusGained(FocusEvent e) {
                    // Deferred so the selection is applied after the default focus handling, which
                    // would otherwise reset it.
                    SwingUtilities.invokeLater(() -> {
                        if (includeHour) {
                            // The offsets 15 to 16 and 3 to 5 are fixed character positions in the
                            // formatted text, so they must change if the pattern changes.
                            textField.setSelectionStart(15);
                            textField.setSelectionEnd(16);
                            textField.requestFocusInWindow();
                        }
                        else {
                            textField.setSelectionStart(3);
                            textField.setSelectionEnd(5);
                            textField.requestFocusInWindow();
                        }
                    });
                }
            });
        }
    }
    
    public void setDate(SimpleDate newDate) {
        super.getModel().setValue(newDate);
    }
    
    public void setDate(Date newDate) {
        super.getModel().setValue(newDate);
    }
    
    /**
     * Round trips through the date system's string format, so any time of day is dropped.
     */
    public SimpleDate getSimpleDate() {
        //Converts the Date to SimpleDate
        String simpleDateString = SettingsController.getDateSystem().getSimpleDateFormat().format(super.getValue());
        return SettingsController.getDateSystem().parseSimpleDate(simpleDateString);
    }
    
    /**
     * Milliseconds since the epoch of the current spinner value.
     */
    public long getTime() {
        return ((Date) super.getModel().getValue()).getTime();
    }
    
}
