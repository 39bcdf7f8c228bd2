/*
 * Sends email from the running program to a GreenMail SMTP server on a free local port, then
 * inspects the messages it received. Before each test, the program's SMTP host and port system
 * properties are pointed at that server, and the sender is registered with GreenMail. The sender's
 * address and password are also stored in the settings under a new AES key, and three accounts are
 * created, Cal's with an empty address. One test mails a single customer from the account editor,
 * first with a malformed address. The other mails every selected overdue unpaid job at once, with
 * (Customer Name) in the body replaced for each recipient.
 */
package front;

import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import com.icegreen.greenmail.junit5.GreenMailExtension;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import controllers.SettingsController;

import front.email.EmailWindow;
import front.email.MassEmailWindow;
import front.table.GrassWorksTable;

import jakarta.mail.internet.MimeMessage;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import javax.crypto.KeyGenerator;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

import support.DatabaseTest;
import support.Dialogs;
import support.Fixtures;
import support.Ui;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Email to customers through the program's screens, received by a GreenMail SMTP server.
 */
class EmailTest extends DatabaseTest {

    /**
     * Static fields are initialised in order, so the port is chosen before the GreenMail extension
     * below is built with it.
     */
    private static final int SMTP_PORT = freePort();

    @RegisterExtension
    static GreenMailExtension Mail = new GreenMailExtension(new ServerSetup(SMTP_PORT, "127.0.0.1", ServerSetup.PROTOCOL_SMTP));

    private MainFrame Frame;
    private Account Ann, Bob, Cal;

