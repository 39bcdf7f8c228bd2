/*
 * Exercises job scheduling end to end. In the first test a recurring job is set up through the
 * schedule selector window, saved and marked completed, and the database is then checked for its
 * next occurrence. The second test seeds jobs directly and checks how the Scheduling screen splits
 * them between its priority-queue and manual-schedule tables. Each test starts with one account,
 * one job site on 12 Elm St, a Mowing job type and an admin login, and Ui.closeAll runs after each
 * test.
 */
package front;

import back.jobsite.JobSite;
import back.jobtype.JobType;

import front.panels.edit.EditGrassWorksObjectPanel;
import front.panels.scheduling.SchedulingPanel;
import front.selectors.ScheduleSelector;

import java.util.Arrays;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Fixtures;
import support.TestDatabase;
import support.Ui;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static support.Fixtures.DAY;

class SchedulingTest extends DatabaseTest {

    private MainFrame Frame;
    /**
     * Site and Mowing are made in logIn before the program starts, and the second test reuses them
     * as parent and type of the jobs it creates.
     */
    private JobSite Site;
    private JobType Mowing;

    @BeforeEach
    void logIn() throws Exception {
        Site = Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        Mowing = Fixtures.jobType("Mowing", 0);
        Frame = Ui.start();
        Ui.login(Frame, "admin", "grassworks");
    }

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    @Test
    void jobScheduledInTheSelectorAndCompletedOnItsEditPanelGetsItsNextOccurrence() throws Exception {
        Ui.menu(Frame, "Jobs");
        Ui.onEdt(() -> {
            // The site entry has the form id, colon, address, so the fixture site with id 1 reads
            // 1: 12 Elm St; site and type are both set before Schedule Job is clicked.
            Ui.set(Ui.field(Frame, "Job-Site"), "1: 12 Elm St");
            Ui.set(Ui.field(Frame, "Job-Type"), "Mowing");
            Ui.button(Frame, "Schedule Job").doClick();
        });
        // The selector is a top-level frame of its own, so it is searched among all frames rather
        // than under Frame, polling through Ui.waitFor until one is showing.
        ScheduleSelector selector = Ui.waitFor(() -> Arrays.stream(java.awt.Frame.getFrames())
                .filter(frame -> frame instanceof ScheduleSelector && frame.isShowing()).map(frame -> (ScheduleSelector) frame).findFirst().orElse(null));
        Ui.onEdt(() -> {
            // The selector's checkbox is clicked before its date is set to one DAY from now.
            Ui.find(selector, JCheckBox.class).doClick();
            Ui.set(Ui.field(selector, "Schedule for a specific date"), System.currentTimeMillis() + DAY);
            Ui.set(Ui.field(selector, "Scheduling Type"), Enums.STRING.MULTIPLE_OCCURRENCES);
            Ui.set(Ui.field(selector, "Number of Occurrences"), 2);
            Ui.set(Ui.field(selector, "Time Between Jobs"), 14);
            // Confirm Scheduling and then Add Job on the main frame run in one Ui.onEdt block, so
            // the job is saved with the schedule just chosen.
            Ui.button(selector, "Confirm Scheduling").doClick();
            Ui.button(Frame, "Add Job").doClick();
        });
        // CONCAT_WS joins the four columns with spaces: 0 Multiple Occurrences 2 14 reads as
        // autoScheduled 0, the multiple-occurrence type, two occurrences and 14 days between jobs.
        assertEquals("0 Multiple Occurrences 2 14", TestDatabase.value(
                "SELECT CONCAT_WS(' ', autoScheduled, scheduleType, numOccurrences, daysBetweenJobs) FROM jobs WHERE id = 1"));

        Ui.onEdt(() -> {
            // After the add, the screen is the new job's edit panel; ticking Completed and
            // confirming completes job 1, and its next occurrence must then exist as job 2 with
            // isCompleted 0 and instance 2.
            Ui.set(Ui.field(Frame, "Completed"), true);
            Ui.button(Frame, "Confirm Changes").doClick();
        });
        assertEquals("1", TestDatabase.value("SELECT isCompleted FROM jobs WHERE id = 1"));
        assertEquals("0 2", TestDatabase.value("SELECT CONCAT_WS(' ', isCompleted, instance) FROM jobs WHERE id = 2"));
    }

    @Test
    void schedulingScreenListsQueueAndManualJobsAndOpensOne() throws Exception {
        // Two jobs get true as the third argument and one, Edging, gets false; the screen must
        // list the two in the priority queue and Edging alone in the manual schedule.
        Fixtures.job(Site, Mowing, true, System.currentTimeMillis());
        Fixtures.job(Site, Fixtures.jobType("Weeding", 0), true, System.currentTimeMillis() + DAY);
        Fixtures.job(Site, Fixtures.jobType("Edging", 0), false, System.currentTimeMillis() + DAY);
        Ui.menu(Frame, "Scheduling");
        SchedulingPanel scheduling = Ui.waitFor(() -> Ui.all(Frame, SchedulingPanel.class, panel -> true).stream().findFirst().orElse(null));
        assertEquals(2, Ui.onEdt(() -> scheduling.getPriorityQueueTable().getTable().getRowCount()));
        assertEquals(1, Ui.onEdt(() -> scheduling.getManualScheduleTable().getTable().getRowCount()));

        // The panel is looked up again and the first row of its manual table is pressed; the edit
        // panel that opens must show Edging, the only job made with false.
        Ui.pressRow(Ui.onEdt(() -> Ui.all(Frame, SchedulingPanel.class, panel -> true).get(0).getManualScheduleTable().getTable()), 0);
        Ui.waitFor(() -> Ui.all(Frame, EditGrassWorksObjectPanel.class, panel -> true).stream().findFirst().orElse(null));
        assertEquals("Edging", Ui.onEdt(() -> ((JComboBox<?>) Ui.field(Frame, "Job-Type")).getSelectedItem()));
    }
}
