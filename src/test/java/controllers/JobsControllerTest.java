/*
 * Exercises JobsController against a test database. Each test builds its jobs on a shared account,
 * job site and job types through Fixtures, then drives the controller. Most tests call
 * TestDatabase.reload before asserting, so the checks read what was saved rather than objects held
 * in memory. Dialogs.answer queues the reply to the next confirmation prompt before the call that
 * shows it, and Dialogs.await returns that prompt's text. Times are epoch milliseconds, and
 * dividing by DAY turns them into the day numbers that getScheduledDateInDays returns.
 */
package controllers;

import back.GrassWorksObject;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;
import back.users.User;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import javax.swing.JOptionPane;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Dialogs;
import support.Fixtures;
import support.TestDatabase;
import util.Util;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Fixtures.DAY;

/**
 * The rules of JobsController, each read back from the database where it saves.
 */
class JobsControllerTest extends DatabaseTest {

    private JobSite Site;
    private JobType Mowing;
    /**
     * Taken once when the test instance is built, so every time in a test is measured from the
     * same instant. JUnit's default lifecycle makes a new instance, and so a new Now, for each
     * test.
     */
    private final long Now = System.currentTimeMillis();

    @BeforeEach
    void addSiteAndType() {
        // Rebuilt before each test, so every test starts from one account with one site and one
        // Mowing type.
        Site = Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        Mowing = Fixtures.jobType("Mowing", 7);
    }

    @Test
    void noToDuplicateOrRespitePromptAddsNothing() throws Exception {
        // An unfinished job already at this site with this type and time makes the next add a
        // duplicate.
        Job first = Fixtures.job(Site, Mowing, true, Now);
        // The reply is queued before addJob, the call that shows the prompt. NO declines the add,
        // so addJob returns false.
        Dialogs.answer(JOptionPane.NO_OPTION);
        assertFalse(JobsController.addJob(Fixtures.newJob(Site, Mowing, true, Now, Enums.STRING.SINGLE_OCCURRENCE, 1), false));
        assertTrue(Dialogs.await("Duplicate Job Detected").contains("add the job"));

        // Once the first job is finished two days before Now, the same add shows the respite
        // prompt instead, and its text counts those two days.
        Fixtures.complete(first, Now - 2 * DAY);
        Dialogs.answer(JOptionPane.NO_OPTION);
        assertFalse(JobsController.addJob(Fixtures.newJob(Site, Mowing, true, Now, Enums.STRING.SINGLE_OCCURRENCE, 1), false));
        assertTrue(Dialogs.await("Job In Respite Period").contains("done 2 days ago"));
        // Both declined adds leave only the first job in the saved data.
        TestDatabase.reload();
        assertEquals(1, JobsController.getJobs().size());

        // YES to the respite prompt lets the add through, giving two saved jobs.
        Dialogs.answer(JOptionPane.YES_OPTION);
        assertTrue(JobsController.addJob(Fixtures.newJob(Site, Mowing, true, Now, Enums.STRING.SINGLE_OCCURRENCE, 1), false));
        TestDatabase.reload();
        assertEquals(2, JobsController.getJobs().size());
    }

