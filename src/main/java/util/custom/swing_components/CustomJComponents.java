/*
 * Static factories for the bare Swing components that aspects use. Each call returns a new
 * component. Text fields share one column width and are built as CustomTextField. The hinted
 * fields show a grey hint as their text and use focus events to swap it. Combo boxes are filled
 * from fixed arrays, from enum values, or from the users and job types loaded when the call is
 * made.
 */
package util.custom.swing_components;

import back.jobtype.JobType;

import controllers.JobTypesController;
import controllers.UsersController;

import java.awt.Color;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.util.Vector;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SpinnerNumberModel;
import javax.swing.text.JTextComponent;

import util.misc.Enums;
import util.misc.Formatters;

/**
 * Factories for the bare components that aspects read and write by their class.
 */
public class CustomJComponents {

    /**
     * Shared by the fields and text areas, so they line up at the same width.
     */
    private static final int FIELD_COLUMNS = 15;

    /**
     * Passed to the states combo box; the order of the array is the order shown.
     */
    private static final String[] STATES = {"AL", "AK", "AZ", "AR", "CA", "CO", "CT", "DE", "DC", "FL", "GA",
            "HI", "ID", "IL", "IN", "IA", "KS", "KY", "LA", "ME", "MD", "MA", "MI", "MN", "MS", "MO", "MT", "NE",
            "NV", "NH", "NJ", "NM", "NY", "NC", "ND", "OH", "OK", "OR", "PA", "RI", "SC", "SD", "TN", "TX", "UT",
            "VT", "VA", "WA", "WV", "WI", "WY"};

    /**
     * Passed to the countries combo box; the first entry is selected when the box is created.
     */
    private static final String[] COUNTRIES = {"United States", "Canada", "Mexico"};

    public static JCheckBox checkBox() {
        return new JCheckBox();
    }

    /**
     * An Integer spinner; the unit, when given, is shown after the number.
     */
    public static JSpinner integerSpinner(Enums.STRING unit, int step, int min, int max, boolean enabled) {
        // The spinner starts at min. For example, numOccurrencesSpinner starts at 1 and can go up
        // to 1000 in steps of 1.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(min, min, max, step));
        if (unit != null) {
            // The unit is quoted in the format pattern so it is shown as literal text, and the 0
            // shows a whole number. A value of 12 shows as 12, a space, then the unit.
            spinner.setEditor(new JSpinner.NumberEditor(spinner, "0 '" + unit + "'"));
        }
        spinner.setEnabled(enabled);
        return spinner;
    }

    public static JFormattedTextField costTextField(float cost) {
        JFormattedTextField costField = new JFormattedTextField(Formatters.getCurrencyFormatter());
        // The value is set as a float, and the formatter from Formatters decides how it is shown.
        costField.setValue(cost);
        costField.setColumns(FIELD_COLUMNS);
        return costField;
    }

    public static JTextField zipCodeTextField() {
        return new CustomTextField(FIELD_COLUMNS);
    }

    public static JTextField phoneNumberTextField() {
        return new CustomTextField(FIELD_COLUMNS);
    }

    public static JTextField transactionIDTextField() {
        return new CustomTextField(FIELD_COLUMNS);
    }

    public static JTextField checkNumberTextField() {
        return new CustomTextField(FIELD_COLUMNS);
    }

    public static JTextField coordinatesTextField() {
        return new CustomTextField(FIELD_COLUMNS);
    }

    public static JTextArea textArea() {
        // Three rows by 15 columns, wrapping at word boundaries instead of cutting words.
        JTextArea textArea = new JTextArea(3, FIELD_COLUMNS);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        return textArea;
    }

    public static JTextArea largeTextArea() {
        // Eight rows and twice the usual column count, with the same word wrapping.
        JTextArea textArea = new JTextArea(8, 2 * FIELD_COLUMNS);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        return textArea;
    }

    /**
     * The hint is the field's own text, shown grey; it is cleared on focus and put back when the
     * field is left empty.
     */
    public static JTextField hintedTextField(String hint) {
        return addHint(new CustomTextField(FIELD_COLUMNS), hint);
    }

    public static JTextArea hintedTextArea(String hint) {
        JTextArea textArea = addHint(new JTextArea(), hint);
        textArea.setLineWrap(true);
        textArea.setWrapStyleWord(true);
        return textArea;
    }

