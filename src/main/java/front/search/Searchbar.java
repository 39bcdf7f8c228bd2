package front.search;

import back.account.Account;
import back.attachment.Attachment;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;
import java.util.Objects;
import java.util.Vector;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.BadLocationException;

import util.custom.toolbar.GrassWorksToolBar;
import util.misc.Enums;
import util.misc.Screen;

/**
 * Toolbar holding the add button, an aspect combo box and a live search field for one object type.
 */
public class Searchbar extends GrassWorksToolBar
{
	// objects
	private Enums.GRASSWORKS_TYPE ObjectTypeWeAreSearchingFor;

	// components
	private JButton AddObjectButton;
	private JLabel SearchAspectLabel;
	private JComboBox<String> SearchAspectComboBox;
	private JLabel SearchLabel;
	private JTextField SearchField;
	private JButton EmailSelectedButton;

	// listeners
	private GoToAddObjectListener GoToAddObjectListener;
	private SearchListener SearchListener;
	private MassEmailListener MassEmailListener;
	private ChangeTableListener ChangeTableListener;
	
	// constructor
	//--------------------------------------------------------------------------------------------
	public Searchbar(Enums.GRASSWORKS_TYPE objectTypeWeAreSearchingFor, boolean includeNavigationButtons) {
		// super constructor
		super(false);
		// Passing false here always leaves the email button out of the layout.
		generalConstruction(objectTypeWeAreSearchingFor, includeNavigationButtons, false);
	} // End constructor.
	//--------------------------------------------------------------------------------------------

	// constructor
	//--------------------------------------------------------------------------------------------
	public Searchbar(Enums.GRASSWORKS_TYPE objectTypeWeAreSearchingFor, boolean includeNavigationButtons,
			int frameWidth) {
		// super constructor
		super(false);
		generalConstruction(objectTypeWeAreSearchingFor, includeNavigationButtons, false);

		// set insets
		int westPanelSize = (int) (frameWidth * 0.32f);
		// Reserves about a third of the frame width on the west side; a width of 1000 gives a
		// right inset of 320.
		this.WestInsets = new Insets(0, 3, 0, westPanelSize);
	} // End constructor.
	//--------------------------------------------------------------------------------------------

	// constructor
	//--------------------------------------------------------------------------------------------
	public Searchbar(Enums.GRASSWORKS_TYPE objectTypeWeAreSearchingFor, boolean includeNavigationButtons,
			boolean includeMassEmailButton) {
		// super constructor
		super(false);
		generalConstruction(objectTypeWeAreSearchingFor, includeNavigationButtons, includeMassEmailButton);
	} // End constructor.
	//--------------------------------------------------------------------------------------------

	// general construction
	private void generalConstruction(Enums.GRASSWORKS_TYPE objectTypeWeAreSearchingFor,
			boolean includeNavigationButtons, boolean includeMassEmailButton) {
		// instance variables
		this.ObjectTypeWeAreSearchingFor = objectTypeWeAreSearchingFor;

		// initialize
		initializeComponents();
		initializeListeners();
		flowLayoutComponents(includeNavigationButtons, includeMassEmailButton);
	} // End method.


	// initialize components
	private void initializeComponents() {
		// set add object button text
		String addObjectString = Enums.STRING.ADD_JOB.toString();
		// Keeps the add job text when the type has no case of its own.
		switch (this.ObjectTypeWeAreSearchingFor)
		{
			case ATTACHMENT  -> addObjectString = Enums.STRING.ADD_ATTACHMENT.toString();
			case JOB         -> addObjectString = Enums.STRING.ADD_JOB.toString();
			case JOB_SITE    -> addObjectString = Enums.STRING.ADD_JOB_SITE.toString();
			case ACCOUNT     -> addObjectString = Enums.STRING.ADD_ACCOUNT.toString();
			case JOB_TYPE -> addObjectString = Enums.STRING.ADD_JOB_TYPE.toString();
			// Should never come up.
			default -> {}
		}

		// new buttons
		this.AddObjectButton = new JButton(addObjectString);
		// Always created, but only added when the email button is requested.
		this.EmailSelectedButton = new JButton(Enums.STRING.EMAIL_SELECTED.toString());

		// new labels
		this.SearchAspectLabel = new JLabel(Enums.STRING.SEARCH_FOR.toString());
		
		// new combo box
		Vector<String> aspectsStrings = new Vector<>(this.retrieveAspectNamesForComboBox());
		
		// add All to be the first option in the combo box
		aspectsStrings.add(0, Enums.STRING.ALL.toString());
		
		// new combo box
		this.SearchAspectComboBox = new JComboBox<>(aspectsStrings);
		// ALL is inserted at index 0, so the combo box selects it first and a search starts across
		// all aspects.
		this.SearchAspectLabel.setLabelFor(this.SearchAspectComboBox);
		
		// new labels
		this.SearchLabel = new JLabel(Enums.STRING.SEARCH.toString());
		
		// new field
		this.SearchField = new JTextField(20);
		this.SearchLabel.setLabelFor(this.SearchField);
	} // End method.
	

