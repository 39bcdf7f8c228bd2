package front.panels.edit;

import back.GrassWorksObject;
import back.account.Account;
import back.attachment.Attachment;
import back.jobs.Job;
import back.jobsite.JobSite;

import front.email.EmailWindow;
import front.panels.add.GoToAddChildObjectListener;
import front.search.GoToAddObjectListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JToolBar;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.custom.Aspect;
import util.custom.PopUps;
import util.misc.Colors;
import util.misc.Enums;
import util.misc.Enums.BORDER;
import util.misc.Enums.GRASSWORKS_TYPE;
import util.misc.Screen;
import util.pdfs.invoice.InvoiceGenerator;

/**
 * 
 * The <code>EditGrassWorksObjectPanel</code> provides an interface to allow an object to be edited.
 * It consists of a spreadsheet-like set of name-data labels to display the values of the aspects of 
 * objects that are editable. Underneath will be a set of buttons with different functions, like 
 * the ability to easily see an object's parent, or delete the object. The main button will be the 
 * edit button, which edits the aspects of the object.
 * 
 * After an edit is completed, the updated object being edited must passed up another layer. This means that
 * the object class that creates an instance of <code>EditGrassWorksObjectPanel</code> must add
 * an overridden <code>EditGrassWorksObjectListener</code> to listen for an edit event.
 * 
 * Likewise, an object needs to be added as a <code>DeleteGrassWorksObjectListener</code> if the object
 * creating the <code>EditGrassWorksObjectPanel</code> wants to be notified of deleting the object
 * being edited in the panel.
 * 
 * A <code>GoToParentListener</code> can be attached as well as a <code>GoToAddObjectListener</code>,
 * which lets the user easily navigate other portions of the program.
 *
 */
public class EditGrassWorksObjectPanel extends JPanel
{
	/** The constant width of the buttons at the bottom of the screen */
	private final static int BUTTON_WIDTH = 115;
	
	/** A listener to hear when the edit button is hit. */
	private EditGrassWorksObjectListener EditObjectListener = null;
	
	/** A listener to hear when a user wants to add a child object to the object being edited. */
	private GoToAddChildObjectListener AddChildObjectListener = null;
	
	/** A listener to hear when a user wants to go to the parent of the object being edited. */
	private GoToParentListener GoToParentListener = null;
	
	/** A listener to hear when the delete button is hit. */
	private DeleteGrassWorksObjectListener DeleteObjectListener = null;
	
	/** A listener to hear when a user wants to set the coordinates of a job site object on the map. */
	private SetCoordsListener SetCoordsListener = null;
	
	/** A listener to hear when some action requests another object of a different type. */
	private GoToAddObjectListener GoToAddObjectListener = null;
	
	/** A reference to the grassworks object being edited in this panel. */
	private final GrassWorksObject ObjectToEdit;
	
	/** A reference to the type of grassworks object being edited in this panel. */
	private final GRASSWORKS_TYPE ObjectType;
	
	/** A string representing that this is a view panel for the object type. */
	private final String VIEW_OBJECT_STRING;
	
	/** The current state the edit panel's border is in. */
	private BORDER CurrentBorder;
	
	/** The button used to set edited values to this object. */
	private final JButton EDIT_OBJECT_BUTTON;
	

	/** The button used to delete the object. */
	private final JButton DELETE_OBJECT_BUTTON;
	
	/** The button used to create a new child object from this object. */
	private final JButton ADD_CHILD_OBJECT_BUTTON;
	
	/** The button used to go to the parent of the object being edited. */
	private final JButton GO_TO_PARENT_BUTTON;
	
	/** The button used to generate an invoice for the job being edited. */
	private final JButton GENERATE_INVOICE_BUTTON;
	
	/** The button used to set the coordinates of a job site object on the map. */
	private final JButton SET_COORDS_BUTTON;
	
	/** The button used to email a customer (Account) object. */
	private final JButton EMAIL_CUSTOMER_BUTTON;
	
