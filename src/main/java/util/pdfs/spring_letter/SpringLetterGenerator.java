/*
 * Builds one PDF holding a letter per job site, each on its own letter-size page, and saves it to
 * disk. Each letter has a company header, a notice, customer and site addresses, a table of the
 * site's unfinished jobs with price, tax and total, a matching table at the prepay discount with
 * the savings, and a detachable reply slip with service checkboxes, payment choices and a QR
 * image. The constructor drives the work: for each site it runs every generate step in a fixed
 * order on the current content stream, then opens a fresh page. The steps share running totals in
 * fields: generateServices fills TotalCost and TotalTax, and generatePrePay reads them to set
 * TotalSavings and PrePayPrice, which generateSavings and generatePayment then print.
 */
package util.pdfs.spring_letter;

import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.JobTypesController;
import controllers.JobsController;
import controllers.SettingsController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import util.Util;
import util.misc.Colors;
import util.misc.Enums;
import util.pdfs.PdfGenerator;

/**
 * Document, Page, ContentStream and FileLocation are not declared here, so they come from
 * PdfGenerator along with the write, draw and width helpers used below.
 */
public class SpringLetterGenerator extends PdfGenerator {

    /**
     * 612 by 792 points is US letter at 72 points per inch, the same as PDRectangle.LETTER; PDF y
     * grows upward from the bottom edge, so anchors near the top are measured down from the
     * height.
     */
    private static final Dimension PAPER_SIZE = new Dimension(612, 792);

    /**
     * Anchors are chained off each other, so moving one shifts those below it: company details sit
     * at y 757, customer info at 657, the letter at 582, the service columns at 542 and the prepay
     * heading at 564.
     */
    private static final Point COMPANY_DETAILS = new Point(100, PAPER_SIZE.height - 35);
    private static final Point SCHEDULE_NOTICE = new Point(380, PAPER_SIZE.height - 35);
    private static final Point CUSTOMER_INFO = new Point(100, COMPANY_DETAILS.y - 100);
    private static final Point JOB_SITE_ADDRESS = new Point(380, SCHEDULE_NOTICE.y - 90);
    private static final Point LETTER = new Point(15, CUSTOMER_INFO.y - 75);
    private static final Point SERVICES_COL_DESC = new Point(15, LETTER.y - 40);
    private static final Point SERVICES_COL_PRICE = new Point(200, LETTER.y - 40);
    private static final Point SERVICES_COL_TAX = new Point(250, LETTER.y - 40);
    private static final Point SERVICES_COL_TOTAL = new Point(300, LETTER.y - 40);
    private static final Point PREPAY_INFO = new Point(475, LETTER.y - 18);
    private static final Point PREPAY_SAVINGS = new Point(15, 315);
    private static final Point CUT_OFF_LINE = new Point(5, PREPAY_SAVINGS.y - 15);
    private static final Point SELECTIONS = new Point(25, CUT_OFF_LINE.y - 15);
    private static final Point LAST_LINE = new Point(25, SELECTIONS.y - 100);
    private static final Point PAYMENT = new Point(25, LAST_LINE.y - 25);
    private static final Point QR_CODE = new Point(490, PAYMENT.y - 90);

    /**
     * Running totals for the current site only; the constructor zeroes the first three after each
     * letter.
     */
    private float TotalCost = 0;
    private float TotalTax = 0;
    private float TotalSavings = 0;
    /**
     * Set by generatePrePay and read by generatePayment; not reset between sites but overwritten
     * each time.
     */
    private float PrePayPrice = 0;

    public SpringLetterGenerator(JobSite jobSite) throws IOException {
        // Wraps the single site in a one-element list and reuses the list constructor.
        this(new ArrayList<>(List.of(jobSite)));
    }

    public SpringLetterGenerator(ArrayList<JobSite> jobSites) throws IOException {
        // With a null or empty list nothing is created or saved and FileLocation is left as it
        // was.
        if (jobSites == null || jobSites.isEmpty()) {
            return;
        }
        initializeDocument();

        // Each pass writes a whole letter, then adds a page and swaps the content stream to it, so
        // the old stream is closed before the next letter draws.
        for (JobSite jobSite: jobSites) {
            addSpringLetterToDocument(jobSite);
            PDPage page = new PDPage(PDRectangle.LETTER);
            Document.addPage(page);
            ContentStream.close();
            ContentStream = new PDPageContentStream(Document, page);
            // Totals must be cleared here, because generateServices adds to them and would
            // otherwise carry one site's sums into the next.
            TotalSavings = 0;
            TotalCost = 0;
            TotalTax = 0;
        }
        //Remove the last page - extra page
        Document.removePage(Document.getNumberOfPages() - 1);
        ContentStream.close();
        // The file name and path come from the first site only, even when many letters are
        // written.
        FileLocation = deriveDocumentLocationAndName(jobSites.get(0));
        Document.save(FileLocation);
        Document.close();
    }

