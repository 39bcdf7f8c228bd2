package support;

import back.GrassWorksObject;
import back.account.Account;
import back.attachment.Attachment;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.AccountsController;
import controllers.AttachmentsController;
import controllers.JobSitesController;
import controllers.JobTypesController;
import controllers.JobsController;
import controllers.SettingsController;

import java.awt.image.BufferedImage;


import org.jxmapviewer.viewer.GeoPosition;

import util.custom.date.SimpleDate;
import util.custom.swing_components.ImageButton;
import util.custom.swing_components.ScheduleButton;
import util.misc.Enums;

/**
 * Builds objects as the add panels do: the values go into the objects' own components, then
 * setAspectDataFromJComponents reads them back, and the controller adds the object.
 */
public final class Fixtures {

    /**
     * 24 × 60 × 60 × 1000 = 86,400,000 ms.
     */
    public static final long DAY = 24L * 60 * 60 * 1000;

    private Fixtures() { }

    /** Puts a value into the component of the aspect with that key. */
    public static void fill(GrassWorksObject object, String key, Object value) {
        // The value only reaches the object when setAspectDataFromJComponents is called
        // afterwards.
        Ui.set(object.getAspectFromKey(key).getDataComponent(), value);
    }

    /** Picks a setting as the Settings screen does, with the company position it needs to save. */
    public static void setting(Enums.STRING setting, String value) {
        fill(SettingsController.getSettings(), setting.toKey(), value);
        // Every call also refills 44.9, -93.2, overwriting any company position set earlier.
        fill(SettingsController.getSettings(), Enums.STRING.LATITUDE.toKey(), "44.9");
        fill(SettingsController.getSettings(), Enums.STRING.LONGITUDE.toKey(), "-93.2");
        SettingsController.getSettings().setAspectDataFromJComponents(false);
    }

    public static Account account(String name, String email) {
        Account account = new Account(true);
        fill(account, Enums.STRING.ACCOUNT_NAME.toKey(), name);
        // The first name is the first word of the name: "Ann Lee" gives "Ann"; a name with no
        // space is used whole.
        fill(account, Enums.STRING.FIRST_NAME.toKey(), name.split(" ")[0]);
        fill(account, Enums.STRING.EMAIL.toKey(), email);
        fill(account, Enums.STRING.BILLING_ADDRESS.toKey(), "1 Main St");
        account.setAspectDataFromJComponents(true);
        AccountsController.addAccount(account);
        return account;
    }

    public static JobSite jobSite(Account account, String address, String state) {
        JobSite jobSite = new JobSite(true);
        // Built as "id: name", matching how the account is picked on the form.
        fill(jobSite, Enums.STRING.ACCOUNT.toKey(), account.getIdentificationNumber() + ": " + account.getAccountName());
        fill(jobSite, Enums.STRING.AREA.toKey(), 1000);
        fill(jobSite, Enums.STRING.ADDRESS.toKey(), address);
        fill(jobSite, Enums.STRING.CITY.toKey(), "Springfield");
        fill(jobSite, Enums.STRING.STATE.toKey(), state);
        fill(jobSite, Enums.STRING.LATITUDE.toKey(), "44.9");
        fill(jobSite, Enums.STRING.LONGITUDE.toKey(), "-93.2");
        jobSite.setAspectDataFromJComponents(true);
        // Also set directly, to the same 44.9, -93.2 filled in above, so the site has its position
        // without geocoding.
        jobSite.setLatitudeAndLongitude(new GeoPosition(44.9, -93.2));
        JobSitesController.addJobSite(jobSite);
        return jobSite;
    }

    public static JobType jobType(String name, int respitePeriod) {
        JobType jobType = new JobType();
        fill(jobType, Enums.STRING.JOB_TYPE_NAME.toKey(), name);
        // With the 1000 area from jobSite, 1000 × 0.01 + 25.00 = 35.00, the cost newJob fills in.
        fill(jobType, Enums.STRING.PRICE_PER_AREA.toKey(), "0.01");
        fill(jobType, Enums.STRING.FLAT_CHARGE.toKey(), "25.00");
        fill(jobType, Enums.STRING.RESPITE_PERIOD.toKey(), respitePeriod);
        jobType.setAspectDataFromJComponents(true);
        JobTypesController.addJobType(jobType);
        return jobType;
    }

    /** A job filled in as on the add panel, not yet added. */
    public static Job newJob(JobSite jobSite, JobType jobType, boolean autoScheduled, long scheduledTime,
                             Enums.STRING scheduleType, int numOccurrences) {
        Job job = new Job(true);
        // The job site is picked as "id: address".
        fill(job, Enums.STRING.JOB_SITE.toKey(), jobSite.getIdentificationNumber() + ": " + jobSite.getAddress());
        fill(job, Enums.STRING.JOB_TYPE.toKey(), jobType.getName());
        fill(job, Enums.STRING.COST.toKey(), "35.00");
        // The schedule is set on the button itself, before setAspectDataFromJComponents reads it
        // back.
        ScheduleButton schedule = (ScheduleButton) job.getAspectFromKey(Enums.STRING.SCHEDULED_DATE.toKey()).getDataComponent();
        schedule.setAutoScheduled(autoScheduled);
        schedule.setScheduledDate(new SimpleDate(scheduledTime));
        schedule.setSchedulingType(scheduleType);
        schedule.setNumOccurrences(numOccurrences);
        // Every job made here has 7 days between jobs.
        schedule.setDaysBetweenJobs(7);
        job.setAspectDataFromJComponents(true);
        return job;
    }

    /** Picks the user on the job's form, not yet saved. */
    public static Job assign(Job job, String username) {
        fill(job, Enums.STRING.ASSIGNED_TO.toKey(), username);
        // Nothing is saved here; the change reaches the database only when a later addJob or
        // editJob call saves the job.
        job.setAspectDataFromJComponents(false);
        return job;
    }

    public static Job job(JobSite jobSite, JobType jobType, boolean autoScheduled, long scheduledTime) {
        Job job = newJob(jobSite, jobType, autoScheduled, scheduledTime, Enums.STRING.SINGLE_OCCURRENCE, 1);
        JobsController.addJob(job, false);
        return job;
    }

    /** Ticks Completed on the job's form with the given end time, and saves it as the edit panel does. */
    public static void complete(Job job, long endTime) {
        fill(job, Enums.STRING.COMPLETED.toKey(), true);
        // The start is one hour (3,600,000 ms) before the end: an end at 15:00 gives a start at
        // 14:00.
        fill(job, Enums.STRING.START_TIME.toKey(), endTime - 60 * 60 * 1000);
        fill(job, Enums.STRING.END_TIME.toKey(), endTime);
        job.setAspectDataFromJComponents(false);
        JobsController.editJob(job, false, false);
    }

    public static Attachment attachment(Job job, BufferedImage image) {
        Attachment attachment = new Attachment(true);
        fill(attachment, Enums.STRING.JOB.toKey(), job.getIdentificationNumber());
        fill(attachment, Enums.STRING.DESCRIPTION.toKey(), "Check for spring work");
        fill(attachment, Enums.STRING.AMOUNT.toKey(), "35.00");
        ((ImageButton) attachment.getAspectFromKey(Enums.STRING.IMAGE.toKey()).getDataComponent()).setStoredImage(image);
        attachment.setAspectDataFromJComponents(true);
        AttachmentsController.addAttachment(attachment, false);
        return attachment;
    }
}
