/*
 * Round-trip tests against a test database for accounts, job sites, job types, jobs, attachments
 * and users. Each test creates data through Fixtures or a controller, then calls
 * TestDatabase.reload. It then fetches the object again by ID or name and checks what was stored.
 * Edits follow one order: load the components from the data, fill a component by aspect key, copy
 * the components back into the data, save, and reload again. One test switches to offline mode and
 * checks the JSON files instead.
 */
package controllers;

import back.account.Account;
import back.attachment.Attachment;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;
import back.users.User;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Fixtures;
import support.KeptFiles;
import support.TestDatabase;
import util.database.Database;
import util.misc.Enums;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static support.Fixtures.fill;

/**
 * Add, edit and delete through each controller, read back from the database.
 */
class DataJobsTest extends DatabaseTest {

    @Test
    void accountAddEditDelete() {
        Account account = Fixtures.account("Ann Lee", "ann@example.com");
        // The reload makes the controller read back from the database, so the check sees stored
        // values and not the object still in memory.
        TestDatabase.reload();
        assertEquals("ann@example.com", AccountsController.getAccountFromID(account.getIdentificationNumber()).getEmailAddress());

        account = AccountsController.getAccountFromID(account.getIdentificationNumber());
        // The components must first hold the current data. Otherwise copying them back would
        // overwrite fields this test does not fill.
        account.setDataComponentsValueFromData();
        fill(account, Enums.STRING.EMAIL.toKey(), "ann@lee.example");
        fill(account, Enums.STRING.CALL_AHEAD.toKey(), true);
        // Changes made by fill reach the object only through this copy from the components.
        account.setAspectDataFromJComponents(false);
        AccountsController.editAccount(account, true);
        TestDatabase.reload();
        Account reloaded = AccountsController.getAccountFromID(account.getIdentificationNumber());
        assertEquals("ann@lee.example", reloaded.getEmailAddress());
        assertTrue(reloaded.isCallAhead());

        AccountsController.deleteAccount(reloaded);
        TestDatabase.reload();
        // After the delete and reload, the lookup by ID is expected to return null.
        assertNull(AccountsController.getAccountFromID(account.getIdentificationNumber()));
    }

    @Test
    void jobSiteAddEditDelete() {
        Account account = Fixtures.account("Ann Lee", "ann@example.com");
        JobSite jobSite = Fixtures.jobSite(account, "12 Elm St", "MN");
        TestDatabase.reload();
        JobSite reloaded = JobSitesController.getJobSiteFromID(jobSite.getIdentificationNumber());
        assertEquals("12 Elm St", reloaded.getAddress());
        assertEquals(account.getIdentificationNumber(), reloaded.getParentAccount().getIdentificationNumber());
        // A tolerance is needed because the latitude is a double that went through the database.
        assertEquals(44.9, reloaded.getGeoPosition().getLatitude(), 1e-9);

        reloaded.setDataComponentsValueFromData();
        fill(reloaded, Enums.STRING.STATE.toKey(), "HI");
        fill(reloaded, Enums.STRING.AREA.toKey(), 2500);
        reloaded.setAspectDataFromJComponents(false);
        JobSitesController.editJobSite(reloaded, true);
        TestDatabase.reload();
        reloaded = JobSitesController.getJobSiteFromID(jobSite.getIdentificationNumber());
        assertEquals("HI", reloaded.getState());
        assertEquals(2500, reloaded.getArea());

        JobSitesController.deleteJobSite(reloaded);
        TestDatabase.reload();
        assertNull(JobSitesController.getJobSiteFromID(jobSite.getIdentificationNumber()));
    }

