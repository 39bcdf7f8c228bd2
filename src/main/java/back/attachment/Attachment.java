/*
 * Models one attachment tied to a job, such as a check, transaction, receipt, plan or other
 * document, holding an image, description, identifiers, amount and date as Aspect fields. The
 * constructor registers all aspects and a four-column table subset with the superclass and can
 * install editing components. Those components carry state back into the data: the job button's
 * text holds the chosen job ID, the image button stores the full-size picture, and the type combo
 * box switches which detail fields are enabled. setAspectDataFromJComponents copies that state
 * into the aspects, and resetDataDependentComponents pushes loaded data back into the components.
 */
package back.attachment;

import back.GrassWorksObject;
import back.jobs.Job;

import controllers.AttachmentsController;
import controllers.JobsController;
import controllers.SettingsController;

import front.selectors.GrassWorksObjectSelector;

import java.awt.Image;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JTextField;

import util.Util;
import util.custom.Aspect;
import util.custom.date.SimpleDate;
import util.custom.swing_components.CustomJComponents;
import util.custom.swing_components.DateSpinner;
import util.custom.swing_components.ImageButton;
import util.misc.Enums;

public class Attachment extends GrassWorksObject {
	
	//Solo Variables
	private final int IMAGE_WIDTH = 480;
	/**
	 * Size the stored image is scaled to; the button preview uses a smaller 150 by 200.
	 */
	private final int IMAGE_HEIGHT = 640;
	
