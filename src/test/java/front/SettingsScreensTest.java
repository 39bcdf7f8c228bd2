/*
 * Fills the Settings and Invoice Info screens and confirms them. Each test then checks the JSON
 * written to the settings file and what SettingsController reports after its settings are cleared
 * and read again. The settings file is wrapped in KeptFiles before the program starts, closed
 * after each test and followed by clearSettings, so one test's settings do not stay loaded for the
 * next.
 */
package front;

import controllers.SettingsController;

import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.KeptFiles;
import support.Ui;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The Settings and Invoice Info screens, saved to data/settings.json and loaded back.
 */
class SettingsScreensTest extends DatabaseTest {

    private MainFrame Frame;
    /**
     * Opened in logIn and closed in closeProgram after the program's windows.
     */
    private KeptFiles ProjectSettings;

    @BeforeEach
    void logIn() throws Exception {
        ProjectSettings = new KeptFiles(SettingsController.SETTINGS_FILE_LOCATION);
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
    }

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
        ProjectSettings.close();
        SettingsController.clearSettings();
    }

    /**
     * Takes label and value in pairs; Confirm Changes is clicked in the same Ui.onEdt call, right
     * after the last field is set.
     */
    private void fillAndConfirm(Object... labelsAndValues) {
        Ui.onEdt(() -> {
            for (int i = 0; i < labelsAndValues.length; i += 2) {
                Ui.set(Ui.field(Frame, (String) labelsAndValues[i]), labelsAndValues[i + 1]);
            }
            Ui.button(Frame, "Confirm Changes").doClick();
        });
    }

    /**
     * Reads the file again on each call, so it sees what Confirm Changes wrote rather than
     * settings held in memory.
     */
    private static JSONObject savedSettings() throws Exception {
        return new JSONObject(Files.readString(SettingsController.SETTINGS_FILE_LOCATION));
    }

    @Test
    void settingsAreSavedAndLoadedBack() throws Exception {
        Ui.menu(Frame, "Settings");
        fillAndConfirm("Temperature", "Celsius", "Measurement System", "Metric", "Address", "100 Main St",
                "City", "Springfield", "Latitude", "44.9537", "Longitude", "-93.09");
        assertEquals("100 Main St", savedSettings().getString("address"));

        // Clearing and then updating makes the getters below report what was read back from the
        // file, so they prove the save round-trips.
        SettingsController.clearSettings();
        SettingsController.updateSettings();
        assertEquals(Enums.TEMPERATURE_UNIT.CELSIUS, SettingsController.getTemperatureUnit());
        assertEquals(Enums.MEASUREMENT_SYSTEM.METRIC, SettingsController.getMeasurementSystem());
        // Latitude typed as the text 44.9537 must come back as the same double within 1e-9.
        assertEquals(44.9537, SettingsController.getCompanyGeoPosition().getLatitude(), 1e-9);
    }

    @Test
    void invoiceInformationIsSavedAndLoadedBack() throws Exception {
        Ui.menu(Frame, "Invoice Info");
        // The boolean true is read back below through isMowingRecommendationsEnabled.
        fillAndConfirm("Company Name", "Green Acres Lawn Care", "Address Line 1", "PO Box 12", "Give Mowing Recommendations", true);
        assertEquals("Green Acres Lawn Care", savedSettings().getString("companyName"));

        SettingsController.clearSettings();
        SettingsController.updateSettings();
        assertEquals("Green Acres Lawn Care", SettingsController.getCompanyName());
        assertEquals("PO Box 12", SettingsController.getMailingAddress1());
        assertTrue(SettingsController.isMowingRecommendationsEnabled());
    }
}
