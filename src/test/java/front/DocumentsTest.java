package front;

import back.jobsite.JobSite;
import back.jobtype.JobType;

import front.table.GrassWorksTable;

import java.io.File;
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
import support.Ui;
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
        Ui.closeAll();
    }

    private static String text(PDDocument document) throws Exception {
        return new PDFTextStripper().getText(document);
    }

    private MainFrame openFirstRowOf(String menuItem) throws Exception {
        MainFrame frame = Ui.start();
        Ui.login(frame, "admin", "grassworks");
        Ui.menu(frame, menuItem);
        Ui.pressRow(Ui.onEdt(() -> Ui.find(frame, GrassWorksTable.class).getTable()), 0);
        return frame;
    }

    @Test
    void invoiceForAJob() throws Exception {
        JobSite site = Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN");
        Fixtures.job(site, Fixtures.jobType("Mowing", 0), true, System.currentTimeMillis());
        MainFrame frame = openFirstRowOf("Jobs");
        // The invoice names the technician, so the job is assigned first.
        Ui.onEdt(() -> {
            Ui.set(Ui.field(frame, "Assigned To"), "admin");
            Ui.button(frame, "Confirm Changes").doClick();
        });

        try (KeptFiles ignored = new KeptFiles(Path.of("invoices/1_Ann_Lee.pdf"))) {
            Dialogs.answer(JOptionPane.NO_OPTION);
            Ui.menu(frame, "Invoice");
            try (PDDocument invoice = Loader.loadPDF(new File("invoices/1_Ann_Lee.pdf"))) {
                String text = text(invoice);
                assertTrue(text.contains("Ann Lee"), text);
                assertTrue(text.contains("Mowing"), text);
                assertTrue(text.contains("35.00"), text);
            }
        }
    }

    @Test
    void springLetterForOneJobSiteAndForAll() throws Exception {
        JobType mowing = Fixtures.jobType("Mowing", 0);
        Fixtures.job(Fixtures.jobSite(Fixtures.account("Ann Lee", "ann@example.com"), "12 Elm St", "MN"), mowing, true, System.currentTimeMillis());
        Fixtures.job(Fixtures.jobSite(Fixtures.account("Bob Ray", "bob@example.com"), "7 Lake Rd", "MN"), mowing, true, System.currentTimeMillis());
        MainFrame frame = openFirstRowOf("Job-Sites");

        try (KeptFiles ignored = new KeptFiles(Path.of("data/documents/1_Ann_Lee.pdf"))) {
            Ui.menu(frame, "Spring Letter");
            try (PDDocument letter = Loader.loadPDF(new File("data/documents/1_Ann_Lee.pdf"))) {
                assertEquals(1, letter.getNumberOfPages());
                assertTrue(text(letter).contains("12 Elm St"));
            }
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
            InvoiceUnitTest.main(new String[0]);
            try (PDDocument example = Loader.loadPDF(new File("invoices/example.pdf"))) {
                assertTrue(example.getNumberOfPages() >= 1);
                assertFalse(text(example).isBlank());
            }
        }
    }
}