    /**
     * Adds the inherited Page as the first page and opens a stream on it, so the first letter
     * draws there.
     */
    private void initializeDocument() throws IOException {
        Document = new PDDocument();
        Document.addPage(Page);
        ContentStream = new PDPageContentStream(Document, Page);
    }

    /**
     * The order matters: generateServices must precede generatePrePay, which must precede
     * generateSavings and generatePayment, since each reads totals the earlier one stored.
     */
    private void addSpringLetterToDocument(JobSite jobSite) throws IOException {
        generateCompanyDetails();
        generateNotice();
        generateCustomerInfo(jobSite.getParentAccount());
        generateJobSite(jobSite);
        generateLetter(jobSite.getParentAccount());
        generateServices(jobSite);
        generatePrePay(jobSite);
        generateSavings();
        generateCutOffLine();
        generateSelections(jobSite);
        generateLastLine(jobSite);
        generatePayment(jobSite);
        generateVenmoQR();
    }

    private void generateCompanyDetails() throws IOException {
        int fontSize = 12;
        float spacingSize = fontSize + 2;
        float x = COMPANY_DETAILS.x;
        float y = COMPANY_DETAILS.y;
        String companyName = SettingsController.getCompanyName();
        String companyAddress = SettingsController.getMailingAddress1();
        String companyAddress2 = SettingsController.getMailingAddress2();
        String companyPhone = SettingsController.getCompanyPhoneNumber();
        writeTextCenterAligned(companyName, fontSize, true, x, y);
        y -= spacingSize;
        writeTextCenterAligned(companyAddress, fontSize, false, x, y);
        y -= spacingSize;
        writeTextCenterAligned(companyAddress2, fontSize, false, x, y);
        y -= spacingSize;
        writeTextCenterAligned(companyPhone, fontSize, false, x, y);
    }

    private void generateNotice() throws IOException {
        int fontSize = 11;
        float spacingSize = fontSize + 3;
        float x = SCHEDULE_NOTICE.x;
        float y = SCHEDULE_NOTICE.y;
        // All four lines are bold and centred on x 380, stepping down 14 points each.
        String noticeTitle = Enums.STRING.NOTICE_CAPITALIZED.toString();
        String noticeText = Enums.STRING.NOTICE_SPRING_LETTER_TEXT.toString();
        String noticeText2 = Enums.STRING.NOTICE_SPRING_LETTER_TEXT_2.toString();
        String companyPhone = SettingsController.getCompanyPhoneNumber();

        writeTextCenterAligned(noticeTitle, fontSize, true, x, y);
        y -= spacingSize;
        writeTextCenterAligned(noticeText, fontSize, true, x, y);
        y -= spacingSize;
        writeTextCenterAligned(noticeText2, fontSize, true, x, y);
        y -= spacingSize;
        writeTextCenterAligned(companyPhone, fontSize, true, x, y);
    }

    private void generateCustomerInfo(Account customer) throws IOException {
        int fontSize = 12;
        float spacingSize = fontSize + 6;
        float x = CUSTOMER_INFO.x;
        float y = CUSTOMER_INFO.y;
        String accountName = customer.getAccountName();
        String fullAddress = customer.getFullAddress();
        // Expects the full address to hold a comma followed by one space; "A, B" gives "A" and
        // "B". With no comma indexOf returns -1 and substring(0, -1) throws.
        String addressLine1 = fullAddress.substring(0, fullAddress.indexOf(","));
        String addressLine2 = fullAddress.substring(fullAddress.indexOf(",") + 2);

        writeText(accountName, fontSize, true, x, y);
        y -= spacingSize;
        writeText(addressLine1, fontSize, false, x, y);
        y -= spacingSize;
        writeText(addressLine2, fontSize, false, x, y);
    }

