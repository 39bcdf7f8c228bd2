/*
 * Shows two job tables under one titled border: the scheduling-queue jobs at the top and the
 * manually scheduled jobs filling the rest. Table contents come from JobsController each time
 * updateTableModels runs, and getters expose both tables to outside code.
 */
package front.panels.scheduling;

import controllers.JobsController;

import front.table.GrassWorksTable;
import front.table.GrassWorksTableModel;

import java.awt.BorderLayout;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.Border;

import util.misc.Enums;
import util.misc.Screen;

public class SchedulingPanel extends JPanel {
    private GrassWorksTable PriorityQueueTable;
    private GrassWorksTable ManualScheduleTable;


    public SchedulingPanel() {
        super.setLayout(new BorderLayout());

        PriorityQueueTable = new GrassWorksTable(Enums.STRING.SCHEDULING_QUEUE.toString(), Enums.GRASSWORKS_TYPE.JOB);
        ManualScheduleTable = new GrassWorksTable(Enums.STRING.QUEUE_FOR_MANUAL.toString(), Enums.GRASSWORKS_TYPE.JOB);
        // Needs both tables already created, since it sets their models.
        updateTableModels();

        initializeBorder();
        super.add(PriorityQueueTable, BorderLayout.NORTH);
        super.add(ManualScheduleTable, BorderLayout.CENTER);
    }



    private void initializeBorder() {
        Border innerBorder = BorderFactory.createTitledBorder(Enums.STRING.SCHEDULING.toString());
        // Padding on each side is derived from screen size through the Screen helpers.
        int xOffsets = Screen.width(0.05f);
        int yOffsets = Screen.height(0.05f);
        Border outerBorder = BorderFactory.createEmptyBorder(yOffsets, xOffsets, yOffsets, xOffsets);
        super.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
    }



    public void updateTableModels() {
        // Each model gets a copy of the controller's jobs, so later changes there appear only
        // after this method is called again; refresh follows each model swap.
        PriorityQueueTable.setTableModel(new GrassWorksTableModel(new ArrayList<>(JobsController.getJobsInSchedulingQueue()), Enums.GRASSWORKS_TYPE.JOB));
        PriorityQueueTable.refresh();

        ManualScheduleTable.setTableModel(new GrassWorksTableModel(new ArrayList<>(JobsController.getJobsThatAreManuallyScheduled()), Enums.GRASSWORKS_TYPE.JOB));
        ManualScheduleTable.refresh();
    }




    /**********************************************
     * GETTERS
     **********************************************/


    public GrassWorksTable getPriorityQueueTable() { return PriorityQueueTable; }
    public GrassWorksTable getManualScheduleTable() { return ManualScheduleTable; }


} //class end
