/*
 * Tests SettingsController's round trip through its settings file, and one invoice made from the
 * current settings. Settings are changed by filling the settings object's components and then
 * copying them into its data with setAspectDataFromJComponents. saveSettings then writes the file.
 * clearSettings drops the loaded values and updateSettings reads them back from the file, so a
 * value that survives both calls came from the file. A KeptFiles on the settings file is held for
 * the whole of each test that saves it.
 */
package controllers;

import back.jobs.Job;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.crypto.KeyGenerator;

import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Fixtures;
import support.KeptFiles;
import util.misc.Enums;
import util.pdfs.invoice.InvoiceGenerator;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

class SettingsControllerTest extends DatabaseTest {

    @Test
    void emailPasswordIsSavedEncryptedAndReadBack() throws Exception {
        try (KeptFiles ignored = new KeptFiles(SettingsController.SETTINGS_FILE_LOCATION)) {
            // A new AES key is set before the password is saved, and it is still set when the
            // password is decrypted after the reload.
            SettingsController.setEncryptionKey(KeyGenerator.getInstance("AES").generateKey());
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.EMAIL_PASSWORD.toKey(), "app password 42");
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LATITUDE.toKey(), "44.9");
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LONGITUDE.toKey(), "-93.2");
            SettingsController.getSettings().setAspectDataFromJComponents(false);
            SettingsController.saveSettings();
            // The plain password must not appear anywhere in the written file.
            assertFalse(Files.readString(SettingsController.SETTINGS_FILE_LOCATION).contains("app password 42"));

            SettingsController.clearSettings();
            SettingsController.updateSettings();
            // The password read back from the file decrypts to the text that was entered.
            assertEquals("app password 42", SettingsController.getDecryptedEmailPassword());
        }
    }

    @Test
    void invoiceIsMadeAfterASettingsSave() throws Exception {
        Job job = Fixtures.job(Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN"),
                Fixtures.jobType("Mowing", 0), true, System.currentTimeMillis());
        Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LATITUDE.toKey(), "44.9");
        Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LONGITUDE.toKey(), "-93.2");
        SettingsController.getSettings().setAspectDataFromJComponents(false);

        // The invoice's PDF exists with content right after construction, so building an
        // InvoiceGenerator for the assigned job writes the file.
        InvoiceGenerator invoice = new InvoiceGenerator(Fixtures.assign(job, "admin"));
        try {
            assertTrue(Files.size(Path.of(invoice.getFileLocation())) > 0);
        } finally {
            // Removing the invoice in finally deletes it even when the size check fails.
            Files.deleteIfExists(Path.of(invoice.getFileLocation()));
        }
    }

    @Test
    void savedLanguageAndDateSystemAreLoadedBack() throws Exception {
        try (KeptFiles ignored = new KeptFiles(SettingsController.SETTINGS_FILE_LOCATION)) {
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LANGUAGE.toKey(), "Spanish");
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.DATE_SYSTEM.toKey(), "European");
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LATITUDE.toKey(), "44.9");
            Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LONGITUDE.toKey(), "-93.2");
            SettingsController.getSettings().setAspectDataFromJComponents(false);
            SettingsController.saveSettings();

            SettingsController.clearSettings();
            SettingsController.updateSettings();
            // The saved text values come back as their enum constants.
            assertEquals(Enums.LANGUAGE.SPANISH, SettingsController.getLanguage());
            assertEquals(Enums.DATE_SYSTEM.EUROPEAN, SettingsController.getDateSystem());
        } finally {
            // Clearing again leaves none of this test's loaded settings in place for later tests,
            // even when an assertion fails.
            SettingsController.clearSettings();
        }
    }
}
