/*
 * Shows a window for editing scheduling settings: auto-scheduling, a specific date, schedule type,
 * occurrence count, days between, a prepaid option and a read-only instance number. The
 * constructor fills each control from its arguments, then attaches listeners, then places the
 * controls; listeners and layout both rely on the fields that initializeComponents creates, so
 * that order matters. Toggling auto-schedule or changing the schedule type enables or disables the
 * dependent controls. Confirm reads the current values, passes them to the registered
 * ScheduleSelectedListener when one is set, and disposes the window.
 */
package front.selectors;

import controllers.SettingsController;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.JToolBar;
import javax.swing.border.Border;

import util.custom.date.SimpleDate;
import util.custom.swing_components.CustomJComponents;
import util.custom.swing_components.DateSpinner;
import util.misc.Colors;
import util.misc.Enums;
import util.misc.Screen;

public class ScheduleSelector extends JFrame {
    /**
     * The label keeps 5px on its right and the field adds 5px on its left, giving a 10px gap
     * between them; the label also gets 3px below.
     */
    private static final Insets LABEL_INSETS = new Insets(0, 0, 3, 5);
    private static final Insets FIELD_INSETS = new Insets(0, 5, 0, 0);

    private JPanel SchedulingPanel;
    private JToolBar SchedulingToolBar;

    private JCheckBox AutoScheduleCheckBox;
    private DateSpinner SpecifyDateSpinner;
    private JLabel SpecifyDateLabel;
    private JComboBox<Enums.STRING> ScheduleTypeComboBox;
    private JLabel ScheduleTypeLabel;
    private JSpinner NumOccurrencesSpinner;
    private JLabel NumOccurrencesLabel;
    private JSpinner DaysBetweenSpinner;
    private JLabel DaysBetweenLabel;
    private JLabel InstanceLabel;
    private JLabel InstanceValue;
    private JLabel PrepaidLabel;
    private JComboBox<Enums.STRING> PrepaidComboBox;

    private JButton ConfirmBtn;

    /**
     * Stays null until setScheduleListener is called; while null, Confirm only closes the window.
     */
    private ScheduleSelectedListener ScheduleListener;

    /**
     * The instance argument is only displayed and is never passed back on confirm; prepaid comes
     * in as a String and is mapped to an Enums.STRING for the combo box.
     */
    public ScheduleSelector(boolean autoScheduled, SimpleDate scheduledDate, Enums.STRING scheduleType, int numOccurrences, int daysBetween, int instance, String prepaid){
        super(Enums.STRING.SCHEDULE_JOB.toString());
        initializeFrame();
        initializeComponents(autoScheduled, scheduledDate, scheduleType, numOccurrences, daysBetween, instance, prepaid);
        initializeListeners();
        layoutComponents();
    }

    private void initializeFrame(){
        super.setLayout(new BorderLayout());
        super.setVisible(true);
        // The frame is sized from fractions of the screen size, and that size is also the minimum,
        // so the window cannot be shrunk below its opening size.
        Dimension frameSize = new Dimension(Screen.width(0.5f), Screen.height(0.6f));
        super.setSize(frameSize);
        super.setMinimumSize(frameSize);
        super.setLocation(Screen.width(0.25f), Screen.height(0.25f));

        try {
            BufferedImage grassWorksIcon = ImageIO.read(SettingsController.GRASS_WORKS_ICON_LOCATION.toFile());
            super.setIconImage(grassWorksIcon);
        } catch(IOException exception){
            exception.printStackTrace();
        }
    }