    @Test
    void completingAJobAddsTheNextOccurrenceByScheduleType() {
        Job single = Fixtures.newJob(Site, Mowing, true, Now, Enums.STRING.SINGLE_OCCURRENCE, 1);
        JobsController.addJob(single, false);
        // A single-occurrence job adds no follow-up when completed, so the count stays at 1.
        Fixtures.complete(single, Now);
        assertEquals(1, JobsController.getJobs().size());

        // The last argument is the number of occurrences: completing the first of 2 adds a second
        // job numbered 2.
        Job multiple = Fixtures.newJob(Site, Fixtures.jobType("Aeration", 0), true, Now, Enums.STRING.MULTIPLE_OCCURRENCES, 2);
        JobsController.addJob(multiple, false);
        Fixtures.complete(multiple, Now);
        TestDatabase.reload();
        Job second = JobsController.getUnfinishedJobsForJobSite(Site).get(0);
        assertEquals(2, second.getInstance());
        assertEquals("Aeration", second.getJobType().getName());
        assertFalse(second.isPaidFor());
        // The follow-up is unpaid, keeps its type, and is scheduled seven days after the day of
        // Now.
        assertEquals(Now / DAY + 7, second.getScheduledDateInDays());
        // Copies the reloaded job's data into its components before it is completed.
        second.setDataComponentsValueFromData();
        Fixtures.complete(second, Now);
        // Three jobs: the single one and both occurrences. Completing occurrence 2 of 2 adds
        // nothing more.
        assertEquals(3, JobsController.getJobs().size());

        Job recurring = Fixtures.newJob(Site, Fixtures.jobType("Weeding", 0), true, Now, Enums.STRING.INFINITELY_RECURRING, 1);
        JobsController.addJob(recurring, false);
        // An infinitely recurring job adds its next occurrence on completion: 3 earlier jobs +
        // Weeding + its follow-up = 5, and only that follow-up is unfinished at the site.
        Fixtures.complete(recurring, Now);
        TestDatabase.reload();
        assertEquals(5, JobsController.getJobs().size());
        assertEquals(1, JobsController.getUnfinishedJobsForJobSite(Site).size());
    }

    @Test
    void schedulingQueueIsOrderedByDateThenId() {
        // These jobs are created in this order, so among jobs on the same day the one created
        // earlier has the lower id.
        Job later = Fixtures.job(Site, Mowing, true, Now + 2 * DAY);
        Job sooner = Fixtures.job(Site, Fixtures.jobType("Aeration", 0), true, Now + DAY);
        Job soonerToo = Fixtures.job(Site, Fixtures.jobType("Weeding", 0), true, Now + DAY);
        // false makes this job manually scheduled, and the queue leaves it out.
        Job manual = Fixtures.job(Site, Fixtures.jobType("Pruning", 0), false, Now + DAY);
        Job done = Fixtures.job(Site, Fixtures.jobType("Edging", 0), true, Now);
        Fixtures.complete(done, Now);

        // Sorted by date, with the lower id first on a tie: both Now + DAY jobs come before the
        // Now + 2 * DAY one. The manual job and the completed job are left out.
        assertEquals(List.of(sooner, soonerToo, later), JobsController.getJobsInSchedulingQueue());
        assertEquals(2, JobsController.getIndexOfJobInSchedulingQueue(later));
        // A job that is not in the queue gives -1.
        assertEquals(-1, JobsController.getIndexOfJobInSchedulingQueue(manual));
        assertEquals(List.of(manual), JobsController.getJobsThatAreManuallyScheduled());
        // The manual job at Now + DAY counts before Now + 3 * DAY but not before Now.
        assertEquals(1, JobsController.getNumManualJobsBeforeTime(Now + 3 * DAY));
        assertEquals(0, JobsController.getNumManualJobsBeforeTime(Now));
    }

