/*
 * Runs the application's single main window and switches it between screens such as login,
 * navigation, today's jobs map, scheduling, the add and edit screens for attachments, jobs, job
 * sites, accounts and job types, user management, settings and unpaid jobs. A screen method named
 * goto... clears the content pane, calls a matching initialize method that builds fresh panels,
 * tables and search bars and wires their listeners to the controllers and to other goto methods,
 * then places the parts in BorderLayout regions, rebuilds the menu bar and pushes a pair of screen
 * kind and object onto FrameHistory. goBack pops that stack and replays the entry below through
 * gotoFrame. Update listeners registered at start-up refresh whichever tables and panels currently
 * exist, on the Swing thread. The component fields are shared state: each holds the most recently
 * built instance, and LastWestPanel remembers the left-hand panel so it can be shown again after
 * minimizing.
 */
package front;

import back.GrassWorksObject;
import back.account.Account;
import back.attachment.Attachment;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;
import back.users.User;

import controllers.AccountsController;
import controllers.AttachmentsController;
import controllers.JobSitesController;
import controllers.JobTypesController;
import controllers.JobsController;
import controllers.SettingsController;
import controllers.UsersController;

import front.email.EmailWindow;
import front.email.MassEmailWindow;
import front.map.JobsMapPanel;
import front.map.MapToolBar;
import front.navigation.NavigationPanel;
import front.navigation.VersionToolBar;
import front.panels.add.AddGrassWorksObjectEvent;
import front.panels.add.AddGrassWorksObjectPanel;
import front.panels.edit.EditGrassWorksObjectEvent;
import front.panels.edit.EditGrassWorksObjectPanel;
import front.panels.image.AttachedImagePanel;
import front.panels.invoice.InvoiceInfoPanel;
import front.panels.scheduling.SchedulingPanel;
import front.panels.settings.SettingsPanel;
import front.search.Searchbar;
import front.selectors.LocationSelector;
import front.table.GrassWorksSplitTable;
import front.table.GrassWorksTable;
import front.table.GrassWorksTableModel;
import front.table.SelectGrassWorksObjectEvent;
import front.users.add.AddUserPanel;
import front.users.change_password.ChangePasswordPanel;
import front.users.edit.EditUserPanel;
import front.users.login.LoginEvent;
import front.users.login.LoginPanel;
import front.users.reports.UserReportsPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Stack;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.jxmapviewer.viewer.GeoPosition;

import util.custom.Pair;
import util.custom.PopUps;
import util.custom.toolbar.GrassWorksToolBar;
import util.database.Database;
import util.misc.Enums.AUTHORITY;
import util.misc.Enums.EMAIL_TYPE;
import util.misc.Enums.GRASSWORKS_TYPE;
import util.misc.Enums.NAVIGATION;
import util.misc.Enums.SENTINEL;
import util.misc.Enums.STRING;
import util.misc.Screen;
import util.pdfs.invoice.InvoiceGenerator;
import util.pdfs.spring_letter.SpringLetterGenerator;

/**
 * This MainFrame houses this program's visualization.
 * Typically everything is housed inside of this one frame,
 * and other windows such as emails, are housed in their own frames.
 *
 * Each screen is shown through a goto method (gotoLogin(), gotoAddJob() etc),
 * which clears the frame, builds the screen's panels and records it in the frame history.
 */
public class MainFrame extends JFrame {
    /**
     * The program's database, used for reading data back from it
     */
    private Database DatabaseGW = null;
    /**
     * Allows user to login.
     * Shown immediately after opening the program
     */
    private LoginPanel LoginPanel = null;
    /**
     * navigate upon successful login, allows user to navigate to other sections of GrassWorks
     * Shown immediately after successful login
     */
    private NavigationPanel NavigationPanel = null;
    /**
     * VersionToolBar is shown at the bottom of the navigation screen
     */
    private VersionToolBar VersionToolBar = null;
    /**
     * AddUserPanel
     * can add employees to GrassWorks
     */
    private AddUserPanel AddUserPanel = null;
    /**
     * EditUserPanel edits an existing user
     */
    private EditUserPanel EditUserPanel = null;
    /**
     * Displays the reports of a user
     * Shown from the Manage menu.
     */
    private UserReportsPanel UserReportsPanel = null;
    /**
     * allow user to change their password
     * Shown from the Settings menu.
     */
    private ChangePasswordPanel ChangePasswordPanel = null;
    /**
     * a settings panel
     */
    private SettingsPanel SettingsPanel = null;
    /**
     * a panel for getting info for invoices and emails
     */
    private InvoiceInfoPanel InvoiceInfoPanel = null;

    /**
     * Attachment screen parts. Each goto method builds new instances and overwrites these fields,
     * so a field holds only the latest one built, which may belong to a screen no longer on
     * display.
     */
    private AddGrassWorksObjectPanel AddAttachmentPanel = null;
    private EditGrassWorksObjectPanel EditAttachmentPanel  = null;
    private AttachedImagePanel AttachedImagePanel = null;
    private GrassWorksTable AttachmentTable = null;
    private Searchbar AttachmentSearchbar = null;

    /**
     * Jobs, job sites, accounts and job types follow the same pattern as attachments. JobsTable
     * and JobsSearchbar are rebuilt by the add job, edit job, edit job site, edit account, today's
     * jobs and unpaid jobs screens, so they refer to whichever of those was built last.
     */
    private AddGrassWorksObjectPanel AddJobPanel = null;
    private EditGrassWorksObjectPanel EditJobPanel  = null;
    private GrassWorksTable JobsTable = null;
    private Searchbar JobsSearchbar = null;
    private AddGrassWorksObjectPanel AddJobSitePanel = null;
    private EditGrassWorksObjectPanel EditJobSitePanel  = null;
    private GrassWorksTable JobSitesTable = null;
    private Searchbar JobSitesSearchbar = null;
    private AddGrassWorksObjectPanel AddAccountPanel  = null;
    private EditGrassWorksObjectPanel EditAccountPanel  = null;
    private GrassWorksTable AccountsTable  = null;
    /**
     * Combines JobSitesTable and JobsTable in one split view; in the shown code only the edit
     * account screen builds and displays it.
     */
    private GrassWorksSplitTable JobAndJobSiteTable  = null;
    private Searchbar AccountsSearchbar  = null;
    private AddGrassWorksObjectPanel AddJobTypePanel  = null;
    private EditGrassWorksObjectPanel EditJobTypePanel  = null;
    private GrassWorksTable JobTypesTable  = null;
    private Searchbar JobTypesSearchbar  = null;

    /**
     * Built by the today's jobs screen. Once set, the fields are not reset to null, so the jobs
     * update listener keeps updating this map even after another screen is shown.
     */
    private JobsMapPanel TodaysJobsMapPanel = null;
    private MapToolBar TodaysMapToolBar  = null;
    /**
     * Refreshed by the jobs update listener and by job edits whenever it is non-null, which after
     * the first visit to scheduling holds even on other screens.
     */
    private SchedulingPanel SchedulingPanel  = null;
    /**
     * Back and menu toolbar for screens that have no search bar of their own; rebuilt by each
     * initialize method that uses it.
     */
    private GrassWorksToolBar StandardToolBar  = null;
    private JPanel LastWestPanel = null;    //the west panel to show again after the west panels were minimized
    private GrassWorksTable UnpaidJobsTable = null; //used only by the unpaid jobs screen (initializeUnpaidJobs)

    /**
     * Each entry pairs the screen kind with the object it was opened for, or null. After a goto
     * method the top entry describes the current screen; goBack relies on that by popping it
     * before replaying the entry underneath.
     */
    private Stack< Pair< NAVIGATION, GrassWorksObject > > FrameHistory = new Stack<>();
    /**
     * Constructor sets up the database listeners and the frame, then shows the LoginPanel
     */
    public MainFrame(){
        // The window title comes from the STRING enum, like all user-visible text in this class.
        super(STRING.GRASSWORKS.toString());
        // The database and controller listeners are set up first, then the frame is sized and
        // shown, and only then is the login screen added as the first history entry.
        initializeDatabase();
        initializeFrame();
        gotoLogin();
    }
    /**
     * sets layout, visibility, size, icon, and close behaviour
     */
    private void initializeFrame() {
        // BorderLayout gives the five regions (NORTH, SOUTH, EAST, WEST, CENTER) that every screen
        // below places its parts into.
        setLayout(new BorderLayout());
        setVisible(true);
        setSize(Screen.width(), Screen.height());
        setMinimumSize(new Dimension(Screen.width(), Screen.height()));
        // Closing the window does nothing by itself; leaving the program goes through the Exit
        // menu items or MainFrame.exit, which call PopUps.exit.
        setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
        // Hands the frame's default background color to Screen for use elsewhere.
        Screen.setBackgroundColor( getBackground() );

        // The icon file path comes from SettingsController and is read into an image before being
        // set on the frame.
        try {
            //if you try to set the icon using just a normal imagePath, it freaks out
            BufferedImage grassWorksIcon = ImageIO.read(SettingsController.GRASS_WORKS_ICON_LOCATION.toFile());
            setIconImage(grassWorksIcon);
        } catch (IOException exception) {
            // A missing or unreadable icon file only prints the stack trace; the frame still opens
            // with the platform's default icon.
            exception.printStackTrace();
        }
    }
    /**
     * creates the database and registers the controllers' update listeners
     */
    private void initializeDatabase() {
        // Kept for the File menu's update item, which reloads all data through it.
        DatabaseGW = new Database();
        //any time a controller (AttachmentsController, JobsController etc) updates its data,
        //the matching tables and panels are refreshed on the Swing thread
        AttachmentsController.setUpdateListener( () -> SwingUtilities.invokeLater(() -> {
            // Each listener wraps its work in invokeLater so the Swing components are touched on
            // the event dispatch thread whichever thread the controller notifies from. The null
            // checks cover updates that arrive before the matching screen has ever been built.
            if (AttachmentTable != null) AttachmentTable.updateTableModel();
        }));
        // A job change can show up in three places, so the jobs table, both scheduling tables and
        // today's map are each refreshed when they have been built.
        JobsController.setUpdateListener( () -> SwingUtilities.invokeLater(() -> {
            if (JobsTable != null) JobsTable.updateTableModel();
            if (SchedulingPanel != null) SchedulingPanel.updateTableModels();
            if (TodaysJobsMapPanel != null) TodaysJobsMapPanel.updateMap();
        }));
        // Job site, account and job type changes each touch a single table, refreshed only when
        // that table exists.
        JobSitesController.setUpdateListener( () -> SwingUtilities.invokeLater(() -> {
            if (JobSitesTable != null) JobSitesTable.updateTableModel();
        }));
        AccountsController.setUpdateListener( () -> SwingUtilities.invokeLater(() -> {
            if (AccountsTable != null) AccountsTable.updateTableModel();
        }));
        JobTypesController.setUpdateListener( () -> SwingUtilities.invokeLater(() -> {
            if (JobTypesTable != null) JobTypesTable.updateTableModel();
        }));
    }

