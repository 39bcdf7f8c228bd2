/*
 * Produces invoices and spring letters through the running program's menus and checks the
 * resulting PDFs. openFirstRowOf starts the main window, logs in as admin, opens a table from the
 * menu and presses its first row. invoiceOfFirstJob builds on that to edit the job's fields,
 * confirm them and print its invoice. The PDFs are read from fixed paths under invoices and
 * data/documents, each held by a KeptFiles while it is loaded. The dollar amounts asserted follow
 * from the 35.00 Mowing price seen on an undiscounted invoice, after any discount and tax.
 */
package front;

import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.AccountsController;
import controllers.JobsController;

import front.table.GrassWorksTable;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JOptionPane;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import support.DatabaseTest;
import support.Dialogs;
import support.Fixtures;
import support.KeptFiles;
import support.TestDatabase;
import support.Ui;
import util.misc.Enums;
import util.pdfs.invoice.InvoiceUnitTest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Invoices and spring letters made from the Documents menu, read back with PDFBox.
 */
class DocumentsTest extends DatabaseTest {

    @AfterEach
    void closeProgram() {
        // Closes every window after each test, so the next Ui.start begins with none open.
        Ui.closeAll();
    }

    private static String text(PDDocument document) throws Exception {
        // The extracted text puts line breaks between lines, so a label and its amount are matched
        // across a newline.
        return new PDFTextStripper().getText(document);
    }

    private MainFrame openFirstRowOf(String menuItem) throws Exception {
        MainFrame frame = Ui.start();
        Ui.login(frame, "admin", "grassworks");
        Ui.menu(frame, menuItem);
        // The table is looked up on the event dispatch thread, where Swing components are read.
        Ui.pressRow(Ui.onEdt(() -> Ui.find(frame, GrassWorksTable.class).getTable()), 0);
        return frame;
    }

    /** Assigns the first job to admin (the invoice names its technician), gives it the discount, and reads its invoice. */
    private String invoiceOfFirstJob(int discount) throws Exception {
        MainFrame frame = openFirstRowOf("Jobs");
        Ui.onEdt(() -> {
            Ui.set(Ui.field(frame, "Assigned To"), "admin");
            Ui.set(Ui.field(frame, "Discount"), discount);
            // Both fields are set and the changes confirmed in one task on the event dispatch
            // thread, so the confirm sees both new values.
            Ui.button(frame, "Confirm Changes").doClick();
        });

        try (KeptFiles ignored = new KeptFiles(Path.of("invoices/1_Ann_Lee.pdf"))) {
            // The Invoice menu action shows a prompt, and NO is queued for it before the menu is
            // used.
            Dialogs.answer(JOptionPane.NO_OPTION);
            Ui.menu(frame, "Invoice");
            try (PDDocument invoice = Loader.loadPDF(new File("invoices/1_Ann_Lee.pdf"))) {
                return text(invoice);
            }
        }
    }

    @Test
    void invoiceForAJob() throws Exception {
        JobSite site = Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        Fixtures.job(site, Fixtures.jobType("Mowing", 0), true, System.currentTimeMillis());
        String text = invoiceOfFirstJob(0);
        assertTrue(text.contains("Ann Lee"), text);
        assertTrue(text.contains("Mowing"), text);
        // No discount, so the Mowing price appears as 35.00.
        assertTrue(text.contains("35.00"), text);
    }

    @Test
    void invoiceForATaxExemptAccountHasNoTax() throws Exception {
        Account account = Fixtures.account("Ann Lee", "ann@example.com");
        // The account is marked tax-exempt through its component, then saved with editAccount.
        Fixtures.fill(account, Enums.STRING.TAX_EXEMPT.toKey(), true);
        account.setAspectDataFromJComponents(false);
        AccountsController.editAccount(account, false);
        Fixtures.job(Fixtures.jobSite(account, "12 Elm St", "MN"), Fixtures.jobType("Mowing", 0), true, System.currentTimeMillis());
        // Read back from the database, as the program finds it after a restart.
        TestDatabase.reload();
        // A 10% discount takes 35.00 down to 31.50. With no sales tax, the total due is also
        // 31.50.
        String text = invoiceOfFirstJob(10);
        assertTrue(text.contains("Sales Tax: $0.00"), text);
        assertTrue(text.contains("Total Amount Due\n$31.50"), text);
    }

