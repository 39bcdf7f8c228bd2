/*
 * Runs the add, edit and delete screens for accounts, job types, job sites, jobs and attachments
 * against the test database, checking both the table's row count on screen and the stored columns.
 * Further tests cover the German delete confirmation, a metric area saved back unchanged, the job
 * cost set when a job site is picked, and a non-image file chosen as an attachment image. They
 * also cover narrowing a jobs table to one job site, and searching and sorting the accounts table.
 * Each test starts the program and logs in as admin, and Ui.closeAll runs after each test.
 */
package front;

import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import front.search.Searchbar;
import front.selectors.GrassWorksObjectSelector;
import front.table.GrassWorksTable;

import java.awt.EventQueue;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFormattedTextField;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Dialogs;
import support.Fixtures;
import support.TestDatabase;
import support.Ui;

import util.custom.swing_components.ImageButton;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Adding, editing and deleting through the program's add and edit screens.
 */
class ScreensTest extends DatabaseTest {

    /**
     * Set anew before each test by logIn; the helpers below all search beneath it.
     */
    private MainFrame Frame;

    @BeforeEach
    void logIn() throws Exception {
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
    }

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    /**
     * Takes label and value in pairs, so fill("City", "Shelbyville") sets the field labelled City;
     * all fields are set within one Ui.onEdt call.
     */
    private void fill(Object... labelsAndValues) {
        Ui.onEdt(() -> {
            for (int i = 0; i < labelsAndValues.length; i += 2) {
                Ui.set(Ui.field(Frame, (String) labelsAndValues[i]), labelsAndValues[i + 1]);
            }
        });
    }

    /**
     * Looks the button up by its text on every call, so it finds the button of whatever screen is
     * current at that moment.
     */
    private void click(String buttonText) {
        Ui.onEdt(() -> Ui.button(Frame, buttonText).doClick());
    }

    /**
     * Counts rows of the GrassWorksTable that Ui.find returns under Frame.
     */
    private int rows() {
        return Ui.onEdt(() -> Ui.find(Frame, GrassWorksTable.class).getTable().getRowCount());
    }

    @Test
    void accountAddEditDelete() throws Exception {
        Ui.menu(Frame, "Accounts");
        fill("Account Name", "Ann Lee", "First Name", "Ann", "Last Name", "Lee", "Notes", "Gate code 12", "Email", "ann@example.com");
        // Two answers, OK then No, are registered before Add Account, so the dialogs the click
        // raises are answered in that order.
        Dialogs.answer(JOptionPane.OK_OPTION, JOptionPane.NO_OPTION);
        click("Add Account");
        Dialogs.await("Would you like");
        // Accounts is reopened before rows() counts the new account.
        Ui.menu(Frame, "Accounts");
        assertEquals(1, rows());
        assertEquals("Gate code 12", TestDatabase.value("SELECT notes FROM accounts"));

        // Pressing row 0 opens the account for editing, where Confirm Changes and Delete Account
        // are then clicked.
        Ui.pressRow(Ui.onEdt(() -> Ui.find(Frame, GrassWorksTable.class).getTable()), 0);
        fill("Email", "ann@lee.example");
        click("Confirm Changes");
        assertEquals("ann@lee.example", TestDatabase.value("SELECT email FROM accounts"));

        click("Delete Account");
        // After the Confirm Deletion dialog, both the table's row count and the stored count must
        // be 0.
        Dialogs.await("Confirm Deletion");
        assertEquals(0, rows());
        assertEquals("0", TestDatabase.value("SELECT COUNT(*) FROM accounts"));
    }

    @Test
    void germanDeleteConfirmationAsksToDelete() throws Exception {
        Fixtures.account("Ann Lee", "ann@example.com");
        Ui.menu(Frame, "Accounts");
        Ui.pressRow(Ui.onEdt(() -> Ui.find(Frame, GrassWorksTable.class).getTable()), 0);
        // The language changes only after the account is already open, and the confirmation is
        // still expected in German.
        Fixtures.setting(Enums.STRING.LANGUAGE, "German");
        // No is the answer, so the account must survive with the count still 1; the dialogs seen
        // so far are the assertion's failure message.
        Dialogs.answer(JOptionPane.NO_OPTION);
        click("Delete Account");
        assertTrue(Dialogs.await("wirklich").contains("löschen"), Dialogs.seen().toString());
        assertEquals("1", TestDatabase.value("SELECT COUNT(*) FROM accounts"));
    }

