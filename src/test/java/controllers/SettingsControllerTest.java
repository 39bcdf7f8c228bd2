package controllers;

import java.nio.file.Files;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Fixtures;
import support.KeptFiles;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

class SettingsControllerTest extends DatabaseTest {

    @Test
    void emailPasswordIsSavedEncryptedAndReadBack() throws Exception {
        try (KeptFiles ignored = new KeptFiles(SettingsController.SETTINGS_FILE_LOCATION)) {
            SettingsController.setEncryptionKey(KeyGenerator.getInstance("AES").generateKey());
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.EMAIL_PASSWORD.toKey(), "app password 42");
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LATITUDE.toKey(), "44.9");
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LONGITUDE.toKey(), "-93.2");
            SettingsController.getSettings().setAspectDataFromJComponents(false);
            SettingsController.saveSettings();
            assertFalse(Files.readString(SettingsController.SETTINGS_FILE_LOCATION).contains("app password 42"));

            SettingsController.clearSettings();
            SettingsController.updateSettings();
            assertEquals("app password 42", SettingsController.getDecryptedEmailPassword());
        }
    }
}
