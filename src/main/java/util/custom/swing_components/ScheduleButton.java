/*
 * Button that also stores the settings of one scheduled item: its date, an auto-scheduled flag, a
 * scheduling type, occurrence count, days between jobs, an instance number and a prepaid string.
 * The constructor fills every field, and getters and setters read or replace them; the class
 * itself applies no rule between the values. The scheduling type can be set directly or from its
 * English label text.
 */
package util.custom.swing_components;

import javax.swing.JButton;

import util.custom.date.SimpleDate;
import util.misc.Enums;

public class ScheduleButton extends JButton {
    
    /**
     * A primitive, so it can never be null, unlike the Integer fields below.
     */
    private boolean AutoScheduled;
    private SimpleDate ScheduledDate;
    private Enums.STRING SchedulingType;
    private Integer NumOccurrences;
    private Integer DaysBetweenJobs;
    private Integer Instance;
    private String Prepaid;
    
    /**
     * The int parameters are boxed into the Integer fields, so right after construction none of
     * them is null; only the Integer setters can later store null.
     */
    public ScheduleButton(String text, boolean autoScheduled, SimpleDate scheduledDate, Enums.STRING scheduleType, int numOccurrences, int daysBetween, int instance, String prepaid) {
        super(text);
        AutoScheduled = autoScheduled;
        ScheduledDate = scheduledDate;
        SchedulingType = scheduleType;
        NumOccurrences = numOccurrences;
        DaysBetweenJobs = daysBetween;
        Instance = instance;
        Prepaid = prepaid;
    }
    
    public boolean isAutoScheduled() {
        return AutoScheduled;
    }
    
    public SimpleDate getScheduledDate() {
        return ScheduledDate;
    }
    
    public Integer getNumOccurrences() {
        return NumOccurrences;
    }
    
    public Integer getDaysBetweenJobs() {
        return DaysBetweenJobs;
    }
    
    public Enums.STRING getSchedulingType() {
        return SchedulingType;
    }
    
    public Integer getInstance() {
        return Instance;
    }
    
    public String getPrepaid() {
        return Prepaid;
    }
    
    public void setAutoScheduled(boolean autoScheduled) {
        AutoScheduled = autoScheduled;
    }
    
    public void setScheduledDate(SimpleDate scheduledDate) {
        ScheduledDate = scheduledDate;
    }
    
    public void setNumOccurrences(Integer numOccurrences) {
        NumOccurrences = numOccurrences;
    }
    
    public void setDaysBetweenJobs(Integer daysBetweenJobs) {
        DaysBetweenJobs = daysBetweenJobs;
    }
    
    public void setSchedulingType(Enums.STRING schedulingType) {
        SchedulingType = schedulingType;
    }
    
    /**
     * Matches the text against each type's English label, ignoring case, so "SINGLE", "single" and
     * other case variants of a label select the same type. Text that matches none of the three
     * labels gives SINGLE_OCCURRENCE. A null argument throws NullPointerException at the first
     * comparison.
     */
    public void setSchedulingType(String schedulingType) {
        if (schedulingType.equalsIgnoreCase(Enums.STRING.SINGLE_OCCURRENCE.toStringEnglish())) {
            SchedulingType = Enums.STRING.SINGLE_OCCURRENCE;
        }
        else if (schedulingType.equalsIgnoreCase(Enums.STRING.MULTIPLE_OCCURRENCES.toStringEnglish())) {
            SchedulingType = Enums.STRING.MULTIPLE_OCCURRENCES;
        }
        else if (schedulingType.equalsIgnoreCase(Enums.STRING.INFINITELY_RECURRING.toStringEnglish())) {
            SchedulingType = Enums.STRING.INFINITELY_RECURRING;
        }
        else {
            //Defaults to Single Occurrence
            SchedulingType = Enums.STRING.SINGLE_OCCURRENCE;
        }
    }
    
    public void setInstance(Integer instance) {
        Instance = instance;
    }
    
    public void setPrepaid(String prepaid) {
        Prepaid = prepaid;
    }
}
