/*
 * Starts the program and drives its user screens. The tests cover a wrong then right password, a
 * banner file that is not an image, adding a user with an invalid then a valid name, and changing
 * the password with a wrong then correct current password. There is no shared login step, so each
 * test calls Ui.start itself, which lets the banner test overwrite the banner file before
 * starting. Success is judged by a navigation panel appearing and by UsersController's current
 * user, and Ui.closeAll runs after each test.
 */
package front;

import controllers.SettingsController;
import controllers.UsersController;

import front.navigation.NavigationPanel;
import front.users.add.AddUserPanel;
import front.users.change_password.ChangePasswordPanel;
import front.users.login.LoginPanel;

import java.nio.file.Files;
import java.util.List;

import javax.swing.JPasswordField;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Dialogs;
import support.KeptFiles;
import support.Ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The program as GrassWorks.main builds it: logging in, adding a user, changing a password.
 */
class StartTest extends DatabaseTest {

    private MainFrame Frame;

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    /**
     * Polls until a NavigationPanel exists under Frame and returns it; callers mostly use it as a
     * wait for a login or change to go through.
     */
    private NavigationPanel navigation() throws InterruptedException {
        return Ui.waitFor(() -> Ui.all(Frame, NavigationPanel.class, panel -> true).stream().findFirst().orElse(null));
    }

    /**
     * Waits for the login panel before logging in and for navigation after, so callers read the
     * current user only once the login has gone through.
     */
    private void logOutAndLogIn(String username, String password) throws InterruptedException {
        Ui.menu(Frame, "Log Out");
        Ui.waitFor(() -> Ui.all(Frame, LoginPanel.class, panel -> true).stream().findFirst().orElse(null));
        Ui.login(Frame, username, password);
        navigation();
    }

    @Test
    void wrongPasswordFailsAndRightPasswordOpensNavigation() throws Exception {
        Frame = Ui.start();
        Ui.login(Frame, "admin", "wrong");
        Dialogs.await("Incorrect Username or Password");
        // The failed login leaves exactly one login panel in the frame.
        assertTrue(Ui.onEdt(() -> Ui.all(Frame, LoginPanel.class, panel -> true).size() == 1));

        Ui.login(Frame, "admin", "grassworks");
        navigation();
        assertEquals("admin", UsersController.getCurrentUser().getUsername());
    }

    @Test
    void navigationOpensWhenTheBannerIsNoReadableImage() throws Exception {
        // The banner file is kept and overwritten with text before Ui.start; the test passes if
        // navigation still appears.
        try (KeptFiles ignored = new KeptFiles(SettingsController.GRASS_WORKS_BANNER_LOCATION)) {
            Files.writeString(SettingsController.GRASS_WORKS_BANNER_LOCATION, "not an image");
            Frame = Ui.start();
            Ui.login(Frame, "admin", "grassworks");
            navigation();
        }
    }

    @Test
    void addedUserCanLogIn() throws Exception {
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
        navigation();
        Ui.menu(Frame, "Add User");
        AddUserPanel addUserPanel = Ui.waitFor(() -> Ui.all(Frame, AddUserPanel.class, panel -> true).stream().findFirst().orElse(null));
        Ui.onEdt(() -> {
            // The three fields are taken by position: username, password and the password
            // repeated.
            List<JTextField> fields = Ui.all(addUserPanel, JTextField.class, field -> true);
            fields.get(0).setText("sam lee");
            fields.get(1).setText("mower1");
            fields.get(2).setText("mower1");
            Ui.button(addUserPanel, "Add User").doClick();
        });
        // The space in sam lee raises a dialog; only the username is then corrected, with both
        // password fields left as typed.
        Dialogs.await("Usernames are not allowed to contain spaces");
        Ui.onEdt(() -> {
            Ui.all(addUserPanel, JTextField.class, field -> true).get(0).setText("sam");
            Ui.button(addUserPanel, "Add User").doClick();
        });
        navigation();

        // Logging out and back in as sam proves the new user was stored with the password mower1.
        logOutAndLogIn("sam", "mower1");
        assertEquals("sam", UsersController.getCurrentUser().getUsername());
    }

    @Test
    void changedPasswordIsTheOneThatLogsIn() throws Exception {
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
        navigation();
        Ui.menu(Frame, "Change Password");
        ChangePasswordPanel panel = Ui.waitFor(() -> Ui.all(Frame, ChangePasswordPanel.class, found -> true).stream().findFirst().orElse(null));
        Ui.onEdt(() -> {
            // Positions 0, 1 and 2 hold the current password, the new one and its repeat; not it
            // is a wrong current password.
            List<JPasswordField> fields = Ui.all(panel, JPasswordField.class, field -> true);
            fields.get(0).setText("not it");
            fields.get(1).setText("greener");
            fields.get(2).setText("greener");
            Ui.button(panel, "Change Password").doClick();
        });
        Dialogs.await("Incorrect Password");
        Ui.onEdt(() -> {
            Ui.all(panel, JPasswordField.class, field -> true).get(0).setText("grassworks");
            Ui.button(panel, "Change Password").doClick();
        });
        navigation();

        // After logging out, the old password must fail and the new one must open navigation.
        Ui.menu(Frame, "Log Out");
        Ui.login(Frame, "admin", "grassworks");
        Dialogs.await("Incorrect Username or Password");
        Ui.login(Frame, "admin", "greener");
        navigation();
    }
}