    @Test
    void jobTypeAddEditDelete() throws Exception {
        Ui.menu(Frame, "Job-Types");
        // Flat Charge and Description are given as text, Respite Period and Order as ints.
        fill("Job Type Name", "Mowing", "Flat Charge", "25.00", "Respite Period", 7, "Order", 1,
                "Description for Invoice", "Weekly mowing");
        click("Add Job-Type");
        assertEquals(1, rows());

        Ui.pressRow(Ui.onEdt(() -> Ui.find(Frame, GrassWorksTable.class).getTable()), 0);
        fill("Respite Period", 10);
        click("Confirm Changes");
        assertEquals("10", TestDatabase.value("SELECT respitePeriod FROM jobtypes"));

        // No dialog answer is registered before deleting a job type, unlike the account delete.
        click("Delete Job-Type");
        assertEquals(0, rows());
        assertEquals("0", TestDatabase.value("SELECT COUNT(*) FROM jobtypes"));
    }

    @Test
    void jobSiteAddEditDelete() throws Exception {
        Fixtures.account("Ann Lee", "ann@example.com");
        Ui.menu(Frame, "Job-Sites");
        // Area is given as an int and latitude and longitude as text; the stored latitude must
        // read back exactly 44.9.
        fill("Account", "1: Ann Lee", "Area", 1200, "Address", "12 Elm St", "City", "Springfield", "State", "MN", "Zip", "55401",
                "Latitude", "44.9", "Longitude", "-93.2");
        // The second answer, No, declines the follow-up question that
        // jobSiteAddedThenAJobBeforeAnyJobType answers with Yes.
        Dialogs.answer(JOptionPane.OK_OPTION, JOptionPane.NO_OPTION);
        click("Add Job-Site");
        assertEquals("12 Elm St", TestDatabase.value("SELECT address FROM jobsites WHERE account = 1"));
        assertEquals("44.9", TestDatabase.value("SELECT latitude FROM jobsites"));

        // No row is pressed: after adding, the same screen takes Confirm Changes and Delete
        // Job-Site for the new site.
        fill("City", "Shelbyville");
        click("Confirm Changes");
        assertEquals("Shelbyville", TestDatabase.value("SELECT city FROM jobsites"));

        click("Delete Job-Site");
        assertEquals(0, rows());
        assertEquals("0", TestDatabase.value("SELECT COUNT(*) FROM jobsites"));
    }

    @Test
    void metricJobSiteKeepsItsAreaWhenConfirmedUnchanged() throws Exception {
        Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        // With about 0.0929 square metres per square foot, 1000 gives 92.9, shown as 92, and 92
        // converts back to about 990.3, stored as 990; both steps drop the fraction.
        Fixtures.setting(Enums.STRING.MEASUREMENT_SYSTEM, "Metric");
        Ui.menu(Frame, "Job-Sites");
        Ui.pressRow(Ui.onEdt(() -> Ui.find(Frame, GrassWorksTable.class).getTable()), 0);
        // 1000 square feet show as 92 square metres, which are saved back as 990 square feet.
        assertEquals(92, Ui.onEdt(() -> ((JSpinner) Ui.field(Frame, "Area")).getValue()));
        click("Confirm Changes");
        assertEquals("990", TestDatabase.value("SELECT area FROM jobsites"));
    }

    @Test
    void jobAddEditDelete() throws Exception {
        Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        Fixtures.jobType("Mowing", 7);
        Ui.menu(Frame, "Jobs");
        fill("Job-Site", "1: 12 Elm St", "Job-Type", "Mowing", "Base Cost", "35.00");
        click("Add Job");
        // The base cost typed as 35.00 reads back from the database as 35.
        assertEquals("35", TestDatabase.value("SELECT cost FROM jobs WHERE jobSite = 1"));
        assertEquals(1, rows());

        // After Add Job the screen edits the new job, so Discount and Confirm Changes apply to it
        // without pressing a row.
        fill("Discount", 10);
        click("Confirm Changes");
        assertEquals("10", TestDatabase.value("SELECT discount FROM jobs"));

        click("Delete Job");
        assertEquals(0, rows());
        assertEquals("0", TestDatabase.value("SELECT COUNT(*) FROM jobs"));
    }

