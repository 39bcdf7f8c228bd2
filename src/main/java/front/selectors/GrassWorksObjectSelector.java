package front.selectors;

import back.GrassWorksObject;
import back.account.Account;
import back.jobs.Job;
import back.jobsite.JobSite;

import front.search.GoToAddObjectListener;
import front.search.Searchbar;
import front.table.GrassWorksTable;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JToolBar;

import util.misc.Colors;
import util.misc.Enums;
import util.misc.Screen;

/**
 * Frame for picking one object, or several accounts, from a searchable table of accounts, job
 * sites or jobs.
 */
public class GrassWorksObjectSelector extends JFrame {

	// listeners
	//----------------------------------------------------------
	private SelectMultipleAccountsListener SelectMultipleAccountsListener = null;
	private SelectJobListener            SelectJobListener = null;
	private SelectJobSiteListener        SelectJobSiteListener = null;
	private SelectAccountListener        SelectAccountListener = null;
	private GoToAddObjectListener        GoToAddObjectListener = null;
	//----------------------------------------------------------

	// components
	//----------------------------------------------------------
	private GrassWorksTable Table = null;
	private Searchbar SearchToolBar = null;
	protected JToolBar ConfirmToolBar = null;
	protected JButton ConfirmButton = null;
	protected JButton CloseButton = null;
	//----------------------------------------------------------

	// objects
	private boolean MultipleObjects = false;
	
	// constructor
	public GrassWorksObjectSelector(String name, Enums.GRASSWORKS_TYPE objectType, boolean multipleObjects) {
		//----------------------------------------
		super(name);
		
		// instance stuff
		this.MultipleObjects = multipleObjects;
		
		// initialize
		this.initializeFrame();
		// Components must exist before listeners are attached, since the listeners use the table
		// and search bar.
		this.initializeComponents(objectType);
		this.initializeListeners();

		// check for multiple objects
		if (multipleObjects) {
			// Only multiple selection gets the confirm toolbar; single selection picks by table
			// selection.
			this.initializeToolBar();
		} // End if.
		// The frame is already showing, so the components added since need a new layout.
		super.revalidate();
		//----------------------------------------
	} // End constructor.
	
	// initialize frame
	private void initializeFrame() {
		//-----------------------------------------------------------------
		// frame lay out
		super.setLayout(new BorderLayout());

		// regular frame stuff
		super.setVisible(true);
		// setVisible comes before the size is set, so the frame may first appear at another size.
		super.setSize(Screen.width(0.85f), Screen.height(0.65f));
		super.setMinimumSize(new Dimension(Screen.width(0.65f), Screen.height(0.65f)));
		//-----------------------------------------------------------------
	} // End method.
	
	// components
	private void initializeComponents(Enums.GRASSWORKS_TYPE objectType) {
		//---------------------------------------------------------------------
		// table and search bar
		switch (objectType)
		{
			// super.getWidth() is read before the frame is shown at its final size, so the search
			// bar inset may not match the frame.
			case ACCOUNT  -> {
				// new table
				this.Table = new GrassWorksTable(null, Enums.GRASSWORKS_TYPE.ACCOUNT, true, false);
				
				// new toolbar
				this.SearchToolBar = new Searchbar(Enums.GRASSWORKS_TYPE.ACCOUNT,false, super.getWidth());
			}
			case JOB_SITE -> {
				// new table
				this.Table = new GrassWorksTable(null, Enums.GRASSWORKS_TYPE.JOB_SITE, true, false);
				
				// new toolbar
				this.SearchToolBar = new Searchbar(Enums.GRASSWORKS_TYPE.JOB_SITE,false, super.getWidth());
			}
			case JOB  -> {
				// new table
				this.Table = new GrassWorksTable(null, Enums.GRASSWORKS_TYPE.JOB, true, false);
				
				// new tool bar
				this.SearchToolBar = new Searchbar(Enums.GRASSWORKS_TYPE.JOB,false, super.getWidth());
			}
			// Shouldn't come up.
			default -> {}
		}
		
		// go to add object listener
		this.SearchToolBar.setGoToAddObjectListener(goToObjectType -> {
			// This listener is replaced in initializeListeners with one that also closes the
			// frame.
			if (this.GoToAddObjectListener != null) {
				this.GoToAddObjectListener.addObjectEventOccurred(goToObjectType);
			} // End if.
		});
		
		// frame layout
		super.add(this.Table, BorderLayout.CENTER);
		super.add(this.SearchToolBar, BorderLayout.NORTH);
		
		// confirm button
		this.ConfirmButton = new JButton(Enums.STRING.ADD_REMOVE.toString());
		this.ConfirmButton.setBackground(Colors.DULL_GREEN);
		
		// dimensions
		Dimension buttonSize = this.ConfirmButton.getPreferredSize();
		// Both buttons share this Dimension object, so they end up the same size: 150 wide and 10
		// taller than the confirm button's preferred height.
		buttonSize.height += 10;
		buttonSize.width = 150;
		this.ConfirmButton.setPreferredSize(buttonSize);
		
		// close button
		this.CloseButton = new JButton(Enums.STRING.CLOSE.toString());
		this.CloseButton.setBackground(Colors.DULL_RED);
		
		// dimensions
		buttonSize.width = 150;
		this.CloseButton.setPreferredSize(buttonSize);
		//---------------------------------------------------------------------
	} // End method.