	/** False if the object being edited shouldn't have an add child button. */
	private final boolean HAS_CHILD_OBJECT;
	
	/** False if the object being edited shouldn't have a parent button. */
	private final boolean HAS_PARENT_OBJECT;

	/** The panel that should have the object's aspects added to it. */
	private final JPanel EditObjectPanel;
	
	/** The panel that will hold all the buttons of the object. */
	private final JToolBar ButtonsToolBar;
	
	/**
	 * Constructs a new panel to allow a certain grassworks object to be edited.
	 * 
	 * @param ObjectCurrentState - The object to edit
	 * @param ObjectType - The type of the object to edit
	 */
	public EditGrassWorksObjectPanel(GrassWorksObject ObjectCurrentState, GRASSWORKS_TYPE ObjectType)
	{
		super.setLayout(new BorderLayout());
		
		// Job scheduling is set up before any component is filled, since the aspects read from it
		// when their values are set.
		if (ObjectType == GRASSWORKS_TYPE.JOB)
		{
			((Job) ObjectCurrentState).initializeScheduling();
		}
		
		this.ObjectToEdit = ObjectCurrentState;
		this.ObjectType = ObjectType;
		
		EditObjectPanel = new JPanel();
		EditObjectPanel.setLayout(new GridBagLayout());
		
		ButtonsToolBar = new JToolBar();
		ButtonsToolBar.setFloatable(false);
		ButtonsToolBar.setBackground(Screen.getBackgroundColor());
		
		VIEW_OBJECT_STRING = Enums.OBJECT_STRING.VIEW
				.getStringFromGrassWorksObjectType(ObjectType);
		
		String AddChildObjectString = Enums.OBJECT_STRING.ADD_CHILD
				.getStringFromGrassWorksObjectType(ObjectType);

		String DeleteObjectString = Enums.OBJECT_STRING.DELETE
				.getStringFromGrassWorksObjectType(ObjectType);

		// The parent button is labelled with the parent type's edit string, which requires
		// parentGrassWorksType to accept every type passed here.
		String GoToParentString = Enums.OBJECT_STRING.EDIT
				.getStringFromGrassWorksObjectType(GRASSWORKS_TYPE.parentGrassWorksType(ObjectType));

		EDIT_OBJECT_BUTTON = new JButton(Enums.STRING.CONFIRM_EDIT.toString());
		ADD_CHILD_OBJECT_BUTTON = new JButton(AddChildObjectString);
		DELETE_OBJECT_BUTTON = new JButton(DeleteObjectString);
		GO_TO_PARENT_BUTTON = new JButton(GoToParentString);
		GENERATE_INVOICE_BUTTON = new JButton(Enums.STRING.GENERATE_INVOICE.toString());
		SET_COORDS_BUTTON = new JButton(Enums.STRING.SET_COORDS_IN_MAP.toString());
		EMAIL_CUSTOMER_BUTTON = new JButton(Enums.STRING.EMAIL_CUSTOMER.toString());
		
		Dimension buttonSize = EDIT_OBJECT_BUTTON.getPreferredSize();
		// Keeps the button's natural height plus 8 pixels but fixes the width, so the edit, parent
		// and delete buttons line up at the same size.
		buttonSize.height += 8;
		buttonSize.width = BUTTON_WIDTH;
		
		EDIT_OBJECT_BUTTON.setPreferredSize(buttonSize);
		EDIT_OBJECT_BUTTON.setBackground(Colors.DULL_GREEN);
		
		GO_TO_PARENT_BUTTON.setPreferredSize(buttonSize);
		
		DELETE_OBJECT_BUTTON.setPreferredSize(buttonSize);
		DELETE_OBJECT_BUTTON.setBackground(Colors.DULL_RED);

		// Attachments and job types have no children, so no add-child button is laid out for them.
		HAS_CHILD_OBJECT = ObjectType != GRASSWORKS_TYPE.ATTACHMENT && 
											ObjectType != GRASSWORKS_TYPE.JOB_TYPE;
		
		// Only attachments, jobs and job sites have a parent; accounts and job types get a spacer
		// in place of the parent button.
		HAS_PARENT_OBJECT = ObjectType == GRASSWORKS_TYPE.ATTACHMENT || 
											ObjectType == GRASSWORKS_TYPE.JOB ||
											ObjectType == GRASSWORKS_TYPE.JOB_SITE;

		// Order matters: the border fields must exist before listeners can change them, and values
		// must be loaded before listeners attach so loading doesn't flag edits as unsaved.
		initializePanel();
		initializeComponentValues();
		initializeListeners(ObjectType);
		layoutComponents();
		
		super.add(EditObjectPanel, BorderLayout.CENTER);
		super.add(ButtonsToolBar, BorderLayout.SOUTH);
	}
	