    @Test
    void jobTypeAddEditDelete() {
        JobType jobType = Fixtures.jobType("Mowing", 7);
        TestDatabase.reload();
        // The job type is looked up by name at first, and by ID after the edit.
        JobType reloaded = JobTypesController.getJobTypeFromName("Mowing");
        assertEquals(7, reloaded.getRespitePeriod());

        reloaded.setDataComponentsValueFromData();
        fill(reloaded, Enums.STRING.RESPITE_PERIOD.toKey(), 14);
        fill(reloaded, Enums.STRING.GROUP.toKey(), "Lawn");
        reloaded.setAspectDataFromJComponents(false);
        JobTypesController.editJobType(reloaded);
        TestDatabase.reload();
        reloaded = JobTypesController.getJobTypeFromID(jobType.getIdentificationNumber());
        assertEquals(14, reloaded.getRespitePeriod());
        assertEquals("Lawn", reloaded.getGroup());

        JobTypesController.deleteJobType(reloaded);
        TestDatabase.reload();
        assertNull(JobTypesController.getJobTypeFromID(jobType.getIdentificationNumber()));
    }

    @Test
    void jobAddEditDelete() {
        JobSite jobSite = Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "TX");
        JobType mowing = Fixtures.jobType("Mowing", 7);
        Job job = Fixtures.job(jobSite, mowing, true, System.currentTimeMillis());
        TestDatabase.reload();
        Job reloaded = JobsController.getJobFromID(job.getIdentificationNumber());
        assertEquals("Mowing", reloaded.getJobType().getName());
        assertEquals(jobSite.getIdentificationNumber(), reloaded.getParentJobSite().getIdentificationNumber());
        // The cost comes from the fixture, and the sales tax is expected at 6.25 percent of it.
        assertEquals(35f, reloaded.getCost());
        assertEquals(35f * 0.0625f, reloaded.getTotalSalesTax(), 1e-4);

        reloaded.setDataComponentsValueFromData();
        fill(reloaded, Enums.STRING.DISCOUNT.toKey(), 10);
        fill(reloaded, Enums.STRING.PAID_FOR.toKey(), true);
        reloaded.setAspectDataFromJComponents(false);
        // wasComplete is false, so editJob adds a next occurrence only if the job is now completed
        // and recurs.
        JobsController.editJob(reloaded, true, false);
        TestDatabase.reload();
        reloaded = JobsController.getJobFromID(job.getIdentificationNumber());
        assertTrue(reloaded.isPaidFor());
        // With a discount of 10 on a cost of 35, the expected 31.5 is 35 minus 3.5, so the
        // discount acts as a percentage.
        assertEquals(31.5f, reloaded.getCostAfterDiscount(), 1e-4);

