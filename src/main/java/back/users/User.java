/*
 * Holds one user as a set of Aspect fields, each built with a key from Enums.STRING and a default
 * value. The constructor copies two fixed arrays into the inherited Aspects and TableAspects lists
 * and then calls initializeAspects, which attaches Swing labels and input components to some of
 * the aspects. setAspectDataFromJComponents later reads the edited values back out of those
 * components. The getters and setters read and write aspect data directly.
 */
package back.users;

import back.GrassWorksObject;
import back.jobtype.JobType;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;

import util.custom.Aspect;
import util.custom.GrassWorksColor;
import util.custom.date.SimpleDate;
import util.custom.swing_components.CustomJComponents;
import util.misc.Enums;

public class User extends GrassWorksObject {

    private Aspect<String> Username = new Aspect<>(false, true, Enums.STRING.USERNAME, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> Password = new Aspect<>(false, true, Enums.STRING.PASSWORD, Enums.SENTINEL.VALUE.toString());
    private Aspect<Enums.AUTHORITY> Authority = new Aspect<>(true, true, Enums.STRING.AUTHORITY_LEVEL, Enums.SENTINEL.VALUE.toAuthority());
    private Aspect<String> FavColor = new Aspect<>(true, true, Enums.STRING.COLOR, Enums.SENTINEL.VALUE.toString());
    private Aspect<SimpleDate> DateCreated = new Aspect<>(false, true, Enums.STRING.DATE_CREATED, Enums.SENTINEL.VALUE.toSimpleDate());
    private Aspect<String> FirstName = new Aspect<>(true, true, Enums.STRING.FIRST_NAME, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> LicenseNumber = new Aspect<>(true, false, Enums.STRING.LICENSE_NUMBER, Enums.SENTINEL.VALUE.toString());
    private Aspect<Integer> WorkLoad = new Aspect<>(true, true, Enums.STRING.WORK_LOAD, 0);
    private Aspect<Integer> NumJobsForToday = new Aspect<>(false, false, Enums.STRING.NUM_JOBS_TODAY, 0);
    private Aspect<JobType> MainJobType = new Aspect<>(true, true, Enums.STRING.MAIN_JOB_TYPE, null);
    private Aspect<Integer> TotalJobsDone = new Aspect<>(false, false, Enums.STRING.TOTAL_JOBS_DONE, 0);
    private Aspect<Float> TotalJobsValue = new Aspect<>(false, false, Enums.STRING.TOTAL_JOBS_VALUE, 0f);
    private Aspect<Integer> RecentJobsDone = new Aspect<>(false, false, Enums.STRING.RECENT_JOBS_DONE, 0);
    private Aspect<Float> RecentJobsValue = new Aspect<>(false, false, Enums.STRING.RECENT_JOBS_VALUE, 0f);

    /**
     * Sets the order of the Aspects list that the constructor builds. NumJobsForToday, MainJobType
     * and the four job totals are left out of it.
     */
    private final Aspect<?>[] AspectsBaseArray = {Username, Password, FirstName, LicenseNumber, Authority, FavColor, DateCreated, WorkLoad};
    /**
     * TableAspects gets only username, password and authority.
     */
    private final Aspect<?>[] TableAspectsBaseArray = {Username, Password, Authority};

    public User() {
        // A new ArrayList copies the elements, so adding to or removing from Aspects leaves the
        // base array unchanged.
        Aspects = new ArrayList<>(Arrays.asList(AspectsBaseArray));
        TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
        // Runs once both lists are set, after the field initializers have created every aspect.
        initializeAspects();
    }

    @Override
    protected void initializeAspects() {
        Authority.setNameLabel(new JLabel(Enums.STRING.AUTHORITY_LEVEL.toString()));
        // The choices come from allAuthorityLevelsAsStringsExceptMax. On save, fromString turns
        // the chosen text back into an AUTHORITY.
        Authority.setDataComponent(new JComboBox<>(Enums.AUTHORITY.allAuthorityLevelsAsStringsExceptMax()));
        FavColor.setNameLabel(new JLabel(Enums.STRING.COLOR.toString()));
        FavColor.setDataComponent(new JComboBox<>(GrassWorksColor.getColorStringsVector()));
        FirstName.setNameLabel(new JLabel(Enums.STRING.FIRST_NAME.toString()));
        FirstName.setDataComponent(new JTextField(15));
        WorkLoad.setDataComponent(CustomJComponents.integerSpinner(null, 1, 0, 100, true));
    }

    @Override
    public void enableAspectsBasedOnCompleted() {

    }

    /**
     * Copies the current component values into the aspects and always returns true. DateCreated
     * gets a new SimpleDate only when isNewUser is true, so editing a user keeps its creation
     * date. Username and Password are not read here and change only through their setters.
     */
    @Override
    public boolean setAspectDataFromJComponents(boolean isNewUser) {
        Authority.setData(Enums.AUTHORITY.fromString(Authority.getStringFromJComponent()));
        FavColor.setData(FavColor.getStringFromJComponent());
        FirstName.setData(FirstName.getStringFromJComponent());
        LicenseNumber.setData(LicenseNumber.getStringFromJComponent());
        if (isNewUser) {
            DateCreated.setData(new SimpleDate());
        }
        // Integer.parseInt throws NumberFormatException for text that is not a whole number, and
        // that exception leaves the method before the return.
        WorkLoad.setData(Integer.parseInt(WorkLoad.getStringFromJComponent()));
        return true;
    }

    @Override
    public int getIdentificationNumber() {
        // Every user reports 0 here, whatever its data.
        return 0;
    }

    public String getUsername() {
        return Username.getData();
    }

    public Enums.AUTHORITY getAuthority() {
        return Authority.getData();
    }

    public String getPassword() {
        return Password.getData();
    }

    public String getFirstName() {
        return FirstName.getData();
    }

    public String getLicenseNumber() {
        String licenseNumber = LicenseNumber.getData();
        // Maps the sentinel default back to an empty string, ignoring case. A stored value equal
        // to Enums.SENTINEL.VALUE.toString() gives "", and any other text is returned unchanged.
        return licenseNumber.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString()) ? "" : licenseNumber;
    }

    public Color getColor() {
        // The color is stored as a name string and turned into a Color on each call.
        return GrassWorksColor.getColorFromString(FavColor.getData());
    }

    public int getWorkLoad() {
        return WorkLoad.getData();
    }

    public int getNumJobsForToday() { return NumJobsForToday.getData(); }

    /**
     * Stores the string as given; no hashing happens here.
     */
    public void setPassword(String hashedPassword) {
        Password.setData(hashedPassword);
    }

    public void setUsername(String username) {
        Username.setData(username);
    }

    public void setAuthority(Enums.AUTHORITY authority) {
        Authority.setData(authority);
    }

    public void setFavColor(String color) {
        FavColor.setData(color);
    }

    public void setNumJobsForToday(int numJobsForToday) {
        NumJobsForToday.setData(numJobsForToday);
    }

    public void iterateNumJobsForToday() {
        // Reads the count, adds one and writes it back, so 2 becomes 3.
        NumJobsForToday.setData(NumJobsForToday.getData() +1);
    }
}