	/**
	 * Sets this panel's preferred width and its initial border.
	 */
	private void initializePanel() 
	{
		// The preferred width is always 32% of the screen width, whatever width the contents ask
		// for.
		Dimension d = getPreferredSize();
		d.width = Screen.width(0.32f);
		setPreferredSize(d);
		
		// NONE is set first so the CLEAN border below is not skipped by the same-state check in
		// createBorder.
		CurrentBorder = Enums.BORDER.NONE;
		createBorder(Enums.BORDER.CLEAN);
	}
	
	/**
	 * Sets the titled border of the edit panel to the given state, with the title
	 * naming the owning account and whether edits are saved. Does nothing if the
	 * border is already in that state.
	 */
	private void createBorder(BORDER newBorder) 
	{
		// Skipping a repeat state avoids rebuilding the border on every keystroke, since each
		// aspect change asks for the unsaved border.
		if (CurrentBorder != newBorder) 
		{

			String newBorderTitle = VIEW_OBJECT_STRING;
			Account workingAccount = null;
			if (ObjectToEdit instanceof Attachment) 
			{
				// An attachment reaches its account through its job; this fails if the attachment
				// has no parent job.
				workingAccount = ((Attachment) ObjectToEdit).getParentJob()
						.getParentAccount();
			}
			
			else if (ObjectToEdit instanceof Job)
			{
				workingAccount = ((Job) ObjectToEdit).getParentAccount();
			}
			
			else if (ObjectToEdit instanceof JobSite)
			{
				workingAccount = ((JobSite) ObjectToEdit).getParentAccount();
			}
			
			else if (ObjectToEdit instanceof Account)
			{
				workingAccount = ((Account) ObjectToEdit);
			}

			// Job types, and objects with no account, keep the bare view title.
			if (workingAccount != null) 
			{
				newBorderTitle = newBorderTitle.concat(": "
						+ workingAccount.getAccountName());
			}

			switch (newBorder)
			{
			case UNSAVED_EDITS:

				newBorderTitle = newBorderTitle.concat(" ("
						+ Enums.STRING.UNSAVED + ")");
				break;
			case SAVED_EDITS:

				newBorderTitle = newBorderTitle.concat(" ("
						+ Enums.STRING.SAVED + ")");
				break;
			// The clean border keeps the title with no saved or unsaved suffix.
			case CLEAN:
				// Description border, do nothing. 
			default:
				break;
			}
			TitledBorder unsavedBorder = newBorder
					.getTitledBorder(newBorderTitle);
			// A 5-pixel empty margin on every side sits outside the titled border.
			Border empty = BorderFactory.createEmptyBorder(5, 5, 5, 5);
			EditObjectPanel.setBorder(BorderFactory.createCompoundBorder(empty,
					unsavedBorder));
			
			// Recorded last so a failed build leaves the previous state and the next request tries
			// again.
			CurrentBorder = newBorder;
		}
	}

	private void initializeComponentValues() 
	{
		ObjectToEdit.setDataComponentsValueFromData();
		ObjectToEdit.enableAspectsBasedOnCompleted();
	}
	