    /**
     * Creates a new login panel each time the login screen is shown. A successful
     * UsersController.attemptLogin moves to the navigation screen; a failed one shows an error
     * pop-up and leaves the login screen in place so the user can try again.
     */
    private void initializeLogin(){
        LoginPanel = new LoginPanel();
        LoginPanel.setLoginListener(( LoginEvent loginEvent ) -> {
            String username = loginEvent.getUsername();
            String password = loginEvent.getPassword();
            boolean loginSuccessful = UsersController.attemptLogin(username, password);
            if (loginSuccessful) gotoNavigation();
            else PopUps.error( STRING.INCORRECT_USERNAME_OR_PASSWORD.toString(), STRING.LOGIN_FAILURE.toString() );
        });
    }

    /**
     * Maps the navigation panel's choices to goto methods. Only the six listed choices act; any
     * other NAVIGATION value the panel reports falls to the default branch and is ignored.
     */
    private void initializeNavigation(){
        NavigationPanel = new NavigationPanel();
        NavigationPanel.setNavigateListener( (NAVIGATION navigateTo) -> {
            switch ( navigateTo ) {
                case LOG_OUT -> gotoLogin();
                case TODAYS_JOBS -> gotoTodaysJobs(null);
                case ADD_ACCOUNT -> gotoAddAccount();
                case ADD_JOB_SITE -> gotoAddJobSite(null);
                case ADD_JOB -> gotoAddJob(null);
                case SCHEDULING -> gotoScheduling(null);
                // Exit goes through MainFrame.exit, which hands over to PopUps.exit.
                case EXIT -> MainFrame.exit();
                default -> {}
            }
        });
        // Built here because gotoNavigation places it in the SOUTH region right after this method
        // returns.
        VersionToolBar = new VersionToolBar();
    }

    /**
     * Builds the map screen. The controller call runs before the map, toolbar and table are
     * created, so whatever it changes is already in place when they load their data.
     */
    private void initializeTodaysJobs(Job jobToEdit){
        JobsController.assureNoIncompleteJobsScheduledInPast();

        TodaysJobsMapPanel = new JobsMapPanel();
        // Clicking a job on the map opens its edit panel on the left without changing the frame
        // history, because false is passed.
        TodaysJobsMapPanel.setJobSelectedListener( (Job newJobToEdit) -> addEditJobPanelToTodaysJobs(newJobToEdit, false) );
        TodaysMapToolBar = new MapToolBar();
        TodaysMapToolBar.setGoBackListener( this::goBack );
        TodaysMapToolBar.setNavigateToMenuListener( this::gotoNavigation );
        TodaysMapToolBar.setEditJobListener( (EditGrassWorksObjectEvent editObjectEvent) -> addEditJobPanelToTodaysJobs((Job) editObjectEvent.getGrassWorksObject(), false) );
        // Narrows the map to the jobs of the username picked in the toolbar.
        TodaysMapToolBar.setSelectUserListener( (String selectedUsername) -> TodaysJobsMapPanel.setJobsDisplayedToCertainEmployee(selectedUsername) );

        // The jobs table is built in today's-jobs mode, which makes its select listener center the
        // map instead of opening the edit job screen.
        initializeJobsTableAndSearchBar(null, true);
        // A job is passed when this screen is replayed with one; its edit panel is added only
        // after TodaysMapToolBar exists, because addEditJobPanelToTodaysJobs sets the selected job
        // on the toolbar, and the map is then centered on that job's site.
        if (jobToEdit != null){
            addEditJobPanelToTodaysJobs(jobToEdit, false);
            TodaysJobsMapPanel.setNewCenterPositionWithZoomReset(jobToEdit.getParentJobSite().getGeoPosition());
        }
    }

    /**
     * Swaps the left-hand panel for an edit panel for the given job while the map and table stay
     * in place. The AtomicBoolean is a mutable holder the lambda can update, since captured locals
     * must be effectively final; it carries the job's completed state from the previous save.
     * Example: a job starts incomplete (false), the user marks it complete and saves, so editJob
     * gets false and the holder becomes true; a second save then passes true.
     */
    private void addEditJobPanelToTodaysJobs(Job jobToEdit, boolean addToFrameHistory){
        AtomicBoolean jobToEditWasComplete = new AtomicBoolean(jobToEdit.isCompleted());
        TodaysMapToolBar.setSelectedJob(jobToEdit);
        // BorderLayout lays out only the latest component added to a region, but the older one
        // would remain a child of the frame, so the previous edit panel is removed first.
        if (EditJobPanel != null) this.remove( EditJobPanel );
        initializeEditJobPanel(jobToEdit);
        // On this screen a save also redraws the map's painters from JobsController.getTodaysJobs,
        // so a job's changed state shows on the map.
        EditJobPanel.setEditObjectListener( (EditGrassWorksObjectEvent editJobEvent) -> {
            Job editedJob = (Job) editJobEvent.getGrassWorksObject();
            JobsController.editJob(editedJob, true, jobToEditWasComplete.get());
            jobToEditWasComplete.set( editedJob.isCompleted() );
            TodaysJobsMapPanel.initializePainters(JobsController.getTodaysJobs());
        });
        // After adding, the content pane is repainted and the frame validated so the new panel is
        // laid out and drawn; LastWestPanel lets displayWestPanel bring this panel back after
        // minimizing.
        this.add(EditJobPanel, BorderLayout.WEST);
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = EditJobPanel;

        // A history entry is added when the top entry has no object, or when the top is today's
        // jobs with a different job; && binds tighter than ||. Example: top (TODAYS_JOBS, null)
        // leads to pushing (TODAYS_JOBS, jobA); selecting jobA again finds an identical job and
        // pushes nothing; selecting jobB pushes (TODAYS_JOBS, jobB).
        if (addToFrameHistory) {
            boolean jobIsNull = FrameHistory.peek().right == null;
            boolean lastFrameIsTodaysJobs = FrameHistory.peek().left == NAVIGATION.TODAYS_JOBS;
            boolean jobsAreIdentical = !jobIsNull && FrameHistory.peek().right.equals(jobToEdit);
            if (jobIsNull || lastFrameIsTodaysJobs && !jobsAreIdentical) FrameHistory.push(new Pair<>(NAVIGATION.TODAYS_JOBS, jobToEdit));
        }
    }

    /**
     * Selecting a job in either scheduling table re-enters gotoScheduling with that job, so the
     * whole screen is rebuilt with the job's edit panel on the left and a new history entry.
     */
    private void initializeScheduling(Job jobToEdit){
        SchedulingPanel = new SchedulingPanel();
        SchedulingPanel.getPriorityQueueTable().setSelectObjectListener((SelectGrassWorksObjectEvent selectJobEvent) -> {
            Job selectedJob = (Job) selectJobEvent.getGrassWorksObject();
            gotoScheduling(selectedJob);
        });
        SchedulingPanel.getManualScheduleTable().setSelectObjectListener((SelectGrassWorksObjectEvent selectJobEvent) -> {
            Job selectedJob = (Job) selectJobEvent.getGrassWorksObject();
            gotoScheduling(selectedJob);
        });
        // Scheduling has no search bar, so this toolbar provides the back and menu buttons.
        StandardToolBar = new GrassWorksToolBar(true);
        StandardToolBar.setGoBackListener( this::goBack );
        StandardToolBar.setNavigateToMenuListener( this::gotoNavigation );

        // The edit panel is built only when a job is given; without one EditJobPanel keeps
        // whatever panel an earlier screen built.
        if (jobToEdit != null) initializeEditJobPanel(jobToEdit);
    }

