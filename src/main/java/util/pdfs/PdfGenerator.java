/*
 * Base for building letter-size PDFs with PDFBox. Its protected helpers draw text, images,
 * rectangles and underlines onto ContentStream and measure text with the same Helvetica fonts, so
 * the alignment math matches what is drawn. ContentStream must be opened on Document and Page
 * before any drawing helper runs. It also derives output file names from a job, job site or
 * account, and opens the file named by FileLocation in the desktop viewer.
 */
package util.pdfs;

import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;

import controllers.SettingsController;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;
import java.text.Format;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;
import org.apache.pdfbox.pdmodel.graphics.image.PDImageXObject;

import util.misc.Formatters;

public class PdfGenerator {
	
	/**
	 * Standard 14 fonts need no embedded font file.
	 */
	protected static final PDType1Font FONT = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
	protected static final PDType1Font FONT_BOLD = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
	
	/**
	 * FileLocation, Document and ContentStream stay null until set outside these methods, and
	 * every draw helper dereferences ContentStream.
	 */
	protected String FileLocation = null;
	protected PDDocument Document = null;
	protected PDPage Page = new PDPage(PDRectangle.LETTER);
	protected PDPageContentStream ContentStream = null;

	/**
	 * x is the right edge: the text starts its measured width to the left of it.
	 */
	protected void writeTextRightAligned(String text, int fontSize, boolean bold, float x, float y) throws IOException {
		float textWidth = findWidthOfText(text, fontSize, bold);
		x -= textWidth;
		writeText(text, fontSize, bold, x, y);
	}
	
	protected void writeTextCenterAligned(String text, int fontSize, boolean bold, float x, float y) throws IOException {
		float textWidth = findWidthOfText(text, fontSize, bold);
		x -= textWidth * 0.5f;
		writeText(text, fontSize, bold, x, y);
	}

	/**
	 * If showText rejects a character the font cannot encode, the IllegalArgumentException is
	 * printed and endText closes the text object that beginText opened, keeping the stream
	 * balanced.
	 */
	protected void writeText(String text, int fontSize, boolean bold, float x, float y) throws IOException {
		
		try{
			//validate against font issues.
			text = validateStringForFont(text);
			
			PDType1Font font = bold ? FONT_BOLD : FONT;
			ContentStream.setFont(font, fontSize);
			ContentStream.beginText();
			ContentStream.newLineAtOffset(x, y);
			ContentStream.showText(text);
			ContentStream.endText();
		}catch(IllegalArgumentException illegalArgumentException){
			illegalArgumentException.printStackTrace();
			ContentStream.endText();
		}
	}
	
	protected void writeImage(PDImageXObject image, float x, float y, float width,float height) throws IOException {
		ContentStream.drawImage(image, x, y, width, height);
	}
	
	protected void drawRectangleCenterAlignedX(float centerX, float y, float width, float height) throws IOException {
		float x = centerX - (width * 0.5f);
		drawRectangle(x, y, width, height);
	}

	
	/**
	 * y is the top edge: PDF y grows upward, so the rectangle spans y - height to y; y 700 and
	 * height 20 cover 680 to 700.
	 */
	protected void drawRectangle(float x, float y, float width, float height) throws IOException {
		ContentStream.setStrokingColor(0f, 0f, 0f);
		ContentStream.setLineWidth(1f);
		ContentStream.addRect(x, y - height, width, height);
		ContentStream.stroke();
	}

	protected void drawUnderLine(String text, int fontSize, boolean bold, float x, float y) throws IOException {
		ContentStream.setStrokingColor(0f, 0f, 0f);
		ContentStream.setLineWidth(1.25f);
		// The line sits 0.19 of the font size below the baseline, 2.28 points at size 12, and runs
		// the text's measured width.
		ContentStream.moveTo(x, y - (fontSize * 0.19f));
		ContentStream.lineTo(x + findWidthOfText(text, fontSize, bold), y - (fontSize * 0.19f));
		ContentStream.stroke();
	}
	
	protected String validateStringForFont(String stringToValidate){
		stringToValidate = stringToValidate.replace("\n", " ");
		
		return stringToValidate;
	}
	