	private void initializeListeners(final GRASSWORKS_TYPE ObjectType) 
	{
		EDIT_OBJECT_BUTTON.addActionListener(buttonAction ->  editGrassWorksObject());
		
		Aspect<?> lastAspect = ObjectToEdit.getLastEditableAspect();
		
		// Pressing Enter in the last editable field submits the edit, like clicking the confirm
		// button.
		lastAspect.getDataComponent().addKeyListener(new KeyAdapter() 
		{
			@Override
			public void keyPressed(KeyEvent e) 
			{
				super.keyPressed(e);
				
				if (e.getKeyCode() == KeyEvent.VK_ENTER) 
				{
					editGrassWorksObject();
				}
			}
		});
		
		ADD_CHILD_OBJECT_BUTTON.addActionListener(buttonAction -> 
		{
			// The HAS_CHILD_OBJECT check also blocks the action if the button is ever shown for a
			// type without children.
			if (AddChildObjectListener != null && HAS_CHILD_OBJECT) 
			{
				AddChildObjectListener.gotoAddChildObjectEventOccurred(ObjectToEdit);
			} 
		});
		GO_TO_PARENT_BUTTON.addActionListener(buttonAction -> 
		{
			if (GoToParentListener != null && HAS_PARENT_OBJECT)
			{
				GrassWorksObject parentObject = null;
				
				if (ObjectType == GRASSWORKS_TYPE.ATTACHMENT) 
				{
					parentObject = ((Attachment) ObjectToEdit).getParentJob();
				}
				if (ObjectType == GRASSWORKS_TYPE.JOB) 
				{
					parentObject = ((Job) ObjectToEdit).getParentJobSite();
				}
				if (ObjectType == GRASSWORKS_TYPE.JOB_SITE) 
				{
					parentObject = ((JobSite) ObjectToEdit).getParentAccount();
				}
				
				// A missing parent shows an error naming the expected parent type instead of
				// navigating.
				if (parentObject != null) 
				{
					GoToParentListener.gotoParentGrassWorksObjectEventOccurred(parentObject);
				} 
				else
				{
					GRASSWORKS_TYPE parentType = GRASSWORKS_TYPE.parentGrassWorksType(ObjectType);
					
					PopUps.error(Enums.STRING.CANNOT_FIND_PARENT.toString() + parentType.toString());
				}
			}
		});
		DELETE_OBJECT_BUTTON.addActionListener(buttonAction -> 
		{
			// Builds a prompt such as the delete question followed by the type name and a question
			// mark.
			StringBuilder message = new StringBuilder(Enums.STRING.ARE_YOU_SURE_DELETE.toString());
			
			switch (ObjectType)
			{
				case ATTACHMENT: 
				{
					message.append(Enums.STRING.ATTACHMENT);
					break;
				}
				case JOB:
				{
					message.append(Enums.STRING.JOB);
					break;
				}
				case JOB_SITE:
				{
					message.append(Enums.STRING.JOB_SITE);
					break;
				}
				case ACCOUNT:
				{
					message.append(Enums.STRING.ACCOUNT);
					break;
				}
				case JOB_TYPE:
				{
					message.append(Enums.STRING.JOB_TYPE);
					break;
				}
				default:
					break;
			}
			
			message.append("?");
			
			if (PopUps.okCancel(message.toString(), Enums.STRING.CONFIRM_DELETION.toString())) 
			{	
				deleteGrassWorksObject();
			}
		});
		GENERATE_INVOICE_BUTTON.addActionListener(buttonAction ->
		{
			// The choice is asked before the invoice is built, then the invoice is either emailed
			// or opened, never both.
			boolean emailInvoice = PopUps.emailInvoiceToCustomer();
			InvoiceGenerator invoice = new InvoiceGenerator((Job)ObjectToEdit);
			
			if (emailInvoice) 
			{
				EmailWindow mailWindow = new EmailWindow((Job)ObjectToEdit, invoice);
				mailWindow.setEmailSubject(Enums.STRING.INVOICE.toString());
			}
			else
				invoice.openDocument();
		});
		SET_COORDS_BUTTON.addActionListener(buttonAction ->
		{
			if (SetCoordsListener != null) 
			{	
				if (ObjectToEdit instanceof Job)
					SetCoordsListener.setCoordsEventOccurred(((Job)ObjectToEdit).getParentJobSite());
				else if (ObjectToEdit instanceof JobSite)
					SetCoordsListener.setCoordsEventOccurred(((JobSite)ObjectToEdit));
					
				// Setting coordinates changes the job site outside the aspects, so the border is
				// marked unsaved here by hand.
				createBorder(BORDER.UNSAVED_EDITS);
			}
		});
		EMAIL_CUSTOMER_BUTTON.addActionListener(buttonAction ->
		{
			// The email button is laid out only for accounts, which makes this cast hold.
			Account customerToEmail = (Account)ObjectToEdit;
			
			new EmailWindow(customerToEmail, Enums.EMAIL_TYPE.STANDARD);
		});
		
		// Requests from the object for another type are forwarded only while a listener is set,
		// and dropped otherwise.
		ObjectToEdit.setGoToAddObjectListener(goToObjectType ->
		{
			if (GoToAddObjectListener != null) 
				GoToAddObjectListener.addObjectEventOccurred(goToObjectType);
		});
		
		for (Aspect<?> a : ObjectToEdit.getAspects())
		{
			// Any aspect change marks the panel unsaved until the next successful edit.
			a.setDataChangeListener(() -> createBorder(BORDER.UNSAVED_EDITS));
		}
	}
	
