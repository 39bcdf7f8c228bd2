/*
 * Holds one typed value of a record together with its display name, its storage key, and the Swing
 * label and input component used to show and edit it, along with GridBag anchors and insets for
 * laying them out. Values come in from a database row, a JSON object or a string through the
 * setDataFrom methods, are pushed into the component by setDataComponentValueFromData, are read
 * back from the user through getStringFromJComponent, and go out for storage through getDataString
 * or getDataByteArray. Every conversion branches on the runtime class of the current Data, so the
 * value given to the constructor fixes how later input is read, and a null Data matches none of
 * the typed branches. A change listener is attached to whichever component is set at the moment
 * setDataChangeListener is called, so the component has to be chosen before that call.
 */
package util.custom;

import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;
import back.users.User;

import controllers.AccountsController;
import controllers.JobSitesController;
import controllers.JobTypesController;
import controllers.JobsController;
import controllers.SettingsController;
import controllers.UsersController;

import front.panels.edit.DataChangeListener;

import java.awt.GridBagConstraints;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Blob;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.json.JSONObject;

import util.Util;
import util.custom.date.DateAndHour;
import util.custom.date.SimpleDate;
import util.custom.swing_components.CustomTextField;
import util.custom.swing_components.DateSpinner;
import util.misc.Enums;

/**
 * The casts to the type parameter Data are unchecked; a value of the wrong class is only caught
 * later, when a branch casts it to a concrete type.
 */
@SuppressWarnings("unchecked")
public class Aspect<Data> {
    /**
     * Column count passed to the CustomTextField that the constructor creates for every new
     * aspect.
     */
    public static final int DEFAULT_FIELD_SIZE = 20;
    /**
     * Gives the label 3 px of space below and 5 px on its right, and the field below gives 5 px on
     * its left, so a label and its field end up 10 px apart.
     */
    private static final Insets DEFAULT_LABEL_INSETS = new Insets(0, 0, 3, 5);
    private static final Insets DEFAULT_FIELD_INSETS = new Insets(0, 5, 0, 0);

    /**
     * Its runtime class picks the branch in every conversion method below; a null value matches
     * none of the typed branches.
     */
    private Data Data; // The instance variable for the class
    /**
     * Captured once from the constructor argument and restored by resetDataToDefaultValue; since
     * only the reference is stored, a mutable default object shares its state with Data.
     */
    private final Data DefaultData;
    private String Name; // A short descriptor for what the Data represents
    /**
     * Used both as the JSON key in setDataFromJSONObject and as the column label in
     * setDataFromDatabase, so it must match both.
     */
    private final String Key; // A non-changeable sql database identifier for the data
    private boolean IsEditable; // Determines if the data can be modified
    private boolean IsMandatory; // Prevents submission of master panel without data
    private String Prefix; // Descriptor before the number edit field
    private String Suffix; // Descriptor after the number edit field
    private JLabel NameLabel;
    private int NameAnchor;
    private Insets NameInsets;
    private JComponent DataComponent; // The text edit field for the data (can be multiple subclasses)
    private int DataAnchor;
    private Insets DataInsets;
    /**
     * When false, setDataComponentValueFromData leaves the component untouched.
     */
    protected boolean ComponentCopiesData;

    /**
     * The label's anchor is the bottom right of its cell and the field's anchor is the bottom left
     * of its cell, so in adjacent GridBag cells the two meet at a shared baseline.
     */
    public Aspect(boolean isEditable, boolean isMandatory, Enums.STRING nameAndKey, Data data) {
        IsEditable = isEditable;
        IsMandatory = isMandatory;
        Name = nameAndKey.toString();
        Data = data;
        DefaultData = data;
        Key = nameAndKey.toKey();
        Prefix = "";
        Suffix = "";
        NameLabel = new JLabel(Name);
        NameAnchor = GridBagConstraints.LAST_LINE_END;
        NameInsets = DEFAULT_LABEL_INSETS;
        DataComponent = new CustomTextField(DEFAULT_FIELD_SIZE); // ToDo: New Aspect is generic
        DataAnchor = GridBagConstraints.LAST_LINE_START;
        DataInsets = DEFAULT_FIELD_INSETS;
        ComponentCopiesData = true;
    }

    // Listener