    private static <T extends JTextComponent> T addHint(T textComponent, String hint) {
        // The hint is stored as the real text, so a caller that reads an untouched field gets the
        // hint back.
        textComponent.setText(hint);
        textComponent.setForeground(Color.GRAY);
        textComponent.addFocusListener(new FocusAdapter() {
            @Override
            public void focusGained(FocusEvent focusEvent) {
                // The field is cleared only when its text equals the hint exactly, so any other
                // text stays when it gains focus.
                if (textComponent.getText().equals(hint)) {
                    textComponent.setText("");
                    textComponent.setForeground(Color.BLACK);
                }
            }

            @Override
            public void focusLost(FocusEvent focusEvent) {
                // The hint comes back only when the field is empty; text made only of spaces
                // stays.
                if (textComponent.getText().isEmpty()) {
                    textComponent.setForeground(Color.GRAY);
                    textComponent.setText(hint);
                }
            }
        });
        return textComponent;
    }

    public static JComboBox<String> statesComboBox() {
        return new JComboBox<>(STATES);
    }

    public static JComboBox<String> countriesComboBox() {
        return new JComboBox<>(COUNTRIES);
    }

    public static JSpinner windSpinner(boolean enabled) {
        // Runs from 0 to 500 in steps of 1, with no unit shown.
        return integerSpinner(null, 1, 0, 500, enabled);
    }

    /**
     * Starts at the default temperature in the settings' unit and goes below zero.
     */
    public static JSpinner temperatureSpinner(boolean enabled) {
        // The range is -100 to 200, and SpinnerNumberModel throws IllegalArgumentException if the
        // default temperature falls outside it.
        JSpinner spinner = new JSpinner(new SpinnerNumberModel(Enums.DEFAULT.VALUE.temperature(), -100, 200, 1));
        spinner.setEnabled(enabled);
        return spinner;
    }

    public static JSpinner areaSpinner() {
        // Runs from 0 up to Integer.MAX_VALUE, so any non-negative int area can be entered.
        return integerSpinner(null, 1, 0, Integer.MAX_VALUE, true);
    }

    public static JSpinner numOccurrencesSpinner(boolean enabled) {
        // The minimum of 1 means at least one occurrence.
        return integerSpinner(null, 1, 1, 1000, enabled);
    }

    public static JComboBox<String> usersWithBlankOptionComboBox() {
        Vector<String> usernames = new Vector<>();
        // The blank entry comes first, so "no user" is the initial selection.
        usernames.add("");
        usernames.addAll(UsersController.getAllUsernames());
        return new JComboBox<>(usernames);
    }

    /**
     * No Group first, then each group of the loaded job types once. Editable, so a new group can
     * be typed.
     */
    public static JComboBox<String> groupWithNoGroupOptionComboBox() {
        Vector<String> groups = new Vector<>();
        groups.add(Enums.STRING.NO_GROUP.toString());
        for (JobType jobType : JobTypesController.getJobTypes()) {
            String group = jobType.getGroup();
            // Skips null groups, the sentinel value and groups already added. Groups appear in the
            // order getJobTypes returns them, after No Group.
            if (group != null && !group.equals(Enums.SENTINEL.VALUE.toString()) && !groups.contains(group)) {
                groups.add(group);
            }
        }
        JComboBox<String> groupComboBox = new JComboBox<>(groups);
        groupComboBox.setEditable(true);
        return groupComboBox;
    }

    public static JComboBox<Enums.STRING> occurrencesComboBox() {
        // Single occurrence comes first and is selected when the box is created.
        return new JComboBox<>(new Enums.STRING[]{Enums.STRING.SINGLE_OCCURRENCE,
                Enums.STRING.MULTIPLE_OCCURRENCES, Enums.STRING.INFINITELY_RECURRING});
    }

    public static JComboBox<Enums.STRING> attachmentTypesComboBox() {
        return new JComboBox<>(new Enums.STRING[]{Enums.STRING.CHECK, Enums.STRING.TRANSACTION,
                Enums.STRING.RECEIPT, Enums.STRING.PLAN, Enums.STRING.OTHER});
    }

    public static JComboBox<Enums.STRING> PrepaidOptionsComboBox() {
        // The options come from Enums.PREPAID, in the order getAllPrepayOptions returns them.
        return new JComboBox<>(Enums.PREPAID.getAllPrepayOptions());
    }
}