	/**
	 * Puts the string from SettingsController.getCurrency before the ungrouped two-decimal number,
	 * so 1234.5 ends in 1234.50.
	 */
	protected String formatCost(Float cost) {
		
		
		Format currency = Formatters.getCurrencyFormatter().getFormat();
		
		return  SettingsController.getCurrency() +currency.format(cost);
	}

	/**
	 * Centres the text between underscores up to 15 characters, or 10 for text of six or fewer; an
	 * odd pad puts the spare underscore on the right, so Mow becomes ___Mow____.
	 */
	protected String formatJobDetail(String stringToFormat) {
		int targetLength = 15;
		if (stringToFormat.length() <= 6) {
			targetLength = 10;
		}
		int paddingLength = targetLength - stringToFormat.length();
		StringBuilder paddedString = new StringBuilder(stringToFormat);

		for (int i = 0; i < paddingLength / 2; i++) {
			paddedString.insert(0, "_");
		}
		paddedString.append("_".repeat(paddingLength / 2));
		if (paddingLength % 2 != 0) {
			paddedString.append("_");
		}
		return paddedString.toString();
	}

	protected float findWidthOfText(String text, float fontSize, boolean bold) throws IOException {
		PDType1Font font = bold ? FONT_BOLD : FONT;
		// getStringWidth counts thousandths of the font size, so 500 units at size 10 is 5 points.
		return (font.getStringWidth(text) * fontSize * 0.001f);
	}

	/**
	 * Job files go under invoices/, job site and account files under data/documents/. Characters
	 * matched by NOT_IN_FILE_NAMES and then spaces become underscores, so account A/B Lawn with ID
	 * 42 gives invoices/42_A_B_Lawn.pdf.
	 */
	protected String deriveDocumentLocationAndName(Job job){
		StringBuilder documentNameBuilder = new StringBuilder("invoices/");
		documentNameBuilder.append(job.getIdentificationNumber());
		documentNameBuilder.append("_");
		documentNameBuilder.append(job.getParentJobSite().getParentAccount().getAccountName().replaceAll(NOT_IN_FILE_NAMES, "_"));
		documentNameBuilder.append(".pdf");
		return documentNameBuilder.toString().replace(" ", "_");
	}
	
	protected String deriveDocumentLocationAndName(JobSite jobSite){
		StringBuilder documentNameBuilder = new StringBuilder("data/documents/");
		documentNameBuilder.append(jobSite.getIdentificationNumber());
		documentNameBuilder.append("_");
		documentNameBuilder.append(jobSite.getParentAccount().getAccountName().replaceAll(NOT_IN_FILE_NAMES, "_"));
		documentNameBuilder.append(".pdf");
		return documentNameBuilder.toString().replace(" ", "_");
	}
	
	protected String deriveDocumentLocationAndName(Account customer){
		StringBuilder documentNameBuilder = new StringBuilder("data/documents/");
		documentNameBuilder.append(customer.getIdentificationNumber());
		documentNameBuilder.append("_");
		documentNameBuilder.append(customer.getAccountName().replaceAll(NOT_IN_FILE_NAMES, "_"));
		documentNameBuilder.append(".pdf");
		return documentNameBuilder.toString().replace(" ", "_");
	}
	
	/**
	 * Opens the document at the current file location with the desktop's default application
	 */
	public void openDocument() {
		
		
		// Does nothing without desktop support, and a failure to open is only printed;
		// FileLocation must be set first.
		if (Desktop.isDesktopSupported()){
			Desktop desktop = Desktop.getDesktop();
			try {
				desktop.open(new File(FileLocation));
			} catch (IOException ioException) {
				ioException.printStackTrace();
			}
		}
	}
	
	/** Characters that no file name may hold; document names replace them in account names. */
	public static final String NOT_IN_FILE_NAMES = "[\\\\/:*?\"<>|]";

	/**
	 * The cast truncates toward zero and a thousandth is then added: 2.567 gives about 256.71,
	 * then 256, then 2.561.
	 */
	public static float truncateToNearestHundredth(float value){
		// The hundredth of a cent added first keeps a float just below a whole cent from losing
		// that cent, such as 4.43f, which times 100 gives 442.99997.
		return (int)(value * 100d + 0.01d)/100f + 0.001f;
	}

	public String getFileLocation() {
		return FileLocation;
	}

}