	// initialize listeners
	private void initializeListeners() {
		// action listeners
		//-----------------------------------------------------------------------------------------
		// add object action listener
		this.AddObjectButton.addActionListener(e -> {
			if (this.GoToAddObjectListener != null) {
				// The add button reports the type this bar was built for, not a value chosen by
				// the user.
				this.GoToAddObjectListener.addObjectEventOccurred(this.ObjectTypeWeAreSearchingFor);
			} // End if.
		});
		
		// email selected button
		this.EmailSelectedButton.addActionListener(e -> {
			if (this.MassEmailListener != null) {
				this.MassEmailListener.MassEmailEventOccurred();
			} // End if.
		});
		
		// combo box action listener
		this.SearchAspectComboBox.addActionListener(e -> {
			// get search items
			String aspect = Objects.requireNonNullElse(this.SearchAspectComboBox.getSelectedItem().toString(), "");
			String searchFieldText = this.SearchField.getText();
			
			// notify search listeners
			if (this.SearchListener != null) {
				// Changing the aspect searches again with the current text, so results match the
				// new aspect without typing.
				this.SearchListener.searchEventOccurred(searchFieldText, aspect);
			} // End if.
		});

		// search field action listener
		this.SearchField.getDocument().addDocumentListener(new DocumentListener() {

			// Inserts and removals both cause a new search, so each keystroke or deletion updates
			// the results.
			public void insertUpdate(DocumentEvent e) { searchUpdate(e); }
			public void removeUpdate(DocumentEvent e) { searchUpdate(e); }
			// Plain text fields raise no attribute changes, so there is nothing to search here.
			public void changedUpdate(DocumentEvent e) { /* Default, won't need to implement this but still needs to exist */ }

			private void searchUpdate(DocumentEvent e) {
				// try-catch block
				try {
					String aspect = Objects.requireNonNullElse(Searchbar.this.SearchAspectComboBox.getSelectedItem().toString(), "");
					// Reads the whole document from 0 to its length, so the listener always gets
					// the full text.
					String searchFieldText = e.getDocument().getText(0, e.getDocument().getLength());

					// notify search listeners
					if (Searchbar.this.SearchListener != null) {
						Searchbar.this.SearchListener.searchEventOccurred(searchFieldText, aspect);
					} // End if.
				} catch (BadLocationException badLocationException) {
					// This range always lies inside the document, so this catch is not reached in
					// practice.
					badLocationException.printStackTrace();
				}
			} // End method.
		});
	} // End method.



	// build aspects
	private Vector<String> retrieveAspectNamesForComboBox() {
		// aspect names
		Vector<String> aspectNames = new Vector<>();

		// check
		switch (this.ObjectTypeWeAreSearchingFor)
		{
			// A blank object is built only to ask for its aspect names; these names fill the combo
			// box after ALL.
			case ATTACHMENT  -> {
				// new attachment object
				Attachment attachment = new Attachment(false);

				// add
				aspectNames.addAll(attachment.getAllAspectNames());
			}
			case JOB         -> {
				// new job object
				Job job = new Job(false);

				// add
				aspectNames.addAll(job.getAllAspectNames());
			}
			case JOB_SITE    -> {
				// new job site object
				JobSite jobSite = new JobSite(false);

				// add
				aspectNames.addAll(jobSite.getAllAspectNames());
			}
			case ACCOUNT -> {
				// new account object
				Account account = new Account(false);

				// add
				aspectNames.addAll(account.getAllAspectNames());
			}
			case JOB_TYPE -> {
				// new job type object
				JobType jobType = new JobType();

				// add
				aspectNames.addAll(jobType.getAllAspectNames());
			}
			// Should never come up.
			default -> {}
		}
		// return
		return aspectNames;
	} // End method.

