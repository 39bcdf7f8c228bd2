/*
 * Describes one property where work is done, as a record of twelve Aspect fields covering its ID,
 * owning account, area, sprinkler flag, name, postal address and map coordinates. The constructor
 * hands all of them to the superclass and a smaller set to the table view. initializeAspects then
 * attaches a Swing component to each aspect that needs a custom one. Editing runs in two
 * directions: setDataComponentsValueFromData pushes stored values into the components, and
 * setAspectDataFromJComponents reads them back. On the way back it converts area to square feet,
 * resolves the account from its button text and geocodes the address when a coordinate is blank.
 */
package back.jobsite;

import back.GrassWorksObject;
import back.account.Account;

import controllers.AccountsController;
import controllers.JobSitesController;
import controllers.SettingsController;

import front.map.EarthSnapshot;
import front.selectors.GrassWorksObjectSelector;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextField;

import org.jxmapviewer.viewer.GeoPosition;

import util.custom.Aspect;
import util.custom.swing_components.CustomJComponents;
import util.misc.Enums;

public class JobSite extends GrassWorksObject {

    /**
     * Holds the sentinel until setAspectDataFromJComponents runs for a new site or a stored value
     * is loaded.
     */
    private Aspect<Integer> IdentificationNumber = new Aspect<>(false,true, Enums.STRING.ID, Enums.SENTINEL.VALUE.toInt());
    /**
     * Placeholder Account until a selection is read back from the select button's text.
     */
    private Aspect<Account> ParentAccount = new Aspect<>(true,true,Enums.STRING.ACCOUNT, new Account(/*Instantiate Empty Account*/false));
    /**
     * setAspectDataFromJComponents stores this in square feet; the spinner shows the unit of the
     * current measurement setting.
     */
    private Aspect<Integer> Area = new Aspect<>(true, false,Enums.STRING.AREA,Enums.SENTINEL.VALUE.toInt());
    private Aspect<Boolean> SprinklerSystem = new Aspect<>(true,false,Enums.STRING.SPRINKLER_SYSTEM,false);
    private Aspect<String> PropertyName = new Aspect<>(true,false,Enums.STRING.PROPERTY_NAME,Enums.SENTINEL.VALUE.toString());

    private Aspect<String> Address = new Aspect<>(true, true,Enums.STRING.ADDRESS,Enums.SENTINEL.VALUE.toString());
    private Aspect<String> City = new Aspect<>(true, true,Enums.STRING.CITY,Enums.SENTINEL.VALUE.toString());
    private Aspect<String> State = new Aspect<>(true, true,Enums.STRING.STATE,Enums.SENTINEL.VALUE.toString());
    private Aspect<String> Country = new Aspect<>(true,true,Enums.STRING.COUNTRY,Enums.SENTINEL.VALUE.toString());
    private Aspect<String> ZipCode = new Aspect<>(true,true,Enums.STRING.ZIP,Enums.SENTINEL.VALUE.toString());

    /**
     * Both coordinates stay at the sentinel until they are typed in or looked up from the full
     * address.
     */
    private Aspect<Double> Latitude = new Aspect<>(true,false,Enums.STRING.LATITUDE,Enums.SENTINEL.VALUE.toDouble());
    private Aspect<Double> Longitude = new Aspect<>(true,false,Enums.STRING.LONGITUDE,Enums.SENTINEL.VALUE.toDouble());

    /**
     * The full set handed to the superclass; this order is the order in which the data classes
     * iterate over the aspects when reading and writing.
     */
    private final Aspect<?>[] Aspects = {IdentificationNumber,ParentAccount,Area,SprinklerSystem,
            PropertyName,Address,City,State,Country,ZipCode, Latitude, Longitude};

    /**
     * Columns shown in tables; area, the sprinkler flag, country and the coordinates are left out.
     */
    private final Aspect<?>[] TableAspectsBaseArray = {IdentificationNumber,ParentAccount,PropertyName,Address,City,State,ZipCode};

    /**
     * Field initialisers run before this body, so both arrays are already filled when they are
     * copied into lists. Pass false when the data will be set first and initializeAspects called
     * afterwards.
     */
    public JobSite(boolean initAspects){
        super.Aspects = new ArrayList<>(Arrays.asList(this.Aspects));
        TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
        if(initAspects) initializeAspects();
    }

