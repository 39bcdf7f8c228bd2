/*
 * Lays out a single-page Letter invoice with PDFBox and saves it as a PDF. The constructor adds
 * one page and opens a content stream on it. generateInvoice then calls one section method for
 * each block of the form, and each method places its hard-coded strings and boxes at offsets from
 * a fixed anchor point. The section methods share that one stream and draw only through the
 * helpers at the bottom, which measure text width to turn centered or right-aligned positions into
 * left edges and turn top edges into PDF's bottom-left rectangle corners. The stream must be
 * closed before the document is saved and closed.
 */
package util.pdfs.invoice;

import java.awt.Dimension;
import java.awt.Point;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

public class InvoiceGeneratorExample {

    /**
     * Matches PDRectangle.LETTER in points. PDF y grows upward from the bottom edge, so an anchor
     * written as height minus an offset sits that far below the top, e.g. 792 - 35 = 757.
     */
    private static final Dimension PAPER_SIZE = new Dimension(612, 792);

    /**
     * Every line of the company block is centered on x = 150.
     */
    private static final Point COMPANY_DETAILS = new Point(150, PAPER_SIZE.height - 35);

    /**
     * Resolves to (537, 757), so the invoice title is centered level with the company name.
     */
    private static final Point INVOICE_DETAILS = new Point(PAPER_SIZE.width - 75, PAPER_SIZE.height -35);

    /**
     * Anchors are chained: the account block starts at (55, 657) and the job-site block at (75,
     * 592), so moving COMPANY_DETAILS moves both.
     */
    private static final Point ACCOUNT_DETAILS = new Point(55, COMPANY_DETAILS.y - 100);

    private static final Point JOB_SITE_DETAILS = new Point(ACCOUNT_DETAILS.x + 20, ACCOUNT_DETAILS.y - 65);

    private static final Point COST_DETAILS = new Point(450, 710);

    private static final Point JOB_DETAILS = new Point(20, 525);

    /**
     * Resolves to (306, 500): the work table is centered on the page width and has its top edge at
     * y 500.
     */
    private static final Point WORK_DONE_DETAILS = new Point((int) (PAPER_SIZE.width * 0.5f), JOB_DETAILS.y - 25);

    /**
     * Resolves to (306, 120); only the heading and footnote are centered here, while the list
     * lines start far to the left.
     */
    private static final Point COMPANY_SUGGESTIONS = new Point((int) (PAPER_SIZE.width * 0.5f), 120);

