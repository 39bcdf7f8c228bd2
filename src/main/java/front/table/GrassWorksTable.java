/*
 * Shows a list of GrassWorks objects in a JTable inside a scroll pane, loading the rows from the
 * controllers according to an object type and an optional parent object. The rows and columns live
 * in a GrassWorksTableModel, which updateTableModel rebuilds and refresh pushes into the JTable.
 * Header clicks sort the model's list in place through sortBy. searchFor moves matching rows to
 * the top and selects them. A left click on a row sends the selected object to the one registered
 * listener.
 */
package front.table;

import back.GrassWorksObject;
import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;

import controllers.AccountsController;
import controllers.AttachmentsController;
import controllers.JobSitesController;
import controllers.JobTypesController;
import controllers.JobsController;

import java.awt.BorderLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.Border;
import javax.swing.table.JTableHeader;

import util.custom.Aspect;
import util.misc.Enums;
import util.misc.Screen;

public class GrassWorksTable extends JPanel {

    protected JTable Table;

    protected GrassWorksTableModel TableModel;

    /**
     * Only one listener is held; a second setSelectObjectListener call replaces the first.
     */
    private SelectGrassWorksObjectListener SelectObjectListener;

    /**
     * These three are kept so that the public updateTableModel can later rebuild the same rows;
     * FOR_TODAYS_JOBS takes priority over the parent and the type.
     */
    private final GrassWorksObject PARENT_OBJECT;

    private final Enums.GRASSWORKS_TYPE TABLE_OBJECT_TYPE;

    private final boolean FOR_TODAYS_JOBS;

    /**
     * Constructor for a table of GrassWorks objects
     * @param parentObject the object of who is passed in if it is passed in and if that object should limit
     *                     the table rows
     * @param tableObjectType the constructor determines given that object type which will be displayed
     */
    public GrassWorksTable(GrassWorksObject parentObject, Enums.GRASSWORKS_TYPE tableObjectType, boolean addLabel, boolean forTodaysJobs) {
        super.setLayout(new BorderLayout());
        PARENT_OBJECT = parentObject;
        TABLE_OBJECT_TYPE = tableObjectType;
        FOR_TODAYS_JOBS = forTodaysJobs;
        // TableModel is built before the JTable exists, and refresh skips its JTable steps while
        // Table is still null.
        updateTableModel(parentObject, tableObjectType); // set TableModel
        Table = new JTable(TableModel);
        Table.setDefaultRenderer(Object.class, new GrassWorksTableRenderer());
        initializeMouseListener();
        // Only this constructor installs click-to-sort on the header.
        initializeTableHeader();
        super.add(new JScrollPane(Table), BorderLayout.CENTER);
        if(addLabel)
            super.add(new JLabel(Enums.OBJECT_STRING.OBJECTS.getStringFromGrassWorksObjectType(tableObjectType)), BorderLayout.NORTH);
        // The rows and columns built from the parent and type are replaced here by today's jobs.
        if(forTodaysJobs)
            updateTableModelToTodaysJobs();
    }

    /**
     * Constructor for a labelled table without a parent object.
     */
    public GrassWorksTable(String tableName, Enums.GRASSWORKS_TYPE tableObjectType) {
        super.setLayout(new BorderLayout());
        PARENT_OBJECT = null;
        TABLE_OBJECT_TYPE = tableObjectType;
        FOR_TODAYS_JOBS = false;
        updateTableModel(null, tableObjectType); // set TableModel
        Table = new JTable(TableModel);
        Table.setDefaultRenderer(Object.class, new GrassWorksTableRenderer());
        initializeMouseListener();
        super.add(new JScrollPane(Table), BorderLayout.CENTER);
        super.add(new JLabel(tableName), BorderLayout.NORTH);
    }

    /**
     * Sets no layout, JTable or model. setTable has to come before setTableModel, because
     * setTableModel calls Table.setModel, and both must come before any method that reads Table or
     * TableModel.
     */
    public GrassWorksTable() {
        PARENT_OBJECT = null;
        TABLE_OBJECT_TYPE = Enums.GRASSWORKS_TYPE.JOB;
        FOR_TODAYS_JOBS = false;
    }

