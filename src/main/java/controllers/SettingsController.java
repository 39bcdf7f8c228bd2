package controllers;

import back.settings.Settings;
import back.settings.SettingsData;

import java.io.FileNotFoundException;
import java.nio.file.Path;
import java.nio.file.Paths;

import javax.crypto.SecretKey;
import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import org.jxmapviewer.viewer.GeoPosition;

import util.misc.Enums;

/**
 * Static facade over the static settings state inherited from SettingsData (GrassWorksSettings and
 * EncryptionKey), so every caller shares one copy.
 */
@SuppressWarnings("unused")
public class SettingsController extends SettingsData {

  //region variables
  //Change these booleans to make sure no one accidentally gets access to someone's supposed forbidden things
  public static final boolean HIGH_AUTHORITY_CAN_EDIT_USER = true; /*Can allow admin users to be edited by high authority*/
  /**
   * In milliseconds, so 5000 means a refresh every 5 seconds.
   */
  public static final int DATABASE_REFRESH_RATE = 5000; /*How quickly the program refreshes all databases in ms (millis)*/


  /**Width of West panel (number from 0.0-1.0). Determines Left or right side takes up more of window*/
  public static final float WEST_PANEL_WIDTH = 0.32f;

  /**
   * Stays null until the task queued by updateSettings has run, so getFileChooser can return null
   * before then.
   */
  private static JFileChooser FileChooser = null;
  /**Is used to set the location of other path variables so that whether it be debugging in editor or a jar, the files will exist in the correct area*/
  private final static Path CURRENT_DIRECTORY = Paths.get(System.getProperty("user.dir"));

  /**Image location path of GrassWorks background*/
  public static final Path GRASS_WORKS_BACKGROUND_LOCATION = CURRENT_DIRECTORY.resolve("images/GrassWorksBanner/GrassWorksFaded.jpeg");

  /**Path of banner that can be used on reports, etc*/
  public static final Path GRASS_WORKS_BANNER_LOCATION = CURRENT_DIRECTORY.resolve("images/GrassWorksBanner/GrassWorksBanner.png");

  /**Image location path of GrassWorks icon*/
  public static final Path GRASS_WORKS_ICON_LOCATION = CURRENT_DIRECTORY.resolve("images/GrassWorksBanner/GrassWorksIcon.png");

  /**Image location path of default image used in Attachments*/
  public static final Path DEFAULT_IMAGE_LOCATION = CURRENT_DIRECTORY.resolve("images/Attachments/defaultAttachmentImage.png");

  //region image location of qr codes
  /**Location path of PayPal QR code*/
  public static final Path PAYPAL_QR_CODE_LOCATION = CURRENT_DIRECTORY.resolve("images/QrCodes/PayPalQrCode.png");
  /**Location path of Venmo QR code*/
  public static final Path VENMO_QR_CODE_LOCATION = CURRENT_DIRECTORY.resolve("images/QrCodes/VenmoQrCode.png");
  //endregion

  /**Location of JSON users file*/
  public static final Path USERS_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/users.json");
  /**Location of JSON job types file*/
  public static final Path JOB_TYPES_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/jobTypes.json");
  /**Location of JSON attachments file*/
  public static final Path ATTACHMENTS_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/attachments.json");
  /**Location of JSON accounts file*/
  public static final Path ACCOUNTS_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/accounts.json");
  /**Location of JSON jobs file*/
  public static final Path JOBS_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/jobs.json");
  /**Location of JSON job sites file*/
  public static final Path JOB_SITES_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/jobSites.json");
  /**Location of JSON settings file*/
  public static final Path SETTINGS_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/settings.json");
  /**Location of Database JSON file (holds information on database)*/
  public static final Path DATABASE_FILE_LOCATION = CURRENT_DIRECTORY.resolve("data/database.json");
  /**Location of activation key file*/
  public static final Path ACTIVATION_KEY_LOCATION = CURRENT_DIRECTORY.resolve("data/activationKey.config");
  /**Location of version file*/
  public static final Path VERSION_LOCATION = CURRENT_DIRECTORY.resolve("data/Version.txt");
  /**Location of ProjectGrassWorks jar file*/
  public static final Path JAR_LOCATION = CURRENT_DIRECTORY.resolve("java/ProjectGrassWorks.jar");
  /**Directory where java is located*/
  public static final Path JAVA_LOCATION = CURRENT_DIRECTORY.resolve("java/");
  //endregion

  public SettingsController() { }

  /**Reads in settings from JSON file to update all of the application's settings correctly*/
  public static void updateSettings() {
    // A missing settings file does not stop this method; the exception is only printed and the
    // file chooser is still created.
    try {
      readSettingsFromJSON();
    } catch (FileNotFoundException fileNotFoundException) {
      fileNotFoundException.printStackTrace();
    }

    // Swing components are meant to be built on the event dispatch thread, so this assignment runs
    // later, not before updateSettings returns. The chooser opens in the images folder under the
    // working directory.
    SwingUtilities.invokeLater(() -> FileChooser = new JFileChooser(System.getProperty("user.dir") + "/images"));
  }

