/*
 * Holds the application settings as Aspects, each tying a stored value to a Swing input. They
 * cover locale choices, the email login, the company address and map position, and invoice
 * details. The constructor registers all twenty-one aspects and builds their components.
 * setAspectDataFromJComponents reads the main form, encrypting the email password and geocoding
 * the address when no longitude is entered, while setAspectDataFromJComponentsInvoiceInfo reads
 * only the invoice fields. setDataComponentsValueFromData goes the other way, decrypting the
 * password for display and greying unfilled hint text.
 */
package back.settings;

import back.GrassWorksObject;

import controllers.SettingsController;

import front.map.EarthSnapshot;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.util.ArrayList;
import java.util.Arrays;

import javax.crypto.SecretKey;
import javax.swing.JCheckBox;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.jxmapviewer.viewer.GeoPosition;

import util.custom.Aspect;
import util.custom.swing_components.CustomJComponents;
import util.custom.swing_components.CustomPasswordField;
import util.misc.Encryption;
import util.misc.Enums;

public class Settings extends GrassWorksObject {

    private Aspect<Enums.LANGUAGE> Language =
            new Aspect<>(true, false, Enums.STRING.LANGUAGE, Enums.LANGUAGE.ENGLISH);
    private Aspect<Enums.TEMPERATURE_UNIT> TemperatureUnit =
            new Aspect<>(true, false, Enums.STRING.TEMPERATURE, Enums.TEMPERATURE_UNIT.FAHRENHEIT);
    private Aspect<Enums.MEASUREMENT_SYSTEM> MeasurementSystem =
            new Aspect<>(true, false, Enums.STRING.MEASUREMENT_SYSTEM, Enums.MEASUREMENT_SYSTEM.IMPERIAL);
    private Aspect<Enums.CURRENCY> Currency =
            new Aspect<>(true, false, Enums.STRING.CURRENCY, Enums.CURRENCY.USD);
    private Aspect<Enums.DATE_SYSTEM> DateSystem =
            new Aspect<>(true, false, Enums.STRING.DATE_SYSTEM, Enums.DATE_SYSTEM.AMERICAN);
    private Aspect<String> EmailAddress =
            new Aspect<>(true, false, Enums.STRING.EMAIL, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> EmailPassword =
            new Aspect<>(true, false, Enums.STRING.EMAIL_PASSWORD, Enums.SENTINEL.VALUE.toString());
    /**
     * Unlike the other text settings, the address defaults to an empty string.
     */
    private Aspect<String> CompanyAddress =
            new Aspect<>(true, false, Enums.STRING.ADDRESS, "");
    private Aspect<String> CompanyCity =
            new Aspect<>(true, true, Enums.STRING.CITY, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> CompanyState =
            new Aspect<>(true, true, Enums.STRING.STATE, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> CompanyCountry =
            new Aspect<>(true, true, Enums.STRING.COUNTRY, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> CompanyZipCode =
            new Aspect<>(true, true, Enums.STRING.ZIP, Enums.SENTINEL.VALUE.toString());
    /**
     * Latitude and Longitude are filled by geocoding or by setCompanyPositionInComponents, and
     * their inputs are disabled in initializeAspects.
     */
    private Aspect<Double> Latitude =
            new Aspect<>(true, false, Enums.STRING.LATITUDE, Enums.SENTINEL.VALUE.toDouble());
    private Aspect<Double> Longitude =
            new Aspect<>(true, false, Enums.STRING.LONGITUDE, Enums.SENTINEL.VALUE.toDouble());
    private Aspect<String> CompanyName =
            new Aspect<>(false, false, Enums.STRING.COMPANY_NAME, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> MailingAddress1 =
            new Aspect<>(false, false, Enums.STRING.MAILING_ADDRESS_1, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> MailingAddress2 =
            new Aspect<>(false, false, Enums.STRING.MAILING_ADDRESS_2, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> CompanyPhoneNumber =
            new Aspect<>(false, false, Enums.STRING.PHONE_NUMBER, Enums.SENTINEL.VALUE.toString());
    private Aspect<Boolean> MowingRecommend =
            new Aspect<>(false, false, Enums.STRING.MOWING_RECOMMEND, true);
    private Aspect<String> EmailTextInvoice =
            new Aspect<>(false, false, Enums.STRING.EMAIL_TEXT, Enums.SENTINEL.VALUE.toString());
    private Aspect<String> EmailTextOverdue =
            new Aspect<>(false, false, Enums.STRING.EMAIL_TEXT_OVERDUE, Enums.SENTINEL.VALUE.toString());

    /**
     * This array shares its name with the inherited Aspects list. That is why the constructor
     * writes super.Aspects, and why the bare name elsewhere in this class means this array.
     */
    private final Aspect<?>[] Aspects =
            {Language, TemperatureUnit, MeasurementSystem,
                    Currency, DateSystem, EmailAddress, EmailPassword, CompanyAddress, CompanyCity,
                    CompanyState, CompanyCountry, CompanyZipCode, Latitude, Longitude, CompanyName,
                    MailingAddress1, MailingAddress2, CompanyPhoneNumber, MowingRecommend,
                    EmailTextInvoice, EmailTextOverdue};

    /**
     * The eight aspects shown in the table. The email login, city, state, country, zip and all
     * invoice fields are left out.
     */
    private final Aspect<?>[] TableAspectsBaseArray =
            {Language, TemperatureUnit, MeasurementSystem,
                    Currency, DateSystem, CompanyAddress, Latitude, Longitude};

    /**
     * The seven invoice aspects, returned by getInvoiceInfoAspects and read by
     * setAspectDataFromJComponentsInvoiceInfo.
     */
    private final Aspect<?>[] InvoiceInfoAspects =
            {CompanyName, MailingAddress1, MailingAddress2, CompanyPhoneNumber, MowingRecommend,
                    EmailTextInvoice, EmailTextOverdue};

    public Settings() {
        super.Aspects = new ArrayList<>(Arrays.asList(Aspects));
        TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
        initializeAspects();
    }

    @Override
    protected void initializeAspects() {
        Language.setDataComponent(Enums.LANGUAGE.allLanguagesComboBox());
        TemperatureUnit.setDataComponent(Enums.TEMPERATURE_UNIT.allTemperatureUnitsComboBox());
        MeasurementSystem.setDataComponent(Enums.MEASUREMENT_SYSTEM.allMeasurementSystemsComboBox());
        Currency.setDataComponent(Enums.CURRENCY.allCurrenciesComboBox());
        DateSystem.setDataComponent(Enums.DATE_SYSTEM.allDateSystemsComboBox());
        // The email field shows an example address as a hint; setDataComponentsValueFromData greys
        // the text when it still equals that hint.
        JTextField emailTextField = CustomJComponents.hintedTextField(Enums.STRING.EXAMPLE_EMAIL.toString());
        emailTextField.setColumns(25);
        EmailAddress.setDataComponent(emailTextField);
        CustomPasswordField emailPasswordField = new CustomPasswordField(25);
        emailPasswordField.setToolTipText(Enums.STRING.APP_PASSWORD_CLARIFICATION.toString());
        // The tooltip is set on both the label and the field, so hovering either one shows the
        // clarification text.
        EmailPassword.getNameLabel().setToolTipText(Enums.STRING.APP_PASSWORD_CLARIFICATION.toString());
        EmailPassword.setDataComponent(emailPasswordField);
        CompanyState.setDataComponent(CustomJComponents.statesComboBox());
        CompanyCountry.setDataComponent(CustomJComponents.countriesComboBox());
        CompanyZipCode.setDataComponent(CustomJComponents.zipCodeTextField());
        //CompanyPosition is given values from searching Earth for the position of the company at a particular address
        Latitude.getDataComponent().setEnabled(false);
        Longitude.getDataComponent().setEnabled(false);
        CompanyPhoneNumber.setDataComponent(CustomJComponents.phoneNumberTextField());
        MowingRecommend.setDataComponent(new JCheckBox());
        JTextArea emailInvoiceArea = CustomJComponents.hintedTextArea(Enums.STRING.EMAIL_INVOICE_HINT.toString());
        emailInvoiceArea.setLineWrap(true);
        emailInvoiceArea.setColumns(45);
        emailInvoiceArea.setRows(6);
        EmailTextInvoice.setNameAnchor(GridBagConstraints.LINE_END);
        EmailTextInvoice.setDataComponent(emailInvoiceArea);
        JTextArea emailOverdueArea = CustomJComponents.hintedTextArea(Enums.STRING.EMAIL_OVERDUE_HINT.toString());
        emailOverdueArea.setLineWrap(true);
        emailOverdueArea.setColumns(45);
        emailOverdueArea.setRows(6);
        // Only the overdue area's text is forced black here. The invoice area's colour is set
        // later, by setDataComponentsValueFromData.
        emailOverdueArea.setForeground(Color.BLACK);
        EmailTextOverdue.setNameAnchor(GridBagConstraints.LINE_END);
        EmailTextOverdue.setDataComponent(emailOverdueArea);
    }

    @Override
    public void enableAspectsBasedOnCompleted() {
    }

    /**
     * Returns true in every case. It first copies every field's raw string; the typed setters
     * below then overwrite those values. The invoice-only text fields left out below keep that raw
     * string, and the mowing recommendation is read back as a boolean.
     */
    @Override
    public boolean setAspectDataFromJComponents(boolean isNewGrassWorksObject) {
        for (Aspect<?> aspect : Aspects) {
            aspect.setData(aspect.getStringFromJComponent());
        }
        MowingRecommend.setData(((JCheckBox) MowingRecommend.getDataComponent()).isSelected());

        // Each combo box's displayed name is mapped back to its enum constant.
        Language.setData(Enums.LANGUAGE.getLanguageFromName(Language.getStringFromJComponent()));
        TemperatureUnit.setData(Enums.TEMPERATURE_UNIT.
                getTemperatureUnitFromName(TemperatureUnit.getStringFromJComponent()));
        MeasurementSystem.setData(Enums.MEASUREMENT_SYSTEM.
                getMeasurementSystemFromName(MeasurementSystem.getStringFromJComponent()));
        Currency.setData(Enums.CURRENCY.getCurrencyFromName(Currency.getStringFromJComponent()));
        DateSystem.setData(Enums.DATE_SYSTEM.getDateSystemFromName(DateSystem.getStringFromJComponent()));

        EmailAddress.setData(EmailAddress.getStringFromJComponent());

        // The password is encrypted with the key from SettingsController before it is stored. Any
        // exception is only printed, and the method carries on.
        try {
            String rawEmailPassword = EmailPassword.getStringFromJComponent();
            String encryptedEmailPassword = Encryption.encrypt(
                    rawEmailPassword, SettingsController.getEncryptionKey());
            EmailPassword.setData(encryptedEmailPassword);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // The address parts must be stored before the position branch below, because
        // setLatitudeAndLongitude builds its query from the stored data, not from the components.
        CompanyAddress.setData(CompanyAddress.getStringFromJComponent());
        CompanyCity.setData(CompanyCity.getStringFromJComponent());
        CompanyState.setData(CompanyState.getStringFromJComponent());
        CompanyCountry.setData(CompanyCountry.getStringFromJComponent());
        CompanyZipCode.setData(CompanyZipCode.getStringFromJComponent());

        // if a Lat and Log are provided, then set to those.  if not, then find Lat and Log from getFullAddress
        if (Longitude.getStringFromJComponent().equalsIgnoreCase("") ||
                Longitude.getStringFromJComponent().equalsIgnoreCase(Enums.SENTINEL.VALUE.toString())) {
            setLatitudeAndLongitude();
        } else {
            // Only the longitude text is tested above. When it holds a number, the latitude text
            // is parsed too, and it must also be numeric or Double.parseDouble throws
            // NumberFormatException.
            Latitude.setData(Double.parseDouble(Latitude.getStringFromJComponent()));
            Longitude.setData(Double.parseDouble(Longitude.getStringFromJComponent()));
        }
        return true;
    }

    @Override
    public void setDataComponentsValueFromData() {
        // Pushes each stored value into its component, including the stored password, which the
        // next step replaces.
        for (Aspect<?> aspect : getAspects()) {
            aspect.setDataComponentValueFromData();
        }

        // decrypting is unique and thus requires its own code block
        CustomPasswordField emailPasswordField = (CustomPasswordField) EmailPassword.getDataComponent();
        // Shows the decrypted text, or an empty field when no password is stored or decryption
        // fails.
        emailPasswordField.setText(getDecryptedEmailPassword());

        JTextField emailTextField = (JTextField) EmailAddress.getDataComponent();
        // Text equal to the hint, ignoring case, counts as unfilled and is drawn grey; anything
        // else is drawn black.
        if (emailTextField.getText().equalsIgnoreCase(Enums.STRING.EXAMPLE_EMAIL.toString())) {
            emailTextField.setForeground(Color.GRAY);
        } else {
            emailTextField.setForeground(Color.BLACK);
        }

        JTextArea emailTextArea = (JTextArea) EmailTextInvoice.getDataComponent();
        // The invoice email text follows the same rule; the overdue area keeps the black set in
        // initializeAspects.
        if (emailTextArea.getText().equalsIgnoreCase(Enums.STRING.EMAIL_INVOICE_HINT.toString())) {
            emailTextArea.setForeground(Color.GRAY);
        } else {
            emailTextArea.setForeground(Color.BLACK);
        }
    }

    /**
     * Unlike setAspectDataFromJComponents, this reads only the seven invoice aspects and leaves
     * every other stored setting as it is. It always returns true.
     */
    public boolean setAspectDataFromJComponentsInvoiceInfo() {
        CompanyName.setData(CompanyName.getStringFromJComponent());
        MailingAddress1.setData(MailingAddress1.getStringFromJComponent());
        MailingAddress2.setData(MailingAddress2.getStringFromJComponent());
        CompanyPhoneNumber.setData(CompanyPhoneNumber.getStringFromJComponent());
        MowingRecommend.setData(((JCheckBox) MowingRecommend.getDataComponent()).isSelected());
        EmailTextInvoice.setData(EmailTextInvoice.getStringFromJComponent());
        EmailTextOverdue.setData(EmailTextOverdue.getStringFromJComponent());
        return true;
    }

    @Override
    public int getIdentificationNumber() {
        // Settings have no ID aspect, so a constant 0 is returned.
        return 0;
    }

    public String getDecryptedEmailPassword() {
        String emailPassword = EmailPassword.getData();
        SecretKey encryptionKey = SettingsController.EncryptionKey;
        // The sentinel or an empty string means no password is stored, and either gives an empty
        // result without calling decrypt.
        if (emailPassword.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString()) ||
                (emailPassword.equalsIgnoreCase(""))) {
            return "";
        } else {
            try {
                // Decrypts with the key held in SettingsController.EncryptionKey. Any failure is
                // printed, and an empty string is returned.
                emailPassword = Encryption.decrypt(emailPassword, encryptionKey);
                return emailPassword;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            return "";
        }
    }

    public void setLatitudeAndLongitude() {
        // Geocodes the stored full address and copies the result into the data of both aspects;
        // the components are not updated here.
        GeoPosition jobSiteLocation = EarthSnapshot.findCoordsFromAddress(getFullAddress());
        Latitude.setData(jobSiteLocation.getLatitude());
        Longitude.setData(jobSiteLocation.getLongitude());
    }

    public void setCompanyPositionInComponents(GeoPosition newPosition) {
        // A null position is ignored. Only the text fields change; the data takes up the new
        // values on the next setAspectDataFromJComponents. The casts require these components to
        // be JTextFields, or a ClassCastException is thrown.
        if (newPosition != null) {
            ((JTextField)Latitude.getDataComponent()).setText(Double.toString(newPosition.getLatitude()));
            ((JTextField)Longitude.getDataComponent()).setText(Double.toString(newPosition.getLongitude()));
        }
    }

    public Aspect<?>[] getInvoiceInfoAspects() {
        // Returns the array itself rather than a copy.
        return InvoiceInfoAspects;
    }

    public Enums.LANGUAGE getLanguage() {
        return Language.getData();
    }

    public Enums.TEMPERATURE_UNIT getTemperatureUnit() {
        return TemperatureUnit.getData();
    }

    public Enums.MEASUREMENT_SYSTEM getMeasurementSystem() {
        return MeasurementSystem.getData();
    }

    public Enums.CURRENCY getCurrency() {
        return Currency.getData();
    }

    public Enums.DATE_SYSTEM getDateSystem() {
        return DateSystem.getData();
    }

    public String getEmailAddress() {
        return EmailAddress.getData();
    }

    public String getEmailTextInvoice() {
        return EmailTextInvoice.getData();
    }

    /**
     * Returns the stored form, which setAspectDataFromJComponents encrypts;
     * getDecryptedEmailPassword gives the plain text.
     */
    public String getEmailPassword() {
        return EmailPassword.getData();
    }

    public String getFullAddress() {
        // Joins address, city and state with ", ", leaving out country and zip. For example,
        // address "1 Main St", city "Dayton" and state "OH" give "1 Main St, Dayton, OH".
        StringBuilder fullAddress = new StringBuilder(CompanyAddress.getData()).append(", ");
        fullAddress.append(CompanyCity.getData()).append(", ");
        fullAddress.append(CompanyState.getData());
        return fullAddress.toString();
    }

    public String getCompanyAddress() {
        return CompanyAddress.getData();
    }

    public Double getLatitude() {
        return Latitude.getData();
    }

    public Double getLongitude() {
        return Longitude.getData();
    }

    public String getCompanyName() {
        return CompanyName.getData();
    }

    public String getMailingAddress1() {
        return MailingAddress1.getData();
    }

    public String getMailingAddress2() {
        return MailingAddress2.getData();
    }

    public String getCompanyPhoneNumber() {
        return CompanyPhoneNumber.getData();
    }

    public boolean isMowingRecommendationsEnabled() {
        // Unboxes the Boolean data, so a null value throws NullPointerException.
        return MowingRecommend.getData();
    }

    public String getEmailTextOverdue() {
        return EmailTextOverdue.getData();
    }
}