    @Override
    protected void initializeAspects() {
        // The label shows the ID held at the moment this runs, so running it before the ID is set
        // leaves the sentinel displayed.
        JLabel IdNumberLabel = new JLabel(IdentificationNumber.getData().toString());
        IdentificationNumber.setDataComponent(IdNumberLabel);

        JButton SelectAccountButton = new JButton(Enums.STRING.SELECT_ACCOUNT.toString());
        SelectAccountButton.addActionListener(actionEvent ->
        {
            GrassWorksObjectSelector AccountSelector = new GrassWorksObjectSelector(Enums.STRING.SELECT_ACCOUNT.toString(), Enums.GRASSWORKS_TYPE.ACCOUNT,false);
            AccountSelector
                    .setSelectAccountListener(account -> {
                        // The button text becomes 'id: name', for example '42: Oak Park'.
                        // setAspectDataFromJComponents parses the ID back out of the text before
                        // the colon, so this format has to stay.
                        String accountIDAndName = Integer.toString(account.getIdentificationNumber());
                        accountIDAndName = accountIDAndName + ": ";
                        accountIDAndName = accountIDAndName + account.getAccountName();
                        SelectAccountButton.setText(accountIDAndName);
                    });

            /*  Lets the user go to adding an Account if the wanted one does
                not exist, by passing the event on to the parent's listener. */
            AccountSelector
                    .setGoToAddObjectListener(objectType -> {
                        // Forwarded only when a listener has been registered; otherwise the
                        // request is dropped.
                        if(GoToAddObjectListener != null) {
                            GoToAddObjectListener.addObjectEventOccurred(objectType);
                        }
                    });
        });
        ParentAccount.setDataComponent(SelectAccountButton);

        // The spinner is built for the measurement setting at this moment;
        // refreshSettingDependentComponents replaces it when that setting changes.
        Area.setDataComponent(CustomJComponents.areaSpinner());
        SprinklerSystem.setDataComponent(CustomJComponents.checkBox());
        //PropertyName, Address and City use the Aspect's default Component

        State.setDataComponent(CustomJComponents.statesComboBox());

        Country.setDataComponent(CustomJComponents.countriesComboBox());

        ZipCode.setDataComponent(CustomJComponents.zipCodeTextField());

        Latitude.setDataComponent(CustomJComponents.coordinatesTextField());
        Longitude.setDataComponent(CustomJComponents.coordinatesTextField());
    }


    /**
     * Only the area depends on the setting. The new spinner receives no value here, so call
     * setDataComponentsValueFromData afterwards to show the stored area.
     */
    public void refreshSettingDependentComponents() {
        //For when measurement system changes with the settings interface, refresh the dependent components
        Area.setDataComponent(CustomJComponents.areaSpinner());
    }


    @Override
    public void enableAspectsBasedOnCompleted() {
        // Job Sites have no dependency of this kind so, its just blank.
    }

    @Override
    public void setDataComponentsValueFromData() {
        // The area spinner is written after this superclass call, so the converted value is the
        // last one it receives.
        super.setDataComponentsValueFromData();
        // The area is stored in square feet and shown in the unit of the measurement setting. A new
        // site's sentinel area leaves the spinner untouched, as the other aspects do.
        if (Area.getData() != Enums.SENTINEL.VALUE.toInt())
            ((JSpinner) Area.getDataComponent()).setValue(SettingsController.getMeasurementSystem().getAreaUnitValue(Area.getData()));
    }

