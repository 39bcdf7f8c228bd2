package util.pdfs.invoice;

import back.account.Account;
import back.jobs.Job;
import back.users.User;

import controllers.SettingsController;
import controllers.UsersController;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Point;
import java.io.File;
import java.io.IOException;
import java.text.Format;
import java.util.Date;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import util.misc.Enums;
import util.misc.Enums.STRING;
import util.misc.Formatters;
import util.pdfs.PdfGenerator;

/**
 * A PDF document generator for invoices.
 *
 */
public class InvoiceGenerator {

    /*Static Fields*/

    //Fonts are shared between all InvoiceGenerator instances.
    private final static PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
    private final static PDType1Font FONT_BOLD = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
    private final static Dimension PAPER_SIZE = new Dimension(612, 792); //Letter paper

    /**
     * PDF y grows upward from the bottom of the page, so positions near the top are given as the
     * page height minus an offset.
     */
    private final static Point COMPANY_DETAILS = new Point(100, PAPER_SIZE.height - 35);
    private final static Point INVOICE_DETAILS = new Point(PAPER_SIZE.width - 350, PAPER_SIZE.height - 35);
    private final static Point ACCOUNT_DETAILS = new Point(55, COMPANY_DETAILS.y - 100);
    private final static Point JOB_SITE_DETAILS = new Point(ACCOUNT_DETAILS.x + 20, ACCOUNT_DETAILS.y - 80);
    private final static Point COST_DETAILS = new Point(450, 690); //MAGIC NUMBERS
    private final static Point JOB_DETAILS = new Point(20, 525); //MAGIC NUMBERS
    /**
     * The work box is centered horizontally on the page, and its x is used as the box's center.
     */
    private final static Point WORK_DONE_DETAILS = new Point((int)(0.5f * PAPER_SIZE.width), JOB_DETAILS.y - 25);
    private final static Point COMPANY_SUGGESTIONS = new Point((int)(0.5f * PAPER_SIZE.width), 120); //MAGIC NUMBERS

    /*Fields*/

    private String FileLocation = null;
    private PDDocument Document = null;
    private PDPage Page = new PDPage(PDRectangle.LETTER);
    private PDPageContentStream ContentStream = null;

    /**
     *
     * @param jobToGenerateInvoiceFor Job that's being generated for, written to the invoice.
     */
    public InvoiceGenerator(Job jobToGenerateInvoiceFor) {
        // If initialization fails, no invoice is written and FileLocation stays null. openDocument
        // would then pass null to the File constructor.
        if (initializeDocument()) {
            generateInvoice(jobToGenerateInvoiceFor);
        }
    }

    /* Initialization Methods */