	// listeners
	private void initializeListeners() {
		// search bar listeners
		this.SearchToolBar.setSearchListener((text, aspect) -> this.Table.searchFor(text, aspect));
		// Overrides the listener set earlier, so going to add an object also closes this selector.
		this.SearchToolBar.setGoToAddObjectListener(objectType -> {
			// check
			if (this.GoToAddObjectListener != null) {
				this.GoToAddObjectListener.addObjectEventOccurred(objectType);
			} // End if.

			// exit
			this.exit();
		});

		// single object, select object
		if (!this.MultipleObjects) {
			this.Table.setSelectObjectListener(selectObjectEvent -> {
				// check for specific listeners
				// if job selected
				if (this.SelectJobListener != null) {
					// Every listener that is set gets the same object cast to its own type, so
					// setting more than one that does not fit throws ClassCastException.
					this.SelectJobListener.selectJobSiteEventOccurred((Job) selectObjectEvent.getGrassWorksObject());
				} // End if.

				// if job site was selected
				if (this.SelectJobSiteListener != null) {
					this.SelectJobSiteListener.selectJobSiteEventOccurred((JobSite) selectObjectEvent.getGrassWorksObject());
				} // End if.

				// if account selected
				if (this.SelectAccountListener != null) {
					this.SelectAccountListener.selectAccountEventOccurred((Account) selectObjectEvent.getGrassWorksObject());
				} // End if.

				// dispose
				this.exit();
			});
		} // End if.
	} // End method.

	protected void initializeToolBar() {
		//----------------------------------------------------------------
		// confirm button action listener
		this.ConfirmButton.addActionListener(e -> {
			// check for multiple accounts listener
			if (this.SelectMultipleAccountsListener != null) {
				// array list
				ArrayList<GrassWorksObject> accounts = new ArrayList<>();

				// get the selected rows
				int[] selectedRows = this.Table.getTable().getSelectedRows();

				// for each row
				for (int i : selectedRows) {
					// add to accounts array list
					accounts.add(this.Table.getTableModel().getGrassWorksObjectAtRow(i));
				} // End for.

				// invoke listener
				this.SelectMultipleAccountsListener.SelectMultipleAccountsEventOccurred(accounts);
			} // End if.
		});
		
		// close button action listener
		this.CloseButton.addActionListener(e -> this.exit());

		// toolbar stuff
		this.ConfirmToolBar = new JToolBar();
		this.ConfirmToolBar.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// add
		this.ConfirmToolBar.add(this.CloseButton);
		// Close comes before confirm so confirm sits at the far right.
		this.ConfirmToolBar.add(this.ConfirmButton);

		// toolbar
		super.add(this.ConfirmToolBar, BorderLayout.SOUTH);
		//----------------------------------------------------------------
	} // End method.
	
	private void exit() {
		// exit
		super.dispose();
	} // End method.
	//----------------------------------------------------------


	// listeners
	//----------------------------------------------------------
	public void setSelectJobListener(SelectJobListener selectJobListener) {
		this.SelectJobListener = selectJobListener;
	} // End method.
	
	public void setSelectJobSiteListener(SelectJobSiteListener selectJobSiteListener) {
		this.SelectJobSiteListener = selectJobSiteListener;
	} // End method.

	public void setSelectAccountListener(SelectAccountListener selectAccountListener) {
		this.SelectAccountListener = selectAccountListener;
	} // End method.
	
	public void setGoToAddObjectListener(GoToAddObjectListener goToAddObjectListener) {
		this.GoToAddObjectListener = goToAddObjectListener;
	} // End method.

	public void setSelectMultipleAccountsListener(SelectMultipleAccountsListener selectMultipleAccountsListener) {
		this.SelectMultipleAccountsListener = selectMultipleAccountsListener;
	} // End method.
	//----------------------------------------------------------
} // End class.