    private void generateJobSite(JobSite jobSite) throws IOException {
        int fontSize = 12;
        float spacingSize = fontSize + 6;
        float x = JOB_SITE_ADDRESS.x;
        float y = JOB_SITE_ADDRESS.y;
        String jobSitePrompt = Enums.STRING.JOB_SITE_ADDRESS.toString();
        String accountName = jobSite.getParentAccount().getAccountName();
        String propertyName = jobSite.getPropertyName();
        String fullAddress = jobSite.getFullAddress();
        String addressLine1 = fullAddress.substring(0, fullAddress.indexOf(","));
        String addressLine2 = fullAddress.substring(fullAddress.indexOf(",") + 2);

        writeText(jobSitePrompt, fontSize, true, x, y);
        y -= spacingSize;
        // An empty or sentinel property name falls back to the account name.
        if (propertyName.isEmpty() || propertyName.equals(Enums.SENTINEL.VALUE.toString())) {
            writeText(accountName, fontSize, false, x, y);
        } else {
            writeText(propertyName, fontSize, false, x, y);
        }
        y -= spacingSize;
        writeText(addressLine1, fontSize, false, x, y);
        y -= spacingSize;
        writeText(addressLine2, fontSize, false, x, y);
    }

    private void generateLetter(Account customer) throws IOException {
        int fontSize = 12;
        float spacingSize = fontSize + 6;
        float x = LETTER.x;
        float y = LETTER.y;
        String customerName = customer.getFirstName();
        // An empty or sentinel first name falls back to the account name in the greeting.
        if (customerName.equals(Enums.SENTINEL.VALUE.toString()) || customerName.equals("")) {
            customerName = customer.getAccountName();
        }
        String dearCustomer = Enums.STRING.DEAR + customerName + ",";
        String pleaseFind = Enums.STRING.PLEASE_FIND_SCHEDULED_SERVICES.toString();

        writeText(dearCustomer, fontSize, false, x, y);
        y -= spacingSize;
        writeText(pleaseFind, fontSize, false, x, y);

        // Steps down 0.3 of a line, 5.4 points, so the 345-wide rule sits just under the second
        // line.
        y -= spacingSize * .3f;
        drawRectangle(x, y, 345, 0);
    }

    private void generateServices(JobSite jobSite) throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 8;
        // The list is fetched once and walked by all four columns, so row n in each column is the
        // same job.
        ArrayList<Job> unfinishedJobsAtJobSite = JobsController.getUnfinishedJobsForJobSite(jobSite);
        float x = SERVICES_COL_DESC.x;
        float y = SERVICES_COL_DESC.y;
        String serviceDescriptionPrompt = Enums.STRING.SERVICE_DESCRIPTION.toString();
        String totalString = Enums.STRING.TOTAL.toString();

        writeText(serviceDescriptionPrompt, fontSize, true, x, y);
        y -= spacingSize;
        for (Job job: unfinishedJobsAtJobSite) {
            String jobType = job.getJobType().getName();
            writeText(jobType, fontSize, false, x, y);
            y -= spacingSize;
        }
        // Backs up 0.7 of a line, 12.6 points, to put the rule between the last job row and the
        // total row, then steps down again to write the total.
        y += (spacingSize * 0.7f);
        drawRectangle(x, y, 345, 0);
        y -= (spacingSize * 0.7f);
        writeText(totalString, fontSize, true, x, y);

        x = SERVICES_COL_PRICE.x;
        y = SERVICES_COL_PRICE.y;
        String priceString = Enums.STRING.PRICE.toString();

        writeText(priceString, fontSize, true, x, y);
        y -= spacingSize;
        for (Job job: unfinishedJobsAtJobSite) {
            // Each cost after the job's discount, as the invoice prints it, is cut to cents before
            // summing, so the printed column total equals the sum of the printed rows.
            float jobCost = truncateToNearestHundredth(job.getCostAfterDiscount());
            TotalCost += jobCost;
            String jobPrice = formatCostFloatToString(jobCost);
            writeText(jobPrice, fontSize, false, x, y);
            y -= spacingSize;
        }
        String totalCostString = formatCostFloatToString(TotalCost);
        writeText(totalCostString, fontSize, true, x, y);

        x = SERVICES_COL_TAX.x;
        y = SERVICES_COL_TAX.y;
        String taxString = Enums.STRING.TAX.toString();