	private void editGrassWorksObject()
	{
		try 
		{
			// The false argument is passed through as the object's flag; a false result means the
			// values were rejected, and nothing is fired.
			boolean editSuccess = ObjectToEdit.setAspectDataFromJComponents(false);
			
			if (editSuccess && EditObjectListener != null) 
			{
				EditGrassWorksObjectEvent editObjectEvent = new EditGrassWorksObjectEvent 
								(this, ObjectToEdit);
			
				EditObjectListener.editGrassWorksObjectEventOccurred(editObjectEvent);
				
				// The saved border is shown only when a listener received the edit; with no
				// listener set the border stays unsaved.
				createBorder(BORDER.SAVED_EDITS);
			}
		} 
		catch (Exception e) 
		{
			PopUps.error(Enums.STRING.EDIT_FAILURE.toString(), Enums.STRING.ERROR.toString());
			
			e.printStackTrace();
		}
	}
	
	private void deleteGrassWorksObject()
	{
		if (DeleteObjectListener != null) 
		{
			DeleteObjectListener.deleteGrassWorksObjectEventOccurred(ObjectToEdit);
		}
	}

	private void layoutComponents() 
	{
		GridBagConstraints gc = new GridBagConstraints();

		gc.weightx = 1;
		gc.weighty = 1;
		gc.gridy = 0;

		// Layout everything in a grid bag.
		for (int i = 0; i < ObjectToEdit.getAspects().size(); i++) 
		{
			// Each aspect takes one row even when it isn't editable, so rows stay matched to
			// aspect indexes.
			layoutLabelAndField(gc, i);
			gc.gridy++;
		}
		// A spacer goes in the row after the last aspect, before the extra buttons.
		layoutEmptySpace(gc);

		if (HAS_CHILD_OBJECT) 
		{
			// These buttons share the row below the aspects, so the child button sits left and the
			// type-specific button right.
			gc.gridx = 0;
			gc.anchor = GridBagConstraints.LAST_LINE_START;
			
			EditObjectPanel.add(ADD_CHILD_OBJECT_BUTTON, gc);
			layoutEmptySpace(gc);
		}
		
		if (ObjectType == GRASSWORKS_TYPE.JOB) 
		{
			gc.gridx = 1;
			gc.anchor = GridBagConstraints.LAST_LINE_END;
			gc.insets = new Insets(0, 0, 0, 5);
			
			EditObjectPanel.add(GENERATE_INVOICE_BUTTON, gc);
			layoutEmptySpace(gc);
		}
		if (ObjectType == GRASSWORKS_TYPE.JOB_SITE) 
		{
			gc.gridx = 1;
			gc.anchor = GridBagConstraints.LAST_LINE_END;
			gc.insets = new Insets(0, 0, 0, 5);
			
			EditObjectPanel.add(SET_COORDS_BUTTON, gc);
			layoutEmptySpace(gc);
		}
		if (ObjectType == GRASSWORKS_TYPE.ACCOUNT) 
		{
			gc.gridx = 1;
			gc.anchor = GridBagConstraints.LAST_LINE_END;
			gc.insets = new Insets(0, 0, 0, 5);
			
			EditObjectPanel.add(EMAIL_CUSTOMER_BUTTON,  gc);
			layoutEmptySpace(gc);
		}

		layoutButtonsToolBar();
	}