    @Test
    void jobSiteAddedThenAJobBeforeAnyJobType() throws Exception {
        Fixtures.account("Ann Lee", "ann@example.com");
        Ui.menu(Frame, "Job-Sites");
        fill("Account", "1: Ann Lee", "Address", "12 Elm St", "City", "Springfield", "State", "MN", "Zip", "55401",
                "Latitude", "44.9", "Longitude", "-93.2");
        // Yes answers the follow-up question, and the Job-Site button must then show the new site
        // as 1: 12 Elm St, though no job type exists yet.
        Dialogs.answer(JOptionPane.OK_OPTION, JOptionPane.YES_OPTION);
        click("Add Job-Site");
        Dialogs.await("Would you like");
        assertEquals("1: 12 Elm St", Ui.onEdt(() -> ((JButton) Ui.field(Frame, "Job-Site")).getText()));
    }

    @Test
    void jobsTableNarrowedToAJobSite() {
        Account ann = Fixtures.account("Ann Lee", "ann@example.com");
        JobSite elm = Fixtures.jobSite(ann, "12 Elm St", "MN");
        JobType mowing = Fixtures.jobType("Mowing", 0);
        Job elmJob = Fixtures.job(elm, mowing, true, System.currentTimeMillis());
        Fixtures.job(Fixtures.jobSite(ann, "3 Oak Ave", "MN"), mowing, true, System.currentTimeMillis());
        // Built directly with no screen around it, so changeObjectsInTableBasedOnParent alone
        // decides its contents: of the two jobs, only elmJob belongs to elm.
        GrassWorksTable jobs = Ui.onEdt(() -> new GrassWorksTable(null, Enums.GRASSWORKS_TYPE.JOB, true, false));
        Ui.onEdt(() -> jobs.changeObjectsInTableBasedOnParent(elm));
        assertEquals(List.of(elmJob), Ui.onEdt(() -> jobs.getTableModel().getObjectsInTable()));
    }

    @Test
    void jobCostFollowsTheJobSitePicked() throws Exception {
        Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        Fixtures.jobType("Mowing", 7);
        Ui.menu(Frame, "Jobs");
        // The job type is chosen first, then the site is picked through its selector.
        fill("Job-Type", "Mowing");
        Ui.onEdt(() -> ((JButton) Ui.field(Frame, "Job-Site")).doClick());
        // Clicking the Job-Site button opens a selector frame, searched among all frames; its
        // first row is the single fixture site.
        GrassWorksObjectSelector selector = Ui.waitFor(() -> Arrays.stream(java.awt.Frame.getFrames())
                .filter(frame -> frame instanceof GrassWorksObjectSelector && frame.isShowing())
                .map(GrassWorksObjectSelector.class::cast).findFirst().orElse(null));
        Ui.pressRow(Ui.onEdt(() -> Ui.find(selector, GrassWorksTable.class).getTable()), 0);
        // 25.00 flat and 0.01 per 1000 square feet of the site's 1000.
        assertEquals(25.01f, Ui.onEdt(() -> ((Number) ((JFormattedTextField) Ui.field(Frame, "Base Cost")).getValue()).floatValue()), 1e-4);
    }

    @Test
    void attachmentAddEditDelete() throws Exception {
        Fixtures.job(Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN"),
                Fixtures.jobType("Mowing", 7), true, System.currentTimeMillis());
        Ui.menu(Frame, "Attachment");
        // Job is given as the text 1, the id of the one fixture job.
        fill("Job", "1", "Description", "Check for May", "Amount", "35.00");
        click("Add Attachment");
        assertEquals("Check for May", TestDatabase.value("SELECT description FROM attachments WHERE job = 1"));
        assertEquals(1, rows());

        fill("Description", "Paid in full");
        click("Confirm Changes");
        assertEquals("Paid in full", TestDatabase.value("SELECT description FROM attachments"));

        click("Delete Attachment");
        assertEquals(0, rows());
        assertEquals("0", TestDatabase.value("SELECT COUNT(*) FROM attachments"));
    }