    /**
     * Binding port 0 lets the operating system pick a free port. The socket is closed once its
     * number has been read, so GreenMail can bind to that port.
     */
    private static int freePort() {
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        } catch (Exception exception) {
            // A static initializer cannot throw a checked exception, so any failure is wrapped in
            // an unchecked one.
            throw new IllegalStateException(exception);
        }
    }

    @BeforeEach
    void senderAndCustomers() throws Exception {
        System.setProperty("grassworks.smtp.host", "127.0.0.1");
        System.setProperty("grassworks.smtp.port", Integer.toString(SMTP_PORT));
        // The login and password match the address and password put into the settings below, so
        // the program's SMTP login is accepted.
        Mail.setUser("office@grassworks.test", "office@grassworks.test", "app-pass");
        SettingsController.setEncryptionKey(KeyGenerator.getInstance("AES").generateKey());
        Fixtures.fill(SettingsController.getSettings(), Enums.STRING.EMAIL.toKey(), "office@grassworks.test");
        Fixtures.fill(SettingsController.getSettings(), Enums.STRING.EMAIL_PASSWORD.toKey(), "app-pass");
        Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LATITUDE.toKey(), "44.9");
        Fixtures.fill(SettingsController.getSettings(), Enums.STRING.LONGITUDE.toKey(), "-93.2");
        SettingsController.getSettings().setAspectDataFromJComponents(false);

        Ann = Fixtures.account("Ann Lee", "ann@example.com");
        Bob = Fixtures.account("Bob Ray", "bob@example.com");
        // Cal has an empty address and is counted as missing in the mass email.
        Cal = Fixtures.account("Cal Fox", "");
    }

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    @Test
    void emailCustomerFromEditAccount() throws Exception {
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
        Ui.menu(Frame, "Accounts");
        // Polls until the accounts table is shown.
        GrassWorksTable accounts = Ui.waitFor(() -> Ui.all(Frame, GrassWorksTable.class, table -> true).stream().findFirst().orElse(null));
        // The row is found by id, so the test does not depend on the table's sort order.
        Ui.pressRow(accounts.getTable(), rowOf(accounts, Ann));
        Ui.onEdt(() -> Ui.button(Frame, "Email Customer").doClick());
        // The email window is its own frame, found among all frames by type once it is showing.
        EmailWindow window = Ui.waitFor(() -> Arrays.stream(java.awt.Frame.getFrames())
                .filter(frame -> frame instanceof EmailWindow && frame.isShowing()).map(frame -> (EmailWindow) frame).findFirst().orElse(null));
        Ui.onEdt(() -> {
            List<JTextField> fields = Ui.all(window, JTextField.class, field -> true);
            // The To field is filled in from the account's email address.
            assertEquals("ann@example.com", fields.get(0).getText());
            // A doubled @ makes sending fail. The Failure dialog appears and the window stays
            // open.
            fields.get(0).setText("ann@@example.com");
            fields.get(1).setText("Spring clean-up");
            Ui.find(window, JTextArea.class).setText("See you on Monday.");
            Ui.button(window, "Send").doClick();
        });
        Dialogs.await("Failure");
        assertTrue(Ui.onEdt(window::isShowing));
        Ui.onEdt(() -> {
            // The same window is reused with the address corrected.
            Ui.all(window, JTextField.class, field -> true).get(0).setText("ann@example.com");
            Ui.button(window, "Send").doClick();
        });
        Dialogs.await("Email Sent");

        MimeMessage[] received = Mail.getReceivedMessages();
        // Exactly one message arrives, so the failed attempt sent nothing.
        assertEquals(1, received.length);
        assertEquals("ann@example.com", received[0].getAllRecipients()[0].toString());
        assertEquals("Spring clean-up", received[0].getSubject());
        assertTrue(GreenMailUtil.getBody(received[0]).contains("See you on Monday."));
    }

    @Test
    void massEmailOfSelectedOverdueJobsCountsMissingAddresses() throws Exception {
        JobType mowing = Fixtures.jobType("Mowing", 0);
        for (Account account : List.of(Ann, Bob, Cal)) {
            JobSite site = Fixtures.jobSite(account, account.getAccountName() + " Farm", "MN");
            Job job = Fixtures.job(site, mowing, true, System.currentTimeMillis());
            // Each job is completed today and left unpaid, so all three appear as overdue unpaid.
            Fixtures.complete(job, System.currentTimeMillis());
        }
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
        Ui.menu(Frame, "Overdue Unpaid Jobs");
        // Polls until the overdue table shows all three jobs.
        GrassWorksTable unpaid = Ui.waitFor(() -> Ui.all(Frame, GrassWorksTable.class, table -> table.getTable().getRowCount() == 3)
                .stream().findFirst().orElse(null));
        Ui.onEdt(() -> {
            JTable table = unpaid.getTable();
            // The range is inclusive, so rows 0 to 2 select all three jobs.
            table.setRowSelectionInterval(0, 2);
            Ui.button(Frame, "Email Selected").doClick();
        });
        MassEmailWindow window = Ui.waitFor(() -> Arrays.stream(java.awt.Frame.getFrames())
                .filter(frame -> frame instanceof MassEmailWindow && frame.isShowing()).map(frame -> (MassEmailWindow) frame).findFirst().orElse(null));
        Ui.onEdt(() -> {
            // (Customer Name) is the placeholder the window replaces with each recipient's name.
            Ui.find(window, JTextArea.class).setText("Dear (Customer Name), your payment is overdue.");
            Ui.button(window, "Send").doClick();
        });
        String summary = Dialogs.await("Mass Email");
        assertTrue(summary.contains("Sent: 2"), summary);
        // Ann and Bob are sent mail, and Cal's empty address is counted as missing.
        assertTrue(summary.contains("1 Email(s) Missing"), summary);

        MimeMessage[] received = Mail.getReceivedMessages();
        assertEquals(2, received.length);
        for (MimeMessage message : received) {
            String to = message.getAllRecipients()[0].toString();
            // The recipient's address tells which name the personalised body should contain.
            String name = to.startsWith("ann") ? "Ann" : "Bob";
            assertTrue(GreenMailUtil.getBody(message).contains("Dear " + name + ", your payment"), to);
        }
    }

    /**
     * Scans the rows for the account's id. If none matches, it throws an AssertionError naming the
     * account, which fails the test.
     */
    private static int rowOf(GrassWorksTable table, Account account) {
        for (int row = 0; row < table.getTable().getRowCount(); row++) {
            if (table.getTableModel().getGrassWorksObjectAtRow(row).getIdentificationNumber() == account.getIdentificationNumber()) {
                return row;
            }
        }
        throw new AssertionError("No row for " + account.getAccountName());
    }
}