    @Test
    void celsiusJobKeepsItsTemperatureAndPrintsItInCelsius() throws Exception {
        Fixtures.setting(Enums.STRING.TEMPERATURE, "Celsius");
        Job job = Fixtures.job(Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN"),
                Fixtures.jobType("Mowing", 0), true, System.currentTimeMillis());
        // 20 is entered while Celsius is the setting. 20 °C is 68 °F.
        Fixtures.fill(job, Enums.STRING.TEMPERATURE.toKey(), 20);
        Fixtures.complete(job, System.currentTimeMillis());
        // Stored as 68 Fahrenheit; opened and confirmed again, it stays 68.
        String text = invoiceOfFirstJob(0);
        // The raw column is read with SQL, so the check sees the stored number rather than a
        // displayed one.
        assertEquals("68", TestDatabase.value("SELECT temperature FROM jobs"));
        // The invoice converts back and prints the temperature in Celsius.
        assertTrue(text.contains("20\u00B0C"), text);
    }

    @Test
    void springLetterForOneJobSiteAndForAll() throws Exception {
        JobType mowing = Fixtures.jobType("Mowing", 0);
        // Ann's job has a 10% discount: its price, tax and total all start from $31.50.
        Job discounted = Fixtures.newJob(Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN"),
                mowing, true, System.currentTimeMillis(), Enums.STRING.SINGLE_OCCURRENCE, 1);
        Fixtures.fill(discounted, Enums.STRING.DISCOUNT.toKey(), 10);
        discounted.setAspectDataFromJComponents(false);
        JobsController.addJob(discounted, false);
        // A second account and site, so the mass letter has two sites to cover.
        Fixtures.job(Fixtures.jobSite(Fixtures.account("Bob Ray", "bob@example.com"), "7 Lake Rd", "MN"), mowing, true, System.currentTimeMillis());
        // The first Job-Sites row is Ann's site, as the 12 Elm St check below confirms.
        MainFrame frame = openFirstRowOf("Job-Sites");

        try (KeptFiles ignored = new KeptFiles(Path.of("data/documents/1_Ann_Lee.pdf"))) {
            Ui.menu(frame, "Spring Letter");
            try (PDDocument letter = Loader.loadPDF(new File("data/documents/1_Ann_Lee.pdf"))) {
                assertEquals(1, letter.getNumberOfPages());
                String text = text(letter);
                assertTrue(text.contains("12 Elm St"), text);
                // The figures chain as 31.50 price + 2.16 tax = 33.66 total.
                assertTrue(text.contains("Price\n$31.50") && text.contains("Tax\n$2.16") && text.contains("Total\n$33.66"), text);
            }
            // The mass letter is written to the same file, replacing it, with one page for each of
            // the two sites.
            Ui.menu(frame, "Mass Spring Letter");
            try (PDDocument letters = Loader.loadPDF(new File("data/documents/1_Ann_Lee.pdf"))) {
                assertEquals(2, letters.getNumberOfPages());
                assertTrue(text(letters).contains("7 Lake Rd"));
            }
        }
    }

    @Test
    void exampleInvoiceIsWritten() throws Exception {
        try (KeptFiles ignored = new KeptFiles(Path.of("invoices/example.pdf"))) {
            // A second example invoice is made afresh, as the first one is.
            for (int run = 0; run < 2; run++) {
                // Deleted before each run, so the load below reads a file that this run wrote.
                Files.deleteIfExists(Path.of("invoices/example.pdf"));
                // The example invoice's main method writes invoices/example.pdf.
                InvoiceUnitTest.main(new String[0]);
                try (PDDocument example = Loader.loadPDF(new File("invoices/example.pdf"))) {
                    assertEquals(1, example.getNumberOfPages());
                    assertFalse(text(example).isBlank());
                }
            }
        }
    }
}
