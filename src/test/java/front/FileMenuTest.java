/*
 * Drives the logged-in main window through its menus and checks what each entry changes. A backup
 * writes JSON files under data. A database refresh picks up a row changed directly by SQL. The
 * left-panel, go-back and log-out entries change which panels are showing. Each test starts from
 * one fixture account, a started program and an admin login, and Ui.closeAll runs after each test.
 */
package front;

import controllers.AccountsController;
import controllers.SettingsController;

import front.navigation.NavigationPanel;
import front.navigation.VersionToolBar;
import front.panels.add.AddGrassWorksObjectPanel;
import front.users.login.LoginPanel;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Dialogs;
import support.Fixtures;
import support.KeptFiles;
import support.Ui;
import util.database.Database;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The File and Navigate menus, and the version on the navigation screen.
 */
class FileMenuTest extends DatabaseTest {

    /**
     * Set anew before each test by logIn; the helper and every lookup in the tests search beneath
     * this frame.
     */
    private MainFrame Frame;

    @BeforeEach
    void logIn() throws Exception {
        // Created before Ui.start; the backup and refresh tests both rely on this being the only
        // account.
        Fixtures.account("Ann Lee", "ann@example.com");
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
    }

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    /**
     * Counts components of the given type under Frame whose isShowing is true, so a panel still in
     * the hierarchy but hidden counts as zero. The count is computed inside Ui.onEdt and returned
     * from it.
     */
    private int showing(Class<? extends java.awt.Component> type) {
        return Ui.onEdt(() -> Ui.all(Frame, type, component -> component.isShowing()).size());
    }

    @Test
    void backupDataWritesTheJsonFiles() throws Exception {
        Path data = Path.of("data");
        // The six paths handed to KeptFiles are the files the backup is expected to write; the
        // resource is closed when the try block ends, whether the assertions pass or not.
        try (KeptFiles ignored = new KeptFiles(data.resolve("users.json"), data.resolve("jobs.json"), data.resolve("jobSites.json"),
                data.resolve("accounts.json"), data.resolve("jobTypes.json"), SettingsController.SETTINGS_FILE_LOCATION)) {
            Ui.menu(Frame, "Backup Data");
            // The files are read only after a dialog containing Backup has been seen.
            Dialogs.await("Backup");
            assertTrue(Files.readString(data.resolve("accounts.json")).contains("Ann Lee"));
            assertTrue(Files.readString(data.resolve("users.json")).contains("admin"));
            // Only existence is checked for jobs and job types, since no fixture creates any.
            assertTrue(Files.exists(data.resolve("jobs.json")) && Files.exists(data.resolve("jobTypes.json")));
        }
    }

    @Test
    void updateFromDatabaseReloadsARowChangedElsewhere() throws Exception {
        // Changes the row through the shared connection, outside the program, so only the menu's
        // reload can bring the new address into AccountsController; with no WHERE clause it relies
        // on the single fixture account.
        Database.Connection.createStatement().execute("UPDATE accounts SET email = 'ann@elsewhere.example'");
        Ui.menu(Frame, "Update From Database");
        assertEquals("ann@elsewhere.example", AccountsController.getAccounts().get(0).getEmailAddress());
    }

    @Test
    void leftPanelGoBackLogOutAndVersion() throws Exception {
        // The first line of the version file is the expected version; the label only has to
        // contain it, so surrounding text is allowed.
        String version = Files.readAllLines(SettingsController.VERSION_LOCATION).get(0);
        assertTrue(Ui.onEdt(() -> Ui.find(Ui.find(Frame, VersionToolBar.class), JLabel.class).getText()).contains(version));

        Ui.menu(Frame, "Accounts");
        assertEquals(1, showing(AddGrassWorksObjectPanel.class));
        // Minimize and Display hide and show the add panel opened by Accounts, seen as the showing
        // count going 1, 0, 1.
        Ui.menu(Frame, "Minimize Left Panel");
        assertEquals(0, showing(AddGrassWorksObjectPanel.class));
        Ui.menu(Frame, "Display Left Panel");
        assertEquals(1, showing(AddGrassWorksObjectPanel.class));

        // Go Back returns to navigation, and Log Out then brings up the login panel; each step is
        // checked by a showing count of exactly one.
        Ui.menu(Frame, "← Go Back");
        assertEquals(1, showing(NavigationPanel.class));
        Ui.menu(Frame, "Log Out");
        assertEquals(1, showing(LoginPanel.class));
    }
}