	//Aspects
	private Aspect<Integer> IdentificationNumber = new Aspect<Integer>(false, true, Enums.STRING.ID, Enums.SENTINEL.VALUE.toInt());
	/**
	 * The default parent is an empty Job built without components.
	 */
	private Aspect<Job> ParentJob = new Aspect<Job>(true, true, Enums.STRING.JOB, new Job(false));
	private Aspect<String> Description = new Aspect<String>(true, false, Enums.STRING.DESCRIPTION, Enums.SENTINEL.VALUE.toString());
	/**
	 * The empty default matches no known type, so resetAttachmentType treats it as OTHER.
	 */
	private Aspect<String> AttachmentType = new Aspect<String>(true, true, Enums.STRING.ATTACHMENT_TYPE, "");
	private Aspect<Image> AttachedImage = new Aspect<Image>(true, false, Enums.STRING.IMAGE, Util.DEFAULT_IMAGE);
	private Aspect<String> CheckNumber = new Aspect<String>(true, false, Enums.STRING.CHECK_NUMBER, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> TransactionID = new Aspect<String>(true, false, Enums.STRING.TRANSACTION_ID, Enums.SENTINEL.VALUE.toString());
	private Aspect<Float> Amount = new Aspect<Float>(true, false, Enums.STRING.AMOUNT, Enums.SENTINEL.VALUE.toFloat());
	private Aspect<SimpleDate> Date = new Aspect<SimpleDate>(true, false, Enums.STRING.DATE, Enums.SENTINEL.VALUE.toSimpleDate());
	
	//Arrays
	private final Aspect<?>[] AspectsBaseArray = { IdentificationNumber, ParentJob, AttachmentType, AttachedImage, Description, CheckNumber, TransactionID, Amount, Date };
    private final Aspect<?>[] TableAspectsBaseArray = { IdentificationNumber, ParentJob, AttachmentType, Date };
    
    public Attachment(boolean initAspects){
        super.Aspects = new ArrayList<>(Arrays.asList(AspectsBaseArray));
        this.TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
        if(initAspects) initializeAspects();
    }
    
    @Override
    protected void initializeAspects(){
    	JButton selectJobBtn = new JButton(Enums.STRING.SELECT_JOB_SITE.toString());
		// Each click opens a fresh job selector; the choice is recorded only as the button's text.
		selectJobBtn.addActionListener(actionEvent -> {
			GrassWorksObjectSelector jobSelector = new GrassWorksObjectSelector(Enums.STRING.SELECT_JOB.toString(), Enums.GRASSWORKS_TYPE.JOB, false);
			jobSelector.setSelectJobListener(job -> {
				// For example, choosing job 42 sets the button text to "42", the ID this class
				// resolves to a Job on save.
				String jobID = Integer.toString(job.getIdentificationNumber());
				selectJobBtn.setText(jobID);
			});
			jobSelector.setGoToAddObjectListener(objectType -> {
				// Requests to add a new object made from inside the selector are forwarded to this
				// object's listener, if one is set.
				if(this.GoToAddObjectListener != null) GoToAddObjectListener.addObjectEventOccurred(objectType);
			});
		});
		ParentJob.setDataComponent(selectJobBtn);
		
		JComboBox<Enums.STRING> attachmentTypeBox = CustomJComponents.attachmentTypesComboBox();
		// Changing the type immediately switches which detail fields are enabled.
		attachmentTypeBox.addActionListener(action -> resetAttachmentType(((attachmentTypeBox.getSelectedItem().toString()))));
		AttachmentType.setDataComponent(attachmentTypeBox);
		
		ImageIcon btnImage = new ImageIcon(SettingsController.DEFAULT_IMAGE_LOCATION.toString());
		ImageButton openFileChooserBtn = new ImageButton(btnImage);
		openFileChooserBtn.addActionListener(actionEvent -> {
			JFileChooser fileChooser = SettingsController.getFileChooser();
			// Cancelling leaves both the preview and the stored image unchanged.
			int result = fileChooser.showOpenDialog(null);
			if (result == JFileChooser.APPROVE_OPTION) {
	            File selectedFile = fileChooser.getSelectedFile();
	            
	            //Update the button image preview
	            ImageIcon imageIcon = new ImageIcon(selectedFile.getAbsolutePath());
	            // The preview is loaded from the file path separately from the stored image;
	            // getScaledInstance with two positive sizes does not keep the aspect ratio.
	            Image smallerImage = imageIcon.getImage().getScaledInstance(150, 200, Image.SCALE_SMOOTH);
	            openFileChooserBtn.setIcon(new ImageIcon(smallerImage));
	            
	            try {
	            	Image attachedImage = ImageIO.read(selectedFile);
	            	// ImageIO.read gives null for a file that is no readable image; the stored image is then kept.
	            	if (attachedImage != null)
						openFileChooserBtn.setStoredImage(attachedImage.getScaledInstance(IMAGE_WIDTH, IMAGE_HEIGHT, Image.SCALE_SMOOTH));
				} catch (IOException e) {
					e.printStackTrace();
				}
	        }
		});
		AttachedImage.setDataComponent(openFileChooserBtn);
		AttachedImage.setNameAnchor(22);
		
		Description.setDataComponent(CustomJComponents.textArea());
		Description.setNameAnchor(22);
		CheckNumber.setDataComponent(CustomJComponents.checkNumberTextField());
		TransactionID.setDataComponent(CustomJComponents.transactionIDTextField());
		Amount.setDataComponent(CustomJComponents.costTextField(0f));
		
		DateSpinner dateSpinner = new DateSpinner(true, false);
        Date.setDataComponent(dateSpinner);
    }
    
    public void resetDataDependentComponents() {
        // Without an image the button keeps its current icon and stored image.
        if(AttachedImage.getData() != null) {
			Image scaledDownImage = AttachedImage.getData().getScaledInstance(150, 200, Image.SCALE_SMOOTH);
			((ImageButton)AttachedImage.getDataComponent()).setIcon(new ImageIcon(scaledDownImage));
			((ImageButton)AttachedImage.getDataComponent()).setStoredImage(AttachedImage.getData());
        }
        // Runs after loading so the combo box and the enabled fields match the stored type.
        resetAttachmentType(AttachmentType.getData());
    }
    
    private void resetAttachmentType(String type) {
    	// Each branch selects the enum entry itself, so a type text matching in any language maps
    	// to the same combo item, and then sets the fields: check enables check number and amount,
    	// transaction enables transaction ID and amount, receipt enables amount only, and plan or
    	// anything else enables none.
    	if(Enums.STRING.CHECK.matchesAnyLanguage(type)) {
    		((JComboBox)AttachmentType.getDataComponent()).setSelectedItem(Enums.STRING.CHECK);
			CheckNumber.setComponentsEnabled(true);
			TransactionID.setComponentsEnabled(false);
			Amount.setComponentsEnabled(true);
    	}
    	else if(Enums.STRING.TRANSACTION.matchesAnyLanguage(type)) {
    		((JComboBox)AttachmentType.getDataComponent()).setSelectedItem(Enums.STRING.TRANSACTION);
			CheckNumber.setComponentsEnabled(false);
			TransactionID.setComponentsEnabled(true);
			Amount.setComponentsEnabled(true);
    	}
    	else if(Enums.STRING.RECEIPT.matchesAnyLanguage(type)) {
    		((JComboBox)AttachmentType.getDataComponent()).setSelectedItem(Enums.STRING.RECEIPT);
			CheckNumber.setComponentsEnabled(false);
			TransactionID.setComponentsEnabled(false);
			Amount.setComponentsEnabled(true);
    	}
    	else if(Enums.STRING.PLAN.matchesAnyLanguage(type)) {
    		((JComboBox)AttachmentType.getDataComponent()).setSelectedItem(Enums.STRING.PLAN);
			CheckNumber.setComponentsEnabled(false);
			TransactionID.setComponentsEnabled(false);
			Amount.setComponentsEnabled(false);
    	}
    	else {
    		((JComboBox)AttachmentType.getDataComponent()).setSelectedItem(Enums.STRING.OTHER);
			CheckNumber.setComponentsEnabled(false);
			TransactionID.setComponentsEnabled(false);
			Amount.setComponentsEnabled(false);
    	}
    }
    
    @Override
    public void enableAspectsBasedOnCompleted() {
    	
    }
    
    @Override
    public boolean setAspectDataFromJComponents(boolean newAttachment){
    	
    	// Existing attachments keep their ID.
    	if(newAttachment) IdentificationNumber.setData(AttachmentsController.getIdentificationNumberForNewAttachment());
    	
		// The job button's text passes through validateNumberString before parsing, and the job is
		// then looked up by that ID.
		String parentJobIDString = Enums.STRING.validateNumberString(ParentJob.getStringFromJComponent());
		ParentJob.setData(JobsController.getJobFromID(Integer.parseInt(parentJobIDString)));
		
		AttachmentType.setData(AttachmentType.getStringFromJComponent());
		CheckNumber.setData(CheckNumber.getStringFromJComponent());
		TransactionID.setData(TransactionID.getStringFromJComponent());
		// Amount is parsed from the text field's raw text rather than from
		// getStringFromJComponent.
		String amountString = Enums.STRING.validateNumberString(((JTextField)Amount.getDataComponent()).getText());
		Amount.setData(Float.parseFloat(amountString));
		
		// Saves the full-size image kept by the button, not the preview icon.
		Image attachedImage = ((ImageButton)AttachedImage.getDataComponent()).getStoredImage();
		AttachedImage.setData(attachedImage);
		Description.setData(Description.getStringFromJComponent());
		
		DateSpinner dateSpinner = (DateSpinner)Date.getDataComponent();
		SimpleDate date = dateSpinner.getSimpleDate();
		Date.setData(date);
		
        // Nothing here rejects the input, so the result is always true.
        return true;
    }
    
    @Override
    public int getIdentificationNumber() {
    	return IdentificationNumber.getData();
    }
    
    public int getParentJobsID() {
    	// With no parent job, the sentinel ID is returned.
    	if(ParentJob.getData() == null) return Enums.SENTINEL.VALUE.toInt();
    	return ParentJob.getData().getIdentificationNumber();
    }
    
    public Job getParentJob() {
    	return ParentJob.getData();
    }
    
    public Image getImage() {
    	return AttachedImage.getData();
    }
    
    public boolean imageExists() {
    	// The image counts as absent when it is null or equal to Util.DEFAULT_IMAGE, the aspect's
    	// default.
    	if(AttachedImage.getData() == null) return false;
    	return !AttachedImage.getData().equals(Util.DEFAULT_IMAGE);
    }
}