    /// OTHER METHODS ///////////////////////////////////////////////////////////////////////////////////////////////////

    protected void initializeTableHeader() {
        JTableHeader tableHeader = Table.getTableHeader();
        tableHeader.setToolTipText(Enums.STRING.CLICK_TO_SORT.toString());
        // State shared by the header listener: the direction for the next click and the column
        // clicked last. Example: clicking column 2 passes true, clicking it again passes false,
        // and then clicking column 3 passes true again.
        AtomicBoolean currentDirectionLtoG = new AtomicBoolean(true);
        AtomicInteger lastColumn = new AtomicInteger(0);
        tableHeader.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent){
                super.mousePressed(mouseEvent);
                int columnIndexSelected = tableHeader.columnAtPoint(mouseEvent.getPoint());
                // A click on a different column always restarts the direction at true.
                if(columnIndexSelected != lastColumn.get())
                    currentDirectionLtoG.set(true);
                // The header text is the aspect name that sortBy looks up on each object.
                String columnName = Table.getColumnName(columnIndexSelected);
                sortBy(columnName, currentDirectionLtoG.get());
                // next click on the same column sorts the other way
                currentDirectionLtoG.set(!currentDirectionLtoG.get());
                lastColumn.set(columnIndexSelected);
            }

        });
    }

    protected void initializeMouseListener() {
        Table.addMouseListener(new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent mouseEvent){
                super.mousePressed(mouseEvent);
                // With no row selected, getSelectedRow returns -1 and ArrayList.get(-1) throws
                // IndexOutOfBoundsException, which is caught and printed here.
                try {
                    // Only the left button selects; other buttons do nothing.
                    if(mouseEvent.getButton() == MouseEvent.BUTTON1)
                        mouseEventSetsSelectedJob();
                }
                catch (IndexOutOfBoundsException exception) {
                    exception.printStackTrace();
                }
            }

        });
    }

    /**
     * The selected view row is used directly as the model list index, since the table has no row
     * sorter and sorting reorders the model's list itself. The event is built even when no
     * listener is set.
     */
    protected void mouseEventSetsSelectedJob() throws IndexOutOfBoundsException {
        GrassWorksObject selectedObject = TableModel.getGrassWorksObjectAtRow(Table.getSelectedRow());
        SelectGrassWorksObjectEvent selectObjectEvent = new SelectGrassWorksObjectEvent(this, selectedObject);
        if(SelectObjectListener != null)
            SelectObjectListener.selectGrassWorksObjectEventOccurred(selectObjectEvent);
    }

    /**
     * Works on the model's own list. Each matching object is moved to the front, in the order
     * found, and added to the selection at its new index. numJobsSelected counts the matches and
     * is also the next front slot.
     */
    public void searchFor(String searchedText, String searchedAspect) {
        int numJobsSelected = 0;
        ArrayList<GrassWorksObject> objectsInTable = TableModel.getObjectsInTable();
        for(int i = 0; i < objectsInTable.size(); i++) {
            // I need to get each field and decipher weather any match what is typed in from left to right
            if(searchedText.length() > 0) {
                GrassWorksObject grassWorksObject = objectsInTable.get(i);
                if(searchedAspect.equalsIgnoreCase(Enums.STRING.ALL.toString())) {
                    // Each string is requested for the searched text's length and compared
                    // ignoring case. A row counts once even if several of its aspects match.
                    ArrayList<String> aspectDataAsStrings = new ArrayList<>(grassWorksObject.getAllAspectDataAsStrings(searchedText.length(), true));
                    for(String aspectDataAsString : aspectDataAsStrings) {
                        if(aspectDataAsString.equalsIgnoreCase(searchedText)) {
                            // we found at least one match for this row!
                            objectsInTable.remove(grassWorksObject);
                            objectsInTable.add(numJobsSelected, grassWorksObject);
                            Table.addRowSelectionInterval(numJobsSelected, numJobsSelected);
                            numJobsSelected += 1;
                            break; // do not check anymore aspects or it may be that we select two jobs for one that has matching fields
                        }
                        else
                            Table.removeRowSelectionInterval(i, i);
                    }
                }
                else {
                    // Only the chosen aspect is compared.
                    String aspectDataAsString = grassWorksObject.getAspectDataAsString(searchedAspect, searchedText.length(), true);
                    if(aspectDataAsString.equalsIgnoreCase(searchedText)) {
                        objectsInTable.remove(grassWorksObject);
                        objectsInTable.add(numJobsSelected, grassWorksObject);
                        Table.addRowSelectionInterval(numJobsSelected, numJobsSelected);
                        numJobsSelected += 1;
                    }
                    else
                        Table.removeRowSelectionInterval(i, i);
                }
            }
            else {
                Table.removeRowSelectionInterval(0, objectsInTable.size() - 1); // no searched text, select none
                break;
            }
        }
        // Every row after the matches is cleared. Example: with 5 rows and 2 matches, rows 2 to 4.
        if(objectsInTable.size() > numJobsSelected) {
            Table.removeRowSelectionInterval(numJobsSelected, objectsInTable.size() - 1);
        }
        scrollToTop();
    }

    /**
     * Sorts the model's list in place, then hands the same list back to the model so the JTable
     * redraws. A direction of true orders by aspect_1.compareTo(aspect_2), and false reverses that
     * order.
     */
    public void sortBy(String aspectNameToSortBy, boolean direction) {
        ArrayList<GrassWorksObject> objectsInTable = TableModel.getObjectsInTable();
        // make a comparator to be sorted with
        Comparator<GrassWorksObject> comparator = new Comparator<>() {
            public int compare(GrassWorksObject object_1, GrassWorksObject object_2) {
                Aspect<?> aspect_1 = object_1.getAspectFromName(aspectNameToSortBy);
                Aspect<?> aspect_2 = object_2.getAspectFromName(aspectNameToSortBy);
                if(aspect_1 != null && aspect_2 != null) {
                    // Account values are compared by their account name aspects; if either account
                    // is null, the original aspects are compared instead.
                    if(aspect_1.getData() instanceof Account) {
                        Account account_1 = (Account) aspect_1.getData();
                        Account account_2 = (Account) aspect_2.getData();
                        if(account_1 != null && account_2 != null) {
                            aspect_1 = account_1.getAccountNameAspect();
                            aspect_2 = account_2.getAccountNameAspect();
                        }
                    }
                    if(direction)
                        return aspect_1.compareTo(aspect_2);
                    else
                        return aspect_2.compareTo(aspect_1);
                }
                else {
                    // An object without the named aspect is treated as equal to the other object,
                    // and this message is printed for each such comparison.
                    System.out.println("Can't find an aspect by name: " + aspectNameToSortBy);
                    return 0;
                }
            }
        };
        objectsInTable.sort(comparator);
        TableModel.setObjectsInTable(objectsInTable);
        TableModel.fireTableDataChanged();
    }

    public void scrollToTop() {
        // Takes row 0's cell rectangle, and scrollRectToVisible moves the enclosing scroll pane to
        // it.
        Table.scrollRectToVisible(Table.getCellRect(0, 0, true));
    }

    public void scrollToBottom() {
        Table.scrollRectToVisible(Table.getCellRect(Table.getRowCount() - 1, 0, true));
    }

    /**
     * The structure change makes the JTable rebuild its columns from the model. setModel rebinds
     * the JTable after TableModel has been replaced by a new instance. The null check covers calls
     * made from the constructors before Table is created.
     */
    public void refresh() {
        TableModel.fireTableDataChanged();
        TableModel.fireTableStructureChanged();
        if(Table != null) {
            Table.setModel(TableModel);
            Table.repaint();
        }
    }

    /**
     * Only Job and JobSite parents change the rows, to the job's attachments or the site's jobs.
     * For any other parent, the current model is only refreshed.
     */
    public void changeObjectsInTableBasedOnParent(GrassWorksObject parentObject) {
        if(parentObject instanceof Job)
            updateTableModel(parentObject, Enums.GRASSWORKS_TYPE.ATTACHMENT);
        else if(parentObject instanceof JobSite)
            updateTableModel(parentObject, Enums.GRASSWORKS_TYPE.JOB);
        refresh();
    }

    public void updateTableModel() {
        // Rebuilds from the stored constructor arguments, so a table made for today's jobs reloads
        // today's jobs rather than its parent's rows.
        if(FOR_TODAYS_JOBS)
            updateTableModelToTodaysJobs();
        else
            updateTableModel(PARENT_OBJECT, TABLE_OBJECT_TYPE);
    }

    /**
     * Replaces TableModel with a new model over a fresh ArrayList of the controller's objects, so
     * sorting and searching reorder only this list. Without a parent, each listed type loads all
     * of its objects. With a parent, ATTACHMENT needs a Job, JOB_SITE needs an Account and JOB
     * needs a JobSite or an Account, while ACCOUNT and JOB_TYPE ignore the parent.
     */
    private void updateTableModel(GrassWorksObject parentObject, Enums.GRASSWORKS_TYPE tableObjectType) {
        if(parentObject == null) {
            switch (tableObjectType) {
                case ATTACHMENT -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(AttachmentsController.getAttachments()), tableObjectType);
                case JOB -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(JobsController.getJobs()), tableObjectType);
                case JOB_SITE -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(JobSitesController.getJobSites()), tableObjectType);
                case ACCOUNT -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(AccountsController.getAccounts()), tableObjectType);
                case JOB_TYPE -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(JobTypesController.getJobTypes()), tableObjectType);
            }
        }
        else {
            switch (tableObjectType) {
                // A parent of any other class throws ClassCastException here.
                case ATTACHMENT -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(AttachmentsController.getAttachmentsFromJob( (Job) parentObject ) ), tableObjectType);
                case JOB -> {
                    // A parent of any other class leaves the existing TableModel in place.
                    if (parentObject instanceof JobSite)
                        TableModel = new GrassWorksTableModel(
                                new ArrayList<>(JobsController.getJobsFromJobSite( (JobSite) parentObject) ), tableObjectType);
                    else if (parentObject instanceof Account)
                        TableModel = new GrassWorksTableModel(
                                new ArrayList<>(JobsController.getJobsFromAccount( (Account) parentObject) ), tableObjectType);
                }
                case JOB_SITE -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(JobSitesController.getJobSitesFromAccount( (Account) parentObject )), tableObjectType);
                case ACCOUNT -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(AccountsController.getAccounts()), tableObjectType);
                case JOB_TYPE -> TableModel = new GrassWorksTableModel(
                        new ArrayList<>(JobTypesController.getJobTypes()), tableObjectType);
            }
        }
        refresh(); // sets model, updates headers, forces repaint, etc
    }

    /**
     * Needs an existing TableModel. The rows become today's jobs and the columns Job's small set,
     * while the model keeps the example object of the type it was built with.
     */
    public void updateTableModelToTodaysJobs() {
        TableModel.setObjectsInTable(JobsController.getTodaysJobsAsGWO());
        TableModel.setTableAspects(new Job(false).getSmallTableAspects());
        refresh();
    }

    /// SETTERS / GETTERS ///////////////////////////////////////////////////////////////////////////////////////////////

    public void addBorder(String borderTitleString) {
        Border innerBorder = BorderFactory.createTitledBorder(borderTitleString);
        // The empty outer border pads each side by sizes taken from Screen.width and Screen.height
        // at 0.05F, outside the titled frame.
        int xOffsets = Screen.width(0.05F);
        int yOffsets = Screen.height(0.05F);
        Border outerBorder = BorderFactory.createEmptyBorder(yOffsets, xOffsets, yOffsets, xOffsets);
        super.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
    }

    public void setSelectObjectListener(SelectGrassWorksObjectListener listener) {
        this.SelectObjectListener = listener;
    }

    public void setTable(JTable table) {
        Table = table;
    }

    /**
     * Table has to be set first; the model is bound to it and then refreshed.
     */
    public void setTableModel(GrassWorksTableModel tableModel) {
        this.TableModel = tableModel;
        Table.setModel(tableModel);
        refresh();
    }

    public JTable getTable() {
        return Table;
    }

    public GrassWorksTableModel getTableModel() {
        return TableModel;
    }

}
