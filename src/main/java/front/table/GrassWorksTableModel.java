/*
 * Supplies a JTable's rows and columns: each row is one GrassWorksObject from a list, and each
 * column is one aspect taken from a blank example object of the table's type. getValueAt looks up
 * the column's aspect on the row object by key and turns its data into display text. The list is
 * shared with callers, who reorder it in place. The two setters fire the change events the JTable
 * needs.
 */
package front.table;

import back.GrassWorksObject;
import back.account.Account;
import back.attachment.Attachment;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.SettingsController;

import java.text.DecimalFormat;
import java.util.ArrayList;

import javax.swing.table.AbstractTableModel;

import util.custom.Aspect;
import util.misc.Enums;

public class GrassWorksTableModel extends AbstractTableModel {

    private ArrayList<GrassWorksObject> ObjectsInTable;

    /**
     * A blank instance used only to obtain the column aspects; an unlisted type falls back to Job.
     */
    private final GrassWorksObject ExampleObject;

    /**
     * Can be replaced by setTableAspects, after which the columns no longer follow ExampleObject.
     */
    private ArrayList<Aspect<?>> TableAspects;

    /**
     * @param objectsInTable the objects shown as rows of the table
     * @param objectType the object type whose table aspects become the columns
     */
    public GrassWorksTableModel(ArrayList<GrassWorksObject> objectsInTable, Enums.GRASSWORKS_TYPE objectType) {
        this.ObjectsInTable = objectsInTable;
        switch (objectType) {
            case JOB_TYPE -> ExampleObject = new JobType();
            case ACCOUNT -> ExampleObject = new Account(false);
            case JOB_SITE -> ExampleObject = new JobSite(false);
            case JOB -> ExampleObject = new Job(false);
            case ATTACHMENT -> ExampleObject = new Attachment(false);
            default -> ExampleObject = new Job(false);
        }
        TableAspects = ExampleObject.getTableAspects();
    }

    /// Table Model Overrides ///////////////////////////////////////////////////////////////////////////////////////////

    @Override
    public String getColumnName(int column) {
        // Headers show the aspect name, while cells are looked up by the aspect key.
        return TableAspects.get(column).getName();
    }

    @Override
    public int getRowCount() {
        return ObjectsInTable.size();
    }

    @Override
    public int getColumnCount() {
        return TableAspects.size();
    }

    @Override
    public Object getValueAt(int row, int column) {
        String aspectKeyAtColumn = TableAspects.get(column).getKey();
        GrassWorksObject grassWorksObject = ObjectsInTable.get(row);
        Object aspectDataObject = grassWorksObject.getAspectFromKey(aspectKeyAtColumn).getDataWithoutCustomObjects(true);
        // Missing data is shown as an empty cell.
        if (aspectDataObject == null)
            aspectDataObject = "";
        String aspectDataString = aspectDataObject.toString();
        if(aspectDataObject instanceof Float) { // format as an amount with the currency symbol
            // Example: 1234.5f is formatted as 1,234.50 and then prefixed with the currency from
            // SettingsController.
            DecimalFormat currencyFormat = new DecimalFormat("#,##0.00");
            currencyFormat.setMinimumFractionDigits(2);
            aspectDataString = currencyFormat.format(aspectDataObject);
            aspectDataString = SettingsController.getCurrency() + aspectDataString;
        }
        // if we are a job, show if that job is completed
        if (aspectKeyAtColumn.equalsIgnoreCase(Enums.STRING.SCHEDULED_DATE.toKey())) {
            if (grassWorksObject instanceof Job) {
                Job job = (Job) grassWorksObject;
                if (job.isCompleted())
                    return job.getScheduledDate() + " " + Enums.STRING.COMPLETED;
                else if (job.isAutoScheduled() && !job.isCompleted())
                    return job.getEstimatedDate().toString() + " " + Enums.STRING.EST;
            }
        }
        // Data equal to the sentinel value, in either date form or as plain text, is shown as
        // blank.
        if(aspectDataString.equalsIgnoreCase(Enums.SENTINEL.VALUE.toAmericanDateAndHourString()) ||
                aspectDataString.equalsIgnoreCase(Enums.SENTINEL.VALUE.toAmericanSimpleDateString()) ||
                aspectDataString.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString()))
            return "";
        else {
            aspectDataString = Enums.STRING.makeBooleanStringUserFriendly(aspectDataString);
            // The prefix and suffix come from the row object's own table aspects at this column
            // index, not from TableAspects.
            String prefix = Enums.STRING.assureNonNull(ObjectsInTable.get(row).getTableAspects().get(column).getPrefix());
            String suffix = Enums.STRING.assureNonNull(ObjectsInTable.get(row).getTableAspects().get(column).getSuffix());
            return prefix + aspectDataString + suffix;
        }
    }

    /// Additional Methods and Setters //////////////////////////////////////////////////////////////////////////////////

    public ArrayList<GrassWorksObject> getObjectsInTable() {
        // Returns the live list, not a copy, so reordering it changes the rows directly.
        return ObjectsInTable;
    }

    public GrassWorksObject getGrassWorksObjectAtRow(int row) {
        return ObjectsInTable.get(row);
    }

    public void setObjectsInTable(ArrayList<GrassWorksObject> objectsInTable) {
        this.ObjectsInTable = objectsInTable;
        this.fireTableDataChanged();
    }

    public void setTableAspects(ArrayList<Aspect<?>> aspectsInTable) {
        TableAspects = aspectsInTable;
        // Unlike the data change, the structure change also makes the JTable rebuild its columns.
        fireTableStructureChanged();
    }

}