    /**
     * The add button on the search bar is hidden because this screen is itself the add form; the
     * edit attachment screen shows it.
     */
    private void initializeAddAttachment(Job parentJob){
        initializeAttachmentsTableAndSearchBar(null);
        AttachmentSearchbar.setAddObjectButtonVisibility(false);

        // parentJob is null when the screen is opened from a menu or after a delete, and holds the
        // job when opened from a job's edit panel.
        AddAttachmentPanel = new AddGrassWorksObjectPanel(GRASSWORKS_TYPE.ATTACHMENT, parentJob);
        AddAttachmentPanel.setAddObjectListener( (AddGrassWorksObjectEvent addAttachmentEvent ) -> {
            // On success the frame moves to the new attachment's edit screen; on failure it stays
            // on the add form. The refresh that follows runs after gotoEditAttachment has replaced
            // AttachmentTable, so it refreshes the new screen's table.
            if ( AttachmentsController.addAttachment( (Attachment) addAttachmentEvent.getGrassWorksObject(), true) ){
                gotoEditAttachment((Attachment) addAttachmentEvent.getGrassWorksObject());   //only remain on this panel if we could not successfully add attachment
                //attempt to refresh the attachments table after add
                if (AttachmentTable != null) AttachmentTable.refresh();
            }
        });
        AddAttachmentPanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
    }
    /**
     * Builds the attachment table, the image panel and the edit panel; gotoEditAttachment adds the
     * image panel only when the attachment's image exists.
     */
    private void initializeEditAttachment(Attachment attachmentToEdit){
        initializeAttachmentsTableAndSearchBar(null);
        AttachmentSearchbar.setAddObjectButtonVisibility(true);

        AttachedImagePanel = new AttachedImagePanel(attachmentToEdit);
        EditAttachmentPanel = new EditGrassWorksObjectPanel(attachmentToEdit, GRASSWORKS_TYPE.ATTACHMENT);
        EditAttachmentPanel.setEditObjectListener( (EditGrassWorksObjectEvent editAttachmentEvent ) -> {
            // After the controller saves the edit, the table model is rebuilt so the row shows the
            // new values.
            AttachmentsController.editAttachment( (Attachment) editAttachmentEvent.getGrassWorksObject(), true);
            if (AttachmentTable != null) AttachmentTable.updateTableModel();
        });
        // The parent of an attachment is a job, so this opens that job's edit screen.
        EditAttachmentPanel.setGoToParentListener(( parentObject ) -> gotoEditJob((Job) parentObject));

        // After deletion the frame goes to an empty add attachment screen, since the edited
        // attachment no longer exists.
        EditAttachmentPanel.setDeleteObjectListener( (attachmentToDelete) -> {
            AttachmentsController.deleteAttachment( (Attachment) attachmentToDelete );
            gotoAddAttachment(null);
        });
        EditAttachmentPanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
    }
    /**
     * Same shape as the attachment add screen: the jobs table is unfiltered, the add button is
     * hidden and the add panel may carry a parent job site.
     */
    private void initializeAddJob(JobSite parentJobSite){
        initializeJobsTableAndSearchBar(null, false);
        JobsSearchbar.setAddObjectButtonVisibility(false);

        AddJobPanel = new AddGrassWorksObjectPanel(GRASSWORKS_TYPE.JOB, parentJobSite);
        AddJobPanel.setAddObjectListener( (AddGrassWorksObjectEvent addJobEvent ) -> {
            // A successful add moves to the new job's edit screen; a failed add keeps the form
            // open. The table refreshed afterwards is the one built by gotoEditJob.
            if ( JobsController.addJob( (Job) addJobEvent.getGrassWorksObject(), true) ) {
                gotoEditJob((Job) addJobEvent.getGrassWorksObject());  //only remain on this panel if we could not successfully add job
                //attempt to refresh the jobs table after add
                if (JobsTable != null) JobsTable.refresh();
            }
        });
        AddJobPanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
    }
    /**
     * Builds an unfiltered jobs table and an attachment table limited to this job; gotoEditJob
     * shows both in one split view beside the edit panel.
     */
    private void initializeEditJob(Job jobToEdit){
        initializeJobsTableAndSearchBar(null, false);
        JobsSearchbar.setAddObjectButtonVisibility(true);

        initializeAttachmentsTableAndSearchBar(jobToEdit);
        initializeEditJobPanel(jobToEdit);
    }
    /**
     * JobSitesController.addJobSite takes no second argument, unlike the attachment and job adds.
     */
    private void initializeAddJobSite(Account parentAccount){
        initializeJobSitesTableAndSearchBar(null);
        JobSitesSearchbar.setAddObjectButtonVisibility(false);

        AddJobSitePanel = new AddGrassWorksObjectPanel(GRASSWORKS_TYPE.JOB_SITE, parentAccount);
        AddJobSitePanel.setAddObjectListener( (AddGrassWorksObjectEvent addJobSiteEvent ) -> {
            if ( JobSitesController.addJobSite( (JobSite) addJobSiteEvent.getGrassWorksObject() ) ){
                gotoEditJobSite((JobSite ) addJobSiteEvent.getGrassWorksObject()); //only remain on this panel if we could not successfully add JobSite
                //attempt to refresh the job sites table after add
                if (JobSitesTable != null) JobSitesTable.refresh();
            }
        });
        // From the add job site panel the user can jump to adding a job under a job site, which
        // opens the add job screen with that site as parent.
        AddJobSitePanel.setAddChildObjectListener( ( parentObject ) -> gotoAddJob((JobSite) parentObject));
        AddJobSitePanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
        // false because the job site on the add form has not been saved yet, so the chosen
        // location is only set on the object.
        AddJobSitePanel.setSetCoordsListener( (JobSite jobSiteToSetCoords) -> createLocationSelector(jobSiteToSetCoords, false));
    }
    /**
     * The edit job site screen shows the jobs of this job site, reusing the jobs search bar with
     * its add button relabeled for job sites.
     */
    private void initializeEditJobSite(JobSite jobSiteToEdit){
        initializeJobsTableAndSearchBar(jobSiteToEdit, false);
        JobsSearchbar.setAddObjectButtonVisibility(true);
        JobsSearchbar.setAddObjectButtonText( STRING.ADD_JOB_SITE.toString() );  //because this is when Jobs and JobSites are in the same window
        // Wires the add button to the add job site screen; initializeJobsTableAndSearchBar had
        // wired it to gotoAddJob.
        JobsSearchbar.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddJobSite(null));

