package front;

import back.users.User;

import controllers.UsersController;

import front.users.edit.EditUserPanel;
import front.users.reports.UserReportsPanel;

import javax.swing.JComboBox;
import javax.swing.JOptionPane;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Dialogs;
import support.Fixtures;
import support.TestDatabase;
import support.Ui;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;

/**
 * The Manage menu's user screens.
 */
class UsersTest extends DatabaseTest {

    private MainFrame Frame;

    /**
     * Runs after DatabaseTest's reset, so "sam" is added to a database holding only the schema's
     * first user.
     */
    @BeforeEach
    void addUserAndLogIn() throws Exception {
        User user = new User();
        user.setUsername("sam");
        user.setPassword(UsersController.generateHash("mower1"));
        Fixtures.fill(user, Enums.STRING.WORK_LOAD.toKey(), 3);
        // Reads the filled components back into the user; without it the work load filled above is
        // not carried over to the user that is added.
        user.setAspectDataFromJComponents(true);
        UsersController.addUser(user, false);
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
    }

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    @Test
    void editAndDeleteAUser() throws Exception {
        Ui.menu(Frame, "Edit User");
        Ui.onEdt(() -> ((JComboBox<?>) Ui.field(Frame, "Username:")).setSelectedItem("sam"));
        // Choosing "sam" brings up the edit panel; waitFor polls for it for up to 20 seconds.
        EditUserPanel panel = Ui.waitFor(() -> Ui.all(Frame, EditUserPanel.class, found -> true).stream().findFirst().orElse(null));
        Ui.onEdt(() -> {
            Ui.set(Ui.field(panel, "Work Load"), 6);
            Ui.set(Ui.field(panel, "License #"), "LIC-77");
            Ui.button(panel, "Confirm Changes").doClick();
        });
        // Read straight from the database, so these check what was saved, not what the form shows.
        assertEquals("6", TestDatabase.value("SELECT workLoad FROM users WHERE username = 'sam'"));
        assertEquals("LIC-77", TestDatabase.value("SELECT licenseNumber FROM users WHERE username = 'sam'"));

        // Queued before the click because the confirmation appears during it. YES_OPTION and
        // OK_OPTION are both 0, so this equals the answer given when nothing is queued.
        Dialogs.answer(JOptionPane.YES_OPTION);
        Ui.onEdt(() -> Ui.button(Ui.find(Frame, EditUserPanel.class), "Delete User").doClick());
        assertEquals("0", TestDatabase.value("SELECT COUNT(*) FROM users WHERE username = 'sam'"));
        // With "sam" gone, the box falls back to "admin", the only user left.
        assertEquals("admin", Ui.onEdt(() -> ((JComboBox<?>) Ui.field(Frame, "Username:")).getSelectedItem()));
    }

    @Test
    void userReportsOpenForTheFirstUser() throws Exception {
        Ui.menu(Frame, "User Reports");
        UserReportsPanel reports = Ui.waitFor(() -> Ui.all(Frame, UserReportsPanel.class, found -> true).stream().findFirst().orElse(null));
        // "admin" is the schema's first user and the only one here.
        assertEquals("admin", Ui.onEdt(() -> Ui.find(reports, JComboBox.class).getSelectedItem()));
    }
}