    public void setDataChangeListener(DataChangeListener dataChangeListener) {
        // Listeners are added, never replaced, so calling this twice makes each change fire twice;
        // a component installed later with setDataComponent does not get the listener.
        if (DataComponent != null) {
            if (DataComponent instanceof JCheckBox) {
                ((JCheckBox) DataComponent).addItemListener(itemEvent -> {
                    dataChangeListener.dataChangeEventOccurred();
                });
            } else if (DataComponent instanceof JComboBox) {
                ((JComboBox<?>) DataComponent).addItemListener(itemEvent -> {
                    dataChangeListener.dataChangeEventOccurred();
                });
            } else if (DataComponent instanceof JTextField) {
                // JFormattedTextField is a JTextField, so formatted fields are handled by this
                // branch too.
                JTextField field = (JTextField) DataComponent;
                field.getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        // Insertions only count as a change when the text differs from the stored
                        // value, so retyping the current value fires no event.
                        if (Data instanceof Float) {
                            // The text is normalized by validateNumberString before parsing; text
                            // that still cannot be parsed throws NumberFormatException out of the
                            // listener.
                            String fieldString = Enums.STRING.validateNumberString(field.getText());
                            // Float.equals compares the boxed value, so with Data 2.5 a field
                            // reading "2.50" parses to 2.5 and fires nothing.
                            if (!Data.equals(Float.parseFloat(fieldString)))
                                dataChangeListener.dataChangeEventOccurred();
                        } else if (Data instanceof String) {
                            // Case is ignored: with Data "Main", typing until the field reads
                            // "main" fires no event.
                            String fieldString = field.getText();
                            if (!((String) Data).equalsIgnoreCase(fieldString))
                                dataChangeListener.dataChangeEventOccurred();
                        }
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        // Removals compare the formatted field's value property, not its text, and
                        // for a Float only a JFormattedTextField is checked, so deleting from a
                        // plain JTextField holding a Float fires nothing.
                        if (Data instanceof Float) {
                            if (field instanceof JFormattedTextField) {
                                String fieldString = Enums.STRING.validateNumberString(((JFormattedTextField) field)
                                        .getValue().toString());
                                if (!Data.equals(Float.parseFloat(fieldString)))
                                    dataChangeListener.dataChangeEventOccurred();
                            }
                        } else if (Data instanceof String) {
                            String fieldString = field.getText();
                            if (!((String) Data).equalsIgnoreCase(fieldString))
                                dataChangeListener.dataChangeEventOccurred();
                        }
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        // Attribute changes always count as a data change, with no comparison to
                        // Data.
                        dataChangeListener.dataChangeEventOccurred();
                    }
                });
            } else if (DataComponent instanceof JTextArea) {
                ((JTextArea) DataComponent).getDocument().addDocumentListener(new DocumentListener() {
                    @Override
                    public void insertUpdate(DocumentEvent e) {
                        // A text area notifies on every edit without comparing against Data.
                        dataChangeListener.dataChangeEventOccurred();
                    }

                    @Override
                    public void removeUpdate(DocumentEvent e) {
                        dataChangeListener.dataChangeEventOccurred();
                    }

                    @Override
                    public void changedUpdate(DocumentEvent e) {
                        dataChangeListener.dataChangeEventOccurred();
                    }
                });
            } else if (DataComponent instanceof JButton) {
                // When the button is pushed, the data has changed
                ((JButton) DataComponent).addActionListener(actionEvent -> {
                    dataChangeListener.dataChangeEventOccurred();
                });
            } else if (DataComponent instanceof JSpinner) {
                // When the spinner value changes, the data has changed
                ((JSpinner) DataComponent).addChangeListener(changeEvent -> {
                    dataChangeListener.dataChangeEventOccurred();
                });
            }
        }
    }

    // Input Fields

    public void setComponentsEnabled(boolean enabled) {
        // Determines whether the components are enabled/disabled
        NameLabel.setEnabled(enabled);
        // Needs a non-null DataComponent; the label and the component are toggled together.
        DataComponent.setEnabled(enabled);
    }

    /**
     * Reads the component's current entry rather than Data, so it reflects unsaved edits.
     */
    public boolean isMandatoryFieldFilled() {
        // Check that data is valid
        if (IsMandatory && IsEditable) {
            String enteredData = getStringFromJComponent();
            // Only the empty string and the job-site prompt text count as missing, so a field
            // holding just spaces passes.
            if (enteredData.equalsIgnoreCase("") || enteredData.equalsIgnoreCase(Enums.STRING.SELECT_JOB_SITE.toString())) {
                // Shows an error naming this aspect before returning false, so callers need not
                // report it again.
                PopUps.error(Enums.STRING.PLEASE_ENTER_VALID + Name);
                return false;
            }
        }
        return true;
    }

    /**
     * Sort order between two aspects of the same kind; the other aspect's value is cast unchecked
     * to this aspect's type.
     */
    public int compareTo(Aspect<?> aspectToCompareTo) {
        Data data_2 = (Data) aspectToCompareTo.getData();
        if (Data != null && data_2 != null) {
            // Exact class equality is required, so a DateAndHour against a SimpleDate, or an
            // Integer against a Float, returns 0 and is treated as equal.
            if (Data.getClass() != data_2.getClass()) {
                System.out.println("ERROR: in Aspect<?>.compareTo() sorting algorithm. Comparing classes don't match.");
                return 0;
            }

            // Specific Data type comparisons
            if (Data instanceof Integer) {
                // Numbers compare by value, e.g. 3 against 10 gives a negative result.
                return Integer.compare((Integer) Data, (Integer) data_2);
            } else if (Data instanceof Float) {
                return Float.compare((Float) Data, (Float) data_2);
            } else if (Data instanceof Double) {
                return Double.compare((Double) Data, (Double) data_2);
            } else if (Data instanceof Boolean) {
                // Boolean.compare(true, false) is 1, negated to -1, so true values sort ahead of
                // false ones.
                return -Boolean.compare((Boolean) Data, (Boolean) data_2); // Make true first
            } else if (Data instanceof Job) {
                // Job, JobSite and Account order by identification number, not by name or address.
                return Integer.compare(((Job) Data).getIdentificationNumber(), ((Job) data_2).getIdentificationNumber());
            } else if (Data instanceof JobSite) {
                return Integer.compare(((JobSite) Data).getIdentificationNumber(),
                        ((JobSite) data_2).getIdentificationNumber());
            } else if (Data instanceof Account) {
                return Integer.compare(((Account) Data).getIdentificationNumber(),
                        ((Account) data_2).getIdentificationNumber());
            } else if (Data instanceof Date) { // In the case that the Data is a date
                // Base the compare off of the date values
                return ((Date) Data).compareTo((Date) data_2);
            }

            // Base the compare off of a string
            String string_1 = getDataString(false, false, true);
            String string_2 = aspectToCompareTo.getDataString(false, false, true);
            return string_1.compareTo(string_2);
        } else {
            System.out.println("ERROR: in Aspect<?>.compareTo() sorting algorithm. Comparing classes don't exist.");
            // A null on either side returns 0, so such entries keep their relative order under a
            // stable sort.
            return 0;
        }
    }

    // Getters

    public Data getData() {
        // Returns the stored reference itself, so changes to a mutable object show up here.
        return Data;
    }

    public String getName() {
        return Name;
    }

    public boolean isEditable() {
        return IsEditable;
    }

    public boolean isMandatory() {
        return IsMandatory;
    }

    public String getKey() {
        return Key;
    }

    public JLabel getNameLabel() {
        return NameLabel;
    }

    public int getNameAnchor() {
        return NameAnchor;
    }

    public Insets getNameInsets() {
        return NameInsets;
    }

    public JComponent getDataComponent() {
        return DataComponent;
    }

    public int getDataAnchor() {
        return DataAnchor;
    }

    public Insets getDataInsets() {
        return DataInsets;
    }

    public String getPrefix() {
        return Prefix;
    }

    public String getSuffix() {
        return Suffix;
    }

    public boolean getComponentCopiesData() {
        return ComponentCopiesData;
    }

    // Setters

    public <TypeParameter> void setData(TypeParameter data) {
        // Accepts any type because the cast is unchecked; storing a value of another class changes
        // which branch the conversion methods take next.
        this.Data = (Data) data;
    }

    public void setName(String name) {
        this.Name = name;
    }

    public void setEditable(boolean editable) {
        IsEditable = editable;
    }

    public void setMandatory(boolean mandatory) {
        IsMandatory = mandatory;
    }

    public void setNameLabel(JLabel nameLabel) {
        // setComponentsEnabled toggles whichever label is set here.
        NameLabel = nameLabel;
    }

    public void setNameAnchor(int nameAnchor) {
        NameAnchor = nameAnchor;
    }

    public void setNameInsets(Insets nameInsets) {
        NameInsets = nameInsets;
    }

    public void setDataComponent(JComponent dataComponent) {
        // Listeners added earlier stay on the old component, so call setDataChangeListener again
        // after replacing it.
        DataComponent = dataComponent;
    }

    public void setDataAnchor(int dataAnchor) {
        DataAnchor = dataAnchor;
    }

    public void setDataInsets(Insets dataInsets) {
        DataInsets = dataInsets;
    }

    public void setPrefix(String prefix) {
        Prefix = prefix;
    }

    public void setSuffix(String suffix) {
        Suffix = suffix;
    }

    public void setComponentCopiesData(boolean componentCopiesData) {
        ComponentCopiesData = componentCopiesData;
    }

    // Data Retrieval

    public Data getDataWithoutCustomObjects(boolean isDataForUser) {
        // ToDo: Add local time maybe?

        /// Account Data
        if (Data instanceof Account) {
            // Replaces domain objects with plain values: for display an Account gives its name and
            // a JobSite its address, otherwise both give their ID; the result is cast unchecked,
            // so an Aspect of Account returns a String or an Integer at runtime.
            if (isDataForUser)
                return (Data) ((Account) Data).getAccountName();
            else
                return (Data) Integer.valueOf(((Account) Data).getIdentificationNumber());
        }

        // JobSite Data
        else if (Data instanceof JobSite) {
            if (isDataForUser)
                return (Data) ((JobSite) Data).getAddress();
            else
                return (Data) Integer.valueOf(((JobSite) Data).getIdentificationNumber());
        }

        // Job Data
        else if (Data instanceof Job) {
            // A Job always gives its ID and a JobType always its name, whatever the flag says.
            return (Data) Integer.valueOf(((Job) Data).getIdentificationNumber());
        }

        // JobType Data
        else if (Data instanceof JobType) {
            return (Data) ((JobType) Data).getName();
        }

        // Date Data
        else if (Data instanceof DateAndHour) {
            // Dates are formatted with the user's current date system, unlike the AMERICAN format
            // getDataString uses for storage; DateAndHour is tested before SimpleDate.
            return (Data) SettingsController.getDateSystem().getDateAndHourFormat().format((Date) Data);
        } else if (Data instanceof SimpleDate) {
            return (Data) SettingsController.getDateSystem().getSimpleDateFormat().format((Date) Data);
        }

        // Base Data
        else {
            // Other values, including null, are returned unchanged.
            return Data;
        }
    }

    /**
     * Three flags choose the form: with an Account whose ID is 7 and name "Main",
     * (false,false,false) gives "7: Main", (false,false,true) gives "Main", and forDataPermanence
     * or justReturnID gives "7"; justReturnID only affects Account and JobSite.
     */
    public String getDataString(boolean forDataPermanence, boolean justReturnID, boolean justReturnDescriptor) {
        // Returns the data as a string representation or an appropriate empty string otherwise

        // Check for null
        if (Data == null) {
            // Null becomes the sentinel string, which setDataComponentValueFromData and
            // setDataFromString then treat as no value.
            return Enums.SENTINEL.VALUE.toString();
        }

        // Account Data
        if (Data instanceof Account) {
            if (forDataPermanence || justReturnID) {
                return Integer.toString(((Account) Data).getIdentificationNumber());
            } else {
                String accountIDAndName = "";
                if (!justReturnDescriptor) {
                    accountIDAndName = Integer.toString(((Account) Data).getIdentificationNumber());
                    accountIDAndName += ": ";
                }
                accountIDAndName += ((Account) Data).getAccountName();
                return accountIDAndName;
            }
        }

        // JobSite Data
        else if (Data instanceof JobSite) {
            if (forDataPermanence || justReturnID) {
                return Integer.toString(((JobSite) Data).getIdentificationNumber());
            } else {
                String jobSiteIDAndAddress = "";
                if (!justReturnDescriptor) {
                    jobSiteIDAndAddress = Integer.toString(((JobSite) Data).getIdentificationNumber());
                    jobSiteIDAndAddress += ": ";
                }
                jobSiteIDAndAddress += ((JobSite) Data).getAddress();
                return jobSiteIDAndAddress;
            }
        }

        // Job Data
        else if (Data instanceof Job) {
            // A Job always gives its ID, whatever the flags.
            return Integer.toString(((Job) Data).getIdentificationNumber());
        }

        // JobType Data
        else if (Data instanceof JobType) {
            // Storage uses the ID while display uses the name, matching setDataFromDatabase, which
            // looks a JobType up by ID, and setDataFromString, which looks it up by name.
            if (forDataPermanence) {
                return Integer.toString(((JobType) Data).getIdentificationNumber());
            } else {
                return ((JobType) Data).getName();
            }
        }

        // Date Data
        else if (Data instanceof DateAndHour) {
            if (forDataPermanence) {
                // The stored form always uses the AMERICAN date system regardless of the user's
                // setting, and setDataFromDatabase and setDataFromString parse with the same
                // system, so stored dates round-trip.
                return Enums.DATE_SYSTEM.AMERICAN.formatDateAndHour((Date) Data);
            } else {
                return SettingsController.getDateSystem().formatDateAndHour((Date) Data);
            }
        } else if (Data instanceof SimpleDate) {
            if (forDataPermanence) {
                return Enums.DATE_SYSTEM.AMERICAN.formatSimpleDate((Date) Data);
            } else {
                return SettingsController.getDateSystem().formatSimpleDate((Date) Data);
            }
        }

        // Enums
        else if (Data instanceof Enums.LANGUAGE) {
            // Enums give their display name, which the matching lookup-by-name methods in
            // setDataFromJSONObject resolve back.
            return ((Enums.LANGUAGE) Data).getName();
        } else if (Data instanceof Enums.TEMPERATURE_UNIT) {
            return ((Enums.TEMPERATURE_UNIT) Data).getName();
        } else if (Data instanceof Enums.MEASUREMENT_SYSTEM) {
            return ((Enums.MEASUREMENT_SYSTEM) Data).getName();
        } else if (Data instanceof Enums.CURRENCY) {
            return ((Enums.CURRENCY) Data).getName();
        } else if (Data instanceof Enums.DATE_SYSTEM) {
            return ((Enums.DATE_SYSTEM) Data).getName();
        }

        // Other
        else if (Data instanceof Image) {
            // Images have no string form; they are stored through getDataByteArray instead.
            return null;
        }

        // Base Data
        else {
            // Numbers and other values use toString, e.g. Integer 5 gives "5" and Float 2.5 gives
            // "2.5".
            return Data.toString();
        }
    }

    /**
     * Only Image data has a byte form; anything else returns null.
     */
    public byte[] getDataByteArray() {
        if (Data instanceof Image) {
            try {
                ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
                // The Image is converted to a BufferedImage and encoded as PNG, the bytes that
                // setDataFromDatabase later decodes from a Blob with ImageIO.
                BufferedImage bufferedImage = Util.convertImageToBufferedImage((Image) Data);

                ImageIO.write(bufferedImage, "png", byteArrayOutputStream);
                return byteArrayOutputStream.toByteArray();
            } catch (IOException e) {
                e.printStackTrace();
                // On a write failure the trace is printed and null is returned, the same as for
                // non-image data.
                return null;
            }
        } else {
            return null;
        }
    }

    /**
     * Returns the user's current entry as a string, regardless of what is stored in Data.
     */
    public String getStringFromJComponent() {
        // Returns the string entered in the data component

        // Format String Entered
        if (DataComponent instanceof JFormattedTextField) {
            // Text components give their raw text, so a formatted field returns what is typed even
            // if it has not been committed.
            return ((JFormattedTextField) DataComponent).getText();
        } else if (DataComponent instanceof JTextField) {
            return ((JTextField) DataComponent).getText();
        } else if (DataComponent instanceof JTextArea) {
            return ((JTextArea) DataComponent).getText();
        } else if (DataComponent instanceof JComboBox) {
            // An empty selection gives "" instead of throwing, which isMandatoryFieldFilled treats
            // as missing.
            return Objects.requireNonNullElse(((JComboBox<?>) DataComponent).getSelectedItem(), "").toString();
        } else if (DataComponent instanceof JCheckBox) {
            // Gives "true" or "false", the strings Boolean.parseBoolean in setDataFromString reads
            // back.
            boolean checkboxChecked = ((JCheckBox) DataComponent).isSelected();
            return Boolean.toString(checkboxChecked);
        } else if (DataComponent instanceof DateSpinner) {
            // DateSpinner is tested before the general JSpinner branch; the Data type picks
            // between the date-and-hour and the simple date format of the user's date system.
            if (Data instanceof DateAndHour) {
                return SettingsController.getDateSystem().getDateAndHourFormat()
                        .format(((DateSpinner) DataComponent).getValue());
            } else {
                return SettingsController.getDateSystem().getSimpleDateFormat()
                        .format(((DateSpinner) DataComponent).getValue());
            }
        } else if (DataComponent instanceof JSpinner) {
            // Other spinners give their value passed through validateNumberString.
            return Enums.STRING.validateNumberString(((JSpinner) DataComponent).getValue().toString());
        } else if (DataComponent instanceof JButton) {
            return ((JButton) DataComponent).getText();
        } else {
            // Components not listed here, such as a JLabel, yield the sentinel string.
            return Enums.SENTINEL.VALUE.toString();
        }
    }

    // Data Manipulation

    public void resetDataToDefaultValue() {
        // Only Data is reset; the component keeps showing the old value until
        // setDataComponentValueFromData runs.
        Data = DefaultData;
    }

    public void setDataComponentValueFromData() {
        // Sets the value of the DataComponent using the value of Data

        if (ComponentCopiesData) {
            // Uses the display form, so an Account or JobSite shows as "ID: descriptor". Null
            // (image data), the sentinel, and the sentinel followed by ".0" (how a Float sentinel
            // prints) all leave the component as it was. A plain JSpinner expects a value that
            // Integer.parseInt accepts.
            String value = getDataString(false, false, false);
            if (value != null && !value.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString())
                    && !value.equalsIgnoreCase(Enums.SENTINEL.VALUE + ".0")) {
                // Automatically set based on instance of the component
                if (DataComponent instanceof JLabel) {
                    ((JLabel) DataComponent).setText(value);
                } else if (DataComponent instanceof JButton) {
                    ((JButton) DataComponent).setText(value);
                }

                // Specific settings based on specific component
                else if (DataComponent instanceof JFormattedTextField) {
                    ((JFormattedTextField) DataComponent).setText(value);
                    // Update the JFormattedTextField's value property to match the entered text
                    if (Data instanceof Float) {
                        // Setting the value and then committing re-parses the text through the
                        // field's formatter; on failure the trace is printed and the text set
                        // above stays.
                        try {
                            ((JFormattedTextField) DataComponent).setValue(value);
                            ((JFormattedTextField) DataComponent).commitEdit();
                        } catch (ParseException | IllegalArgumentException exception) {
                            exception.printStackTrace();
                        }
                    }
                } else if (DataComponent instanceof JTextField) {
                    ((JTextField) DataComponent).setText(value);
                } else if (DataComponent instanceof JComboBox) {
                    // Job type combos are selected by name; any other combo must contain the
                    // display string itself, e.g. "12: address" for a JobSite, since an uneditable
                    // JComboBox ignores an item that is not in its list.
                    if (Data instanceof JobType jobType) {
                        ((JComboBox<?>) DataComponent).setSelectedItem(jobType.getName());
                    } else {
                        ((JComboBox<?>) DataComponent).setSelectedItem(value);
                    }
                } else if (DataComponent instanceof JCheckBox) {
                    ((JCheckBox) DataComponent).setSelected(Boolean.parseBoolean(value));
                } else if (DataComponent instanceof JTextArea) {
                    ((JTextArea) DataComponent).setText(value);
                } else if (DataComponent instanceof DateSpinner) {
                    try {
                        if (Data instanceof DateAndHour) {
                            // The display string is parsed back with the same user date format
                            // that produced it.
                            Date dateAndHour = SettingsController.getDateSystem().getDateAndHourFormat().parse(value);
                            // A sentinel date shows the current time in the spinner instead of the
                            // sentinel.
                            if (Data.equals(Enums.SENTINEL.VALUE.toDateAndHour()))
                                dateAndHour = new Date();
                            ((DateSpinner) DataComponent).setValue(dateAndHour);
                        } else {
                            Date simpleDate = SettingsController.getDateSystem().getSimpleDateFormat().parse(value);
                            if (Data.equals(Enums.SENTINEL.VALUE.toSimpleDate()))
                                simpleDate = new Date();
                            ((DateSpinner) DataComponent).setValue(simpleDate);
                        }
                    } catch (ParseException parseException) {
                        // A parse failure leaves the spinner at its previous value.
                        parseException.printStackTrace();
                    }
                } else if (DataComponent instanceof JSpinner) {
                    ((JSpinner) DataComponent).setValue(Integer.parseInt(value));
                }
            }
        }
    }

    // Data Exchange

    public void setDataFromJSONObject(JSONObject json) {

        // Assume that the type of data won't change
        if (Data instanceof String) {
            // A missing or mistyped key makes the org.json getters throw JSONException; types with
            // no branch here, such as Account, Job, Image and AUTHORITY, leave Data unchanged.
            setData(json.getString(Key));
        } else if (Data instanceof Date) {
            // JSON dates are parsed with the user's current date system, unlike database values,
            // which use AMERICAN.
            String dateString = json.getString(Key);
            SimpleDateFormat dateFormat = SettingsController.getDateSystem().getSimpleDateFormat();
            // DateAndHour takes the fuller format in place of the default simple one.
            if (Data instanceof DateAndHour) {
                dateFormat = SettingsController.getDateSystem().getDateAndHourFormat();
            }
            try {
                setData(dateFormat.parse(dateString));
            } catch (ParseException exception) {
                // On a parse failure the old Data is kept and the message is shown to the user.
                PopUps.error(exception.getMessage());
            }
        } else if (Data instanceof Integer) {
            setData(json.getInt(Key));
        } else if (Data instanceof Float) {
            setData(json.getFloat(Key));
        } else if (Data instanceof Double) {
            setData(json.getDouble(Key));
        } else if (Data instanceof Boolean) {
            setData(json.getBoolean(Key));
        } else if (Data instanceof JobSite) {
            // JobSite is looked up by ID, JobType by name and User by username; whatever a lookup
            // returns, null included, replaces Data.
            int JobSiteID = json.getInt(Key);
            setData(JobSitesController.getJobSiteFromID(JobSiteID));
        } else if (Data instanceof JobType) {
            String jobTypeName = json.getString(Key);
            setData(JobTypesController.getJobTypeFromName(jobTypeName));
        } else if (Data instanceof User) {
            String username = json.getString(Key);
            setData(UsersController.getUserFromUsername(username));
        } else if (Data instanceof Enums.CURRENCY) {
            String currencyName = json.getString(Key);
            setData(Enums.CURRENCY.getCurrencyFromName(currencyName));
        } else if (Data instanceof Enums.MEASUREMENT_SYSTEM) {
            String measurementSystemName = json.getString(Key);
            setData(Enums.MEASUREMENT_SYSTEM.getMeasurementSystemFromName(measurementSystemName));
        } else if (Data instanceof Enums.TEMPERATURE_UNIT) {
            String temperatureSystemString = json.getString(Key);
            setData(Enums.TEMPERATURE_UNIT.getTemperatureUnitFromName(temperatureSystemString));
        } else if (Data instanceof Enums.LANGUAGE) {
            setData(Enums.LANGUAGE.getLanguageFromName(json.getString(Key)));
        } else if (Data instanceof Enums.DATE_SYSTEM) {
            setData(Enums.DATE_SYSTEM.getDateSystemFromName(json.getString(Key)));
        }
    }

    /**
     * Column labels come from Key, and each branch must read the column in the form
     * getDataString(true, ...) wrote it.
     */
    public void setDataFromDatabase(ResultSet sqlResult) throws SQLException {
        // The code below will raise an exception if the database column name isn't the same as the key
        if (Data instanceof String) {
            String dataString = sqlResult.getString(Key);
            // A SQL NULL becomes the sentinel, and the sentinel skips the update, so the previous
            // value is kept.
            dataString = Enums.STRING.assureNonNullSentinel(dataString);
            if (!dataString.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString()))
                setData(dataString);
        } else if (Data instanceof Date) {
            // Dates are parsed with the AMERICAN system, matching the storage form from
            // getDataString.
            String dateString = Enums.STRING.assureNonNullSentinel(sqlResult.getString(Key));
            if (!dateString.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString())) {
                if (Data instanceof DateAndHour) {
                    setData(Enums.DATE_SYSTEM.AMERICAN.parseDateAndHour(dateString));
                } else if (Data instanceof SimpleDate) {
                    setData(Enums.DATE_SYSTEM.AMERICAN.parseSimpleDate(dateString));
                }
            }
        } else if (Data instanceof Enums.AUTHORITY) {
            // Unlike String and Date, this branch passes the sentinel on to fromString instead of
            // skipping it.
            String dataString = Enums.STRING.assureNonNullSentinel(sqlResult.getString(Key));
            setData(Enums.AUTHORITY.fromString(dataString));
        } else if (Data instanceof Integer) {
            // JDBC getInt returns 0 for SQL NULL; only a value equal to the sentinel int is
            // skipped.
            int dataInt = sqlResult.getInt(Key);
            if (dataInt != Enums.SENTINEL.VALUE.toInt())
                setData(dataInt);
        } else if (Data instanceof Float) {
            // Float, Double and Boolean are assigned directly, so a SQL NULL becomes 0 or false
            // under JDBC rules.
            setData(sqlResult.getFloat(Key));
        } else if (Data instanceof Double) {
            setData(sqlResult.getDouble(Key));
        } else if (Data instanceof Boolean) {
            setData(sqlResult.getBoolean(Key));
        } else if (Data instanceof Job) {
            // Job, JobSite, Account and JobType are stored as IDs and resolved through their
            // controllers.
            int jobID = sqlResult.getInt(Key);
            setData(JobsController.getJobFromID(jobID));
        } else if (Data instanceof JobSite) {
            int jobSiteID = sqlResult.getInt(Key);
            setData(JobSitesController.getJobSiteFromID(jobSiteID));
        } else if (Data instanceof Account) {
            int accountID = sqlResult.getInt(Key);
            setData(AccountsController.getAccountFromID(accountID));
        } else if (Data instanceof JobType) {
            int jobTypeID = sqlResult.getInt(Key);
            setData(JobTypesController.getJobTypeFromID(jobTypeID));
        } else if (Data instanceof User) {
            // Users are stored and resolved by username.
            String username = sqlResult.getString(Key);
            setData(UsersController.getUserFromUsername(username));
        } else if (Data instanceof Image) {
            Blob imageBlob = sqlResult.getBlob(Key);
            // A NULL column keeps the current image.
            if (imageBlob == null) return;
            // Blob positions start at 1, so this reads the whole blob; the long length is narrowed
            // to int.
            byte[] imageBytes = imageBlob.getBytes(1, (int) imageBlob.length());

            try {
                // Create Image from byte array
                InputStream stream = new ByteArrayInputStream(imageBytes);
                // ImageIO.read returns null when no reader recognizes the bytes, and that null
                // then replaces Data.
                Image image = ImageIO.read(stream);
                setData(image);
            } catch (IOException e) {
                // On a read error the trace is printed and the old image stays.
                e.printStackTrace();
            }
        }
    }

    /**
     * Parses a string in the storage form: AMERICAN dates, IDs for JobSite and Account, the name
     * for JobType and the username for User.
     */
    public void setDataFromString(String dataString) {
        // A null argument turns into the sentinel and is then ignored below.
        dataString = Enums.STRING.assureNonNullSentinel(dataString);
        // make sure dataString isn't zero unless it wants to be
        if (dataString.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString()) || dataString.equalsIgnoreCase(
                Enums.SENTINEL.VALUE + ".0"))
            return;

        // The sentinel, or the sentinel followed by ".0", leaves Data unchanged, so these strings
        // can never be stored this way.
        if (Data instanceof String) {
            setData(dataString);
        } else if (Data instanceof Date) {
            // For dates, "0" is also treated as no value.
            if (!dataString.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString()) && !dataString.equals("0")) {
                if (Data instanceof DateAndHour) {
                    setData(Enums.DATE_SYSTEM.AMERICAN.parseDateAndHour(dataString));
                } else if (Data instanceof SimpleDate) {
                    setData(Enums.DATE_SYSTEM.AMERICAN.parseSimpleDate(dataString));
                }
            }
        } else if (Data instanceof Enums.AUTHORITY) {
            setData(Enums.AUTHORITY.fromString(dataString));
        } else if (Data instanceof Integer) {
            // Numbers go through validateNumberString before parsing; text that still cannot be
            // parsed throws NumberFormatException to the caller.
            dataString = Enums.STRING.validateNumberString(dataString);
            setData(Integer.parseInt(dataString));
        } else if (Data instanceof Float) {
            dataString = Enums.STRING.validateNumberString(dataString);
            setData(Float.parseFloat(dataString));
        } else if (Data instanceof Double) {
            dataString = Enums.STRING.validateNumberString(dataString);
            setData(Double.parseDouble(dataString));
        } else if (Data instanceof Boolean) {
            // Only "true", ignoring case, gives true; any other text gives false, which fits the
            // checkbox strings from getStringFromJComponent.
            setData(Boolean.parseBoolean(dataString));
        } else if (Data instanceof JobSite) {
            dataString = Enums.STRING.validateNumberString(dataString);
            // The string has to reduce to a bare integer ID.
            int jobSiteID = Integer.parseInt(dataString);
            setData(JobSitesController.getJobSiteFromID(jobSiteID));
        } else if (Data instanceof Account) {
            dataString = Enums.STRING.validateNumberString(dataString);
            int accountID = Integer.parseInt(dataString);
            setData(AccountsController.getAccountFromID(accountID));
        } else if (Data instanceof JobType) {
            // Job types are matched by name here, not by ID as in the database branch.
            setData(JobTypesController.getJobTypeFromName(dataString));
        } else if (Data instanceof User) {
            setData(UsersController.getUserFromUsername(dataString));
        }
    }
}