    @Test
    void attachmentImageOfAFileThatIsNoImage() throws Exception {
        // A temporary file with a .png name whose content is plain text, so only its name looks
        // like an image.
        Path notAnImage = Files.writeString(Files.createTempFile("receipt", ".png"), "not an image");
        Ui.menu(Frame, "Attachment");
        ImageButton imageButton = Ui.onEdt(() -> (ImageButton) Ui.field(Frame, "Image"));
        CompletableFuture<Throwable> clicked = new CompletableFuture<>();
        // The click is posted with invokeLater and not awaited, because the test must go on to
        // find and drive the file chooser while the click is still running. A RuntimeException
        // from the click is passed to the future, so the assertion below can see it.
        EventQueue.invokeLater(() -> {
            try {
                imageButton.doClick();
                clicked.complete(null);
            } catch (RuntimeException exception) {
                clicked.complete(exception);
            }
        });
        // The chooser is searched in every showing window, not only under Frame.
        JFileChooser chooser = Ui.waitFor(() -> Arrays.stream(Window.getWindows()).filter(Window::isShowing)
                .flatMap(window -> Ui.all(window, JFileChooser.class, found -> true).stream()).findFirst().orElse(null));
        Ui.onEdt(() -> {
            chooser.setSelectedFile(notAnImage.toFile());
            chooser.approveSelection();
        });
        // Null means the click returned without a RuntimeException; get waits at most 20 seconds.
        // The button must also hold no stored image afterwards.
        assertNull(clicked.get(20, TimeUnit.SECONDS));
        assertNull(imageButton.getStoredImage());
    }

    @Test
    void accountsTableSearchAndSort() throws Exception {
        // Inserted out of name order with empty emails, so both sorts below have rows to reorder.
        for (String name : List.of("Bob Ray", "Cal Fox", "Ann Lee")) {
            Fixtures.account(name, "");
        }
        Ui.menu(Frame, "Accounts");
        JTable table = Ui.onEdt(() -> Ui.find(Frame, GrassWorksTable.class).getTable());
        // The column index is read once and reused both to read cell values and to find the header
        // rectangle to press.
        int nameColumn = table.getColumnModel().getColumnIndex("Account Name");

        // Cal's row selected as a click does, then searched for by name: Cal moves to the top, and only Cal stays selected.
        Ui.onEdt(() -> Ui.find(Ui.find(Frame, Searchbar.class), JComboBox.class).setSelectedItem("Account Name"));
        Ui.onEdt(() -> table.setRowSelectionInterval(1, 1));
        Ui.onEdt(() -> Ui.find(Ui.find(Frame, Searchbar.class), JTextField.class).setText("Cal"));
        assertEquals(List.of("Cal Fox"), Ui.onEdt(() -> Arrays.stream(table.getSelectedRows())
                .mapToObj(row -> String.valueOf(table.getValueAt(row, nameColumn))).toList()));

        // Each pass presses the Account Name header once: after the first press the rows read
        // ascending, after the second descending, read by view rows 0 to 2.
        for (List<String> expected : List.of(List.of("Ann Lee", "Bob Ray", "Cal Fox"), List.of("Cal Fox", "Bob Ray", "Ann Lee"))) {
            // A MOUSE_PRESSED with the left button and click count 1, placed five pixels inside
            // the column's header rectangle, acts as a user's press on that header.
            Ui.onEdt(() -> table.getTableHeader().dispatchEvent(new MouseEvent(table.getTableHeader(), MouseEvent.MOUSE_PRESSED,
                    System.currentTimeMillis(), 0, table.getTableHeader().getHeaderRect(nameColumn).x + 5, 5, 1, false, MouseEvent.BUTTON1)));
            assertEquals(expected, Ui.onEdt(() -> List.of(0, 1, 2).stream().map(row -> String.valueOf(table.getValueAt(row, nameColumn))).toList()));
        }
    }
}