        JobsController.deleteJob(reloaded);
        TestDatabase.reload();
        assertNull(JobsController.getJobFromID(job.getIdentificationNumber()));
    }

    @Test
    void attachmentWithImageAddEditDelete() {
        JobSite jobSite = Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        Job job = Fixtures.job(jobSite, Fixtures.jobType("Mowing", 7), true, System.currentTimeMillis());
        BufferedImage image = new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 480; x++) {
            for (int y = 0; y < 640; y++) {
                // Every pixel's colour depends on its x and y, so comparing a single pixel checks
                // the stored image's content and not just its size. At (123, 456) the colour is
                // red 123, green 200, blue 67.
                image.setRGB(x, y, new Color(x % 256, y % 256, (x + y) % 256).getRGB());
            }
        }
        Fixtures.attachment(job, image);
        TestDatabase.reload();
        // The test takes the first attachment, assuming only this test's attachment is present.
        Attachment reloaded = AttachmentsController.getAttachments().get(0);
        assertEquals(job.getIdentificationNumber(), reloaded.getParentJob().getIdentificationNumber());
        BufferedImage stored = (BufferedImage) reloaded.getImage();
        assertEquals(480, stored.getWidth());
        assertEquals(image.getRGB(123, 456), stored.getRGB(123, 456));

        reloaded.setDataComponentsValueFromData();
        fill(reloaded, Enums.STRING.DESCRIPTION.toKey(), "Paid in full");
        reloaded.setAspectDataFromJComponents(false);
        AttachmentsController.editAttachment(reloaded, true);
        TestDatabase.reload();
        reloaded = AttachmentsController.getAttachmentsFromJob(job).get(0);
        assertEquals("Paid in full", reloaded.getAspectFromKey(Enums.STRING.DESCRIPTION.toKey()).getData());

        AttachmentsController.deleteAttachment(reloaded);
        TestDatabase.reload();
        assertTrue(AttachmentsController.getAttachments().isEmpty());
    }

    @Test
    void offlineAddsAndDeletesReachTheJsonFiles() throws Exception {
        // try-with-resources closes the KeptFiles object even when an assertion fails.
        try (KeptFiles ignored = new KeptFiles(SettingsController.ACCOUNTS_FILE_LOCATION, SettingsController.JOB_SITES_FILE_LOCATION,
                SettingsController.ATTACHMENTS_FILE_LOCATION)) {
            Account account = Fixtures.account("Ann Lee", "ann@example.com");
            Job job = Fixtures.job(Fixtures.jobSite(account, "12 Elm St", "MN"), Fixtures.jobType("Mowing", 7), true, System.currentTimeMillis());
            Attachment attachment = Fixtures.attachment(job, new BufferedImage(480, 640, BufferedImage.TYPE_INT_RGB));
            // Only the account, the job site and the attachment delete below run offline; the
            // fixtures before this were made online.
            Database.IsOnline = false;
            try {
                Fixtures.account("Bob Ray", "bob@example.com");
                Fixtures.jobSite(account, "3 Oak Ave", "MN");
                AttachmentsController.deleteAttachment(attachment);
            } finally {
                // The finally block restores online mode even if an offline call throws, so the
                // later tests run against the database.
                Database.IsOnline = true;
            }
            assertTrue(Files.readString(SettingsController.ACCOUNTS_FILE_LOCATION).contains("Bob Ray"));
            assertTrue(Files.readString(SettingsController.JOB_SITES_FILE_LOCATION).contains("3 Oak Ave"));
            // Expects the attachments file, after the offline delete, to no longer contain this
            // text.
            assertFalse(Files.readString(SettingsController.ATTACHMENTS_FILE_LOCATION).contains("Check for spring work"));
        }
    }

    @Test
    void userAddEditDelete() {
        User user = new User();
        user.setUsername("sam");
        user.setPassword(UsersController.generateHash("secret"));
        fill(user, Enums.STRING.FIRST_NAME.toKey(), "Sam");
        fill(user, Enums.STRING.WORK_LOAD.toKey(), 3);
        fill(user, Enums.STRING.COLOR.toKey(), "Blue");
        // true is passed for a new user, while the edits in this class pass false.
        user.setAspectDataFromJComponents(true);
        assertTrue(UsersController.addUser(user, false));
        TestDatabase.reload();
        // Logging in with the plain password checks that the stored hash matches a fresh hash of
        // the same text.
        assertTrue(UsersController.attemptLogin("sam", "secret"));
        // The expected total of 8 includes the workload of 3 set for this user.
        assertEquals(8, UsersController.getTotalWorkloadOfAllUsers());

        User reloaded = UsersController.getUserFromUsername("sam");
        reloaded.setDataComponentsValueFromData();
        fill(reloaded, Enums.STRING.WORK_LOAD.toKey(), 6);
        reloaded.setAspectDataFromJComponents(false);
        assertTrue(UsersController.editUser(reloaded));
        TestDatabase.reload();
        assertEquals(6, UsersController.getUserFromUsername("sam").getWorkLoad());
        // The colour name stored as text is expected to come back as Color.BLUE.
        assertEquals(Color.BLUE, UsersController.getUserFromUsername("sam").getColor());

        assertTrue(UsersController.deleteUser(UsersController.getUserFromUsername("sam")));
        TestDatabase.reload();
        assertNull(UsersController.getUserFromUsername("sam"));
        // Deleting this user must leave the admin user in place.
        assertNotNull(UsersController.getUserFromUsername("admin"));
    }

    @Test
    void deletedUserCannotLogIn() {
        User user = new User();
        user.setUsername("sam");
        user.setPassword(UsersController.generateHash("secret"));
        user.setAspectDataFromJComponents(true);
        // No reload happens in this test, so the checks below use only the controller's in-memory
        // state after the delete.
        UsersController.addUser(user, false);

        assertTrue(UsersController.deleteUser(user));
        assertFalse(UsersController.attemptLogin("sam", "secret"));
        assertFalse(UsersController.getAllUsernames().contains("sam"));
    }
}