	// layout components
	private void flowLayoutComponents(boolean includeNavigationButtons, boolean includeEmailSelected) {
		// layout
		super.setLayout(new FlowLayout(FlowLayout.LEFT));

		// empty space
		layoutEmptySpace(30);

		// check
		if (includeNavigationButtons) {
			// extra buttons
			super.add(this.GoBackButton);
			super.add(this.GotoNavigationButton);
			
			switch (this.ObjectTypeWeAreSearchingFor)
			{
				// Every type with its own add text gets the button here; other types get none.
				case ATTACHMENT, JOB, JOB_SITE, ACCOUNT, JOB_TYPE -> super.add(this.AddObjectButton);
				// Should never come up.
				default -> {}
			}
			
			// empty space
			if (!includeEmailSelected) {
				// A narrower gap with the email button keeps the search fields in roughly the same
				// place.
				layoutEmptySpace(Screen.width(0.2f));
			} else {
				layoutEmptySpace(Screen.width(0.1f));
			} // End if/else.
		} // End if.
		else { // if (!includeNavigationButtons)
			// only jobs, job sites and accounts get an add button here
			switch (this.ObjectTypeWeAreSearchingFor)
			{
				// Attachments and job types get no add button here, only a wider gap in its place.
				case JOB, JOB_SITE, ACCOUNT -> {
					// layout center components the same way as regular case
					super.add(this.AddObjectButton);
					layoutEmptySpace(Screen.width(0.2f));
				}
				default -> {
					// empty space
					layoutEmptySpace(Screen.width(0.25f));
				}
			}
		} // End if/else.

		// email selected button
		if (includeEmailSelected) {
			super.add(this.EmailSelectedButton);
		} // End if.
		
		// search components
		super.add(this.SearchAspectLabel);
		super.add(this.SearchAspectComboBox);
		
		// small empty space
		layoutEmptySpace(20);
		
		// super.add search stuff
		super.add(this.SearchLabel);
		super.add(this.SearchField);
	} // End method.

	// empty space
	private void layoutEmptySpace(int width) {
		// height
		int height = 10;

		// dimensions
		super.add(Box.createRigidArea(new Dimension(width, height)));
	} // End method.

	// listeners
	//--------------------------------------------------------------------------------------------
	// mass email
	public void addMassEmailButton() {
		// redo layout from an empty bar, keeping the navigation buttons only if it had them
		boolean includeNavigationButtons = this.GoBackButton.getParent() == this;
		super.removeAll();
		this.flowLayoutComponents(includeNavigationButtons, true);
		super.revalidate();
	} // End method.
	
	// add object button
	public void setAddObjectButtonText(String newText) {
		this.AddObjectButton.setText(newText);
	} // End method.
	
	// add object button
	public void setAddObjectButtonVisibility(boolean visibility) {
		this.AddObjectButton.setVisible(visibility);
	} // End method.
	
	// go to add object listener
	public void setGoToAddObjectListener(GoToAddObjectListener goToAddObjectListener) {
		// setter
		this.GoToAddObjectListener = goToAddObjectListener;
	} // End method.
	
	// search listener
	public void setSearchListener(SearchListener searchListener) {
		// setter
		this.SearchListener = searchListener;
	} // End method.

	// change table listener
	public void setChangeTableListener(ChangeTableListener changeTableListener) {
		// setter
		this.ChangeTableListener = changeTableListener;
	} // End method.
	
	// mass email listener
	public void setMassEmailListener(MassEmailListener massEmailListener) {
		// set
		this.MassEmailListener = massEmailListener;
	} // End method.
	//--------------------------------------------------------------------------------------------
} // End class.
