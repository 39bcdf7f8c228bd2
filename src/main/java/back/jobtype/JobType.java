/*
 * Models a job type as a set of Aspect fields, each pairing a stored value with a Swing input
 * component. The constructor puts all eight aspects in the full list and five in the table list,
 * then installs the input components. setAspectDataFromJComponents later parses those components
 * back into typed data, which the getters unbox.
 */
package back.jobtype;

import back.GrassWorksObject;

import controllers.JobTypesController;

import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JLabel;

import util.custom.Aspect;
import util.custom.swing_components.CustomJComponents;
import util.misc.Enums;

public class JobType extends GrassWorksObject {

    private Aspect<Integer> IdentificationNumber =
            new Aspect<>(false, true, Enums.STRING.ID, Enums.SENTINEL.VALUE.toInt());
    private Aspect<String> Name =
            new Aspect<>(true, true, Enums.STRING.JOB_TYPE_NAME, Enums.SENTINEL.VALUE.toString());
    private Aspect<Float> PricePerArea =
            new Aspect<>(true, true, Enums.STRING.PRICE_PER_AREA, Enums.SENTINEL.VALUE.toFloat());
    private Aspect<Float> FlatCharge =
            new Aspect<>(true, true, Enums.STRING.FLAT_CHARGE, Enums.SENTINEL.VALUE.toFloat());
    private Aspect<Integer> RespitePeriod =
            new Aspect<>(true, true, Enums.STRING.RESPITE_PERIOD, Enums.SENTINEL.VALUE.toInt());
    private Aspect<String> Description =
            new Aspect<>(true, true, Enums.STRING.DESCRIPTION, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> Group =
            new Aspect<>(true, true, Enums.STRING.GROUP, Enums.SENTINEL.VALUE.toString());
    private Aspect<Integer> Order =
            new Aspect<>(true, true, Enums.STRING.ORDER, Enums.SENTINEL.VALUE.toInt());


    /**
     * Field initializers run before the constructor body, so these arrays hold the same Aspect
     * objects as the fields above. Setting a component on a field therefore also changes the
     * matching list entry.
     */
    private final Aspect<?>[] AspectsBaseArray =
            {IdentificationNumber, Name, Description, PricePerArea,
                    FlatCharge, RespitePeriod, Group, Order};

    /**
     * Five of the eight aspects. The ID, description and respite period are left out of the table
     * view.
     */
    private final Aspect<?>[] TableAspectsBaseArray = {Name, PricePerArea, FlatCharge, Group, Order};


    public JobType() {
        // Arrays.asList gives a fixed-size view, so it is copied into a new ArrayList; the list
        // can then grow or shrink without touching the array.
        super.Aspects = new ArrayList<>(Arrays.asList(AspectsBaseArray));
        TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
        initializeAspects();
    }

    @Override
    protected void initializeAspects() {
        PricePerArea.setDataComponent(CustomJComponents.costTextField(0.00F));
        FlatCharge.setDataComponent(CustomJComponents.costTextField(0.00F));
        RespitePeriod.setDataComponent(CustomJComponents.integerSpinner(Enums.STRING.DAYS, 1, 0, 365, true));
        // Description gets its own label and a multi-line area, and its label is anchored to the
        // line end of its grid cell.
        Description.setNameLabel(new JLabel(Enums.STRING.DESCRIPTION_FOR_INVOICE.toString()));
        Description.setNameAnchor(GridBagConstraints.LINE_END);
        Description.setDataComponent(CustomJComponents.largeTextArea());
        // This combo box carries a no-group entry, which setAspectDataFromJComponents turns into
        // null.
        Group.setDataComponent(CustomJComponents.groupWithNoGroupOptionComboBox());
        Order.setDataComponent(CustomJComponents.integerSpinner(null, 1, 0, 10, true));
    }

    // Job Types have no requirements
    @Override
    public void enableAspectsBasedOnCompleted() {
    }

    @Override
    public boolean setAspectDataFromJComponents(boolean isNewJobType) {
        // Only a new job type draws an ID from the controller; an edited one keeps the ID it
        // already holds.
        if (isNewJobType) {
            IdentificationNumber.setData(JobTypesController.getIdentificationNumberForNewJobType());
        }

        Name.setData(Name.getStringFromJComponent());
        // Cost texts pass through validateNumberString before Float.parseFloat. The spinner values
        // below are parsed as they are, so text that is not an integer makes Integer.parseInt
        // throw NumberFormatException.
        String ppaCleanString =
                Enums.STRING.validateNumberString(PricePerArea.getStringFromJComponent());
        PricePerArea.setData(Float.parseFloat(ppaCleanString));
        String fcCleanString =
                Enums.STRING.validateNumberString(FlatCharge.getStringFromJComponent());
        FlatCharge.setData(Float.parseFloat(fcCleanString));
        RespitePeriod.setData(Integer.parseInt(RespitePeriod.getStringFromJComponent()));
        Description.setData(Description.getStringFromJComponent());
        String groupString = Group.getStringFromJComponent();
        // The no-group choice is matched ignoring case and stored as null, so getGroup returns
        // null for an ungrouped job type.
        groupString = groupString.equalsIgnoreCase(Enums.STRING.NO_GROUP.toString()) ?
                null : groupString;
        Group.setData(groupString);
        Order.setData(Integer.parseInt(Order.getStringFromJComponent()));
        // Always true; bad input surfaces as a thrown exception rather than a false result.
        return true;
    }

    @Override
    public int getIdentificationNumber() {
        // Unboxes the Integer data, so an aspect holding null throws NullPointerException; the
        // float and int getters below behave the same way.
        return IdentificationNumber.getData();
    }

    public String getName() {
        return Name.getData();
    }

    public float getPricePerArea() {
        return PricePerArea.getData();
    }

    public float getFlatCharge() {
        return FlatCharge.getData();
    }

    public int getRespitePeriod() {
        return RespitePeriod.getData();
    }

    public String getDescription() {
        return Description.getData();
    }

    public int getOrder() {
        return Order.getData();
    }

    public String getGroup() {
        return Group.getData();
    }
}