    @Override
    public boolean setAspectDataFromJComponents(boolean isNewJobSite) {
        // Existing sites keep their ID; only new ones take the next number from
        // JobSitesController.
        if(isNewJobSite) IdentificationNumber.setData(JobSitesController.getIdentificationNumberForNewJobSite());
        // Parent Account is read from the select button's "id: name" text
        String accountIDString = Enums.STRING.validateNumberString(Enums.STRING.createSubstringUntilColon(ParentAccount.getStringFromJComponent()));
        // If the validated text is not a number, Integer.parseInt throws NumberFormatException,
        // which stops the read before any later aspect is set.
        ParentAccount.setData(AccountsController.getAccountFromID(Integer.parseInt(accountIDString)));
        // The spinner value is in the current display unit and is converted below.
        int area = (int)((JSpinner)Area.getDataComponent()).getValue();
        // Set area in feet regardless of settings
        if(SettingsController.getMeasurementSystem() == Enums.MEASUREMENT_SYSTEM.METRIC) {// Area is in square meters, convert to square feet
            area = Enums.MEASUREMENT_SYSTEM.squareMetersToSquareFeet(area);
        }
        Area.setData(area);
        //SprinklerSystem -> obtained from a checkbox.
        SprinklerSystem.setData(((JCheckBox)SprinklerSystem.getDataComponent()).isSelected());
        // These aspects, like state, country and ZIP, take their component text unchanged.
        PropertyName.setData(PropertyName.getStringFromJComponent());
        Address.setData(Address.getStringFromJComponent());
        City.setData(City.getStringFromJComponent());
        State.setData(State.getStringFromJComponent());

        Country.setData(Country.getStringFromJComponent());

        ZipCode.setData(ZipCode.getStringFromJComponent());


        // Coordinates are looked up from the address only when a coordinate field is empty;
        // otherwise the typed coordinates are kept, so clear one to look them up again.
        if(Latitude.getStringFromJComponent().equals("") ||  Longitude.getStringFromJComponent().equals("")){
            setLatitudeAndLongitude();
        } else {
            // Double.parseDouble throws NumberFormatException on non-numeric text, leaving both
            // coordinates as they were.
            Latitude.setData(Double.parseDouble(Latitude.getStringFromJComponent()));
            Longitude.setData(Double.parseDouble(Longitude.getStringFromJComponent()));
        }
        // Always true; failures surface as exceptions rather than as a false result.
        return true;
    }


    @Override
    public int getIdentificationNumber() {
        return IdentificationNumber.getData();
    }

    public String getAddress(){
        return Address.getData();
    }


    public String getState(){
        return State.getData();
    }
    public String getFullAddress(){
        // Joins address, city and state with commas, for example '12 Elm St, Springfield, IL'; ZIP
        // and country are left out. This is the string that gets geocoded.
        StringBuilder buildString = new StringBuilder(Address.getData());
        buildString.append(", ");
        buildString.append(City.getData());
        buildString.append(", ");
        buildString.append(State.getData());
        return buildString.toString();
    }
    public String getPropertyName() {
        return PropertyName.getData();
    }

    public Account getParentAccount() {
        return ParentAccount.getData();
    }

    public GeoPosition getGeoPosition(){
        // Unboxes both coordinates, so a null one throws; call assureLatitudeAndLongitudeAreFilled
        // first to replace a null or sentinel latitude.
        return new GeoPosition(Latitude.getData(), Longitude.getData());
    }

    public Integer getArea() {
        return Area.getData();
    }

    public void assureLatitudeAndLongitudeAreFilled() {
        Double lat = Latitude.getData();
        // Only latitude is inspected; a lookup then sets both coordinates.
        if (lat ==  null || lat == Enums.SENTINEL.VALUE.toDouble()) {
            setLatitudeAndLongitude();
        }
        //Might as well assume that longitude is null too
    }

    public void setLatitudeAndLongitude() {
        // Updates the stored coordinates only; the text fields keep their old contents, unlike in
        // the overload below.
        GeoPosition SiteLocation = EarthSnapshot.findCoordsFromAddress(getFullAddress());
        Latitude.setData(SiteLocation.getLatitude());
        Longitude.setData(SiteLocation.getLongitude());
    }
//UI Updates for latlong and location change
    public void setLatitudeAndLongitude(GeoPosition location) {
        // Updates the data and both text fields together, so a later setAspectDataFromJComponents
        // reads the same values back instead of geocoding again. The casts need the coordinate
        // components to be JTextFields.
        Latitude.setData(location.getLatitude());
        Longitude.setData(location.getLongitude());
        ((JTextField)Latitude.getDataComponent()).setText(String.valueOf(location.getLatitude()));
        ((JTextField)Longitude.getDataComponent()).setText(String.valueOf(location.getLongitude()));
    }
}
