/*
 * Models one scheduled job as a set of Aspect fields, each pairing a stored value with a Swing
 * component used to edit it. The constructors build the Aspects and TableAspects lists from the
 * same field objects, and initializeAspects (with initializeScheduling) creates the components.
 * setDataComponentsValueFromData pushes stored values into those components, and
 * setAspectDataFromJComponents reads them back, converting units and validating times. The copy
 * constructor turns a job into the next occurrence of a recurring series. The pricing methods
 * derive the discounted cost and the state sales tax from the Cost, Discount, Account and JobSite
 * data.
 */
package back.jobs;

import back.GrassWorksObject;
import back.account.Account;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.JobSitesController;
import controllers.JobTypesController;
import controllers.JobsController;
import controllers.SettingsController;
import controllers.UsersController;

import front.selectors.GrassWorksObjectSelector;
import front.selectors.ScheduleSelector;

import java.awt.GridBagConstraints;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import util.Util;
import util.custom.Aspect;
import util.custom.PopUps;
import util.custom.date.DateAndHour;
import util.custom.date.SimpleDate;
import util.custom.swing_components.CustomJComponents;
import util.custom.swing_components.DateSpinner;
import util.custom.swing_components.ScheduleButton;
import util.misc.Enums;

public class Job extends GrassWorksObject {
    /**
     * Kept outside every Aspect list, so it is never copied or shown as an aspect; it only caches
     * the last result of getEstimatedDate or setEstimatedDate.
     */
    private SimpleDate EstimatedDate = Enums.SENTINEL.VALUE.toSimpleDate();
    private Aspect<Integer> IdentificationNumber = new Aspect<>(false, true, Enums.STRING.ID, Enums.SENTINEL.VALUE.toInt());
    private Aspect<JobSite> JobSite = new Aspect<>(true, true, Enums.STRING.JOB_SITE, new back.jobsite.JobSite(false));
    private Aspect<back.account.Account> Account = new Aspect<>(false, false, Enums.STRING.ACCOUNT, new back.account.Account(false));
    private Aspect<JobType> JobType = new Aspect<>(true, true, Enums.STRING.JOB_TYPE, new back.jobtype.JobType());
    private Aspect<Float> Cost = new Aspect<>(true, true, Enums.STRING.COST, 0F);
    private Aspect<Integer> Discount = new Aspect<>(true, true, Enums.STRING.DISCOUNT, 0);
    private Aspect<Boolean> IsPaidFor = new Aspect<>(true, true, Enums.STRING.PAID_FOR, false);
    private Aspect<String> Notes = new Aspect<>(true, false, Enums.STRING.NOTES, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> AssignedTo = new Aspect<>(true, false, Enums.STRING.ASSIGNED_TO, Enums.SENTINEL.VALUE.toString());
    private Aspect<Boolean> CalledAhead = new Aspect<>(true, false, Enums.STRING.CALLED_AHEAD, false);
    private Aspect<Boolean> IsCompleted = new Aspect<>(true, true, Enums.STRING.COMPLETED, false);
    private Aspect<DateAndHour> StartTime = new Aspect<>(true, false, Enums.STRING.START_TIME, new DateAndHour());
    private Aspect<DateAndHour> EndTime = new Aspect<>(true, false, Enums.STRING.END_TIME, new DateAndHour());
    private Aspect<Integer> Temperature = new Aspect<>(true, false, Enums.STRING.TEMPERATURE, Enums.DEFAULT.VALUE.temperature());
    private Aspect<Integer> Wind = new Aspect<>(true,false, Enums.STRING.WIND, Enums.DEFAULT.VALUE.wind());
    private Aspect<String> WindDirection = new Aspect<>(true,false, Enums.STRING.WIND_DIRECTION, Enums.SENTINEL.VALUE.toString());
    //scheduling aspects
    private Aspect<SimpleDate> ScheduledDate = new Aspect<>(true, false, Enums.STRING.SCHEDULED_DATE, new SimpleDate());
    /**
     * Scheduling defaults describe a single occurrence; a DaysBetween of 0 means no gap has been
     * chosen, and initializeScheduling then falls back to the job type's respite period.
     */
    private Aspect<Boolean> AutoScheduled = new Aspect<>(false, false, Enums.STRING.AUTO_SCHEDULE, true);
    private Aspect<String> ScheduleType = new Aspect<>(false, false, Enums.STRING.SCHEDULE_TYPE, Enums.STRING.SINGLE_OCCURRENCE.toStringEnglish());
    private Aspect<Integer> NumOccurrences = new Aspect<>(false, false, Enums.STRING.NUM_OCCURRENCES, 1);
    private Aspect<Integer> DaysBetween = new Aspect<>(false, false, Enums.STRING.TIME_BETWEEN, 0);
    private Aspect<Integer> Instance = new Aspect<>(false, false, Enums.STRING.INSTANCE, 1);
    private Aspect<String> Prepaid = new Aspect<>(false, false, Enums.STRING.PREPAID, Enums.PREPAID.NOT_PREPAID.toString());
    //Aspects base array
    private final Aspect<?>[] AspectsBaseArray = {IdentificationNumber, Account, JobSite, JobType, Cost, Discount, IsPaidFor, Notes, AssignedTo,
	    CalledAhead, IsCompleted, StartTime, EndTime, Temperature, Wind, WindDirection, ScheduledDate,
	    AutoScheduled, ScheduleType, NumOccurrences, DaysBetween, Instance, Prepaid};
    /**
     * The subset of aspects used for table columns; these are the same objects as the fields, so
     * editing a field's data changes what the table shows.
     */
    private final Aspect<?>[] TableAspectsBaseArray = {IdentificationNumber, Account, JobSite, IsCompleted, JobType, Cost, ScheduledDate, AssignedTo};
    /**
     * Returned by getSmallTableAspects as a fresh list that still holds these same Aspect objects.
     */
    private final Aspect<?>[] SmallTableAspectsBaseArray = {Account, JobSite ,AssignedTo, CalledAhead};
    private final Aspect<?>[] SchedulingAspectsArray = {ScheduledDate, AutoScheduled, ScheduleType, NumOccurrences,
	    DaysBetween, Instance, Prepaid};

    /**
     * With initAspects false, no Swing components are created, so the methods that read
     * getDataComponent cannot be used until initializeAspects has run.
     */
    public Job(boolean initAspects) { //default
	super();
	// Arrays.asList gives a fixed-size view, so it is copied into an ArrayList; the elements stay
	// the very field objects, so the list and the fields stay in sync.
	Aspects = new ArrayList<>(Arrays.asList(AspectsBaseArray));//type conversion
	TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
	if(initAspects)
	    initializeAspects();
    }
    /**
     * Builds the next occurrence of a series: it copies every aspect by position, then assigns a
     * new ID and clears the state that belongs to a single visit. The index copy relies on both
     * jobs listing their aspects in the AspectsBaseArray order.
     */
    public Job(Job jobToCopyAndIterate) {//time aspects are reset
	super();
	Aspects = new ArrayList<>(Arrays.asList(AspectsBaseArray));//type conversion
	TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
	initializeAspects();
	ArrayList<Aspect<?>> jobToCopyAspects = jobToCopyAndIterate.getAspects();
	//all data is copied except the ID
	for (int i = 0; i < AspectsBaseArray.length; i++)
	    Aspects.get(i).setData(jobToCopyAspects.get(i).getData());
	// Must come after the copy loop, which has just overwritten the ID with the source job's ID.
	IdentificationNumber.setData(JobsController.getIdentificationNumberForNewJob());
	IsPaidFor.resetDataToDefaultValue();
	// Only ALL_PREPAID carries payment forward. SINGLE_PREPAID and NOT_PREPAID both leave the new
	// occurrence unpaid and reset Prepaid to NOT_PREPAID, so a single prepayment covers one visit
	// only.
	if(Prepaid.getData().equals(Enums.PREPAID.ALL_PREPAID.toString()))
	    IsPaidFor.setData(true);
	else {
	    IsPaidFor.resetDataToDefaultValue();
	    Prepaid.resetDataToDefaultValue();
	}
	// Completion, times and weather are reset so the new occurrence starts as not done, with
	// sentinel or default readings.
	IsCompleted.resetDataToDefaultValue(); //different for each job
	StartTime.resetDataToDefaultValue();
	EndTime.resetDataToDefaultValue();
	Temperature.resetDataToDefaultValue();
	Wind.resetDataToDefaultValue();
	WindDirection.resetDataToDefaultValue();
	// The new date counts from the current time, not from the source job's scheduled date; for
	// example, DaysBetween 7 puts it seven days from now.
	long newTimeForDate = System.currentTimeMillis() + (DaysBetween.getData() * Util.MS_IN_A_DAY);
	ScheduledDate.setData(new SimpleDate(new Date(newTimeForDate)));
	// Read from the source job, so instance 3 produces instance 4.
	Instance.setData(jobToCopyAndIterate.getInstance() + 1); //goes to next job
	// The called-ahead flag is cleared only for accounts that use call-ahead; for other accounts
	// the copied value remains and is not made editable here.
	if(Account.getData().isCallAhead()) {
	    CalledAhead.setEditable(true);
	    CalledAhead.resetDataToDefaultValue(); //we don't know if the job has been called in ahead
	}
    }

    @Override
    protected void initializeAspects(){
	// The label shows the ID at the time it is built; nothing shown here refreshes it when the ID
	// changes later.
	JLabel idLabel = new JLabel(IdentificationNumber.getData().toString());
	IdentificationNumber.setDataComponent(idLabel);
	JButton selectJobSiteBtn = new JButton(Enums.STRING.SELECT_JOB_SITE.toString());
	// The job site button text becomes "id: address" after a pick. calculateCost and
	// setAspectDataFromJComponents both recover the site ID by taking the text before the colon,
	// so this format must be kept.
	selectJobSiteBtn.addActionListener(actionEvent -> {
	    GrassWorksObjectSelector jobSiteSelector = new GrassWorksObjectSelector(Enums.STRING.SELECT_JOB_SITE.toString(), Enums.GRASSWORKS_TYPE.JOB_SITE, false);
	    jobSiteSelector.setSelectJobSiteListener((JobSite jobSite) -> {
		String jobSiteIdAndAddress = Integer.toString(jobSite.getIdentificationNumber());
		jobSiteIdAndAddress += ": ";
		jobSiteIdAndAddress += jobSite.getAddress();
		selectJobSiteBtn.setText(jobSiteIdAndAddress);
		// Runs once a site is picked, so the cost reflects the new site.
		calculateCost();
	    });
	    // Forwards a request to add a new object only when the inherited GoToAddObjectListener has
	    // been set.
	    jobSiteSelector.setGoToAddObjectListener(objectType -> {
		if(GoToAddObjectListener != null)
		    GoToAddObjectListener.addObjectEventOccurred(objectType);
	    });
	});
	JobSite.setDataComponent(selectJobSiteBtn);

	// Any change of job type recomputes the cost; initializeScheduling later replaces this combo
	// box with a new one that carries the same listener.
	JComboBox<String> jobTypesComboBox = new JComboBox<>(JobTypesController.getJobTypesVectorString());
	jobTypesComboBox.addActionListener(actionEvent -> calculateCost());
	JobType.setDataComponent(jobTypesComboBox);
	String costLabelString = Cost.getName();
	Cost.setNameLabel(new JLabel(costLabelString));
	Cost.setDataComponent(CustomJComponents.costTextField(0F));
	Discount.setDataComponent(CustomJComponents.integerSpinner(Enums.STRING.PERCENT, 5, 0, 100, true));
	IsPaidFor.setDataComponent(CustomJComponents.checkBox());
	Notes.setDataComponent(CustomJComponents.textArea());
	Notes.setNameAnchor(GridBagConstraints.LINE_END);
	AssignedTo.setDataComponent(CustomJComponents.usersWithBlankOptionComboBox());

	CalledAhead.setDataComponent(CustomJComponents.checkBox());
	// Call-ahead can be ticked only when the job's account is flagged for call-ahead.
	boolean callAheadEditable = Account.getData().isCallAhead();
	CalledAhead.setEditable(callAheadEditable);

	JCheckBox isCompletedCheckBox = CustomJComponents.checkBox();
	// Keeps the completion-only fields and their labels in step with the checkbox as the user
	// toggles it, before anything is saved; enableAspectsBasedOnCompleted does the same for the
	// components from the stored flag.
	isCompletedCheckBox.addActionListener(actionEvent -> {
	    boolean enabled = isCompletedCheckBox.isSelected();
	    StartTime.getDataComponent().setEnabled(enabled);
	    StartTime.getNameLabel().setEnabled(enabled);
	    EndTime.getDataComponent().setEnabled(enabled);
	    EndTime.getNameLabel().setEnabled(enabled);
	    Temperature.getDataComponent().setEnabled(enabled);
	    Temperature.getNameLabel().setEnabled(enabled);
	    Wind.getDataComponent().setEnabled(enabled);
	    Wind.getNameLabel().setEnabled(enabled);
	    WindDirection.getDataComponent().setEnabled(enabled);
	    WindDirection.getNameLabel().setEnabled(enabled);
	});
	IsCompleted.setDataComponent(isCompletedCheckBox);

	StartTime.setDataComponent(new DateSpinner(IsCompleted.getData(), true));
	// The labels of the completion-time fields start enabled only when the stored job is already
	// completed.
	StartTime.getNameLabel().setEnabled(IsCompleted.getData());
	EndTime.setDataComponent(new DateSpinner(IsCompleted.getData(), true));
	EndTime.getNameLabel().setEnabled(IsCompleted.getData());

	Temperature.setDataComponent(CustomJComponents.temperatureSpinner(IsCompleted.getData()));
	// Units come from the current settings; refreshSettingDependentComponents rebuilds these
	// spinners and suffixes after a settings change.
	Temperature.setSuffix(SettingsController.getTemperatureUnit().toString());
	Temperature.getNameLabel().setEnabled(IsCompleted.getData());
	Wind.setDataComponent(CustomJComponents.windSpinner(IsCompleted.getData()));
	Wind.setSuffix(SettingsController.getMeasurementSystem().getSpeedUnit());
	Wind.getNameLabel().setEnabled(IsCompleted.getData());

	WindDirection.setDataComponent(new JComboBox<>(Enums.STRING.getCardinalDirections()));
	WindDirection.getDataComponent().setEnabled(IsCompleted.getData());
	WindDirection.getNameLabel().setEnabled(IsCompleted.getData());

	// Runs last because it reads the selected item of the JobType combo box built above.
	initializeScheduling();
    }
    /**
     * Replaces the temperature and wind spinners with new ones for the current unit settings; the
     * new components carry no value until setDataComponentsValueFromData is called again.
     */
    public void refreshSettingDependentComponents(){
	Temperature.setDataComponent(CustomJComponents.temperatureSpinner(IsCompleted.getData()));
	Temperature.setSuffix(SettingsController.getTemperatureUnit().toString());
	Wind.setDataComponent(CustomJComponents.windSpinner(IsCompleted.getData()));
	Wind.setSuffix(SettingsController.getMeasurementSystem().getSpeedUnit());
    }
    public void initializeScheduling(){
	// A stored gap of 0 is replaced by the selected job type's respite period. For example, a
	// respite of 14 starts the button at 14 days, but DaysBetween itself changes only when the
	// form is saved.
	int initDaysBetween = DaysBetween.getData();
	try {
	    // Any exception in this block is printed, and the button is still built with the
	    // unadjusted gap.
	    String jobTypeString = (String) ((JComboBox) JobType.getDataComponent()).getSelectedItem();
	    JobType jobType = JobTypesController.getJobTypeFromName(jobTypeString);
	    if (initDaysBetween == 0 && jobType != null) {
		initDaysBetween = jobType.getRespitePeriod();
	    }
	    JComboBox<String> jobTypesComboBox = new JComboBox<>(JobTypesController.getJobTypesVectorString());
	    jobTypesComboBox.addActionListener(actionEvent -> calculateCost());
	    JobType.setDataComponent(jobTypesComboBox);
	}
	    catch(Exception e){e.printStackTrace();}
	ScheduleButton scheduleBtn = new ScheduleButton(Enums.STRING.SCHEDULE_JOB.toString(), AutoScheduled.getData(), ScheduledDate.getData(),
		getScheduleTypeSTRING(), NumOccurrences.getData(), initDaysBetween, Instance.getData(), Prepaid.getData());
	// Each click opens a ScheduleSelector seeded from the button's current values. The chosen
	// values are written back only to the button, and they reach the aspects only in
	// setAspectDataFromJComponents. The instance number is not changed through this dialog.
	scheduleBtn.addActionListener(
		actionEvent -> {
		    boolean auto = scheduleBtn.isAutoScheduled();
		    SimpleDate date = scheduleBtn.getScheduledDate();
		    Enums.STRING type = scheduleBtn.getSchedulingType();
		    int numOccur = scheduleBtn.getNumOccurrences();
		    int daysBetweenJobs = scheduleBtn.getDaysBetweenJobs();
		    int instance = scheduleBtn.getInstance();
		    String prepaid = scheduleBtn.getPrepaid();
		    ScheduleSelector scheduleSelector = new ScheduleSelector(auto, date, type, numOccur, daysBetweenJobs, instance, prepaid);
		    scheduleSelector.setScheduleListener((boolean autoScheduled, SimpleDate scheduledDate, String scheduleType,
						 int numOccurrences, int daysBetween, String newPrepaid) -> {
			scheduleBtn.setAutoScheduled(autoScheduled);
			scheduleBtn.setScheduledDate(scheduledDate);
			scheduleBtn.setSchedulingType(scheduleType);
			scheduleBtn.setNumOccurrences(numOccurrences);
			scheduleBtn.setDaysBetweenJobs(daysBetween);
			scheduleBtn.setPrepaid(newPrepaid);
		    });
		}
	);
	ScheduledDate.setDataComponent(scheduleBtn);
	// The ScheduleButton holds several values rather than one, and setAspectDataFromJComponents
	// reads them from it directly.
	ScheduledDate.setComponentCopiesData(false);
    }
    /**
     * Recomputes the cost field from the selected site's area and the job type's pricing, and does
     * nothing until both a site and a type are selected.
     */
    private void calculateCost(){
	String jobTypeName = Enums.STRING.assureNonNullSentinel(JobType.getStringFromJComponent());
	String jobSiteString = Enums.STRING.assureNonNullSentinel(JobSite.getStringFromJComponent());
	// The site ID is parsed from the button text, so "12: 5 Main St" yields 12; before any pick
	// the text holds no ID, which is expected to reduce to the sentinel checked below.
	int jobSiteID = Integer.parseInt(Enums.STRING.validateNumberString(Enums.STRING.createSubstringUntilColon(jobSiteString)));

	if(jobSiteID == Enums.SENTINEL.VALUE.toInt() || jobTypeName.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString())) //string sentinel used for job type because no data exists
	    return;

	JobSite jobSite = JobSitesController.getJobSiteFromID(jobSiteID);
	JobType jobType = JobTypesController.getJobTypeFromName(jobTypeName);

	if(jobSite != null && jobType != null){
	    // The area aspect's data is cast to int, so it must hold an Integer.
	    int area = (int)jobSite.getAspectFromKey(Enums.STRING.AREA.toKey()).getData();
	    float cost = Util.calculatePrice(jobType.getFlatCharge(), jobType.getPricePerArea(), area);
	    ((JFormattedTextField) Cost.getDataComponent()).setValue(cost);
	    // commitEdit makes the formatted field take the new value as committed, so later reads of
	    // the field see the computed cost.
	    try {
		((JFormattedTextField) Cost.getDataComponent()).commitEdit();
	    } catch (ParseException e) {
		e.printStackTrace();
	    }
	}
    }
    /**
     * Works from the stored completed flag rather than the checkbox, and changes only the data
     * components, not the labels.
     */
    @Override
    public void enableAspectsBasedOnCompleted(){
	boolean enabled = IsCompleted.getData();
	StartTime.getDataComponent().setEnabled(enabled);
	EndTime.getDataComponent().setEnabled(enabled);
	Temperature.getDataComponent().setEnabled(enabled);
	Wind.getDataComponent().setEnabled(enabled);
	WindDirection.getDataComponent().setEnabled(enabled);
    }
    @Override
    public void setDataComponentsValueFromData(){
	// The base class first fills every component from the stored data; the branches below then
	// adjust the time and weather fields.
	super.setDataComponentsValueFromData();
	if(!IsCompleted.getData()) {
	    DateSpinner startTimeSpinner = ((DateSpinner) StartTime.getDataComponent());
	    DateSpinner endTimeSpinner = ((DateSpinner) EndTime.getDataComponent());
	    // 15 minutes is 900000 ms; an incomplete job gets an end time of now plus 15 minutes as a
	    // starting suggestion.
	    long FIFTEEN_MINUTES = 1000*60*15;
	    long startTime = startTimeSpinner.getSimpleDate().getTime();
	    long in15minutes = System.currentTimeMillis() + FIFTEEN_MINUTES;
	    endTimeSpinner.setDate(new Date(in15minutes));
	    EndTime.setDataComponent(endTimeSpinner);
	}
	else {
	    // Temperature and wind are stored in Fahrenheit and mph and shown in the settings' units.
	    ((JSpinner) Temperature.getDataComponent()).setValue(SettingsController.getTemperatureUnit().fahrenheitToTemperatureUnit(Temperature.getData()));
	    ((JSpinner) Wind.getDataComponent()).setValue(SettingsController.getMeasurementSystem().getSpeedUnitValue(Wind.getData()));
	}
    }
    @Override
    public boolean setAspectDataFromJComponents(boolean newJob){
	// Only a new job draws a fresh ID; an edited job keeps its own.
	if(newJob)
	    IdentificationNumber.setData(JobsController.getIdentificationNumberForNewJob());
	String jobSiteIDString = Enums.STRING.validateNumberString(Enums.STRING.createSubstringUntilColon(JobSite.getStringFromJComponent()));
	// The account is always taken from the chosen site's parent account, so it cannot differ from
	// the site's account.
	JobSite.setData(JobSitesController.getJobSiteFromID(Integer.parseInt(jobSiteIDString)));
	Account.setData(JobSite.getData().getParentAccount());
	JobType.setData(JobTypesController.getJobTypeFromName(JobType.getStringFromJComponent()));
	String costText = Enums.STRING.validateNumberString(((JTextField)Cost.getDataComponent()).getText()); //remove suffix
	Cost.setData(Float.parseFloat(costText));
	Integer spinnerValue = (Integer)((JSpinner)Discount.getDataComponent()).getValue();
	Discount.setData(spinnerValue);
	IsPaidFor.setData(((JCheckBox)IsPaidFor.getDataComponent()).isSelected());
	Notes.setData(Notes.getStringFromJComponent());
	AssignedTo.setData(AssignedTo.getStringFromJComponent());
	boolean customerCalledAhead = ((JCheckBox)CalledAhead.getDataComponent()).isSelected();
	CalledAhead.setData(customerCalledAhead);
	boolean jobComplete = ((JCheckBox) IsCompleted.getDataComponent()).isSelected();
	IsCompleted.setData(jobComplete);
	String startTimeString = StartTime.getStringFromJComponent();
	// Parsed even for incomplete jobs, but then overwritten with the sentinel in the else branch
	// below.
	StartTime.setData(SettingsController.getDateSystem().parseDateAndHour(startTimeString));
	if(jobComplete) {
	    String endTimeString = EndTime.getStringFromJComponent();
	    EndTime.setData(SettingsController.getDateSystem().parseDateAndHour(endTimeString));
	    if(StartTime.getData().after(EndTime.getData())){
		PopUps.warning(Enums.STRING.START_TIME_MUST_BE_BEFORE.toString(), Enums.STRING.JOB_ADDITION_FAILURE.toString());
		return false;
	    }
	    int temperatureValue = (Integer) ((JSpinner) Temperature.getDataComponent()).getValue();
	    // Weather is always stored in Fahrenheit and mph, so values entered in Celsius or km/h are
	    // converted before they are saved.
	    if (SettingsController.getTemperatureUnit() == Enums.TEMPERATURE_UNIT.CELSIUS)
	        temperatureValue = Enums.TEMPERATURE_UNIT.celsiusToFahrenheit(temperatureValue);
	    Temperature.setData(temperatureValue);
	    int windValue = (Integer) ((JSpinner) Wind.getDataComponent()).getValue();
	    if (SettingsController.getMeasurementSystem() == Enums.MEASUREMENT_SYSTEM.METRIC)
	        windValue = Enums.MEASUREMENT_SYSTEM.kilometersToMiles(windValue);
	    Wind.setData(windValue);
	    WindDirection.setData(WindDirection.getStringFromJComponent());
	}
	else{
	    // Incomplete jobs store sentinel values for all completion-only data.
	    StartTime.setData(Enums.SENTINEL.VALUE.toDateAndHour());
	    EndTime.setData(Enums.SENTINEL.VALUE.toDateAndHour());
	    Temperature.setData(Enums.SENTINEL.VALUE.toInt());
	    Wind.setData(Enums.SENTINEL.VALUE.toInt());
	    WindDirection.setData(Enums.SENTINEL.VALUE.toString());
	}
	// Scheduling values come from the button, not from separate fields; Instance is not read back
	// here and keeps its current value.
	ScheduleButton schedule = ((ScheduleButton)ScheduledDate.getDataComponent());
	ScheduledDate.setData(schedule.getScheduledDate());
	AutoScheduled.setData(schedule.isAutoScheduled());
	ScheduleType.setData(schedule.getSchedulingType().toStringEnglish());
	NumOccurrences.setData(schedule.getNumOccurrences());
	DaysBetween.setData(schedule.getDaysBetweenJobs());
	String prepaid = schedule.getPrepaid();
	Prepaid.setData(prepaid);
	// Either prepaid mode forces the job to paid, whatever the IsPaidFor checkbox shows.
	if(prepaid.equals(Enums.PREPAID.ALL_PREPAID.toString()) || prepaid.equals(Enums.PREPAID.SINGLE_PREPAID.toString()))
	    IsPaidFor.setData(true);
	return true;
    }
    @Override
    public int getIdentificationNumber(){return IdentificationNumber.getData();}
    public float getCost(){return Cost.getData();}
    /**
     * Tax is charged on the discounted amount, so the total is discounted cost × (1 + rate).
     */
    public float getTotalCostAfterDiscountAndTax(){
    	float totalAfterDiscount = getCostAfterDiscount();
    	float salesTax = getTotalSalesTax();
    	return totalAfterDiscount + salesTax;
	}
    public float getTotalSalesTax() {
        return getSalesTax(getCostAfterDiscount());
    }
    /**
     * A tax-exempt account pays no tax; otherwise the rate is chosen by the job site's two-letter
     * state code.
     */
    public float getSalesTax(float total){
	//returns the sales tax for a given balance, none for a tax-exempt account
	if(Account.getData().isTaxExempt()) return 0;
	back.jobsite.JobSite parentJobSite = JobSite.getData();
	float taxRate;
	// An unlisted state code gets a rate of 0. For example, 100 in TX gives 100 × .0625 = 6.25.
	switch (parentJobSite.getState()){
	    case "MN": taxRate = .0688F; break;
	    case "HI": taxRate = .04F; break;
	    case "NM": taxRate = .0513F; break;
	    case "SD": taxRate = .045F; break;
	    case "NE": taxRate = .055F; break;
	    case "IA": taxRate = .06F; break;
	    case "TX": taxRate = .0625F; break;
	    case "AR": taxRate = .065F; break;
	    case "WI": taxRate = .05F; break;
	    case "MS": taxRate = .07F; break;
	    case "OH": taxRate = .0575F; break;
	    case "WV": taxRate = .06F; break;
	    case "FL": taxRate = .060F; break;
	    case "MD" : taxRate = .060F; break;
	    case "NJ": taxRate = .0663F; break;
	    case "CT": taxRate = .0635F; break;
	    case "NY": taxRate = .04F; break;
	    default: taxRate = 0F; break;
	}
	return total * taxRate;	}
    /**
     * Applies the percentage discount and adds half a cent when the base cost has an odd number of
     * cents. For example, 20.25 with 10% gives 2025 cents, an odd count, so the result is 20.25 ×
     * 0.9 + .005 = 18.23, while 20.50 gives exactly 18.45.
     */
    public float getCostAfterDiscount(){
	float baseCost = Cost.getData();//typecasted
	// The int cast truncates, so any float error below a whole cent decides whether the cent count
	// is odd.
	boolean centsAreOdd = ((int)(baseCost*100)) % 2 == 1;
	float truncatedCent = centsAreOdd ? .005F : 0; //AKA "round up if it ends in 1 cent"
	float factorAfterDiscount = (100-Discount.getData()) / 100F;
	return baseCost * factorAfterDiscount + truncatedCent;
    }
    /**
     * This has no half-cent adjustment, so Cost minus this amount can differ from
     * getCostAfterDiscount by .005; for example, 20.25 at 10% gives 2.025.
     */
    public float getDiscountAmount(){
	float baseCost = Cost.getData();//typecasted
	float discountPercent = Discount.getData() / 100F;
	return baseCost * discountPercent;
	}
    public back.jobsite.JobSite getParentJobSite(){return JobSite.getData();}
    public back.account.Account getParentAccount(){return Account.getData();}
    public JobType getJobType(){return JobType.getData();}
    public boolean isPaidFor(){return IsPaidFor.getData();}
    public boolean isPrepaid(){return Enums.PREPAID.isPrepaid(Prepaid.getData());}
    public boolean isCalledAhead(){return CalledAhead.getData();}
    public boolean isCompleted(){return IsCompleted.getData();}
    public String getAssignedTo() {return AssignedTo.getData();}
    public String getScheduleType(){return ScheduleType.getData();}
    /**
     * Matches the stored English name without regard to case, and any unrecognised text falls back
     * to SINGLE_OCCURRENCE.
     */
    public Enums.STRING getScheduleTypeSTRING(){
	if(ScheduleType.getData().equalsIgnoreCase(Enums.STRING.SINGLE_OCCURRENCE.toStringEnglish()))
	    return Enums.STRING.SINGLE_OCCURRENCE;
	else if(ScheduleType.getData().equalsIgnoreCase(Enums.STRING.MULTIPLE_OCCURRENCES.toStringEnglish()))
	    return Enums.STRING.MULTIPLE_OCCURRENCES;
	else if(ScheduleType.getData().equalsIgnoreCase(Enums.STRING.INFINITELY_RECURRING.toStringEnglish()))
	    return Enums.STRING.INFINITELY_RECURRING;
	else
	    return Enums.STRING.SINGLE_OCCURRENCE;
    }
    public SimpleDate getScheduledDate(){return ScheduledDate.getData();}
    public long getScheduledDateInMS(){return ScheduledDate.getData().getTime();}
    /**
     * Integer division floors to whole days counted from the epoch.
     */
    public long getScheduledDateInDays(){return ScheduledDate.getData().getTime()/Util.MS_IN_A_DAY;}
    public long getCompletionDateInDays(){return EndTime.getData().getTime()/Util.MS_IN_A_DAY;}
    public boolean isAutoScheduled(){return AutoScheduled.getData();}
    public int getInstance(){return Instance.getData();}
    public int getNumOccurrences(){return NumOccurrences.getData();}
    /**
     * Returns a new list each call, but its elements are this job's live Aspect objects.
     */
    public ArrayList<Aspect<?>> getSmallTableAspects(){return new ArrayList<>(Arrays.asList(SmallTableAspectsBaseArray));}
    /**
     * Estimates the date from the job's place in the scheduling queue divided by the total daily
     * workload, and then pushes it later for manual jobs that fall before that estimate.
     */
    public SimpleDate getEstimatedDate(){
	int jobIndex = JobsController.getIndexOfJobInSchedulingQueue(this);//scheduled days away = index / workload
	// A total workload of 0 counts as one job a day, so the division below has a divisor.
	int dailyWorkLoad = Math.max(1, UsersController.getTotalWorkloadOfAllUsers());
	// Example: index 9 with a workload of 4 per day gives 10 / 4 = 2 days.
	int daysToAdvance = (jobIndex+1)/dailyWorkLoad; //+1 because first job number begins at 0
	long estimatedTime = new Date().getTime() + (daysToAdvance * Util.MS_IN_A_DAY); //whole days only, the division rounds down
	//now account for jobs in the way before conflicting dates, such as manual
	int numManualJobsPast = JobsController.getNumManualJobsBeforeTime(estimatedTime);
	// For example, 5 manual jobs before the estimate with a workload of 4 add 5 / 4 = 1 more day.
	daysToAdvance = numManualJobsPast / dailyWorkLoad; //also rounds down to whole days
	estimatedTime += (daysToAdvance * Util.MS_IN_A_DAY);
	// The result is cached in EstimatedDate as well as returned.
	return EstimatedDate = new SimpleDate(estimatedTime);
    }
    public void setScheduledDate(SimpleDate newDate){ScheduledDate.setData(newDate);}
    /**
     * Overrides the cached estimate until the next call to getEstimatedDate recomputes it.
     */
    public void setEstimatedDate(SimpleDate newEstimatedDate){EstimatedDate = newEstimatedDate;}
}