    private void initializeComponents(boolean autoSchedule, SimpleDate scheduledDate, Enums.STRING scheduleType,
                                      int numOccurrences, int daysBetween, int instance, String prepaid){
        AutoScheduleCheckBox = new JCheckBox(Enums.STRING.AUTO_SCHEDULE.toString());
        // doClick runs before initializeListeners, so it only ticks the box and fires no handler;
        // the date controls are enabled separately below from the same flag.
        if(autoSchedule){
            AutoScheduleCheckBox.doClick();
        }

        SpecifyDateSpinner = new DateSpinner(!autoSchedule, false);
        SpecifyDateSpinner.setDate(scheduledDate);
        SpecifyDateLabel = new JLabel(Enums.STRING.SPECIFIC_DATE.toString());
        SpecifyDateLabel.setEnabled(!autoSchedule);

        ScheduleTypeComboBox = CustomJComponents.occurrencesComboBox();
        ScheduleTypeComboBox.setSelectedItem(scheduleType);
        ScheduleTypeLabel = new JLabel(Enums.STRING.SCHEDULING_TYPE.toString());

        // Types are compared through their English strings, ignoring case; only
        // MULTIPLE_OCCURRENCES enables the count spinner, while every type except
        // SINGLE_OCCURRENCE enables the days spinner.
        boolean numOccurrencesEnabled = scheduleType.toStringEnglish().equalsIgnoreCase(Enums.STRING.MULTIPLE_OCCURRENCES.toStringEnglish());
        NumOccurrencesSpinner = CustomJComponents.numOccurrencesSpinner(numOccurrencesEnabled);
        NumOccurrencesSpinner.setValue(numOccurrences);
        NumOccurrencesLabel = new JLabel(Enums.STRING.NUM_OCCURRENCES.toString());

        boolean daysBetweenEnabled = !scheduleType.toStringEnglish().equalsIgnoreCase(Enums.STRING.SINGLE_OCCURRENCE.toStringEnglish());
        DaysBetweenSpinner = CustomJComponents.integerSpinner(Enums.STRING.DAYS, 1, 0, 365, daysBetweenEnabled);
        DaysBetweenSpinner.setValue(daysBetween);
        DaysBetweenLabel = new JLabel(Enums.STRING.TIME_BETWEEN.toString());

        InstanceValue = new JLabel(Integer.toString(instance));
        InstanceLabel = new JLabel(Enums.STRING.INSTANCE.toString());

        PrepaidLabel = new JLabel(Enums.STRING.PREPAID.toString());
        PrepaidComboBox = CustomJComponents.PrepaidOptionsComboBox();
        // PREPAID.StringToSTRING turns the incoming text into a combo item; Confirm turns the
        // selection back into English text.
        PrepaidComboBox.setSelectedItem(Enums.PREPAID.StringToSTRING(prepaid));

        SchedulingPanel = new JPanel();
        SchedulingPanel.setLayout(new GridBagLayout());

        Border innerBorder = BorderFactory.createTitledBorder(Enums.STRING.SCHEDULING.toString());
        // The empty outer margin scales with the screen size, and the titled border sits inside
        // it.
        int xOffsets = Screen.width(0.03f);
        int yOffsets = Screen.height(0.03f);
        Border outerBorder = BorderFactory.createEmptyBorder(yOffsets, xOffsets, yOffsets, xOffsets);
        SchedulingPanel.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
        super.add(SchedulingPanel, BorderLayout.CENTER);

        ConfirmBtn = new JButton(Enums.STRING.CONFIRM_SCHEDULING.toString());
        ConfirmBtn.setBackground(Colors.DULL_GREEN);
        Dimension buttonSize = ConfirmBtn.getPreferredSize();
        // Keeps the preferred height plus 10px but fixes the width at 150px, whatever the label
        // length.
        buttonSize.height += 10;
        buttonSize.width = 150;
        ConfirmBtn.setPreferredSize(buttonSize);

        SchedulingToolBar = new JToolBar();
        SchedulingToolBar.setFloatable(false);
        SchedulingToolBar.getPreferredSize().height += 10;
        // A right-aligned FlowLayout pushes the confirm button to the right edge of the bottom
        // toolbar.
        SchedulingToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
        super.add(SchedulingToolBar, BorderLayout.SOUTH);
    }

    private void initializeListeners(){
        // Reads the checkbox state at event time, so the date spinner and its label are enabled
        // only while auto-scheduling is off.
        AutoScheduleCheckBox.addActionListener(actionEvent -> {
            SpecifyDateSpinner.setEnabled(!AutoScheduleCheckBox.isSelected());
            SpecifyDateLabel.setEnabled(!AutoScheduleCheckBox.isSelected());
        });

        // A combo box fires a DESELECTED event for the old item and then a SELECTED event for the
        // new one, so the later event sets the final state. Single occurrence disables both
        // spinners, multiple enables both, and infinitely recurring enables only the days spinner.
        ScheduleTypeComboBox.addItemListener(itemEvent -> {
            if(itemEvent.getItem().toString().equalsIgnoreCase(Enums.STRING.SINGLE_OCCURRENCE.toString())){
                NumOccurrencesSpinner.setEnabled(false);
                NumOccurrencesLabel.setEnabled(false);
                DaysBetweenSpinner.setEnabled(false);
                DaysBetweenLabel.setEnabled(false);
            } else if(itemEvent.getItem().toString().equalsIgnoreCase(Enums.STRING.MULTIPLE_OCCURRENCES.toString())){
                NumOccurrencesSpinner.setEnabled(true);
                NumOccurrencesLabel.setEnabled(true);
                DaysBetweenSpinner.setEnabled(true);
                DaysBetweenLabel.setEnabled(true);
            } else if(itemEvent.getItem().toString().equalsIgnoreCase(Enums.STRING.INFINITELY_RECURRING.toString())){
                NumOccurrencesSpinner.setEnabled(false);
                NumOccurrencesLabel.setEnabled(false);
                DaysBetweenSpinner.setEnabled(true);
                DaysBetweenLabel.setEnabled(true);
            }
        });

        ConfirmBtn.addActionListener(actionEvent -> {
            if(ScheduleListener != null) {
                boolean auto = AutoScheduleCheckBox.isSelected();
                SimpleDate date = SpecifyDateSpinner.getSimpleDate();
                // requireNonNull throws if nothing is selected, so neither the listener call nor
                // exit runs in that case.
                String scheduleTypeEnglish = ((Enums.STRING) Objects.requireNonNull(ScheduleTypeComboBox.getSelectedItem())).toStringEnglish();
                Integer numOccur = (Integer)NumOccurrencesSpinner.getValue();
                Integer timeBetween = (Integer) DaysBetweenSpinner.getValue();
                String prepaid = ((Enums.STRING) PrepaidComboBox.getSelectedItem()).toStringEnglish();

                // Values reach the listener as plain English strings and boxed Integers rather
                // than enums.
                ScheduleListener.ScheduleSelectedEventOccurred(auto, date, scheduleTypeEnglish, numOccur, timeBetween, prepaid);
            }
            // The window closes whether or not a listener received the values.
            exit();
        });


    }