        EditJobSitePanel = new EditGrassWorksObjectPanel(jobSiteToEdit, GRASSWORKS_TYPE.JOB_SITE);
        // Saves the edited job site through JobSitesController with true as the second argument.
        EditJobSitePanel.setEditObjectListener( (EditGrassWorksObjectEvent editJobSiteEvent ) -> JobSitesController.editJobSite( (JobSite) editJobSiteEvent.getGrassWorksObject(), true));
        EditJobSitePanel.setAddChildObjectListener( jobSiteForNewJob -> gotoAddJob((JobSite) jobSiteForNewJob));
        EditJobSitePanel.setGoToParentListener( ( parentObject ) -> gotoEditAccount((Account) parentObject));
        EditJobSitePanel.setDeleteObjectListener( (jobSiteToDelete) -> {
            JobSitesController.deleteJobSite( (JobSite) jobSiteToDelete  );
            gotoAddJobSite(null);
        });
        EditJobSitePanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
        // true because the job site already exists, so the chosen location is also saved through
        // JobSitesController.
        EditJobSitePanel.setSetCoordsListener( (JobSite jobSiteToEditCoords) -> createLocationSelector(jobSiteToEditCoords, true));
    }
    /**
     * Account screens have no parent object, so null is passed as the add panel's parent.
     */
    private void initializeAddAccount(){
        initializeAccountsTableAndSearchBar();
        AccountsSearchbar.setAddObjectButtonVisibility(false);

        AddAccountPanel = new AddGrassWorksObjectPanel(GRASSWORKS_TYPE.ACCOUNT, null);
        AddAccountPanel.setAddObjectListener( (AddGrassWorksObjectEvent addAccountEvent ) -> {
            // A successful add moves to the new account's edit screen, whose split table then
            // lists its job sites and jobs.
            if ( AccountsController.addAccount( (Account) addAccountEvent.getGrassWorksObject() ) ) {
                gotoEditAccount((Account) addAccountEvent.getGrassWorksObject());  //only remain on this panel if we could not successfully add Account
                //attempt to refresh the accounts table after add
                if (AccountsTable != null) AccountsTable.refresh();
            }
        });
        AddAccountPanel.setAddChildObjectListener( ( parentObject ) -> gotoAddJobSite((Account) parentObject));
        AddAccountPanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
    }
    /**
     * Both tables are filtered to this account and must be built before the split table that holds
     * them. The job sites search bar serves the whole screen, with its add button leading to the
     * add account screen.
     */
    private void initializeEditAccount(Account accountToEdit){
        initializeJobSitesTableAndSearchBar(accountToEdit);
        initializeJobsTableAndSearchBar(accountToEdit, false);
        JobAndJobSiteTable = new GrassWorksSplitTable(JobSitesTable, JobsTable);
        JobSitesSearchbar.setAddObjectButtonVisibility(true);
        JobSitesSearchbar.setAddObjectButtonText( STRING.ADD_ACCOUNT.toString() );  //because this is when Jobs and JobSites are in the same window
        JobSitesSearchbar.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddAccount());
        // One search box drives both halves of the split view, so the same text and aspect are
        // applied to the jobs and job sites tables.
        JobSitesSearchbar.setSearchListener( (searchedText, searchedAspect ) -> {
            JobsTable.searchFor( searchedText, searchedAspect);
            JobSitesTable.searchFor( searchedText, searchedAspect);
        });

        EditAccountPanel  = new EditGrassWorksObjectPanel(accountToEdit, GRASSWORKS_TYPE.ACCOUNT);
        EditAccountPanel.setEditObjectListener(( EditGrassWorksObjectEvent editAccountEvent ) -> AccountsController.editAccount( (Account) editAccountEvent.getGrassWorksObject(), true));
        EditAccountPanel.setAddChildObjectListener( ( accountForNewJobSite ) -> gotoAddJobSite((Account) accountForNewJobSite));
        EditAccountPanel.setDeleteObjectListener( (accountToDelete) -> {
            // After the account is deleted the frame returns to an empty add account screen.
            AccountsController.deleteAccount( (Account) accountToDelete );
            gotoAddAccount();
        });
        EditAccountPanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
    }
    /**
     * Job types have no parent and no add-child or go-to-add listeners on the add panel.
     */
    private void initializeAddJobType(){
        initializeJobTypesTableAndSearchBar();
        JobTypesSearchbar.setAddObjectButtonVisibility(false);

        AddJobTypePanel  = new AddGrassWorksObjectPanel(GRASSWORKS_TYPE.JOB_TYPE, null);
        AddJobTypePanel.setAddObjectListener( (AddGrassWorksObjectEvent addJobTypeEvent) -> {
            // The return value of addJobType is not checked; the screen is rebuilt as a fresh add
            // form whether or not the add succeeded.
            JobTypesController.addJobType( (JobType) addJobTypeEvent.getGrassWorksObject() );
            gotoAddJobType();
        });
    }
    /**
     * Job type edits and deletes go straight to JobTypesController; a delete returns to the add
     * job type screen.
     */
    private void initializeEditJobType(JobType jobTypeToEdit){
        initializeJobTypesTableAndSearchBar();
        JobTypesSearchbar.setAddObjectButtonVisibility(true);

        EditJobTypePanel  = new EditGrassWorksObjectPanel(jobTypeToEdit, GRASSWORKS_TYPE.JOB_TYPE);
        EditJobTypePanel.setEditObjectListener( (EditGrassWorksObjectEvent editJobTypeEvent) -> JobTypesController.editJobType( (JobType) editJobTypeEvent.getGrassWorksObject() ) );
        EditJobTypePanel.setDeleteObjectListener( (jobTypeToDelete) -> {
            JobTypesController.deleteJobType( (JobType) jobTypeToDelete );
            gotoAddJobType();
        });
    }
    /**
     * Changes the password of the user currently logged in. On success a message pop-up is shown
     * and the frame goes to navigation; on failure this code shows nothing and the screen stays.
     */
    private void initializeChangePassword(){
        ChangePasswordPanel = new ChangePasswordPanel();
        ChangePasswordPanel.setChangePasswordListener( (String password ) -> {
            boolean successfulPasswordChange = UsersController.changeUserPassword( UsersController.getCurrentUser(), password );
            if (successfulPasswordChange){
                PopUps.message( STRING.PASSWORD_HAS_BEEN_RESET.toString(), STRING.SUCCESS.toString() );
                gotoNavigation();
            }
        });

        StandardToolBar = new GrassWorksToolBar(true);
        StandardToolBar.setGoBackListener( this::goBack );
        StandardToolBar.setNavigateToMenuListener( this::gotoNavigation );
    }
    /**
     * A successful UsersController.addUser returns to the navigation screen; otherwise the add
     * user form stays open.
     */
    private void initializeAddUser(){
        AddUserPanel = new AddUserPanel();
        AddUserPanel.setAddUserListener( (User userToAdd ) -> {
            boolean successfulUserAddition = UsersController.addUser( userToAdd, true);
            if (successfulUserAddition) gotoNavigation();
        });

        StandardToolBar = new GrassWorksToolBar(true);
        StandardToolBar.setGoBackListener( this::goBack );
        StandardToolBar.setNavigateToMenuListener( this::gotoNavigation );
    }
    /**
     * The change user listener reopens this screen for another user, adding a history entry each
     * time. The delete listener only navigates: it reopens the screen for
     * UsersController.getFirstUser.
     */
    private void initializeEditUser(User userToEdit){
        EditUserPanel = new EditUserPanel(userToEdit);

        EditUserPanel.setChangeUserListener( this::gotoEditUser );
        EditUserPanel.setEditUserListener(( User userToEditLambda) -> UsersController.editUser( userToEditLambda ));
        EditUserPanel.setDeleteUserListener(  () -> gotoEditUser( UsersController.getFirstUser() ) );

        StandardToolBar = new GrassWorksToolBar(true);
        StandardToolBar.setGoBackListener( this::goBack );
        StandardToolBar.setNavigateToMenuListener( this::gotoNavigation );
    }
    /**
     * Shows the reports panel for the given user with the standard toolbar above it.
     */
    private void initializeUserReport(User userToView){
        UserReportsPanel = new UserReportsPanel( userToView );

        StandardToolBar = new GrassWorksToolBar(true);
        StandardToolBar.setGoBackListener( this::goBack );
        StandardToolBar.setNavigateToMenuListener( this::gotoNavigation );
    }
    /**
     * Settings and invoice info screens are just their panel plus the standard toolbar.
     */
    private void initializeSettings(){
        SettingsPanel = new SettingsPanel();
        StandardToolBar = new GrassWorksToolBar(true);
        StandardToolBar.setGoBackListener( this::goBack );
        StandardToolBar.setNavigateToMenuListener( this::gotoNavigation );
    }
    private void initializeInvoiceInfo(){
        InvoiceInfoPanel = new InvoiceInfoPanel();
        StandardToolBar = new GrassWorksToolBar(true);
        StandardToolBar.setGoBackListener( this::goBack );
        StandardToolBar.setNavigateToMenuListener( this::gotoNavigation );
    }
    /**
     * Builds the jobs search bar through the shared helper, which also builds a JobsTable that
     * this screen does not display, then shows overdue unpaid jobs in UnpaidJobsTable.
     */
    private void initializeUnpaidJobs(){
        initializeJobsTableAndSearchBar(null, false);
        JobsSearchbar.setAddObjectButtonVisibility(false);
        JobsSearchbar.addMassEmailButton();
        // The mass email button reads UnpaidJobsTable when pressed, after the table below has been
        // assigned. With no rows selected nothing opens; otherwise the selected jobs go to a
        // MassEmailWindow of the overdue kind.
        JobsSearchbar.setMassEmailListener( () -> {
            ArrayList<GrassWorksObject> selectedJobs = new ArrayList<>();
            int[] jobsSelected = UnpaidJobsTable.getTable().getSelectedRows();
            if (jobsSelected.length > 0) {
                for (int jobIndex : jobsSelected) {
                    selectedJobs.add(UnpaidJobsTable.getTableModel().getGrassWorksObjectAtRow(jobIndex));
                }
                new MassEmailWindow(selectedJobs, GRASSWORKS_TYPE.JOB, EMAIL_TYPE.OVERDUE);
            }
        });

        // The table's rows come from JobsController.getOverdueUnpaidJobs, read once when this
        // screen is built.
        UnpaidJobsTable = new GrassWorksTable(null, GRASSWORKS_TYPE.JOB, true, false);
        GrassWorksTableModel unpaidJobsModel = new GrassWorksTableModel( JobsController.getOverdueUnpaidJobs(), GRASSWORKS_TYPE.JOB );
        UnpaidJobsTable.setTableModel(unpaidJobsModel);
        // The search bar searches the table shown here, not the hidden jobs table.
        JobsSearchbar.setSearchListener( (String searchedText, String searchedAspect ) -> UnpaidJobsTable.searchFor( searchedText, searchedAspect) );

        //detect double clicks to open job
        AtomicLong lastSelectTime = new AtomicLong(System.currentTimeMillis());
        // A select within 300 milliseconds of the previous one counts as a double click. Example:
        // selects at 1000 ms and 1200 ms give a gap of 200, below 300, so the job's edit screen
        // opens.
        final long DOUBLE_CLICK_THRESHOLD = 300; //milliseconds to detect a double-click

        // lastSelectTime starts at the time the screen is built, so a select within 300 ms of
        // building also counts, and it is updated after every select so a third quick select
        // counts again.
        UnpaidJobsTable.setSelectObjectListener( (selectJobEvent) -> {
            Job selectedJob = (Job) selectJobEvent.getGrassWorksObject();
            if (System.currentTimeMillis() - lastSelectTime.get() < DOUBLE_CLICK_THRESHOLD) {
                gotoEditJob(selectedJob);
            }
            lastSelectTime.set(System.currentTimeMillis());
        });
    }

    /**
     * Builds the attachment table, limited to the given job when one is passed, and its search
     * bar; selecting a row opens that attachment's edit screen.
     */
    private void initializeAttachmentsTableAndSearchBar(GrassWorksObject parentJob){
        AttachmentTable = new GrassWorksTable(parentJob, GRASSWORKS_TYPE.ATTACHMENT, true, false);

        AttachmentTable.setSelectObjectListener( (SelectGrassWorksObjectEvent selectAttachmentEvent) -> {
            Attachment selectedAttachment = (Attachment) selectAttachmentEvent.getGrassWorksObject();
            gotoEditAttachment(selectedAttachment);
        });

        AttachmentSearchbar = new Searchbar(GRASSWORKS_TYPE.ATTACHMENT, true);
        AttachmentSearchbar.setGoBackListener( this::goBack );
        AttachmentSearchbar.setNavigateToMenuListener( this::gotoNavigation );
        AttachmentSearchbar.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType ) -> gotoAddAttachment( null ) );
        AttachmentSearchbar.setSearchListener( (String searchedText, String searchedAspect ) -> AttachmentTable.searchFor( searchedText, searchedAspect) );
    }
    /**
     * The forTodaysJobs flag decides what a row selection does: on the today's jobs screen it
     * centers the map on the job's site, elsewhere it opens the job's edit screen.
     */
    private void initializeJobsTableAndSearchBar(GrassWorksObject parentJobSiteOrAccount, boolean forTodaysJobs){
        JobsTable = new GrassWorksTable(parentJobSiteOrAccount, GRASSWORKS_TYPE.JOB, true, forTodaysJobs);

        JobsTable.setSelectObjectListener( (SelectGrassWorksObjectEvent selectJobEvent) -> {
            Job selectedJob = (Job) selectJobEvent.getGrassWorksObject();
            if (forTodaysJobs){
                // A latitude equal to the SENTINEL value marks a job site without coordinates;
                // then a warning pop-up appears instead of moving the map, and the toolbar still
                // selects the job.
                if (selectedJob.getParentJobSite().getGeoPosition().getLatitude() != SENTINEL.VALUE.toDouble() ){
                    TodaysJobsMapPanel.setNewCenterPositionWithZoomReset(selectedJob.getParentJobSite().getGeoPosition());
                    TodaysMapToolBar.setSelectedJob(selectedJob);
                }else{
                    PopUps.warning( STRING.COULD_NOT_FIND_ADDRESS_COORDS.toString(), STRING.ADDRESS_NOT_FOUND.toString() );
                    TodaysMapToolBar.setSelectedJob(selectedJob);
                }
                // Selecting a row on the map screen closes any edit panel and records a plain
                // today's jobs entry. Container.remove does nothing for a component that is not a
                // child, so a panel left over from another screen is harmless here.
                if (EditJobPanel != null){
                    this.remove( EditJobPanel );
                    this.getContentPane().repaint();
                    this.validate();
                    FrameHistory.push( new Pair<>( NAVIGATION.TODAYS_JOBS, null ) );
                }
            }else gotoEditJob(selectedJob);
        });

        JobsSearchbar = new Searchbar(GRASSWORKS_TYPE.JOB, true);
        JobsSearchbar.setGoBackListener( this::goBack );
        JobsSearchbar.setNavigateToMenuListener( this::gotoNavigation );
        JobsSearchbar.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType ) -> gotoAddJob( null ) );
        // The search bar reports a job site ID; the table is refilled with the jobs of the job
        // site looked up from that ID.
        JobsSearchbar.setChangeTableListener( (int jobSiteID ) -> JobsTable.changeObjectsInTableBasedOnParent(JobSitesController.getJobSiteFromID(jobSiteID)) );
        JobsSearchbar.setSearchListener( (String searchedText, String searchedAspect ) -> JobsTable.searchFor( searchedText, searchedAspect) );
    }
    /**
     * Builds the job sites table, limited to the given account when one is passed; selecting a row
     * opens that job site's edit screen.
     */
    private void initializeJobSitesTableAndSearchBar(Account parentAccount){
        JobSitesTable = new GrassWorksTable(parentAccount, GRASSWORKS_TYPE.JOB_SITE, true, false);

        JobSitesTable.setSelectObjectListener( (SelectGrassWorksObjectEvent selectJobSiteEvent) -> gotoEditJobSite((JobSite) selectJobSiteEvent.getGrassWorksObject()));

        JobSitesSearchbar = new Searchbar(GRASSWORKS_TYPE.JOB_SITE, true);
        JobSitesSearchbar.setGoBackListener( this::goBack );
        JobSitesSearchbar.setNavigateToMenuListener( this::gotoNavigation );
        JobSitesSearchbar.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType ) -> gotoAddJobSite( null ) );
        // The search bar reports an account ID, and the table is refilled with the job sites of
        // that account.
        JobSitesSearchbar.setChangeTableListener( (int accountID ) -> JobSitesTable.changeObjectsInTableBasedOnParent(AccountsController.getAccountFromID(accountID)) );
        JobSitesSearchbar.setSearchListener( (String searchedText, String searchedAspect ) -> JobSitesTable.searchFor( searchedText, searchedAspect) );
    }
    /**
     * Accounts have no parent, so the table starts with null as its parent.
     */
    private void initializeAccountsTableAndSearchBar(){
        AccountsTable = new GrassWorksTable( null, GRASSWORKS_TYPE.ACCOUNT, true, false);

        AccountsTable.setSelectObjectListener( (SelectGrassWorksObjectEvent selectAccountsEvent) -> gotoEditAccount( (Account) selectAccountsEvent.getGrassWorksObject()));

        AccountsSearchbar = new Searchbar(GRASSWORKS_TYPE.ACCOUNT, true);
        AccountsSearchbar.setGoBackListener( this::goBack );
        AccountsSearchbar.setNavigateToMenuListener( this::gotoNavigation );
        AccountsSearchbar.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType ) -> gotoAddAccount() );
        // The reported ID is not used; the table is refilled with null as the parent.
        AccountsSearchbar.setChangeTableListener( (int accountID ) -> AccountsTable.changeObjectsInTableBasedOnParent(null) );
        AccountsSearchbar.setSearchListener( (String searchedText, String searchedAspect ) -> AccountsTable.searchFor( searchedText, searchedAspect) );
    }
    /**
     * Selecting a job type row opens its edit screen; the search bar's add button opens the add
     * job type screen.
     */
    private void initializeJobTypesTableAndSearchBar(){
        JobTypesTable = new GrassWorksTable( null, GRASSWORKS_TYPE.JOB_TYPE, true, false);
        JobTypesTable.addBorder("");
        JobTypesTable.setSelectObjectListener( (SelectGrassWorksObjectEvent selectJobTypeEvent) -> gotoEditJobType( (JobType) selectJobTypeEvent.getGrassWorksObject()));

        JobTypesSearchbar = new Searchbar(GRASSWORKS_TYPE.JOB_TYPE, true);
        JobTypesSearchbar.setGoBackListener( this::goBack );
        JobTypesSearchbar.setNavigateToMenuListener( this::gotoNavigation );
        JobTypesSearchbar.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType ) -> gotoAddJobType() );
        JobTypesSearchbar.setSearchListener( (String searchedText, String searchedAspect ) -> JobTypesTable.searchFor( searchedText, searchedAspect) );
    }

    /**
     * Shared edit job panel used by the edit job, scheduling and today's jobs screens. The
     * AtomicBoolean keeps the job's completed state from the previous save so each editJob call
     * gets the state before that edit. After saving, the jobs table and scheduling tables are
     * refreshed when they exist, even if they belong to another screen.
     */
    private void initializeEditJobPanel(Job jobToEdit){
        AtomicBoolean jobToEditWasComplete = new AtomicBoolean(jobToEdit.isCompleted());
        EditJobPanel  = new EditGrassWorksObjectPanel(jobToEdit, GRASSWORKS_TYPE.JOB);
        EditJobPanel.setEditObjectListener( ( EditGrassWorksObjectEvent editJobEvent ) -> {
            Job editedJob = (Job) editJobEvent.getGrassWorksObject();
            JobsController.editJob( editedJob, true, jobToEditWasComplete.get() );
            jobToEditWasComplete.set( editedJob.isCompleted() );
            if (JobsTable != null ) JobsTable.updateTableModel();
            if (SchedulingPanel != null ) SchedulingPanel.updateTableModels();
        });
        // The parent of a job is a job site, so this opens the job site's edit screen.
        EditJobPanel.setGoToParentListener( (parentObject) -> gotoEditJobSite((JobSite) parentObject));
        EditJobPanel.setGoToAddObjectListener( (GRASSWORKS_TYPE objectType) -> gotoAddObject(objectType));
        EditJobPanel.setAddChildObjectListener(jobForNewAttachment -> gotoAddAttachment((Job) jobForNewAttachment));
        // true because the job already exists, so the job site's new location is saved through
        // JobSitesController.
        EditJobPanel.setSetCoordsListener( (JobSite jobSiteToSetCoords) -> createLocationSelector(jobSiteToSetCoords, true));
        EditJobPanel.setDeleteObjectListener( (jobToDelete) -> {
            JobsController.deleteJob( (Job) jobToDelete );
            gotoAddJob(null);
        });
    }

    /**
     * Screen methods follow the same order: clear the content pane, build the screen's parts,
     * place them, set the menu bar, repaint and validate, then push a history entry. The login
     * screen gets the small login menu bar.
     */
    private void gotoLogin(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeLogin();
        this.add( LoginPanel, BorderLayout.CENTER );
        this.setJMenuBar(loginMenuBar());
        this.getContentPane().repaint();
        this.validate();
        // LOG_IN with no object; gotoFrame sends both LOG_IN and LOG_OUT back to this method.
        FrameHistory.push( new Pair<>( NAVIGATION.LOG_IN, null ) );
    }
    /**
     * false for the navigation menu bar because this screen has no left-hand panel, so the
     * minimize and display items are left out.
     */
    private void gotoNavigation(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeNavigation();
        this.add( NavigationPanel, BorderLayout.CENTER );
        this.add( VersionToolBar, BorderLayout.SOUTH );
        this.setJMenuBar(standardMenuBar(false));
        this.getContentPane().repaint();
        this.validate();
        FrameHistory.push( new Pair<>( NAVIGATION.NAVIGATION, null ) );
    }
    /**
     * The map screen has the jobs table on the right, the map in the center and the map toolbar on
     * top; an edit panel for jobToEdit was already placed on the left during initializeTodaysJobs.
     */
    private void gotoTodaysJobs(Job jobToEdit){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeTodaysJobs(jobToEdit);
        this.add( JobsTable, BorderLayout.EAST );
        this.add( TodaysJobsMapPanel, BorderLayout.CENTER );
        this.add( TodaysMapToolBar, BorderLayout.NORTH );
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        // EditJobPanel is only rebuilt here when a job was passed in; without one there is no
        // west panel to show again.
        LastWestPanel = jobToEdit != null ? EditJobPanel : null;
        // The entry carries no job, so going back to this screen reopens the map without an edit
        // panel.
        FrameHistory.push( new Pair<>( NAVIGATION.TODAYS_JOBS, null ) );
    }
    /**
     * The edit panel goes on the left only when a job is given, and the menu bar includes the
     * minimize and display items in that case only.
     */
    private void gotoScheduling(Job jobToEdit) {
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeScheduling(jobToEdit);
        this.add( SchedulingPanel, BorderLayout.CENTER );
        this.add( StandardToolBar, BorderLayout.NORTH ); //NOTE: StandardToolBAr shows up on most panels
        if (jobToEdit != null) this.add( EditJobPanel, BorderLayout.WEST );
        this.setJMenuBar( standardMenuBar( jobToEdit != null) );
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = EditJobPanel;
        // The history entry keeps the job, so going back reopens scheduling with the same job's
        // edit panel.
        FrameHistory.push( new Pair<>( NAVIGATION.SCHEDULING, jobToEdit ) );
    }
    /**
     * The add attachment screen has the add panel on the left, the search bar on top and the
     * attachment table in the center.
     */
    private void gotoAddAttachment(Job parentJob){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeAddAttachment(parentJob);
        this.add( AddAttachmentPanel, BorderLayout.WEST );
        this.add( AttachmentSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( AttachmentTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = AddAttachmentPanel;
        // The parent job is kept in the history entry, so going back reopens the add form under
        // the same job.
        FrameHistory.push( new Pair<>( NAVIGATION.ADD_ATTACHMENT, parentJob ) );
    }
    /**
     * The image panel is added on the right only when the attachment's image exists; otherwise the
     * table fills the rest of the frame.
     */
    private void gotoEditAttachment( Attachment attachmentToEdit ){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeEditAttachment(attachmentToEdit);
        this.add( EditAttachmentPanel, BorderLayout.WEST );
        if ( attachmentToEdit.imageExists() ) this.add( AttachedImagePanel, BorderLayout.EAST );
        this.add( AttachmentSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( AttachmentTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = EditAttachmentPanel;
        FrameHistory.push( new Pair<>( NAVIGATION.EDIT_ATTACHMENT, attachmentToEdit ) );
    }
    /**
     * The add job screen has the add panel on the left, the search bar on top and the unfiltered
     * jobs table in the center.
     */
    private void gotoAddJob(JobSite parentJobSite){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeAddJob(parentJobSite);
        this.add( AddJobPanel, BorderLayout.WEST );
        this.add( JobsSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( JobsTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = AddJobPanel;
        FrameHistory.push( new Pair<>( NAVIGATION.ADD_JOB, parentJobSite ) );
    }
    /**
     * The center is a split view of the jobs table and this job's attachments. Passing the job to
     * the menu bar makes the Document menu offer an invoice for it.
     */
    private void gotoEditJob( Job jobToEdit ){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeEditJob(jobToEdit);
        GrassWorksSplitTable jobAndAttachmentTables = new GrassWorksSplitTable(JobsTable, AttachmentTable);
        this.add( EditJobPanel, BorderLayout.WEST );
        this.add( JobsSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( jobAndAttachmentTables, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true, jobToEdit));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = EditJobPanel;
        FrameHistory.push( new Pair<>( NAVIGATION.EDIT_JOB, jobToEdit ) );
    }
    /**
     * The add job site screen keeps the parent account in its history entry so going back restores
     * it.
     */
    private void gotoAddJobSite(Account parentAccount){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeAddJobSite(parentAccount);
        this.add( AddJobSitePanel, BorderLayout.WEST );
        this.add( JobSitesSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( JobSitesTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = AddJobSitePanel;
        FrameHistory.push( new Pair<>( NAVIGATION.ADD_JOB_SITE, parentAccount ) );
    }
    /**
     * Passing the job site to the menu bar makes the Document menu offer a spring letter for it.
     */
    private void gotoEditJobSite(JobSite jobSiteToEdit){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeEditJobSite(jobSiteToEdit);
        this.add( EditJobSitePanel, BorderLayout.WEST );
        this.add( JobsSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( JobsTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true, jobSiteToEdit));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = EditJobSitePanel;
        FrameHistory.push( new Pair<>( NAVIGATION.EDIT_JOB_SITE, jobSiteToEdit ) );
    }
    /**
     * Job type screens pass a JobType to the menu bar at most, which adds no item beyond the mass
     * spring letter.
     */
    private void gotoAddJobType(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeAddJobType();
        this.add( AddJobTypePanel, BorderLayout.WEST );
        this.add( JobTypesSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( JobTypesTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = AddJobTypePanel;
        FrameHistory.push( new Pair<>( NAVIGATION.ADD_JOB_TYPE, null ) );
    }
    private void gotoEditJobType(JobType jobTypeToEdit){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeEditJobType(jobTypeToEdit);
        this.add( EditJobTypePanel, BorderLayout.WEST );
        this.add( JobTypesSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( JobTypesTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true, jobTypeToEdit));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = EditJobTypePanel;
        FrameHistory.push( new Pair<>( NAVIGATION.EDIT_JOB_TYPE, jobTypeToEdit ) );
    }
    /**
     * The add account screen has no parent, so its history entry carries null.
     */
    private void gotoAddAccount(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeAddAccount();
        this.add( AddAccountPanel, BorderLayout.WEST );
        this.add( AccountsSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( AccountsTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = AddAccountPanel;
        FrameHistory.push( new Pair<>( NAVIGATION.ADD_ACCOUNT, null ) );
    }
    /**
     * The split table of this account's job sites and jobs fills the center, with the edit panel
     * on the left.
     */
    private void gotoEditAccount(Account accountToEdit) {
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeEditAccount(accountToEdit);
        this.add( JobSitesSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( JobAndJobSiteTable, BorderLayout.CENTER );
        this.add( EditAccountPanel, BorderLayout.WEST );
        this.setJMenuBar(standardMenuBar(true, accountToEdit));
        this.getContentPane().repaint();
        this.validate();
        LastWestPanel = EditAccountPanel;
        FrameHistory.push( new Pair<>( NAVIGATION.EDIT_ACCOUNT, accountToEdit ) );
    }
    /**
     * Password, user, report, settings and invoice info screens place their panel in the center
     * and the standard toolbar on top.
     */
    private void gotoChangePassword(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeChangePassword();
        this.add( ChangePasswordPanel, BorderLayout.CENTER );
        this.add( StandardToolBar, BorderLayout.NORTH ); //NOTE: StandardToolBAr shows up on most panels
        this.setJMenuBar(standardMenuBar(true));
        this.getContentPane().repaint();
        this.validate();
        FrameHistory.push( new Pair<>( NAVIGATION.CHANGE_PASSWORD, null ) );
    }
    /**
     * false because this screen places nothing on the left, so the menu bar has no minimize and
     * display items.
     */
    private void gotoAddUser(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeAddUser();
        this.add( AddUserPanel, BorderLayout.CENTER );
        this.add( StandardToolBar, BorderLayout.NORTH ); //NOTE: StandardToolBAr shows up on most panels
        this.setJMenuBar(standardMenuBar(false));
        this.getContentPane().repaint();
        this.validate();
        FrameHistory.push( new Pair<>( NAVIGATION.ADD_USER, null ) );
    }
    private void gotoEditUser(User userToEdit){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeEditUser(userToEdit);
        this.add( EditUserPanel, BorderLayout.CENTER );
        this.add( StandardToolBar, BorderLayout.NORTH ); //NOTE: StandardToolBAr shows up on most panels
        this.setJMenuBar(standardMenuBar(false, userToEdit));
        this.getContentPane().repaint();
        this.validate();
        // The history entry holds the user, so going back reopens this user's screen.
        FrameHistory.push( new Pair<>( NAVIGATION.EDIT_USER, userToEdit));
    }
    /**
     * The history entry keeps the user, so going back reopens the reports of the same user.
     */
    private void gotoUserReports( User userToView ){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeUserReport( userToView );
        this.add( UserReportsPanel, BorderLayout.CENTER );
        this.add( StandardToolBar, BorderLayout.NORTH ); //NOTE: StandardToolBAr shows up on most panels
        this.setJMenuBar(standardMenuBar(false));
        this.getContentPane().repaint();
        this.validate();
        FrameHistory.push( new Pair<>( NAVIGATION.USER_REPORT, userToView ) );
    }
    private void gotoSettings(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeSettings();
        this.add( SettingsPanel, BorderLayout.CENTER );
        this.add( StandardToolBar, BorderLayout.NORTH ); //NOTE: StandardToolBAr shows up on most panels
        this.setJMenuBar(standardMenuBar(false));
        this.getContentPane().repaint();
        this.validate();
        FrameHistory.push( new Pair<>( NAVIGATION.SETTINGS, null));
    }
    private void gotoInvoiceInfo(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeInvoiceInfo();
        this.add( InvoiceInfoPanel, BorderLayout.CENTER );
        this.add( StandardToolBar, BorderLayout.NORTH ); //NOTE: StandardToolBAr shows up on most panels
        this.setJMenuBar(standardMenuBar(false));
        this.getContentPane().repaint();
        this.validate();
        FrameHistory.push( new Pair<>( NAVIGATION.INVOICE_INFO, null));
    }
    /**
     * The search bar and the unpaid jobs table are shown; the JobsTable built alongside them is
     * not added to the frame.
     */
    private void gotoUnpaidJobs(){
        this.getContentPane().removeAll(); //"reset" frame because going to new frame
        initializeUnpaidJobs();
        this.add( JobsSearchbar, BorderLayout.NORTH ); //NOTE: Searchbar shows up on most panels
        this.add( UnpaidJobsTable, BorderLayout.CENTER );
        this.setJMenuBar(standardMenuBar(false));
        this.getContentPane().repaint();
        this.validate();
        FrameHistory.push( new Pair<>( NAVIGATION.UNPAID_JOBS, null ) );
    }

    /**
     * Used by the panels' go-to-add listeners; any type not listed matches no case and nothing
     * happens.
     */
    private void gotoAddObject( GRASSWORKS_TYPE objectType ){
        switch( objectType ){
            case ATTACHMENT -> gotoAddAttachment( null );
            case JOB -> gotoAddJob( null );
            case JOB_SITE -> gotoAddJobSite( null );
            case ACCOUNT -> gotoAddAccount();
            case JOB_TYPE -> gotoAddJobType();
        }
    }

    /**
     * Replays the screen below the current one. Example: history [LOG_IN, NAVIGATION, ADD_JOB];
     * the pop leaves NAVIGATION on top, gotoFrame rebuilds it and pushes another NAVIGATION, and
     * the last pop leaves [LOG_IN, NAVIGATION]. With one entry or none, nothing happens.
     */
    private void goBack(){
        if ( FrameHistory.size() > 1){
            FrameHistory.pop(); //get rid of current window -> Don't want an endless loop
            Pair<NAVIGATION, GrassWorksObject> navigateTo = FrameHistory.peek();
            // When rebuilding a screen fails, that entry is dropped and the one below is tried,
            // stopping once a single entry remains so the loop cannot pop the stack empty.
            while( !gotoFrame( navigateTo.left, navigateTo.right ) && (FrameHistory.size() > 1) ){   //if theres only one window left, it MUST SHOW UP: so must break loop to avoid endless pop loop
                FrameHistory.pop(); //if something has gone wrong, keep digressing until something works
                navigateTo = FrameHistory.peek();
            }
            FrameHistory.pop(); //drop the entry that gotoFrame just pushed, the previous entry already describes this frame
        }
    }
    /**
     * @param frameToGoTo a navigation such as EDIT_JOB_SITE or USER_REPORT
     * @param grassWorksObject null or the variable to pass to method such as  gotoEditJobSite( jobSite )
     * @return whether successfully went to frame
     */
    private boolean gotoFrame( NAVIGATION frameToGoTo, GrassWorksObject grassWorksObject ){
        // A successful goto pushes its own history entry, which goBack then removes.
        boolean success = true;
        try{
            // The object is cast to the type the target screen expects; a wrong type throws
            // ClassCastException, which is caught below like any other exception and reported as
            // false.
            switch (frameToGoTo) {
                case NAVIGATION -> gotoNavigation();
                case LOG_OUT, LOG_IN -> gotoLogin();
                case TODAYS_JOBS -> gotoTodaysJobs( (Job) grassWorksObject );
                case ADD_ACCOUNT -> gotoAddAccount();
                case ADD_JOB_SITE -> gotoAddJobSite( (Account) grassWorksObject );
                case ADD_JOB -> gotoAddJob( (JobSite) grassWorksObject );
                case ADD_ATTACHMENT -> gotoAddAttachment( (Job) grassWorksObject );
                case ADD_JOB_TYPE -> gotoAddJobType();
                case ADD_USER -> gotoAddUser();
                case EDIT_ACCOUNT -> gotoEditAccount( (Account) grassWorksObject );
                case EDIT_JOB_SITE -> gotoEditJobSite( (JobSite) grassWorksObject );
                case EDIT_JOB -> gotoEditJob( (Job) grassWorksObject );
                case EDIT_ATTACHMENT -> gotoEditAttachment((Attachment) grassWorksObject );
                case EDIT_JOB_TYPE -> gotoEditJobType((JobType) grassWorksObject );
                case EDIT_USER -> gotoEditUser((User) grassWorksObject );
                case USER_REPORT -> gotoUserReports((User) grassWorksObject );
                case UNPAID_JOBS -> gotoUnpaidJobs();
                case CHANGE_PASSWORD -> gotoChangePassword();
                case SETTINGS -> gotoSettings();
                case SCHEDULING -> gotoScheduling((Job) grassWorksObject );
                case INVOICE_INFO -> gotoInvoiceInfo();
                case EXIT -> MainFrame.exit();
                default -> {}
            }
        }catch (Exception e){
            // Any exception while building the screen is printed and turns into a false result,
            // letting goBack try an older entry.
            e.printStackTrace();
            success = false;
        }
        return success;
    }

    /**
     * Before login the menu bar offers only File with an Exit item.
     */
    private JMenuBar loginMenuBar(){
        JMenuBar loginMenuBar = new JMenuBar();

        //FILE
        JMenu fileMenu = new JMenu(STRING.FILE.toString());
        JMenuItem exitItem = new JMenuItem( STRING.EXIT.toString() );
        exitItem.addActionListener( ( ActionEvent actionEvent ) -> PopUps.exit() );
        fileMenu.add(exitItem);
        loginMenuBar.add(fileMenu);
        return loginMenuBar;
    }
    /**
     * With no object the Document menu holds only the mass spring letter item.
     */
    private JMenuBar standardMenuBar(boolean westPanelExists){
        return standardMenuBar( westPanelExists, null );
    }
    private JMenuBar standardMenuBar(boolean westPanelExists, GrassWorksObject grassWorksObject){
        // Menus are added left to right: File, Navigate, Manage (only while a user is logged in),
        // Accounting, Document and Settings.
        JMenuBar navigationMenuBar = new JMenuBar();
        //FILE
        navigationMenuBar.add( getFileMenu() );

        //NAVIGATE
        navigationMenuBar.add( getNavigateMenu(westPanelExists));

        //MANAGE
        if (UsersController.getCurrentUser() != null) navigationMenuBar.add( getManageMenu() );

        //ACCOUNTING
        navigationMenuBar.add( getAccountingMenu() );

        //DOCUMENTS
        JMenu documentsMenu = getDocumentsMenu(grassWorksObject);
        if (documentsMenu != null) navigationMenuBar.add(documentsMenu);

        //SETTINGS
        navigationMenuBar.add( getSettingsMenu() );

        return navigationMenuBar;
    }

    /**
     * Backup writes all data through saveData; update reloads everything through the database and
     * then confirms with a pop-up; log out returns to the login screen.
     */
    private JMenu getFileMenu(){
        JMenu fileMenu = new JMenu(STRING.FILE.toString());
        JMenuItem quickSaveItem = new JMenuItem( STRING.BACKUP_DATA.toString() );
        quickSaveItem.addActionListener( ( ActionEvent actionEvent) -> saveData() );
        fileMenu.add(quickSaveItem);
        JMenuItem updateFromDatabaseItem = new JMenuItem( STRING.UPDATE_DATA_FROM_DATABASE.toString() );
        updateFromDatabaseItem.addActionListener( ( ActionEvent actionEvent ) -> {
            DatabaseGW.updateAllDataFromDatabase();
            PopUps.message( STRING.UPDATE_FINISHED.toString(), STRING.UPDATE_FINISHED.toString() );
        });
        fileMenu.add(updateFromDatabaseItem);
        fileMenu.addSeparator();
        JMenuItem logoutItem = new JMenuItem( STRING.LOG_OUT.toString() );
        logoutItem.addActionListener( ( ActionEvent actionEvent ) -> gotoLogin() );
        fileMenu.add(logoutItem);
        JMenuItem exitItem = new JMenuItem( STRING.EXIT.toString() );
        exitItem.addActionListener( ( ActionEvent actionEvent ) -> PopUps.exit() );
        fileMenu.add(exitItem);

        //mnemonics
        fileMenu.setMnemonic(KeyEvent.VK_F);
        logoutItem.setMnemonic(KeyEvent.VK_L);
        // Ctrl+L logs out and Ctrl+Q exits, even though the exit item's mnemonic is X.
        logoutItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_L, InputEvent.CTRL_DOWN_MASK ) );
        exitItem.setMnemonic(KeyEvent.VK_X);
        exitItem.setAccelerator( KeyStroke.getKeyStroke( KeyEvent.VK_Q, InputEvent.CTRL_DOWN_MASK ) );
        return fileMenu;
    }
    private JMenu getNavigateMenu(boolean westPanelExists){
        //  NAVIGATE
        JMenu navigateMenu = new JMenu(STRING.NAVIGATE.toString());
        // Ctrl+Left goes back through the history, and Escape opens the navigation screen.
        JMenuItem goBackMenuItem = new JMenuItem( STRING.GO_BACK.toString() );
        goBackMenuItem.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_LEFT, InputEvent.CTRL_DOWN_MASK ));
        goBackMenuItem.addActionListener( (ActionEvent actionEvent) -> goBack() );
        navigateMenu.add(goBackMenuItem);
        navigateMenu.addSeparator();
        JMenuItem navigationMenuItem = new JMenuItem( STRING.OPEN_NAVIGATION.toString() );
        navigationMenuItem.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_ESCAPE, 0 ));
        navigationMenuItem.addActionListener( (ActionEvent actionEvent) -> gotoNavigation() );
        navigateMenu.add(navigationMenuItem);
        navigateMenu.addSeparator();

        // The minimize and display items, bound to Ctrl+minus and Ctrl+equals, are offered only
        // when the screen has a left-hand panel.
        if (westPanelExists) {
            JMenuItem minimizePanelMenuItem = new JMenuItem( STRING.MINIMIZE_LEFT_PANEL.toString() );
            minimizePanelMenuItem.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_MINUS, InputEvent.CTRL_DOWN_MASK ));
            minimizePanelMenuItem.addActionListener( (ActionEvent actionEvent) -> minimizeWestPanels() );
            navigateMenu.add(minimizePanelMenuItem);

            JMenuItem displayPanelMenuItem = new JMenuItem(STRING.DISPLAY_LEFT_PANEL.toString());
            displayPanelMenuItem.setAccelerator(KeyStroke.getKeyStroke(KeyEvent.VK_EQUALS, InputEvent.CTRL_DOWN_MASK));
            displayPanelMenuItem.addActionListener((ActionEvent actionEvent) -> displayWestPanel());
            navigateMenu.add(displayPanelMenuItem);
            navigateMenu.addSeparator();
        }
        JMenuItem todaysJobsMenuItem = new JMenuItem( STRING.TODAYS_JOBS.toString() );
        // Ctrl+T opens today's jobs without a job, so no edit panel is shown.
        todaysJobsMenuItem.setAccelerator(KeyStroke.getKeyStroke( KeyEvent.VK_T, InputEvent.CTRL_DOWN_MASK ));
        todaysJobsMenuItem.addActionListener( ( ActionEvent actionEvent) -> gotoTodaysJobs(null) );
        navigateMenu.add(todaysJobsMenuItem);

        JMenuItem addAttachmentMenuItem = new JMenuItem( STRING.ATTACHMENT.toString() );
        // Opens the add attachment screen with no parent job.
        addAttachmentMenuItem.addActionListener( ( ActionEvent actionEvent) -> gotoAddAttachment(null) );
        navigateMenu.add(addAttachmentMenuItem);

        JMenu jobsMenu = new JMenu( STRING.JOBS.toString() );
        JMenuItem addJobMenuItem = new JMenuItem( STRING.JOBS.toString() );
        addJobMenuItem.addActionListener( ( ActionEvent actionEvent) -> gotoAddJob(null) );
        jobsMenu.add(addJobMenuItem);
        JMenuItem showJobsMenuItem = new JMenuItem( STRING.SHOW_JOBS_TABLE.toString() );
        showJobsMenuItem.addActionListener( ( ActionEvent actionEvent) -> {
            gotoAddJob(null);
            minimizeWestPanels();
        });
        jobsMenu.add(showJobsMenuItem);
        navigateMenu.add(addJobMenuItem);

        JMenu jobSitesMenu = new JMenu( STRING.JOB_SITES.toString() );
        JMenuItem addJobSiteMenuItem = new JMenuItem( STRING.JOB_SITES.toString() );
        addJobSiteMenuItem.addActionListener( ( ActionEvent actionEvent) -> gotoAddJobSite(null) );
        jobSitesMenu.add(addJobSiteMenuItem);
        JMenuItem showJobSitesMenuItem = new JMenuItem( STRING.SHOW_JOB_SITES_TABLE.toString() );
        showJobSitesMenuItem.addActionListener( ( ActionEvent actionEvent) -> {
            gotoAddJobSite(null);
            minimizeWestPanels();
        });
        jobSitesMenu.add(showJobSitesMenuItem);
        navigateMenu.add(addJobSiteMenuItem);

        JMenu accountsMenu = new JMenu( STRING.ACCOUNTS.toString() );
        JMenuItem addAccountMenuItem = new JMenuItem( STRING.ACCOUNTS.toString() );
        addAccountMenuItem.addActionListener( ( ActionEvent actionEvent) -> gotoAddAccount() );
        accountsMenu.add(addAccountMenuItem);
        JMenuItem showAccountsMenuItem = new JMenuItem( STRING.SHOW_ACCOUNTS_TABLE.toString() );
        showAccountsMenuItem.addActionListener( ( ActionEvent actionEvent) -> {
            gotoAddAccount();
            minimizeWestPanels();
        });
        accountsMenu.add(showAccountsMenuItem);
        navigateMenu.add(addAccountMenuItem);

        JMenu jobTypesMenu = new JMenu( STRING.JOB_TYPES.toString() );
        JMenuItem addJobTypeMenuItem = new JMenuItem( STRING.JOB_TYPES.toString() );
        addJobTypeMenuItem.addActionListener( ( ActionEvent actionEvent) -> gotoAddJobType() );
        jobTypesMenu.add(addJobTypeMenuItem);
        JMenuItem showJobTypesMenuItem = new JMenuItem( STRING.SHOW_JOB_TYPES_TABLE.toString() );
        showJobTypesMenuItem.addActionListener( ( ActionEvent actionEvent) -> {
            gotoAddJobType();
            minimizeWestPanels();
        });
        jobTypesMenu.add(showJobTypesMenuItem);
        navigateMenu.add(addJobTypeMenuItem);

        // Opens scheduling without a job, so no edit panel is shown on the left.
        JMenuItem schedulingMenuItem = new JMenuItem( STRING.SCHEDULING.toString() );
        schedulingMenuItem.addActionListener( ( ActionEvent actionEvent) -> gotoScheduling(null) );
        navigateMenu.add(schedulingMenuItem);

        //mnemonics
        navigateMenu.setMnemonic(KeyEvent.VK_N);
        return navigateMenu;
    }
    /**
     * User management items are added only for a logged-in user whose authority equals MAX or
     * HIGH; for anyone else the Manage menu is added but stays empty.
     */
    private JMenu getManageMenu(){
        JMenu manageMenu = new JMenu( STRING.MANAGE.toString() );
        if ( UsersController.getCurrentUser() != null ){
            int authority = UsersController.getCurrentUser().getAuthority().getInt();
            boolean userIsMaxAuthority = authority == AUTHORITY.MAX.getInt();
            boolean userIsHighAuthority = authority == AUTHORITY.HIGH.getInt();
            if (userIsMaxAuthority || userIsHighAuthority) {
                JMenuItem addUserItem = new JMenuItem(STRING.ADD_USER.toString());
                addUserItem.addActionListener((ActionEvent actionEvent) -> gotoAddUser());
                manageMenu.add(addUserItem);
                JMenuItem editUserItem = new JMenuItem(STRING.EDIT_USER.toString());
                // Edit user and user reports both start at the first user from UsersController;
                // the edit screen can then switch to another user.
                editUserItem.addActionListener((ActionEvent actionEvent) -> gotoEditUser(UsersController.getFirstUser()));
                manageMenu.add(editUserItem);
                JMenuItem userReportsItem = new JMenuItem(STRING.USER_REPORTS.toString());
                userReportsItem.addActionListener((ActionEvent actionEvent) -> gotoUserReports(UsersController.getFirstUser()));
                manageMenu.add(userReportsItem);

                //mnemonics
                addUserItem.setMnemonic(KeyEvent.VK_A);
                editUserItem.setMnemonic(KeyEvent.VK_E);
                userReportsItem.setMnemonic(KeyEvent.VK_R);
            }
        }
        //mnemonics
        manageMenu.setMnemonic(KeyEvent.VK_M);
        return manageMenu;
    }
    private JMenu getAccountingMenu(){
        JMenu accountingMenu = new JMenu( STRING.ACCOUNTING.toString() );
        // Opens the unpaid jobs screen, which lists overdue unpaid jobs.
        JMenuItem unpaidJobsItem = new JMenuItem( STRING.UNPAID_JOBS.toString() );
        unpaidJobsItem.addActionListener( (ActionEvent actionEvent) -> gotoUnpaidJobs() );
        accountingMenu.add(unpaidJobsItem);
        JMenuItem massEmailItem = new JMenuItem( STRING.MASS_EMAIL.toString() );
        // The mass email window starts with an empty list, set to accounts and the standard email
        // type, unlike the unpaid jobs button, which passes selected jobs and the overdue type.
        massEmailItem.addActionListener( (ActionEvent actionEvent) -> new MassEmailWindow(new ArrayList<GrassWorksObject>(), GRASSWORKS_TYPE.ACCOUNT, EMAIL_TYPE.STANDARD) );
        accountingMenu.add(massEmailItem);

        //mnemonics
        accountingMenu.setMnemonic(KeyEvent.VK_A);
        return accountingMenu;
    }
    private JMenu getSettingsMenu(){
        JMenu settingsMenu = new JMenu( STRING.SETTINGS.toString() );
        // Settings and invoice information open their screens; change password opens the form for
        // the logged-in user.
        JMenuItem settingsItem = new JMenuItem( STRING.SETTINGS.toString() );
        settingsItem.addActionListener( (ActionEvent actionEvent) -> gotoSettings() );
        settingsMenu.add(settingsItem);
        JMenuItem invoiceInfoItem = new JMenuItem( STRING.INVOICE_INFORMATION.toString() );
        invoiceInfoItem.addActionListener( (ActionEvent actionEvent) -> gotoInvoiceInfo() );
        settingsMenu.add(invoiceInfoItem);
        settingsMenu.addSeparator();
        JMenuItem changePasswordItem = new JMenuItem( STRING.CHANGE_PASSWORD.toString() );
        changePasswordItem.addActionListener( (ActionEvent actionEvent) -> gotoChangePassword() );
        settingsMenu.add(changePasswordItem);

        //mnemonics
        settingsMenu.setMnemonic(KeyEvent.VK_S);
        return settingsMenu;
    }
    /**
     * The items depend on the object shown: a Job gets an invoice item, a JobSite gets a spring
     * letter item, and any object, null included, gets the mass spring letter item.
     */
    private JMenu getDocumentsMenu(GrassWorksObject grassWorksObject){
        JMenu documentsMenu = new JMenu( STRING.DOCUMENT.toString() );
        if (grassWorksObject instanceof Job job){
            JMenuItem invoiceItem = new JMenuItem( STRING.INVOICE.toString() );

            // The user is asked first whether to email the invoice. The generator is built either
            // way; emailing opens an EmailWindow with the invoice subject, otherwise the document
            // is opened directly.
            invoiceItem.addActionListener(  ( ActionEvent action ) -> {
                boolean emailInvoice = PopUps.emailInvoiceToCustomer();
                InvoiceGenerator invoiceGenerator = new InvoiceGenerator(job);
                if (emailInvoice){
                    EmailWindow emailWindow = new EmailWindow(job, invoiceGenerator);
                    emailWindow.setEmailSubject( STRING.INVOICE.toString() );
                }else invoiceGenerator.openDocument();
            } );
            documentsMenu.add(invoiceItem);
        }else if (grassWorksObject instanceof JobSite jobSite){
            JMenuItem springLetterItem = new JMenuItem( STRING.SPRING_LETTER.toString() );
            springLetterItem.addActionListener( ( ActionEvent action ) -> {
                // Creating or opening the spring letter can throw IOException, which is only
                // printed.
                try {
                    SpringLetterGenerator springLetterGenerator = new SpringLetterGenerator(jobSite);
                    springLetterGenerator.openDocument();
                } catch (IOException ioException) {
                    ioException.printStackTrace();
                }
            } );
            documentsMenu.add(springLetterItem);
        }
        JMenuItem massSpringLetterItem = new JMenuItem( STRING.SPRING_LETTER_MASS.toString() );
        massSpringLetterItem.addActionListener( ( ActionEvent action ) -> {
            try {
                // The mass letter covers the job sites returned by
                // JobSitesController.getJobSitesWithUnfinishedJobs, gathered when the item is
                // clicked.
                ArrayList<JobSite> jobSites = JobSitesController.getJobSitesWithUnfinishedJobs();
                SpringLetterGenerator springLetterGenerator = new SpringLetterGenerator(jobSites);
                springLetterGenerator.openDocument();
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        } );
        documentsMenu.add(massSpringLetterItem);
        documentsMenu.setMnemonic(KeyEvent.VK_D);
        return documentsMenu;
    }

    /**
     * opens a LocationSelector for the job site; the selected location is set on the job site.
     * where commitChangesToDatabase is true, the job site is also saved through JobSitesController.
     * commitChangesToDatabase is false when in add panel, true when in edit panel.
     */
    private void createLocationSelector(JobSite jobSiteToSetCoords, boolean commitChangesToDatabase){
        // Concatenating the enum constant with the address uses its toString, giving the
        // selector's title.
        String selectorName = STRING.SELECTING_LOCATION_FOR + jobSiteToSetCoords.getFullAddress();
        GeoPosition startingLocation = jobSiteToSetCoords.getGeoPosition();
        // A latitude equal to the SENTINEL value or exactly 0 is treated as no known location, so
        // the selector opens without a starting position.
        if ( startingLocation.getLatitude() == SENTINEL.VALUE.toDouble() || startingLocation.getLatitude() == 0) startingLocation = null;
        LocationSelector locationSelector = new LocationSelector(selectorName, startingLocation);
        // The chosen location is set on the job site object; only when commitChangesToDatabase is
        // true is it also saved through editJobSite, with false as the second argument.
        locationSelector.setLocationListener( (GeoPosition locationSelected) -> {
            jobSiteToSetCoords.setLatitudeAndLongitude(locationSelected);
            if (commitChangesToDatabase) JobSitesController.editJobSite(jobSiteToSetCoords, false);
        });
    }

    /**
     * currently does nothing
     */
    public void windowWasResized(){
    }
    /**
     * removes the job, job site, account and job type add/edit panels from the frame
     */
    public void minimizeWestPanels(){
        // Removes these eight panels from the content pane; fields pointing at panels from earlier
        // screens are not children, so removing them has no effect. LastWestPanel is kept so
        // displayWestPanel can restore the panel.
        if (AddJobPanel != null) this.getContentPane().remove( AddJobPanel );
        if (EditJobPanel != null) this.getContentPane().remove( EditJobPanel );
        if (AddJobSitePanel != null) this.getContentPane().remove( AddJobSitePanel );
        if (EditJobSitePanel != null) this.getContentPane().remove( EditJobSitePanel );
        if (AddAccountPanel != null) this.getContentPane().remove( AddAccountPanel );
        if (EditAccountPanel != null) this.getContentPane().remove( EditAccountPanel );
        if (AddJobTypePanel != null) this.getContentPane().remove( AddJobTypePanel );
        if (EditJobTypePanel != null) this.getContentPane().remove( EditJobTypePanel );
        this.getContentPane().repaint();
        this.validate();
    }
    /**
     * Puts the remembered left-hand panel back; when LastWestPanel is null, as after opening
     * today's jobs without a job, nothing happens.
     */
    public void displayWestPanel(){
        if (LastWestPanel != null){
            this.add( LastWestPanel, BorderLayout.WEST );
            this.getContentPane().repaint();
            this.validate();
        }
    }
    /**
     * Writes users, jobs, job sites, accounts and job types to JSON through their controllers,
     * saves the settings, then confirms with a pop-up.
     */
    public static void saveData(){
        UsersController.writeUsersToJSON();
        JobsController.writeJobsToJSON();
        JobSitesController.writeJobSitesToJSON();
        AccountsController.writeAccountsToJSON();
        JobTypesController.writeJobTypesToJSON();
        SettingsController.saveSettings();
        PopUps.message( STRING.BACKUP_FINISHED.toString(), STRING.BACKUP_FINISHED.toString() );
    }

    /**
     * exits the program
     */
    public static void exit(){
        // Leaving the program is handled entirely by PopUps.exit, the same call used by the Exit
        // menu items.
        PopUps.exit();
    }
}