  /**Writes current settings to JSON files*/
  public static void saveSettings() {
    writeSettingsToJSON();
  }

  /**Replaces the current settings with a new {@link Settings}*/
  public static void clearSettings() {
    // Gives a new Settings object rather than null, so the getters keep working after a clear.
    GrassWorksSettings = new Settings();
  }

  /**@return {@link #EncryptionKey} (Returns the secret key (key used for encryption of information))*/
  public static SecretKey getEncryptionKey() {
    return EncryptionKey;
  }

  /**Must be used in {@code SwingUtilities.invokeLater(() -> ...);}
   * @return {@link #FileChooser}*/
  public static JFileChooser getFileChooser() {
    return FileChooser;
  }

  /**@return Grass Works current settings (see {@link #GrassWorksSettings})*/
  public static Settings getSettings() {
    return GrassWorksSettings;
  }

  //get methods
  /**@return language of the program or default English if settings not loaded*/
  public static Enums.LANGUAGE getLanguage() {
    // This is the only getter here that checks for null, so it can be called before settings are
    // loaded. The getters below read GrassWorksSettings directly and need it to be set.
    if (GrassWorksSettings == null) return Enums.LANGUAGE.ENGLISH;

    return GrassWorksSettings.getLanguage();
  }
  /**@return Temperature Unit (Fahrenheit or Celsius)*/
  public static Enums.TEMPERATURE_UNIT getTemperatureUnit() {
    return GrassWorksSettings.getTemperatureUnit();
  }
  /**@return Measurement System (US/US Survey or Metric)*/
  public static Enums.MEASUREMENT_SYSTEM getMeasurementSystem() {
    return GrassWorksSettings.getMeasurementSystem();
  }
  /**@return currency system being used (United States Dollar or Euro)*/
  public static Enums.CURRENCY getCurrency() {
    return GrassWorksSettings.getCurrency();
  }
  /**@return date system being used (mm/dd/year or dd/mm/year)*/
  public static Enums.DATE_SYSTEM getDateSystem() {
    return GrassWorksSettings.getDateSystem();
  }

  /**@return Returns {@link GeoPosition} of Company Address (from latitude and longitude in settings)*/
  public static GeoPosition getCompanyGeoPosition() {
    // GeoPosition takes latitude first, then longitude.
    double latitude = GrassWorksSettings.getLatitude(), longitude = GrassWorksSettings.getLongitude();
    return new GeoPosition(latitude, longitude);
  }

  /**@return Company Name*/
  public static String getCompanyName() {
    return GrassWorksSettings.getCompanyName();
  }
  /**@return Mailing Address (first line)*/
  public static String getMailingAddress1() {
    return GrassWorksSettings.getMailingAddress1();
  }
  /**@return Mailing Address (second line)*/
  public static String getMailingAddress2() {
    return GrassWorksSettings.getMailingAddress2();
  }
  /**@return Company Phone Number*/
  public static String getCompanyPhoneNumber() {
    return GrassWorksSettings.getCompanyPhoneNumber();
  }
  /**@return Is Mowing Recommendation Enabled (based on growth of grass since last mow)*/
  public static boolean isMowingRecommendationsEnabled() {
    return GrassWorksSettings.isMowingRecommendationsEnabled();
  }
  /**@return Email Address (email address of the sender)*/
  public static String getEmailAddress() {
    return GrassWorksSettings.getEmailAddress();
  }
  /**@return Decrypted Email Password*/
  public static String getDecryptedEmailPassword() {
    return GrassWorksSettings.getDecryptedEmailPassword();
  }
  /**@return Email Text when sending invoice*/
  public static String getEmailTextInvoice() {
    return GrassWorksSettings.getEmailTextInvoice();
  }
  /**@return Email Text when sending overdue notice*/
  public static String getEmailTextOverdue() {
    return GrassWorksSettings.getEmailTextOverdue();
  }
  //return number of days to deduct a discount from a account if they paid off a account before it is gets to the (numAcctDueDays+ number of days that a account is overdue before its considered late)
  //SET TO 7 DAYS (1 week)
  public static int getPrePayDiscount() {
    // Fixed at 7 days and not read from the settings file.
    return 7;
  }

  //set methods
  /**Sets {@link #EncryptionKey}*/
  public static void setEncryptionKey(SecretKey encryptionKey) {
    EncryptionKey = encryptionKey;
  }

  /**Sets Latitude and Longitude in components of {@link SettingsPanel}
   * @param newPosition new {@link GeoPosition} for company*/
  public static void setCompanyPositionInComponents(GeoPosition newPosition) {
    GrassWorksSettings.setCompanyPositionInComponents(newPosition);
  }

  /**Sets data from JComponents to companyInvoiceName info such as Company Name, Company Mailing Address, and Company Phone, ect
   * @return no errors occurred and was able to save settings*/
  public static boolean setInvoiceInfo() {
    return GrassWorksSettings.setAspectDataFromJComponentsInvoiceInfo();
  }
}