    /**
     * Standard 14 Helvetica needs no embedding. findWidthOfText must pick the same face as
     * writeText, or the measured widths will not match the drawn text.
     */
    private static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);

    private static final PDType1Font FONT_BOLD = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);

    /**
     * Each instance has its own document, page and stream, so another invoice starts afresh.
     */
    private PDDocument Document = new PDDocument();

    private PDPage Page = new PDPage(PDRectangle.LETTER);

    /**
     * Opened by the constructor. Every draw helper writes through it, and it must be closed before
     * Document.save.
     */
    private PDPageContentStream ContentStream = null;

    public InvoiceGeneratorExample() {
        try {
            Document.addPage(Page);
            ContentStream = new PDPageContentStream(Document, Page);
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    /**
     * Closes and saves the document after drawing, so an instance produces one invoice. Each
     * section positions itself from constants, so the call order only changes the drawing order.
     * Any IOException is printed rather than thrown, including one from save when the invoices
     * directory does not exist.
     */
    public void generateInvoice() {
        try {
            generateCompanyDetails();
            generateInvoiceDetails();
            generateAccount();
            generateJobSite();
            generateCost();
            generateJobDetails();
            generateWorkDetails();
            generateCompanySuggestions();

            // Close the content stream
            ContentStream.close();

            // Save the PDF document
            Document.save("invoices/example.pdf");
            Document.close();

            System.out.println("PDF created successfully!");
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
    }

    private void generateCompanyDetails() throws IOException {
        int fontSize = 12;
        // Gives a 14-point line pitch, so the four lines fall at y 757, 743, 729 and 715.
        float spacingSize = fontSize + 2f;

        float x = COMPANY_DETAILS.x;
        float y = COMPANY_DETAILS.y;

        String companyName = "ACME LAWN CARE";
        String companyAddress = "PO Box 1000";
        String companyAddress2 = "Springfield, ST 00000";
        String companyPhone = "555-555-0100";

        writeTextCenterAligned(companyName, fontSize, true, x, y);
        y -= spacingSize;

        writeTextCenterAligned(companyAddress, fontSize, false, x, y);
        y -= spacingSize;
        writeTextCenterAligned(companyAddress2, fontSize, false, x, y);
        y -= spacingSize;
        writeTextCenterAligned(companyPhone, fontSize, false, x, y);
    }

    private void generateInvoiceDetails() throws IOException {
        int fontSize = 17;
        // Puts the title at y 757 and the number at 735.
        float spacingSize = fontSize + 5f;

        float x = INVOICE_DETAILS.x;
        float y = INVOICE_DETAILS.y;

        String invoiceString = "Invoice";
        String invoiceNumber = "12345";

        writeTextCenterAligned(invoiceString, fontSize, true, x, y);
        y -= spacingSize;

        writeTextCenterAligned(invoiceNumber, fontSize, true, x, y);
    }

    private void generateAccount() throws IOException {
        int fontSize = 12;
        // Gives an 18-point pitch, so the lines fall at 657, 639 and 621.
        float spacingSize = fontSize + 6f;

        float x = ACCOUNT_DETAILS.x;
        float y = ACCOUNT_DETAILS.y;

        String accountName = "Sample Hotel";
        String billingAddress = "100 Example St";
        String addressLine2 = "Springfield, ST, 00001";

        writeText(accountName, fontSize, true, x, y);
        y -= spacingSize;

        writeText(billingAddress, fontSize, false, x, y);
        y -= spacingSize;

        writeText(addressLine2, fontSize, false, x, y);
    }

    private void generateJobSite() throws IOException {
        int fontSize = 11;
        float spacingSize = fontSize + 6f;

        float x = JOB_SITE_DETAILS.x;
        float y = JOB_SITE_DETAILS.y;

        String jobSiteString = "JOB-SITE: 100 Example St";
        String notesString = "NOTES: ";

        writeText(jobSiteString, fontSize, true, x, y);
        y -= spacingSize;

        writeText(notesString, fontSize, true, x, y);
    }

    private void generateCost() throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 1.5f;

        float x = COST_DETAILS.x;
        float y = COST_DETAILS.y;

        // The row heights below are fractions that add up to 1.0: 18 + 30 + 18 + 54 = 120. The
        // stacked rows therefore end exactly at the main box's bottom. The 54-point amount row has
        // no box of its own and is closed by the main outline.
        float mainBoxWidth = 230f;
        float mainBoxHeight = 120f;

        float promptBoxHeight = mainBoxHeight * 0.15f;
        float valueBoxHeight = mainBoxHeight * 0.25f;
        float costPromptBoxHeight = mainBoxHeight * 0.15f;
        float costValueBoxHeight = mainBoxHeight * 0.45f;

        String dueUponReceipt = "DUE UPON RECEIPT";

        String accountNumberPrompt = "Account No.";
        String accountNumberValue = "2515";
        String datePrompt = "Date";
        String dateValue = "Aug-21-2023";

        String amountDuePrompt = "Amount Due For This Invoice";
        String amountDueValue = "$127.00";

        writeTextCenterAligned(dueUponReceipt, fontSize, true, x, y);

        y -= spacingSize;

        // With x at 450 and y at 698.5, the outer box spans x 335 to 565 and y 698.5 down to
        // 578.5.
        drawRectangleCenterAlignedX(x, y, mainBoxWidth, mainBoxHeight);

        // Moves x to 392.5, the center of the left half; the right half's center is 115 further,
        // at 507.5.
        x -= mainBoxWidth * 0.25f;

        drawRectangleCenterAlignedX(x, y, mainBoxWidth * 0.5f, promptBoxHeight);
        drawRectangleCenterAlignedX(x + mainBoxWidth * 0.5f, y, mainBoxWidth * 0.5f, promptBoxHeight);

        // Puts the baseline 13.5 below the row top, at 685, so the 10-point text sits inside the
        // 18-point row.
        float textY = y - promptBoxHeight * 0.75f;

        writeTextCenterAligned(accountNumberPrompt, fontSize, false, x, textY);
        x += mainBoxWidth * 0.5f;
        writeTextCenterAligned(datePrompt, fontSize, false, x, textY);

        x -= mainBoxWidth * 0.5f;

        y -= promptBoxHeight;

        drawRectangleCenterAlignedX(x, y, mainBoxWidth * 0.5f, valueBoxHeight);
        x += mainBoxWidth * 0.5f;
        // x is left on the right column here, so the date value is written before x moves back for
        // the account number.
        drawRectangleCenterAlignedX(x, y, mainBoxWidth * 0.5f, valueBoxHeight);

        fontSize = 12;

        textY = y - valueBoxHeight * 0.65f;

        writeTextCenterAligned(dateValue, fontSize, true, x, textY);
        x -= mainBoxWidth * 0.5f;
        writeTextCenterAligned(accountNumberValue, fontSize, true, x, textY);

        // Returns x to 450, the main box center, for the full-width rows.
        x += mainBoxWidth * 0.25f;

        y -= valueBoxHeight;

        drawRectangleCenterAlignedX(x, y, mainBoxWidth, costPromptBoxHeight);

        fontSize = 10;
        textY = y - costPromptBoxHeight * 0.75f;

        writeTextCenterAligned(amountDuePrompt, fontSize, false, x, textY);

        fontSize = 22;
        y -= costPromptBoxHeight;

        // The row top of 632.5 minus 32.4 gives a baseline of 600.1 for the 22-point amount,
        // inside the space above the box bottom at 578.5.
        textY = y - costValueBoxHeight * 0.60f;

        writeTextCenterAligned(amountDueValue, fontSize, true, x, textY);
    }

    private void generateJobDetails() throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 6f;

        float x = JOB_DETAILS.x;
        float y = JOB_DETAILS.y;

        String underlines = "____________";

        String[] jobDetails = {
                "Date" + underlines, "Start" + underlines, "Finish" + underlines,
                "Temp" + underlines, "Wind" + underlines, "Area "
        };

        String areaValue = "20,000 ft²";

        String[] jobDetailsLine2 = {"Serviced By" + underlines, "License #" + underlines};

        // Each label starts where the previous label's measured bold width ends, so the underscore
        // runs fill the gaps. The area value then follows "Area " in the regular font.
        for (String string : jobDetails) {
            writeText(string, fontSize, true, x, y);
            x += findWidthOfText(string, fontSize, true);
        }

        writeText(areaValue, fontSize, false, x, y);

        x = JOB_DETAILS.x;
        // The second row goes at y 509, starting again from the left anchor.
        y -= spacingSize;

        for (String string : jobDetailsLine2) {
            writeText(string, fontSize, true, x, y);
            x += findWidthOfText(string, fontSize, true);
        }
    }

    private void generateWorkDetails() throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 4f;

        float x = WORK_DONE_DETAILS.x;
        float y = WORK_DONE_DETAILS.y;

        // Centered on 306, the table spans x 18.5 to 593.5 and y 500 down to 135. The columns are
        // 86.25 + 402.5 + 86.25 = 575 wide, and the rows take 6%, 82% and 12% of the height.
        float mainBoxWidth = 575;
        float mainBoxHeight = 365;

        float middleBoxWidth = mainBoxWidth * 0.7f;
        float outerBoxesWidth = mainBoxWidth * 0.15f;

        float promptBoxHeight = mainBoxHeight * 0.06f;
        float descriptionBoxHeight = mainBoxHeight * 0.82f;
        float extraInfoBoxHeight = mainBoxHeight * 0.12f;

        String datePrompt = "DATE";
        String descriptionPrompt = "DESCRIPTION";
        String amountPrompt = "AMOUNT";

        String subTotalPrompt = "Subtotal:";
        String salesTaxPrompt = "Sales Tax:";
        String prepaidPrompt = "Prepaid:";

        String dateValue = "Aug-21-2023";
        String addressValue = "100 Example St, Springfield, ST, 00001";
        String amountValue = "$127.00";

        String subtotalValue = "$127.00";
        String salesTaxValue = "$0.00";
        String prepaidValue = "$0.00";

        String[] description = {
                "Fall Application:",
                "   This application consists of: ",
                "                                   0.75 lb Nitrogen 100% urea based",
                "                                   0.00 lb Phosphorus",
                "                                   0.20 lb Potassium 100% Soluble Potash",
                "   Problem Control Mediums:        Broadleaf Herbicide Post Emergence",
                "                                   Triplet SF EPA REG 228-312 1-3oz",
                "All above values are per 1000 ft² of actual space sprayed. ",
                "Applied with a truck-mounted sprayer at a rate of 3 gal per 1000 ft².",
                "",
                "PLEASE WATER WITHIN A FEW DAYS TO ACTIVATE THE FERTILIZER,",
                "BUT NOT THE DAY OF APPLICATION."
        };

        String callAheadPrompt = "Call Ahead";
        String callAheadValue = "No";
        String calledPrompt = "Called";
        String calledValue = "X";
        String firstName = "Alex";
        String phoneNumber = "(555) 555-0199";
        String sprinklerSystem = "Sprinkler System?";
        String sprinklerValue = "No";

        String totalAmountDue = "Total Amount Due";

        drawRectangleCenterAlignedX(x, y, mainBoxWidth, mainBoxHeight);

        drawRectangleCenterAlignedX(x, y, mainBoxWidth, promptBoxHeight);

        // The middle box stops 321.2 down, at the top of the extra-info row, so its sides act as
        // the column dividers for the header and description rows.
        drawRectangleCenterAlignedX(x, y, middleBoxWidth, mainBoxHeight - extraInfoBoxHeight);

        // Top of the extra-info row: 500 - 21.9 - 299.3 = 178.8.
        y -= promptBoxHeight + descriptionBoxHeight;

        drawRectangleCenterAlignedX(x, y, mainBoxWidth, extraInfoBoxHeight);

        // Center of the date column: 306 - 287.5 + 43.125 = 61.625. The amount column center
        // mirrors it at 550.375.
        x = WORK_DONE_DETAILS.x - mainBoxWidth * 0.5f + outerBoxesWidth * 0.5f;
        y = WORK_DONE_DETAILS.y;

        float textY = y - promptBoxHeight * 0.65f;

        writeTextCenterAligned(datePrompt, fontSize, true, x, textY);

        x = WORK_DONE_DETAILS.x;

        writeTextCenterAligned(descriptionPrompt, fontSize, true, x, textY);
        
        x = WORK_DONE_DETAILS.x + mainBoxWidth * 0.5f - outerBoxesWidth * 0.5f;

        writeTextCenterAligned(amountPrompt, fontSize, true, x, textY);

        x = WORK_DONE_DETAILS.x - mainBoxWidth * 0.5f + outerBoxesWidth * 0.5f;
        y -= promptBoxHeight;

        // y is now 478.1, the bottom of the header row.
        textY = y - descriptionBoxHeight * 0.1f;

        writeTextCenterAligned(dateValue, fontSize, false, x, textY);

        x = WORK_DONE_DETAILS.x;

        textY = y - descriptionBoxHeight * 0.05f;

        writeTextCenterAligned(addressValue, fontSize, true, x, textY);

        x = WORK_DONE_DETAILS.x + mainBoxWidth * 0.5f - outerBoxesWidth * 0.5f;

        textY = y - descriptionBoxHeight * 0.1f;

        writeTextCenterAligned(amountValue, fontSize, true, x, textY);

        x = WORK_DONE_DETAILS.x - middleBoxWidth * 0.45f;

        // The first description line goes at 478.1 - 50.881 ≈ 427.2. Its x is 124.875, which is 20
        // points inside the middle column's left edge at 104.75.
        textY = y - descriptionBoxHeight * 0.17f;

        // Description
        for (String string : description) {
            // Each of the 12 entries takes one 14-point row, the empty one included, so the loop
            // ends at about 259.2.
            writeText(string, fontSize, false, x, textY);

            textY -= spacingSize;
        }

        // Write totals
        x = WORK_DONE_DETAILS.x + middleBoxWidth * 0.35f;

        // After three skipped rows, the totals fall at about 217.2, 203.2 and 189.2, all above the
        // extra-info row top at 178.8. One more description line would move Prepaid below that
        // top.
        textY -= 3 * spacingSize;

        writeText(subTotalPrompt, fontSize, true, x, textY);

        // Values are right-aligned to about 563.3 (306 + 201.25 + 56.06), inside the amount
        // column, while the prompts start at 446.9 in the middle column.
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

        // The extra-info row starts at left edge 27.125 with its top at 178.8. Its items then flow
        // left to right using measured widths plus multiples of spacingSize.
        x = WORK_DONE_DETAILS.x - mainBoxWidth * 0.485f;
        y = WORK_DONE_DETAILS.y - mainBoxHeight + extraInfoBoxHeight;

        textY = y - extraInfoBoxHeight * 0.35f;

        writeText(callAheadPrompt, fontSize, false, x, textY);

        x += findWidthOfText(callAheadPrompt, fontSize, false) + spacingSize;

        writeText(callAheadValue, fontSize, true, x, textY);

        x += findWidthOfText(callAheadValue, fontSize, true) + 2 * spacingSize;

        writeText(calledPrompt, fontSize, false, x, textY);
        // The name sits one 14-point row below the Called prompt, at the same x.
        writeText(firstName, fontSize, false, x, textY - spacingSize);

        x += findWidthOfText(calledPrompt, fontSize, false) + spacingSize;
        float checkBoxSize = 12;

        // The 12-point box's top sits 5.6 below the row top, at 173.2. The bold X is shifted 3.5
        // left of the box center so it lands inside the box.
        drawRectangleCenterAlignedX(x, y - spacingSize * 0.4f, checkBoxSize, checkBoxSize);

        writeText(calledValue, fontSize, true, x - spacingSize * 0.25f, textY);

        x += checkBoxSize;

        writeText(phoneNumber, fontSize, false, x, textY);
        x += findWidthOfText(phoneNumber, fontSize, false) + 3 * spacingSize;

        writeText(sprinklerSystem, fontSize, false, x, textY);
        x += findWidthOfText(sprinklerSystem, fontSize, true) + spacingSize * 0.5f;

        writeText(sprinklerValue, fontSize, true, x, textY);

        // Placed at a fixed x of 478.5, regardless of the flowed items before it. The amount is
        // then drawn 49 points right and 18.2 lower, at about 145.3, above the table bottom at
        // 135.
        x = WORK_DONE_DETAILS.x + mainBoxWidth * 0.3f;
        writeText(totalAmountDue, fontSize, true, x, textY);

        fontSize = 12;
        
        x += spacingSize * 3.5f;
        textY -= spacingSize * 1.3f;

        writeText(amountValue, fontSize, true, x, textY);
    }

    private void generateCompanySuggestions() throws IOException {
        int fontSize = 10;
        float spacingSize = fontSize + 6f;

        float x = COMPANY_SUGGESTIONS.x;
        float y = COMPANY_SUGGESTIONS.y;

        String recommendationsPrompt = "Below are recommendations that we feel will greatly improve your yard.";

        String[] recommendations = {
                "___ Raise mowing height to 2½\" to 3\" inches. *",
                "___ Water lawn at least 1\" per week",
                "___ A dull mower blade will shred instead of cut.",
                "___ Mow lawn more often. Approximately 1/3 of leaf blade is being removed with each mowing."
        };

        String mowingHeightExplanation = "* Mowing at 2½\" to 3\" inches increases grass' ability to root into the ground.";

        writeTextCenterAligned(recommendationsPrompt, fontSize, true, x, y);

        // The left edge becomes 306 - 287.64 ≈ 18.4. After the font change the list lines fall at
        // y 104, 85, 66 and 47 with a 19-point pitch, and the footnote is centered at 28.
        x -= PAPER_SIZE.width * 0.47f;

        y -= spacingSize;

        fontSize = 11;

        spacingSize = fontSize + 8f;

        for (String string : recommendations) {
            writeText(string, fontSize, true, x, y);

            y -= spacingSize;
        }

        x = COMPANY_SUGGESTIONS.x;
        fontSize = 10;
        writeTextCenterAligned(mowingHeightExplanation, fontSize, false, x, y);
    }

    /**
     * Draws a rectangle horizontally centered on centerX, with its top edge at y.
     */
    private void drawRectangleCenterAlignedX(float centerX, float y, float width, float height) throws IOException {
        // For example, a centerX of 450 and a width of 230 give a left edge of 335.
        float x = centerX - (width * 0.5f);

        drawRectangle(x, y, width, height);
    }

    private void drawRectangle(float x, float y, float width, float height) throws IOException {
        // Set on every call, so each rectangle is black and 1 point wide whatever state the stream
        // was left in.
        ContentStream.setStrokingColor(0f, 0f, 0f);
        ContentStream.setLineWidth(1);

        // addRect takes the lower-left corner, so subtracting height converts the callers'
        // top-edge y into that corner.
        ContentStream.addRect(x, y - height, width, height);
        ContentStream.stroke();
    }

    /**
     * x is the right edge. Subtracting the measured width makes a string end exactly there,
     * whatever its length.
     */
    private void writeTextRightAligned(String text, int fontSize, boolean bold, float x, float y) throws IOException {
        float textWidth = findWidthOfText(text, fontSize, bold);
        
        x -= textWidth;

        writeText(text, fontSize, bold, x, y);
    }

    /**
     * x is the center. Shifting left by half the measured width centers the string on it.
     */
    private void writeTextCenterAligned(String text, int fontSize, boolean bold, float x, float y) throws IOException {
        float textWidth = findWidthOfText(text, fontSize, bold);
        
        x -= textWidth * 0.5f;

        writeText(text, fontSize, bold, x, y);
    }

    /**
     * The font is chosen per call because bold varies from call to call. Each call is its own text
     * object, and beginText resets the text matrix, so newLineAtOffset places the string at
     * absolute page coordinates.
     */
    private void writeText(String text, int fontSize, boolean bold, float x, float y) throws IOException {
        PDType1Font font = bold ? FONT_BOLD : FONT;

        ContentStream.setFont(font, fontSize);
        ContentStream.beginText();
        ContentStream.newLineAtOffset(x, y);
        ContentStream.showText(text);
        ContentStream.endText();

    }

    private float findWidthOfText(String text, float fontSize, boolean bold) throws IOException {
        PDType1Font font = bold ? FONT_BOLD : FONT;

        // Type 1 widths are in thousandths of the font size; for example, a 500-unit string at
        // size 10 is 5 points wide.
        return font.getStringWidth(text) * fontSize * 0.001f;
    }
}