        writeText(taxString, fontSize, true, x, y);
        y -= spacingSize;
        // Tax is truncated per row before summing, for the same reason as cost.
        for (Job job: unfinishedJobsAtJobSite) {
            float tax = truncateToNearestHundredth(job.getTotalSalesTax());
            TotalTax += tax;
            String taxPrice = formatCostFloatToString(tax);
            writeText(taxPrice, fontSize, false, x, y);
            y -= spacingSize;
        }
        String totalTaxString = formatCostFloatToString(TotalTax);
        writeText(totalTaxString, fontSize, true, x, y);

        x = SERVICES_COL_TOTAL.x;
        y = SERVICES_COL_TOTAL.y;

        writeText(totalString, fontSize, true, x, y);
        y -= spacingSize;
        // Row totals add the already truncated cost and tax, so each row equals its price plus tax
        // cells.
        for (Job job: unfinishedJobsAtJobSite) {
            float tax = truncateToNearestHundredth(job.getTotalSalesTax());
            float jobCost = truncateToNearestHundredth(job.getCostAfterDiscount());
            float total = jobCost + tax;
            String jobPrice = formatCostFloatToString(total);
            writeText(jobPrice, fontSize, false, x, y);
            y -= spacingSize;
        }
        // Grand total is the two column totals added, matching the sum of the row totals.
        String totalTotalString = formatCostFloatToString(TotalTax + TotalCost);
        writeText(totalTotalString, fontSize, true, x, y);
    }

    private void generatePrePay(JobSite jobSite) throws IOException {
        int fontSize = 12;
        float spacingSize = fontSize + 6;
        float x = PREPAY_INFO.x;
        float y = PREPAY_INFO.y;
        // Fetches the job list again, so the rows here follow the same order as the services table
        // only if the call returns jobs in a stable order.
        ArrayList<Job> unfinishedJobsAtJobSite = JobsController.getUnfinishedJobsForJobSite(jobSite);
        String prePayInfoString = Enums.STRING.PREPAY_INFO.toString();
        String prePayPriceString = Enums.STRING.PREPAY_PRICE.toString();
        String prePayTaxString = Enums.STRING.TAX.toString();
        String priceTotalString = Enums.STRING.TOTAL.toString();

        writeTextCenterAligned(prePayInfoString, fontSize, true, x, y);
        // A 200-wide rule centred on 475, 5.4 points under the heading.
        drawRectangleCenterAlignedX(x, y - (spacingSize * .3f), 200, 0);

        //Prepay prices - $10.00, $10.00, $100.00
        fontSize -= 2;
        y -= (spacingSize * 1.25f);
        // The three columns are centred at 415, 475 and 535 and each restarts at the same y via
        // tempY.
        x -= 60;
        float tempY = y;
        float totalPriceAfterDiscount = 0;
        writeTextCenterAligned(prePayPriceString, fontSize, true, x, tempY);
        tempY -= spacingSize;
        for (Job job: unfinishedJobsAtJobSite) {
            // A 11 percent discount gives (100 - 11) / 100 = 0.89; e.g. a job at 100.00 after its
            // own discount prepays at 89.00.
            float discount = (100f - SettingsController.getPrePayDiscount()) / 100f;        //11% --> 0.89
            float priceAfterDiscount = truncateToNearestHundredth(job.getCostAfterDiscount() * discount);
            totalPriceAfterDiscount += priceAfterDiscount;
            String prepayPrice = formatCostFloatToString(priceAfterDiscount);
            writeTextCenterAligned(prepayPrice, fontSize, false, x, tempY);
            tempY -= spacingSize;
        }

        //Write the total for the price column
        String totalPriceAfterDiscountString = formatCostFloatToString(totalPriceAfterDiscount);
        writeTextCenterAligned(totalPriceAfterDiscountString, fontSize, true, x, tempY);

        //Prepay taxes - $0.80, $0.80, $8.00
        x += 60;
        tempY = y;
        float totalTax = 0;
        writeTextCenterAligned(prePayTaxString, fontSize, true, x, tempY);
        tempY -= spacingSize;
        for (Job job: unfinishedJobsAtJobSite) {
            float discount = (100f - SettingsController.getPrePayDiscount()) / 100f;
            float priceAfterDiscount = truncateToNearestHundredth(job.getCostAfterDiscount() * discount);
            // Tax is taken on the prepay price, so prepay tax is lower too.
            float tax = truncateToNearestHundredth(job.getSalesTax(priceAfterDiscount));
            totalTax += tax;
            String taxPrice = formatCostFloatToString(tax);
            writeTextCenterAligned(taxPrice, fontSize, false, x, tempY);
            tempY -= spacingSize;
        }

        //Write the total for the taxes column
        drawRectangleCenterAlignedX(x, tempY + (spacingSize * .7f), 200, 0);
        String totalTaxString = formatCostFloatToString(totalTax);
        writeTextCenterAligned(totalTaxString, fontSize, true, x, tempY);

        //Prepay totals - $10.80, $10.80, $108.00
        x += 60;
        tempY = y;
        writeTextCenterAligned(priceTotalString, fontSize, true, x, tempY);
        tempY -= spacingSize;
        // Each row total repeats the price and tax steps so it matches the cells to its left.
        for (Job job: unfinishedJobsAtJobSite) {
            float discount = (100f - SettingsController.getPrePayDiscount()) / 100f;        //11% --> 0.89
            float priceAfterDiscount = truncateToNearestHundredth(job.getCostAfterDiscount() * discount);
            float tax = truncateToNearestHundredth(job.getSalesTax(priceAfterDiscount));
            float total = priceAfterDiscount + tax;
            String totalString = formatCostFloatToString(total);
            writeTextCenterAligned(totalString, fontSize, false, x, tempY);
            tempY -= spacingSize;
        }

        //Write the total for the totals column
        float totalOfAllTheTotals = totalTax + totalPriceAfterDiscount + .001f;
        String totalString = formatCostFloatToString(totalOfAllTheTotals);
        writeTextCenterAligned(totalString, fontSize, true, x, tempY);

        // Savings compare the price plus tax from generateServices with the prepay total cut
        // to cents, so generateServices must run first on the same page or TotalCost and TotalTax
        // are still zero.
        TotalSavings = TotalCost + TotalTax - truncateToNearestHundredth(totalOfAllTheTotals);
        PrePayPrice = totalOfAllTheTotals;
    }

    private void generateSavings() throws IOException {
        int fontSize = 12;
        float spacingSize = fontSize + 6;
        float x = PREPAY_SAVINGS.x;
        float y = PREPAY_SAVINGS.y;
        String totalSavingsString = formatCostFloatToString(TotalSavings);
        String prepaySavingsString = Enums.STRING.IF_YOU_CHOOSE_PREPAY.toString();

        writeText(prepaySavingsString, fontSize, false, x, y);
        // The savings amount is placed right after the sentence by adding the measured text width
        // to x.
        float textWidth = findWidthOfText(prepaySavingsString, fontSize, false);
        x += textWidth;
        fontSize = 25;
        // Switches fill and stroke to dark green only for the amount.
        ContentStream.setStrokingColor(Colors.DARK_GREEN);
        ContentStream.setNonStrokingColor(Colors.DARK_GREEN);
        writeText(totalSavingsString, fontSize, true, x, y);
        // Back to black, otherwise every later line on the page would be green.
        ContentStream.setStrokingColor(Color.BLACK);
        ContentStream.setNonStrokingColor(Color.BLACK);
    }

    private void generateCutOffLine() throws IOException {
        int fontSize = 8;
        float spacingSize = fontSize + 1;
        float x = CUT_OFF_LINE.x;
        float y = CUT_OFF_LINE.y;

        // A 602-wide rule from x 5 spans the page with 5 points to spare on each side.
        drawRectangle(x, y, 602, 0);
        x = PAPER_SIZE.width * 0.5f;
        y -= spacingSize;
        String detachPrompt = Enums.STRING.PLEASE_DETACH_HERE.toString();
        writeTextCenterAligned(detachPrompt, fontSize, true, x, y);
    }

    private void generateSelections(JobSite jobSite) throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 8;
        float x = SELECTIONS.x;
        float y = SELECTIONS.y;
        // Boxes are 16 points square and lifted 0.8 of that, 12.8 points, above the text y; labels
        // start 16 points to the right of the box's x.
        float boxLength = 16;
        float textYOffset = .8f;
        String selectString = Enums.STRING.SELECT.toString();

        writeTextCenterAligned(selectString, fontSize, true, x, y);
        y -= spacingSize;
        String additionalServicesString = Enums.STRING.ADDITIONAL_SERVICES.toString();
        writeText(additionalServicesString, fontSize - 1, true, x, y);
        y -= spacingSize;
        // From here rows step by the box size plus 6, 22 points, so boxes don't touch.
        spacingSize = boxLength + 6;
        float originalY = y;

        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        String coreAerationString = Enums.STRING.CORE_AERATION.toString();

        // The job type is found by this exact name, so renaming that type switches the line to the
        // estimate text.
        JobType aerationJobType = JobTypesController.getJobTypeFromName("Aeration");
        Integer area = jobSite.getArea();

        // A price is shown only when both the site's area and the job type exist; otherwise the
        // line asks for a call.
        boolean anyVariableIsNull = area == null || aerationJobType == null;
        if (!anyVariableIsNull) {
            coreAerationString += ": " + formatCostFloatToString(Util.calculatePrice(aerationJobType, jobSite));
        } else {
            coreAerationString += " Estimate: " + Enums.STRING.PLEASE_CALL_FOR_ESTIMATE;
        }

        writeText(coreAerationString, fontSize, false, x + boxLength, y);
        y -= spacingSize;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        String cleanupString = Enums.STRING.CLEAN_UP + ": " + Enums.STRING.PLEASE_CALL_FOR_ESTIMATE.toString();
        writeText(cleanupString, fontSize, false, x + boxLength, y);
        y -= spacingSize;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        String mosquitoString = Enums.STRING.MOSQUITO_CONTROL.toString() + ": " + Enums.STRING.PLEASE_CALL_FOR_ESTIMATE;
        writeText(mosquitoString, fontSize, false, x + boxLength, y);

        //Second half
        y = originalY;
        // The second column of three boxes starts back at the first row's y, at the page centre, x
        // 306.
        x = PAPER_SIZE.width * 0.5f;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        String overseedingString = Enums.STRING.OVERSEEDING.toString() + ": " + Enums.STRING.PLEASE_CALL_FOR_ESTIMATE;
        writeText(overseedingString, fontSize, false, x + boxLength, y);
        y -= spacingSize;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        String preEmergentString = Enums.STRING.PREEMERGENT.toString() + ": " + Enums.STRING.PLEASE_CALL_FOR_ESTIMATE;
        writeText(preEmergentString, fontSize, false, x + boxLength, y);
        y -= spacingSize;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        String insectBarrierString = Enums.STRING.INSECT_BARRIER.toString() + ": " + Enums.STRING.PLEASE_CALL_FOR_ESTIMATE;
        writeText(insectBarrierString, fontSize, false, x + boxLength, y);
    }

    private void generateLastLine(JobSite jobSite) throws IOException {
        int fontSize = 8;
        float spacingSize = fontSize + 1;
        float x = LAST_LINE.x;
        float y = LAST_LINE.y;

        String accountNameString = jobSite.getParentAccount().getAccountName();
        String propertyNameString = jobSite.getPropertyName();
        String addressString = jobSite.getAddress();

        drawRectangle(x, y, 562, 0);
        y -= spacingSize;
        // The three labels are centred at 20, 50 and 80 percent of the width: x 122.4, 306 and
        // 489.6.
        x = PAPER_SIZE.width * 0.2f;
        writeTextCenterAligned(accountNameString, fontSize, true, x, y);
        x = PAPER_SIZE.width * 0.5f;
        // Only the sentinel is skipped here, so an empty property name is still drawn as empty
        // text.
        if (!propertyNameString.equals(Enums.SENTINEL.VALUE.toString())) {
            writeTextCenterAligned(propertyNameString, fontSize, true, x, y);
        }
        x = PAPER_SIZE.width * 0.8f;
        writeTextCenterAligned(addressString, fontSize, true, x, y);
    }

    private void generatePayment(JobSite jobSite) throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 9;
        float textYOffset = .8f;
        float x = PAYMENT.x;
        float y = PAYMENT.y;
        float boxLength = 16;
        // Box rows step 24 points, while plain text rows use 19.
        float boxSpacingSize = boxLength + 8;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        // PrePayPrice comes from generatePrePay for this same site, so that step must already have
        // run.
        String prepayString = Enums.STRING.I_WILL_PREPAY + formatCostFloatToString(PrePayPrice) + ".";
        writeText(prepayString, fontSize, false, x + boxLength, y);
        y -= boxSpacingSize;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        String noPrepayString = Enums.STRING.I_WILL_NOT_PREPAY.toString();
        writeText(noPrepayString, fontSize, false, x + boxLength, y);
        y -= boxSpacingSize;
        String paymentTypeString = Enums.STRING.PAYMENT_TYPE.toString();
        writeText(paymentTypeString, fontSize, true, x, y );
        y -= spacingSize;
        String checkString = Enums.STRING.CHECK.toString();
        String creditString = Enums.STRING.CREDIT.toString();
        String venmoString = Enums.STRING.VENMO.toString();
        String transactionIdString = Enums.STRING.TRANSACTION_ID.toString() + "___________________";
        String paypalString = Enums.STRING.PAYPAL.toString();
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        x += boxLength;
        writeText(checkString, fontSize, false, x, y);
        // Each option advances x by its label width plus one box length, leaving a 16-point gap
        // before the next box.
        x += findWidthOfText(checkString, fontSize, false) + boxLength;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        x += boxLength;
        writeText(creditString, fontSize, false, x, y);
        x += findWidthOfText(creditString, fontSize, false) + boxLength;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        x += boxLength;
        writeText(venmoString, fontSize, false, x, y);
        x += findWidthOfText(venmoString, fontSize, false) + boxLength;
        writeText(transactionIdString, fontSize, false, x, y);
        // Each new row resets x to the left margin of 25.
        x = PAYMENT.x;
        y -= boxSpacingSize;
        String cardNumberString = Enums.STRING.CARD_NUMBER.toString();
        writeText(cardNumberString, fontSize, false, x, y);
        x += (findWidthOfText(cardNumberString, fontSize, false) + spacingSize);
        String expirationString = Enums.STRING.EXPIRATION.toString();
        writeText(expirationString, fontSize, false, x, y);
        x += findWidthOfText(expirationString, fontSize, false) + spacingSize;
        String ccvString = Enums.STRING.CCV.toString();
        writeText(ccvString, fontSize, false, x, y);
        x = PAYMENT.x;
        y -= boxSpacingSize;
        drawRectangleCenterAlignedX(x, y + (boxLength * textYOffset), boxLength, boxLength);
        x += boxLength;
        String callAheadPrompt = Enums.STRING.I_WOULD_LIKE_TO_BE_CONTACTED.toString();
        writeText(callAheadPrompt, fontSize, false, x, y);
        y -= boxSpacingSize;
        String signatureString = Enums.STRING.SIGNATURE + "_______________________________";
        writeText(signatureString, fontSize, false, x, y);
        x += findWidthOfText(signatureString, fontSize, false);
        x = PAPER_SIZE.width * 0.5f;
        String emailAddressString = Enums.STRING.EMAIL + "_______________________________";
        writeText(emailAddressString, fontSize, false, x, y);
        x += findWidthOfText(emailAddressString, fontSize, false);
    }

    private void generateVenmoQR() throws IOException {
        String venmoQrCodePath = SettingsController.VENMO_QR_CODE_LOCATION.toString();
        // The image file path comes from settings and is read once per letter, so a missing file
        // fails the whole document with an IOException.
        PDImageXObject venmoQrCode = PDImageXObject.createFromFile(venmoQrCodePath, Document);
        float qrX = QR_CODE.x;
        float qrY = QR_CODE.y;
        float size = 100;

        writeImage(venmoQrCode, qrX, qrY, size, size);
    }

        /**
         * Builds a money string: the currency from settings followed by the value with exactly two
         * decimals, cut rather than rounded.
         */
        private String formatCostFloatToString(float cost) {
        String inputString = Enums.STRING.validateNumberString(String.valueOf(cost));
        // Matches a value ending in one decimal digit, such as "10.0", which becomes "10.00".
        String tooShortRegex = ".*\\.[0-9]";
        // Matches three or more decimals, which are cut at two past the period.
        String tooLongRegex = ".*\\.[0-9]{3,}$";

        //$0.6 -> $0.60
        if (inputString.matches(tooShortRegex)) {
            inputString = inputString.concat("0");
        }
        //$1.678 -> 1.67
        if (inputString.matches(tooLongRegex)) {
            int periodIndex = inputString.indexOf('.');
            inputString = inputString.substring(0, periodIndex + 3);
        }

        return SettingsController.getCurrency().toString() + inputString;
    }
}