    private void layoutComponents() {
        // A single constraints object is shared by every helper; each helper overwrites only
        // gridx, anchor and insets, and any field it leaves alone carries over from the previous
        // call.
        GridBagConstraints gc = new GridBagConstraints();
        // With fill NONE, components keep their preferred size, and the weights of 1 spread the
        // spare panel space evenly across the cells.
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 1;
        gc.weighty = 1;

        // Rows start at 0 with prepaid, and this method advances gridy before each later helper.
        gc.gridy = 0;
        layoutPrepaidComboBox(gc);

        gc.gridy++;
        layoutAutoSchedule(gc);

        gc.gridy++;
        layoutSpecifyDate(gc);

        gc.gridy++;
        layoutOccurrencesComboBox(gc);

        gc.gridy++;
        layoutNumOccurrencesSpinner(gc);

        gc.gridy++;
        layoutTimeBetweenSpinner(gc);

        gc.gridy++;
        layoutInstanceLabel(gc);

        gc.gridy++;
        layoutInstanceLabel(gc);

        layoutConfirmBtn();
    }

    /**
     * Leaves insets unchanged, so the checkbox inherits FIELD_INSETS from the prepaid row placed
     * before it.
     */
    private void layoutAutoSchedule(GridBagConstraints gc){
        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        SchedulingPanel.add(AutoScheduleCheckBox, gc);
    }

    private void layoutSpecifyDate(GridBagConstraints gc){
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = LABEL_INSETS;
        SchedulingPanel.add(SpecifyDateLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = FIELD_INSETS;
        SchedulingPanel.add(SpecifyDateSpinner, gc);
    }

    private void layoutOccurrencesComboBox(GridBagConstraints gc){
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = LABEL_INSETS;
        SchedulingPanel.add(ScheduleTypeLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = FIELD_INSETS;
        SchedulingPanel.add(ScheduleTypeComboBox, gc);
    }

    private void layoutNumOccurrencesSpinner(GridBagConstraints gc){
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = LABEL_INSETS;
        SchedulingPanel.add(NumOccurrencesLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = FIELD_INSETS;
        SchedulingPanel.add(NumOccurrencesSpinner, gc);
    }

    private void layoutTimeBetweenSpinner(GridBagConstraints gc){
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = LABEL_INSETS;
        SchedulingPanel.add(DaysBetweenLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = FIELD_INSETS;
        SchedulingPanel.add(DaysBetweenSpinner, gc);
    }

    private void layoutInstanceLabel(GridBagConstraints gc){
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_END;
        // Uses a 5px right gap like LABEL_INSETS but without the 3px bottom margin.
        gc.insets = new Insets(0, 0, 0, 5);
        SchedulingPanel.add(InstanceLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = FIELD_INSETS;
        SchedulingPanel.add(InstanceValue, gc);
    }

    private void layoutPrepaidComboBox(GridBagConstraints gc){
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = new Insets(0, 0, 0, 5);
        SchedulingPanel.add(PrepaidLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = FIELD_INSETS;
        SchedulingPanel.add(PrepaidComboBox, gc);
    }

    private void layoutConfirmBtn(){
        SchedulingToolBar.add(ConfirmBtn);
    }

    /**
     * Adds a fixed 20x10 spacer at the current constraints and then advances gridy itself.
     */
    private void layoutEmptySpace(GridBagConstraints gc){
        int width = 20;
        int height = 10;
        SchedulingPanel.add(Box.createRigidArea(new Dimension(width, height)), gc);
        gc.gridy++;
    }

    private void exit(){
        super.dispose();
    }
    /**
     * The frame is already visible when the constructor returns, so Confirm clicked before this
     * call only closes the window.
     */
    public void setScheduleListener(ScheduleSelectedListener scheduleListener){
        this.ScheduleListener = scheduleListener;
    }
}