	private void layoutLabelAndField(GridBagConstraints gc, int aspectIndex)
	{
		Aspect<?> aspect = ObjectToEdit.getAspects().get(aspectIndex);

		if (aspect.isEditable()) 
		{
			// A weight of 2 gives aspect rows twice the vertical share of the weight-1 rows below
			// them.
			gc.weighty = 2;
			gc.gridx = 0;
			gc.anchor = aspect.getNameAnchor();
			gc.insets = aspect.getNameInsets();
			EditObjectPanel.add(aspect.getNameLabel(), gc);

			gc.gridx = 1;
			gc.anchor = aspect.getDataAnchor();
			gc.insets = aspect.getDataInsets();

			EditObjectPanel.add(aspect.getDataComponent(), gc);
		}
	}
	
	private void layoutButtonsToolBar()
	{
		ButtonsToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT));
		
		ButtonsToolBar.add(DELETE_OBJECT_BUTTON);
		layoutEmptySpaceToolBar(5);

		// With no parent button, a gap of the button width plus 10 pixels keeps the edit button in
		// the same place.
		if (HAS_PARENT_OBJECT) 
		{
			ButtonsToolBar.add(GO_TO_PARENT_BUTTON);
			layoutEmptySpaceToolBar(5);
		} 
		else
			layoutEmptySpaceToolBar(BUTTON_WIDTH + 10);
		
		ButtonsToolBar.add(EDIT_OBJECT_BUTTON);
	}
	
	private void layoutEmptySpaceToolBar(int xSize) 
	{
		final int ySize = 10;
		
		ButtonsToolBar.add(Box.createRigidArea(new Dimension(xSize, ySize)));
	}

	private void layoutEmptySpace(GridBagConstraints gc) 
	{
		final int xSize = 20;
		final int ySize = 10;
		
		EditObjectPanel.add(Box.createRigidArea(new Dimension(xSize, ySize)), gc);
	}

	/** @param editObjectListener - The editObjectListener to set */
	public void setEditObjectListener(EditGrassWorksObjectListener editObjectListener) 
	{
		this.EditObjectListener = editObjectListener;
	}
	
	/** @param goToJobSiteListener - The goToJobSiteListener to set */
	public void setAddChildObjectListener(GoToAddChildObjectListener goToJobSiteListener)
	{
		this.AddChildObjectListener = goToJobSiteListener;
	}
	
	/** @param goToParentListener - The goToParentListener to set */
	public void setGoToParentListener(GoToParentListener goToParentListener)
	{
		this.GoToParentListener = goToParentListener;
	}
	
	/** @param deleteObjectListener - The deleteObjectListener to set */
	public void setDeleteObjectListener(DeleteGrassWorksObjectListener deleteObjectListener)
	{
		this.DeleteObjectListener = deleteObjectListener;
	}
	
	/** @param setCoordsListener - the setCoordsListener to set */
	public void setSetCoordsListener(SetCoordsListener setCoordsListener)
	{
		SetCoordsListener = setCoordsListener;
	}
	
	/** @param goToAddObjectListener - The goToAddObjectListener to set */
	public void setGoToAddObjectListener(GoToAddObjectListener goToAddObjectListener)
	{
		GoToAddObjectListener = goToAddObjectListener;
	}
}