    @Test
    void todaysJobsAndOverdueUnpaid() {
        Job manualToday = Fixtures.job(Site, Mowing, false, Now);
        Fixtures.job(Site, Fixtures.jobType("Aeration", 0), false, Now + DAY);
        Job firstInQueue = Fixtures.job(Site, Fixtures.jobType("Weeding", 0), true, Now);
        Job doneToday = Fixtures.job(Site, Fixtures.jobType("Edging", 0), true, Now);
        Fixtures.complete(doneToday, Now);
        Job doneBefore = Fixtures.job(Site, Fixtures.jobType("Pruning", 0), true, Now);
        Fixtures.complete(doneBefore, Now - 3 * DAY);
        // Marked paid by filling its component, copying the component into the job's data, and
        // saving with editJob.
        Fixtures.fill(doneBefore, Enums.STRING.PAID_FOR.toKey(), true);
        doneBefore.setAspectDataFromJComponents(false);
        JobsController.editJob(doneBefore, false, true);
        TestDatabase.reload();

        // Sorting the ids makes the check independent of the order getTodaysJobs returns. The
        // expected list is written in creation order, so it relies on ids rising as jobs are
        // added.
        List<Integer> todaysIds = JobsController.getTodaysJobs().stream().map(Job::getIdentificationNumber).sorted().toList();
        assertEquals(List.of(manualToday.getIdentificationNumber(), firstInQueue.getIdentificationNumber(),
                doneToday.getIdentificationNumber()), todaysIds);
        // One position for each of today's three jobs.
        assertEquals(3, JobsController.getGeoPositionsFromTodaysJobs().size());
        List<GrassWorksObject> unpaid = JobsController.getOverdueUnpaidJobs();
        assertEquals(1, unpaid.size());
        // Only the job completed today and not paid is listed. The paid one and the unfinished
        // ones are not.
        assertEquals(doneToday.getIdentificationNumber(), unpaid.get(0).getIdentificationNumber());
    }

    @Test
    void estimatedDateWhenNoUserHasAWorkload() {
        User admin = UsersController.getUserFromUsername("admin");
        // The admin's components are filled from its data before the workload field is changed
        // through them.
        admin.setDataComponentsValueFromData();
        Fixtures.fill(admin, Enums.STRING.WORK_LOAD.toKey(), 0);
        admin.setAspectDataFromJComponents(false);
        UsersController.editUser(admin);
        Job job = Fixtures.job(Site, Mowing, true, Now);
        // With a workload of 0, the estimate falls on the day after Now.
        assertEquals(Now / DAY + 1, job.getEstimatedDate().getTime() / DAY);
    }

    @Test
    void europeanDateSystemKeepsAnEveningEndTime() {
        Fixtures.setting(Enums.STRING.DATE_SYSTEM, "European");
        Calendar evening = Calendar.getInstance();
        evening.set(Calendar.HOUR_OF_DAY, 18);
        evening.set(Calendar.MINUTE, 30);
        Job job = Fixtures.job(Site, Mowing, true, Now);
        // Completed at 18:30 today while the European date system is set.
        Fixtures.complete(job, evening.getTimeInMillis());
        TestDatabase.reload();
        Calendar endTime = Calendar.getInstance();
        endTime.setTime((Date) JobsController.getJobFromID(job.getIdentificationNumber()).getAspectFromKey(Enums.STRING.END_TIME.toKey()).getData());
        // Hour 18 has to survive the save and the reload.
        assertEquals(18, endTime.get(Calendar.HOUR_OF_DAY));
    }

    @Test
    void metricSitesArePricedLikeImperialOnes() {
        // The price is computed with the metric setting on.
        Fixtures.setting(Enums.STRING.MEASUREMENT_SYSTEM, "Metric");
        // 25.00 flat and 0.01 per 1000 square feet of the site's 1000, as under imperial.
        assertEquals(25.01f, Util.calculatePrice(Mowing, Site), 1e-4);
    }

    @Test
    void pastManualJobsMoveToToday() {
        Job pastManual = Fixtures.job(Site, Mowing, false, Now - 3 * DAY);
        Job pastAuto = Fixtures.job(Site, Fixtures.jobType("Aeration", 0), true, Now - 3 * DAY);
        // Moves unfinished manually scheduled jobs from past days to today, and leaves
        // automatically scheduled ones where they are.
        JobsController.assureNoIncompleteJobsScheduledInPast();
        TestDatabase.reload();
        // Moved from three days ago to the day of Now.
        assertEquals(Now / DAY, JobsController.getJobFromID(pastManual.getIdentificationNumber()).getScheduledDateInDays());
        // Still scheduled three days ago.
        assertEquals(Now / DAY - 3, JobsController.getJobFromID(pastAuto.getIdentificationNumber()).getScheduledDateInDays());
    }
}