    /**
     * Setup the document and content stream.
     *
     * @return Whether the initialization succeeded.
     */
    private boolean initializeDocument() {
        try {
            Document = new PDDocument();
            Document.addPage(Page);
            ContentStream = new PDPageContentStream(Document, Page);
        } catch (IOException ioException) {
            ioException.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Write the content on the invoice.
     *
     * @param job Job that's being generated for, written to the invoice.
     */
    private void generateInvoice(Job job) {
        try {
            generateCompanyDetails();
            generateInvoiceDetails(job.getIdentificationNumber());
            generateAccountAndJobSite(job);
            generateJobSite(job);
            generateCost(job);
            generateJobDetails(job);
            generateWorkDetails(job);
            if (SettingsController.isMowingRecommendationsEnabled()) {
                generateCompanySuggestions();
            }
            // The content stream has to be closed before the document is saved, or the page
            // content will not be written. The document is closed only after a successful save. If
            // an IOException is thrown earlier, the document stays open.
            ContentStream.close();
            // The path is relative to the working directory and assumes an existing invoices
            // folder. Document.save fails with an IOException if that folder is missing.
            FileLocation = deriveDocumentLocationAndName(job);
            Document.save(FileLocation);
            Document.close();
            System.out.println("PDF created successfully!");
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * Write the company details (name, address line 1, address line 2 and phone number) onto the invoice.
     *
     * @throws IOException
     */
    private void generateCompanyDetails() throws IOException {
        int fontSize = 12;
        // Each line moves down by the font size plus 2 points of leading.
        float spacingSize = fontSize + 2;

        //Get starting position to begin writing.
        float x = COMPANY_DETAILS.x;
        float y = COMPANY_DETAILS.y;

        //Retrieve company details
        String companyName = SettingsController.getCompanyName();
        String companyAddress = SettingsController.getMailingAddress1();
        String companyAddress2 = SettingsController.getMailingAddress2();
        String companyPhone = SettingsController.getCompanyPhoneNumber();

        //Write the details
        writeTextCenterAligned(companyName, fontSize, true, x, y);
            y -= spacingSize;
        writeTextCenterAligned(companyAddress, fontSize, false, x, y);
            y -= spacingSize;
        writeTextCenterAligned(companyAddress2, fontSize, false, x, y);
            y -= spacingSize;
        writeTextCenterAligned(companyPhone, fontSize, false, x, y);
    }

    /**
     * Write the invoice details (INVOICE, invoice number) onto the invoice.
     *
     * @param jobID Job id that is being used to identify the invoice.
     * @throws IOException
     */
    private void generateInvoiceDetails(int jobID) throws IOException {
        int fontSize = 17;
        float spacingSize = fontSize + 5;

        //Get starting position to begin writing.
        float x = INVOICE_DETAILS.x;
        float y = INVOICE_DETAILS.y;

        //Retrieve the strings that need to be written
        String invoiceString = STRING.INVOICE.toString();
        String invoiceNumber = String.valueOf(jobID);

        //Write the details
        writeTextCenterAligned(invoiceString, fontSize, true, x, y);
           y -= spacingSize;
        writeTextCenterAligned(invoiceNumber, fontSize, true, x, y);
    }

    /**
     * Write the account details (account name, job site address) onto the invoice.
     *
     * @param job Job that is being generated for, this helps with getting the details.
     * @throws IOException
     */
    private void generateAccountAndJobSite(Job job) throws IOException {
        int fontSize = 12;
        float spacingSize = fontSize + 6;

        //Get starting position to begin writing.
        float x = ACCOUNT_DETAILS.x;
        float y = ACCOUNT_DETAILS.y;

        //Get the account name and address long string and then break the address up into 2 lines.
        String accountName = job.getParentJobSite().getParentAccount().getAccountName();
        String fullAddress = job.getParentJobSite().getFullAddress();
        // The address is split at its first comma, and the second line skips the comma and the
        // space after it. If the full address has no comma, indexOf returns -1 and substring
        // throws StringIndexOutOfBoundsException. That exception is not an IOException, so it
        // escapes generateInvoice.
        String addressLine1 = fullAddress.substring(0, fullAddress.indexOf(","));
        String addressLine2 = fullAddress.substring(fullAddress.indexOf(",") + 2);

        //Write the details
        writeText(accountName, fontSize, true, x, y);
            y -= spacingSize;
        writeText(addressLine1, fontSize, false, x, y);
            y -= spacingSize;
        writeText(addressLine2, fontSize, false, x, y);
    }

    /**
     * Write the job site address and the notes prompt onto the invoice.
     *
     * @param job Job that is being generated for, this helps with getting the details.
     * @throws IOException
     */
    private void generateJobSite(Job job) throws IOException {
        //Setup for writing.
        int fontSize = 11;
        float spacingSize = fontSize + 6;

        //Get starting position to begin writing.
        float x = JOB_SITE_DETAILS.x;
        float y = JOB_SITE_DETAILS.y;

        //Retrieve strings that will be written
        String jobSiteString = STRING.JOB_SITE_CAPITALIZED + job.getParentJobSite().getAddress();
        String notesString = STRING.NOTES.toString().toUpperCase() + ": ";

        //If the string is greater than the max number of characters, truncate.
        int maxStringSize = Math.min(notesString.length(), 85); //MAGIC NUMBER
        notesString = notesString.substring(0, maxStringSize);

        //Write the details
        writeText(jobSiteString, fontSize, true, x, y);
            y -= spacingSize;
        writeText(notesString, fontSize,  true, x, y);

    }

    /**
     * Write the total job cost details (total cost, paypal qr code, venmo qr code) onto the invoice.
     *
     * @param job Job that is being generated for, this helps with getting the details.
     * @throws IOException
     */
    private void generateCost(Job job) throws IOException {
        //Setup for formatting and writing
        int fontSize = 10;
        float spacingSize = fontSize + 1.5f;

        //Get starting position to begin writing.
        float x = COST_DETAILS.x;
        float y = COST_DETAILS.y;

        //Dimensions for the qr codes.
        float qrBoxWidth = 115; //MAGIC NUMBERS FOR TUNING
        float qrBoxHeight = 105;
        //Dimensions for the main cost details box.
        float mainBoxWidth = 230;
        float mainBoxHeight = 120;
        //Dimensions for the subsections of the main cost details box.
        float promptBoxHeight = mainBoxHeight * 0.15f;
        float valueBoxHeight = mainBoxHeight * 0.25f;

        float costPromptBoxHeight = mainBoxHeight * 0.15f;
        float costValueBoxHeight = mainBoxHeight * 0.45f;

        //Formatter for retrieving currency specific formatter.
        Format format = Formatters.getCurrencyFormatter().getFormat();

        //Get strings that need to be written
        String dueUponReceiptString = STRING.DUE_UPON_RECEIPT.toString();
        String accountNumberPrompt = STRING.ACCOUNT_NO.toString();
        Account account = job.getParentJobSite().getParentAccount();
        String accountNumberValue = String.valueOf(account.getIdentificationNumber());
        String datePrompt = STRING.DATE.toString();
        // The scheduled date aspect must hold a Date, or this cast throws ClassCastException.
        String dateValue = Formatters.formatReadableDate((Date)job.getAspectFromKey(STRING.SCHEDULED_DATE.toKey()).getData());
        String amountDuePrompt = STRING.AMOUNT_DUE_FOR_INVOICE.toString();
        String includeInvoiceNum = STRING.INCLUDE_INVOICE_NUMBER + String.valueOf(job.getIdentificationNumber());
        String amountDueValue = formatCost(job.getTotalCostAfterDiscountAndTax());

        //If the job is prepaid, set the amount due to zero.
        boolean prepaid = job.isPrepaid();
        if (prepaid) {
            // A prepaid job shows zero due here. generateWorkDetails applies the same rule to its
            // own total.
            amountDueValue = formatCost(0f);
        }

        //Write the details
            y -= spacingSize;

        //((x, y) is now the bottom right corner of the first qr code box)
        //Draw 2 qr codes.
        float qrX = x - qrBoxWidth;
        // qrY is the top of both boxes, one box height above the current y. The two boxes sit side
        // by side, with their shared edge at COST_DETAILS.x.
        float qrY = y + qrBoxHeight;
        drawRectangle(qrX, qrY, qrBoxWidth, qrBoxHeight);
        qrX += qrBoxWidth;
        drawRectangle(qrX, qrY, qrBoxWidth, qrBoxHeight);

        //Write the 2 qr codes.
        PDImageXObject paypalQrCode = null;
        PDImageXObject venmoQrCode = null;
        try {
            String paypalQrCodePath = SettingsController.PAYPAL_QR_CODE_LOCATION.toString();
            paypalQrCode = PDImageXObject.createFromFile(paypalQrCodePath, Document);
            String venmoQrCodePath = SettingsController.VENMO_QR_CODE_LOCATION.toString();
            venmoQrCode = PDImageXObject.createFromFile(venmoQrCodePath, Document);

            // drawImage anchors at the bottom-left, so x and y move back to the first box's
            // lower-left corner and are inset slightly. A 100 by 100 image then fits inside the
            // 115 by 105 box.
            qrX -= qrBoxWidth;
            qrX += 7.5; //MAGIC NUMBER
            qrY += 2.5;
            qrY -= qrBoxHeight;

            writeImage(paypalQrCode, qrX, qrY, 100, 100); //MAGIC NUMBERS FOR TUNING
            qrX += qrBoxWidth;
            writeImage(venmoQrCode, qrX, qrY, 100, 100);

        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        //Draw main box
        drawRectangleCenterAlignedX(x, y, mainBoxWidth, mainBoxHeight);

        //Draw the sub boxes of the main box.
        x -= mainBoxWidth * 0.25f;
        drawRectangleCenterAlignedX(x, y, mainBoxWidth * 0.5f, promptBoxHeight);
        drawRectangleCenterAlignedX(x + mainBoxWidth * 0.5f, y, mainBoxWidth * 0.5f, promptBoxHeight);

        //Write the prompts
        float textY = y - (promptBoxHeight * 0.75f); //MAGIC NUMBER
        writeTextCenterAligned(accountNumberPrompt, fontSize, false, x, textY);
        x += mainBoxWidth * 0.5f;
        writeTextCenterAligned(datePrompt, fontSize, false, x, textY);

        //Draw the value boxes.
        x -= mainBoxWidth * 0.5f;
            y -= promptBoxHeight;
        drawRectangleCenterAlignedX(x, y, mainBoxWidth * 0.5f, valueBoxHeight);
        x += mainBoxWidth * 0.5f;
        drawRectangleCenterAlignedX(x, y, mainBoxWidth * 0.5f, valueBoxHeight);

        //Write the values
        fontSize = 12;
        textY = y - (valueBoxHeight * 0.65f); //MAGIC NUMBER
        writeTextCenterAligned(dateValue, fontSize, true, x, textY);
        x -= mainBoxWidth * 0.5f;
        writeTextCenterAligned(accountNumberValue, fontSize, true, x, textY);
        // This returns x to the main box's center for the full-width amount-due rows.
        x += mainBoxWidth * 0.25f;

        y -= valueBoxHeight;

        //Draw rest of the main box.
        drawRectangleCenterAlignedX(x, y, mainBoxWidth, costPromptBoxHeight);

        //Write the prompt
        fontSize = 10;
        textY = y - (costPromptBoxHeight * 0.75f); //MAGIC NUMBER
        writeTextCenterAligned(amountDuePrompt, fontSize, false, x, textY);

        //Write the value and included invoice number text.
        fontSize = 22;
            y -= costPromptBoxHeight;
        textY = y - (costValueBoxHeight * 0.60f); //MAGIC NUMBER
        writeTextCenterAligned(amountDueValue, fontSize, true, x, textY);
        fontSize = 9;
        textY -= spacingSize * 1.5f;
        writeTextCenterAligned(includeInvoiceNum, fontSize, false, x, textY);
    }

    /**
     * Write the job details (date, start time, end time, temp, wind, area, technician and his/her license number).
     *
     * @param job Job that is being generated for, this helps with getting the details.
     * @throws IOException
     */
    private void generateJobDetails(Job job) throws IOException {
        //Setup for writing.
        int fontSize = 10;
        float spacingSize = fontSize + 6;

        //Get starting position to begin writing.
        float x = JOB_DETAILS.x;
        float y = JOB_DETAILS.y;

        String underlines = "____________";

        // The area aspect is cast directly to int, so it must hold an Integer.
        int area = (int)job.getParentJobSite().getAspectFromKey(STRING.AREA.toKey()).getData();
        Enums.MEASUREMENT_SYSTEM measurementSystem = SettingsController.getMeasurementSystem();
        Enums.TEMPERATURE_UNIT temperatureUnit = SettingsController.getTemperatureUnit();
        // The technician is looked up by the assigned username. A null user would throw when the
        // first name is read below.
        User jobsTechnician = UsersController.getUserFromUsername(job.getAspectDataAsString(STRING.ASSIGNED_TO.toKey(), false));

        // Temperature, wind and area are stored in Fahrenheit, mph and square feet and printed in
        // the units of the settings.
        String windSpeed = measurementSystem.getSpeedUnitValue((int) job.getAspectFromKey(STRING.WIND.toKey()).getData()) + " ";
        String windDir = job.getAspectDataAsString(STRING.WIND_DIRECTION.toKey(), false);

        //Add spaces to make them line up a bit nicer.
        String[] jobDetailsPrompts = {
                STRING.DATE.toString(),
                STRING.START.toString(),
                STRING.FINISH.toString(),
                STRING.TEMP.toString(),
                STRING.WIND.toString(),
                STRING.AREA.toString() + " "
        };

        String[] jobDetailsValues = {
                formatJobDetail(Formatters.formatReadableDate((Date)job.getAspectFromKey(STRING.SCHEDULED_DATE.toKey()).getData())),
                formatJobDetail(Formatters.formatTimeFromDate((Date)job.getAspectFromKey(STRING.START_TIME.toKey()).getData())),
                formatJobDetail(Formatters.formatTimeFromDate((Date)job.getAspectFromKey(STRING.END_TIME.toKey()).getData())),
                formatJobDetail(temperatureUnit.fahrenheitToTemperatureUnit((int) job.getAspectFromKey(STRING.TEMPERATURE.toKey()).getData()) + temperatureUnit.toString()),
                formatJobDetail(windSpeed + windDir),
                Formatters.formatIntegerWithCommas(measurementSystem.getAreaUnitValue(area)) + measurementSystem.getAreaUnit()
        };

        String[] jobDetailsLine2 = {
                STRING.SERVICED_BY.toString(),
                STRING.LICENSE_NUMBER.toString()
        };

        String[] jobDetailsValues2 = {
                formatJobDetail(jobsTechnician.getFirstName()),
                formatJobDetail(jobsTechnician.getLicenseNumber())
        };
        int i = 0;
        for (i = 0; i < jobDetailsPrompts.length; i++) {
            writeText(jobDetailsPrompts[i], fontSize, true, x, y);
            x += findWidthOfText(jobDetailsPrompts[i], fontSize, true);
            // Values for the first five prompts are printed only for completed jobs. Otherwise
            // only the blank underline is drawn, but x still advances by the value's width so the
            // columns keep their place. The last entry, area, is always printed.
            if (job.isCompleted() || i == jobDetailsPrompts.length - 1) {
                writeText(jobDetailsValues[i], fontSize, false, x, y);
                // The area value has no underscore padding, so it gets no underline and needs no
                // further x advance.
                if (i == jobDetailsPrompts.length - 1) { //The area is always written and gets no underline.
                    continue;
                }
            }
            drawUnderLine(jobDetailsValues[i], fontSize, false, x, y);
            x += findWidthOfText(jobDetailsValues[i], fontSize, false);
        }

        x = JOB_DETAILS.x;
            y -= spacingSize;
        for (i = 0; i < jobDetailsLine2.length; i++) {
            writeText(jobDetailsLine2[i], fontSize, true, x, y);
            x += findWidthOfText(jobDetailsLine2[i], fontSize, true);
            writeText(jobDetailsValues2[i], fontSize, false, x, y);
            drawUnderLine(jobDetailsValues2[i], fontSize, false, x, y);
            x += findWidthOfText(jobDetailsValues2[i], fontSize, false);
        }

    }

    /**
     * Write the big box on the invoice that has details about the actual work done.
     *
     * @param job Job that is being used to write about.
     * @throws IOException
     */
    private void generateWorkDetails(Job job) throws IOException {
        //Setup for formatting and writing.
        int fontSize = 10;
        float spacingSize = fontSize + 4;

        //Get starting position to begin writing.
        float x = WORK_DONE_DETAILS.x;
        float y = WORK_DONE_DETAILS.y;

        //Dimensions for the boxes.
        float mainBoxWidth = 575; //MAGIC NUMBERS FOR TUNING.
        float mainBoxHeight = 365; //MAGIC NUMBERS
        float middleBoxWidth = mainBoxWidth * 0.7f; //MAGIC NUMBERS
        float outerBoxesWidth = mainBoxWidth * 0.15f;  //MAGIC NUMBERS
        float promptBoxHeight = mainBoxHeight * 0.06f; //MAGIC NUMBERS
        float descriptionBoxHeight = mainBoxHeight * 0.82f; //MAGIC NUMBERS
        float extraInfoBoxHeight = mainBoxHeight * 0.12f; //MAGIC NUMBERS

        //Retieve the strings to write to the pdf.
        String datePrompt = STRING.DATE_CAPITALIZED.toString();
        String descriptionPrompt = STRING.DESCRIPTION_INVOICE.toString();
        String amountPrompt = STRING.AMOUNT_INVOICE.toString();
        String discountPrompt = STRING.DISCOUNT.toString() + ":";
        String subTotalPrompt = STRING.SUBTOTAL.toString();
        String salesTaxPrompt = STRING.SALES_TAX.toString();
        String prepaidPrompt = STRING.PREPAID.toString() + ":";

        String dateValue = Formatters.formatReadableDate((Date)job.getAspectFromKey(STRING.SCHEDULED_DATE.toKey()).getData());
        String addressValue = job.getParentJobSite().getFullAddress();
        String discountValue = formatCost(job.getDiscountAmount());
        String subtotalValue = formatCost(job.getCostAfterDiscount());
        String salesTaxValue = formatCost(job.getTotalSalesTax());
        String prepaidValue = formatCost(0f);
        // The cost aspect is cast to float, so it must hold a Float.
        String rawAmountValue = formatCost((float)job.getAspectFromKey(STRING.COST.toKey()).getData());
        String amountValue = formatCost(job.getTotalCostAfterDiscountAndTax());
        //If the job is prepaid, set the amount due to zero AND set the prepaid value to the total cost after discount and tax.
        boolean prepaid = job.isPrepaid();
        if (prepaid) {
            // A prepaid job shows the full total as prepaid, and the amount due drops to zero.
            prepaidValue = formatCost(job.getTotalCostAfterDiscountAndTax());
            amountValue = formatCost(0f);
        }

        //Break long string into parts based on a delimiter and a max string size.
        String[] description = Enums.STRING.breakStringIntoParts(job.getJobType().getDescription());

        String callAheadPrompt = STRING.CALL_AHEAD.toString();
        String callAheadValue = STRING.makeBooleanStringUserFriendly(job.getParentJobSite().getParentAccount().getAspectDataAsString(STRING.CALL_AHEAD.toKey(), true));
        String calledPrompt = STRING.CALLED.toString();
        String calledValue = "X";
        String firstName = job.getParentJobSite().getParentAccount().getAspectDataAsString(STRING.FIRST_NAME.toKey(), true);
        String phoneNumber = job.getParentJobSite().getParentAccount().getAspectDataAsString(STRING.PHONE_NUMBER.toKey(), true);
        String sprinklerSystem = STRING.SPRINKLER_SYSTEM.toString();
        String sprinklerValue = STRING.makeBooleanStringUserFriendly(job.getParentJobSite().getAspectDataAsString(STRING.SPRINKLER_SYSTEM.toKey(), true));
        String totalAmountDue = STRING.TOTAL_AMOUNT_DUE.toString();

        //Draw the main box.
        drawRectangleCenterAlignedX(x, y, mainBoxWidth, mainBoxHeight);

        //Draw the smaller boxes inside the main box #1.
        drawRectangleCenterAlignedX(x, y, mainBoxWidth, promptBoxHeight);
        // The middle column stops at the extra-info strip, so the strip spans the full width.
        drawRectangleCenterAlignedX(x, y, middleBoxWidth, mainBoxHeight - extraInfoBoxHeight);
        // The bottom strip starts below the prompt row and the description area. Together with the
        // strip, these heights add up to the whole box: 0.06, 0.82 and 0.12.
        y -= promptBoxHeight + descriptionBoxHeight;
        drawRectangleCenterAlignedX(x, y, mainBoxWidth, extraInfoBoxHeight);

        //Write the prompts for box #1 (DATE, DESCRIPTION, AMOUNT)
        //Setup by shifting the position to the left by half of box's width.
        x = WORK_DONE_DETAILS.x - mainBoxWidth * 0.5f + outerBoxesWidth * 0.5f;
        y = WORK_DONE_DETAILS.y;
        float textY = y - (promptBoxHeight * 0.65f); //MAGIC NUMBER
        writeTextCenterAligned(datePrompt, fontSize, true, x, textY);
        x = WORK_DONE_DETAILS.x;
        writeTextCenterAligned(descriptionPrompt, fontSize, true, x, textY);
        x = WORK_DONE_DETAILS.x + mainBoxWidth * 0.5f - outerBoxesWidth * 0.5f;
        writeTextCenterAligned(amountPrompt, fontSize, true, x, textY);


        //Write the values for box #1
            x = WORK_DONE_DETAILS.x - mainBoxWidth * 0.5f + outerBoxesWidth * 0.5f;
            y -= promptBoxHeight;
        textY = y - (descriptionBoxHeight * 0.1f); //MAGIC NUMBER
        writeTextCenterAligned(dateValue, fontSize, false, x, textY);
        x = WORK_DONE_DETAILS.x;
        textY = y - (descriptionBoxHeight * 0.05f);
        writeTextCenterAligned(addressValue, fontSize, true, x, textY);
        x = WORK_DONE_DETAILS.x + mainBoxWidth * 0.5f - outerBoxesWidth * 0.5f;
        textY = y - (descriptionBoxHeight * 0.1f);
        writeTextCenterAligned(rawAmountValue, fontSize, true, x, textY);

        //Write the description.
        x = WORK_DONE_DETAILS.x - middleBoxWidth * 0.45f;
        textY = y - (descriptionBoxHeight * 0.17f);
        for (String string : description) {
            writeText(string, fontSize, false, x, textY);
            textY -= spacingSize;
        }

        //Write discount, tax, prepaid information in corresponding subsection of box #1 with the Locations of those subsections
        //being hardcoded values.
        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.35f;
        // The notes area is padded to a fixed 15 description lines. Each line the description uses
        // removes one spacing step here, so the totals always start at the same height. A
        // description longer than 15 lines moves the totals upward instead.
        textY -= (15 - description.length) * spacingSize; //Big Magic number that looks good.

        // This raises the cursor by one step, because the first totals row sits one line above the
        // padded position.
        textY += spacingSize;
        writeText(discountPrompt, fontSize, true, x, textY);
        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.5f + outerBoxesWidth * 0.65f;
        writeTextRightAligned(discountValue, fontSize, true, x, textY);

        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.35f;
        textY -= spacingSize;
        writeText(subTotalPrompt, fontSize, true, x, textY);
        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.5f + outerBoxesWidth * 0.65f;
        writeTextRightAligned(subtotalValue, fontSize, true, x, textY);

        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.35f;
        textY -= spacingSize;
        writeText(salesTaxPrompt, fontSize, true, x, textY);
        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.5f + outerBoxesWidth * 0.65f;
        writeTextRightAligned(salesTaxValue, fontSize, true, x, textY);

        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.35f;
        textY -= spacingSize;
        writeText(prepaidPrompt, fontSize, true, x, textY);
        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.5f + outerBoxesWidth * 0.65f;
        writeTextRightAligned(prepaidValue, fontSize, true, x, textY);

        //Write the extra information at the bottom of box #1
        //Setup information with positions being hardcoded.
        x = WORK_DONE_DETAILS.x - mainBoxWidth * 0.485f;
            // This is the top of the extra-info strip, which is the box top minus its height plus
            // the strip height.
            y = WORK_DONE_DETAILS.y - mainBoxHeight + extraInfoBoxHeight;
        textY = y - (extraInfoBoxHeight * 0.35f);
        writeText(callAheadPrompt, fontSize, false, x, textY);
        x += findWidthOfText(callAheadPrompt, fontSize, false) + spacingSize;
        writeText(callAheadValue, fontSize, true, x, textY);
        x += findWidthOfText(callAheadValue, fontSize, true) + spacingSize * 2;
        writeText(calledPrompt, fontSize, false, x, textY);
        writeText(firstName, fontSize, false, x, textY - spacingSize);
        x += findWidthOfText(calledPrompt, fontSize, false) + spacingSize;
        float checkBoxSize = 12;
        // The check box is centered on x, so the X mark is shifted left a little to sit inside it.
        drawRectangleCenterAlignedX(x, y - spacingSize * 0.4f, checkBoxSize, checkBoxSize);
        //Write the called value of X if it was called ahead.
        if (job.isCalledAhead()) {
            writeText(calledValue, fontSize, true, x - spacingSize * 0.25f, textY);
        }
        x += checkBoxSize;
        writeText(phoneNumber, fontSize, false, x, textY);
        x += findWidthOfText(phoneNumber, fontSize, false) + spacingSize * 3;
        writeText(sprinklerSystem, fontSize, false, x, textY);
        x += findWidthOfText(sprinklerSystem, fontSize, true) + spacingSize * 0.5f;
        writeText(sprinklerValue, fontSize, true, x, textY);

        //Write the total amount due
        x = WORK_DONE_DETAILS.x + mainBoxWidth * 0.3f; //MAGIC NUMBER
        writeText(totalAmountDue, fontSize, true, x, textY);
        //Write value in a larger font.
        fontSize = 12;
        x += spacingSize * 3.5f;
        textY -= spacingSize * 1.3f;
        writeText(amountValue, fontSize, true, x, textY);
    }

    /**
     * Write the company recommendations/suggestions onto the invoice.
     * It is hardcoded information but it does utilize the company settings enabled/disabled field.
     *
     * @throws IOException
     */
    private void generateCompanySuggestions() throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 6;

        //Get starting position to begin writing.
        float x = COMPANY_SUGGESTIONS.x;
        float y = COMPANY_SUGGESTIONS.y;

        //HARDCODED SUGGESTIONS
        String recommendationsPrompt = STRING.RECOMMENDATIONS.toString();
        String[] recommendations = {
                "___ Raise mowing height to 2½\" to 3\" inches. *",
                "___ Water lawn at least 1\" per week.",
                "___ A dull mower blade will shred instead of cut.",
                "___ Mow lawn more often. Approximately 1/3 of leaf blade is being removed with each mowing."
        };
        String mowingHeightExplanation = "* Mowing at 2½\" to 3\" inches increases grass' ability to root into the ground.";

        //Write the details.
        writeTextCenterAligned(recommendationsPrompt, fontSize, true, x, y);
            // Recommendations start near the left margin: 0.47 of the page width to the left of
            // the page center.
            x -= PAPER_SIZE.width * 0.47f;
            y -= spacingSize;
            fontSize = 11;
            spacingSize = fontSize + 8;
        for (String string : recommendations) {
            writeText(string, fontSize, true, x, y);
            y -= spacingSize;
        }
        x = COMPANY_SUGGESTIONS.x;
            fontSize = 10;

        writeTextCenterAligned(mowingHeightExplanation, fontSize, false, x, y);
    }

    /* Drawing/Writing Methods */

    /**
     * Draw a rectangle on the invoice.
     *
     * @param centerX Center position on the x-axis to draw on.
     * @param y Top position on the y-axis to draw from.
     * @param width Width of rectangle.
     * @param height Height of rectangle.
     * @throws IOException
     */
    private void drawRectangleCenterAlignedX(float centerX, float y, float width, float height) throws IOException {
        float x = centerX - width * 0.5f;
        drawRectangle(x, y, width, height);
    }

    /**
     * Draw rectangle on the invoice.
     * Slight difference from drawRectangleCenterAlignedX, this draws and rectangle from left side of rectangle and the rectangle is drawn
     * from top to bottom.
     * Where as drawRectangleCenterAlignedX draws the rectangle from the center.
     *
     * @param x Start position on the x-axis to draw from.
     * @param y Start position on the y-axis to draw from.
     * @param width Width of rectangle.
     * @param height Height of rectangle.
     * @throws IOException
     */
    private void drawRectangle(float x, float y, float width, float height) throws IOException {
        ContentStream.setStrokingColor(0, 0, 0);
        ContentStream.setLineWidth(1f);

        // PDF rectangles are anchored at their lower-left corner, so the top y given by the caller
        // is lowered by the height. Every box on the invoice is positioned by its top edge for
        // this reason.
        ContentStream.addRect(x, y - height, width, height);

        ContentStream.stroke();
    }

    /**
     * Draw the underline when the underline would be underneath the text.
     * This simply draws a line under some text given the starting position of the text.
     * Mainly there for the DATE, START, FINISH, TEMP, WIND, AREA
     * and the actual values so you can see things 'filled in'.
     *
     * @param text Text that is to be underlined.
     * @param fontSize Font size of text being underlined.
     * @param bold Whether this text is bold.
     * @param x Starting location of text on x-axis.
     * @param y Starting location of text on y-axis.
     * @throws IOException
     */
    private void drawUnderLine(String text, int fontSize, boolean bold, float x, float y) throws IOException {
        // The underline sits below the baseline at 0.19 of the font size and spans the measured
        // width of the text.
        ContentStream.setStrokingColor(0, 0, 0);
        ContentStream.setLineWidth(1.25f); //MAGIC NUMBER
        ContentStream.moveTo(x, y - fontSize * 0.19f); //MAGIC NUMBER
        ContentStream.lineTo(x + findWidthOfText(text, fontSize, bold), y - fontSize * 0.19f);
        ContentStream.stroke();
    }

    /**
     * Write right aligned text on the invoice.
     *
     * @param text Text to write.
     * @param fontSize Font size of text being written.
     * @param bold Whether this text is bold.
     * @param x Right most location on x-axis to write.
     * @param y Position on y-axis to write.
     * @throws IOException
     */
    private void writeTextRightAligned(String text, int fontSize, boolean bold, float x, float y) throws IOException {
        // Right alignment subtracts the full text width, so x marks the text's right edge.
        float textWidth = findWidthOfText(text, fontSize, bold);
        x -= textWidth;
        writeText(text, fontSize, bold, x, y);
    }

    /**
     * Write center aligned text on the invoice.
     *
     * @param text Text to write.
     * @param fontSize Font size of text being written.
     * @param bold Whether this text is bold.
     * @param centerX Center location on x-axis to write.
     * @param y Position on y-axis to write.
     * @throws IOException
     */
    private void writeTextCenterAligned(String text, int fontSize, boolean bold, float centerX, float y) throws IOException {
        // Centering subtracts half of the measured width from the given center x.
        float textWidth = findWidthOfText(text, fontSize, bold);
        float x = centerX - textWidth * 0.5f;
        writeText(text, fontSize, bold, x, y);
    }

    /**
     * Write text on the invoice from the left. This is the most general write method.
     *
     * @param text Text to write.
     * @param fontSize Font size of text being written.
     * @param bold Whether this text is bold.
     * @param x Left most location on x-axis to write.
     * @param y Position on y-axis to write.
     * @throws IOException
     */
    private void writeText(String text, int fontSize, boolean bold, float x, float y) throws IOException {
        try {
            // Newlines are replaced with spaces first because showText rejects them.
            text = validateStringForFont(text);
            PDType1Font font = bold ? FONT_BOLD : FONT;
            ContentStream.setFont(font, fontSize);
            ContentStream.beginText();
            ContentStream.newLineAtOffset(x, y);
            ContentStream.showText(text);
            ContentStream.endText();
        } catch (IllegalArgumentException illegalArgumentException) { //IllegalArgumentException is thrown when pdfbox determines the text to be invalid for pdfs, e.g. contains new lines
            illegalArgumentException.printStackTrace();
            ContentStream.endText();
        }
    }

    /**
     * Write an image on the invoice.
     *
     * @param image Image to draw.
     * @param x Left most point on x-axis to begin drawing image.
     * @param y Bottom most point on y-axis to begin drawing image.
     * @param width Width of image.
     * @param height Height of image.
     * @throws IOException
     */
    private void writeImage(PDImageXObject image, float x, float y, float width, float height) throws IOException {
        ContentStream.drawImage(image, x, y, width, height);
    }

    /**
     * Returns a sanitized version of text that is valid for a pdf.
     *
     * @param stringToValidate Text to validate.
     * @return A sanitized version of text that is valid for a pdf.
     */
    private String validateStringForFont(String stringToValidate) {
        stringToValidate = stringToValidate.replace("\n", " ");
        return stringToValidate;
    }

    /* Formatters */

    /**
     * Returns a string containing the the users currency along with the formatted cost appended to it.
     *
     * @param cost Cost to format
     * @return A formatted string of cost.
     */
    private String formatCost(Float cost) {
        Format format = Formatters.getCurrencyFormatter().getFormat();

        // The currency symbol from the settings is put before the formatted number.
        return SettingsController.getCurrency() + format.format(cost);
    }

    /**
     * Returns formatted job detail.
     * Attempts to center the string by filling underscores on both sides until the target length is reached.
     *
     * @param stringToFormat String to format.
     * @return Formatted job detail.
     */
    private String formatJobDetail(String stringToFormat) {
        int targetLength = 15; //MAGIC NUMBER FOR FORMATTING JOB DETAILS
        // Short values of six characters or fewer are padded to 10 characters, and longer ones to
        // 15. A value already at or over the target length gets no padding, since the loops run
        // zero times when paddingLength is zero or negative. With an odd padding the extra
        // underscore goes at the end. For example, "9:30" pads 6 to become "___9:30___", and "75F"
        // pads 7 to become "___75F____".
        if (stringToFormat.length() <= 6) {
            targetLength = 10;
        }

        int paddingLength = targetLength - stringToFormat.length();

        StringBuilder paddedString = new StringBuilder(stringToFormat);

        //Add underscores to the beginning until even** or almost even
        for (int i = 0; i < paddingLength / 2; i++) {
            paddedString.insert(0, "_");
        }

        //Add underscores to the end until even** or almost even
        for (int i = 0; i < paddingLength / 2; i++) {
            paddedString.append("_");
        }


        //** = For an odd padding length, adding 1 more on the END makes up the difference.
        if (paddingLength % 2 != 0) {
            paddedString.append("_");
        }

        return paddedString.toString();
    }

    /* Metrics */

    /**
     * Returns the width of a string with the font size and boldness given in the arguments.
     *
     * @param text Text to get width.
     * @param fontSize Font size of text.
     * @param bold Whether this text is bold.
     * @return The width of a string with a certain font size and if bold.
     * @throws IOException
     */
    private float findWidthOfText(String text, float fontSize, boolean bold) throws IOException {
        PDType1Font font = bold ? FONT_BOLD : FONT;
        // PDFBox reports Type 1 glyph widths in thousandths of a text unit, so the width is scaled
        // by fontSize / 1000. For example, a string 2000 units wide at size 12 measures 24 points.
        return font.getStringWidth(text) * fontSize * 0.001f;
    }

    /* Document file location/name */

    /**
     * Return a document name and location w/o prepending the path to the file.
     *
     * @param job Job that the document/file name will be based on.
     * @return The document name and location w/o prepending the path to the file.
     */
    private String deriveDocumentLocationAndName(Job job) {
        StringBuilder documentNameBuilder = new StringBuilder("invoices/");
        documentNameBuilder.append(job.getIdentificationNumber());
        documentNameBuilder.append("_");
        documentNameBuilder.append(job.getParentJobSite().getParentAccount().getAccountName().replaceAll(PdfGenerator.NOT_IN_FILE_NAMES, "_"));
        documentNameBuilder.append(".pdf");
        // Spaces in the account name become underscores, for example "invoices/42_Jane_Doe.pdf",
        // and so do characters that no file name may hold, such as '/'.
        return documentNameBuilder.toString().replace(" ", "_");
    }

    /**
     * Opens the PDF invoice to the File viewer on the system.
     *
     */
    public void openDocument() {
        // On platforms without Desktop support this does nothing.
        if (Desktop.isDesktopSupported()) {
            Desktop desktop = Desktop.getDesktop();
            try {
                desktop.open(new File(FileLocation));
            } catch (IOException ioException) {
                ioException.printStackTrace();
            }
        }
    }

    /* Getters */
    public String getFileLocation() {
        return FileLocation;
    }

}
