/*
 * Seeds three accounts with a completed job each and a fourth account whose job is left
 * uncompleted. It then opens Overdue Unpaid Jobs and checks that exactly three jobs are listed,
 * and that typing a name into the search bar selects that account's row. The program is started
 * inside the test, after all fixtures exist.
 */
package front;

import back.account.Account;
import back.jobs.Job;
import back.jobtype.JobType;

import front.search.Searchbar;
import front.table.GrassWorksTable;

import java.util.List;

import javax.swing.JTable;
import javax.swing.JTextField;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Fixtures;
import support.Ui;

import static org.junit.jupiter.api.Assertions.assertEquals;

class UnpaidJobsTest extends DatabaseTest {

    @AfterEach
    void closeProgram() {
        Ui.closeAll();
    }

    @Test
    void listsOverdueUnpaidJobsAndSearchSelectsTheMatchingRow() throws Exception {
        JobType mowing = Fixtures.jobType("Mowing", 0);
        for (String name : List.of("Ann Lee", "Bob Ray", "Cal Fox")) {
            Account account = Fixtures.account(name, "");
            Job job = Fixtures.job(Fixtures.jobSite(account, name + " Farm", "MN"), mowing, true, System.currentTimeMillis());
            // Completing each job with the current time is what separates these three from Dee's
            // job below, which stays open and must not be listed.
            Fixtures.complete(job, System.currentTimeMillis());
        }
        Fixtures.job(Fixtures.jobSite(Fixtures.account("Dee Moss", ""), "Dee Farm", "MN"), mowing, true, System.currentTimeMillis());

        MainFrame frame = Ui.start();
        Ui.login(frame, "admin", "grassworks");
        Ui.menu(frame, "Overdue Unpaid Jobs");
        GrassWorksTable unpaid = Ui.waitFor(() -> Ui.all(frame, GrassWorksTable.class, table -> true).stream().findFirst().orElse(null));
        assertEquals(3, Ui.onEdt(() -> unpaid.getTable().getRowCount()));

        // The search selects the matching row; exactly one row must be selected, and its job's
        // account must be Bob Ray.
        Ui.onEdt(() -> Ui.find(Ui.find(frame, Searchbar.class), JTextField.class).setText("Bob"));
        Ui.onEdt(() -> {
            JTable table = unpaid.getTable();
            assertEquals(1, table.getSelectedRowCount());
            Job selected = (Job) unpaid.getTableModel().getGrassWorksObjectAtRow(table.getSelectedRow());
            assertEquals("Bob Ray", selected.getParentAccount().getAccountName());
        });
    }
}
