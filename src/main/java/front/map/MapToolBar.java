/*
 * Shows a toolbar above the map that filters jobs by user and acts on one selected job. Picking a
 * name in the user combo box is forwarded as a string to the SelectUserListener. The edit and
 * open-in-maps buttons stay hidden until setSelectedJob stores a job. After that, editing wraps
 * the job in an EditGrassWorksObjectEvent for the edit listener, and the maps button opens a
 * Google Maps search for the job site's address in the desktop browser.
 */
package front.map;

import back.jobs.Job;

import controllers.UsersController;

import front.panels.edit.EditGrassWorksObjectEvent;
import front.panels.edit.EditGrassWorksObjectListener;

import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ItemEvent;
import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import util.custom.PopUps;
import util.custom.toolbar.GrassWorksToolBar;
import util.misc.Enums;
import util.misc.Screen;

public class MapToolBar extends GrassWorksToolBar {

	private Job SelectedJob;
	private JLabel UserJLabel;
	private JComboBox<String> UserComboBox;
	private JButton EditJobButton;
	private JButton OpenJobInGoogleMapsButton;

	private EditGrassWorksObjectListener EditJobListener = null;
	private SelectUserListener SelectUserListener = null;

	/**
	 * The components must exist before listeners attach to them and before the layout adds them,
	 * so this call order matters.
	 */
	public MapToolBar() {
		super(false);
		initializeComponents();
		initializeListeners();
		flowLayoutComponents();
	}

	private void initializeComponents() {
		UserJLabel = new JLabel(Enums.STRING.DISPLAY_JOBS_FOR.toString());
		UserComboBox = new JComboBox<>(UsersController.getAllUsernamesWithAllAsFirstIndex());
		EditJobButton = new JButton(Enums.STRING.EDIT_JOB.toString());
		OpenJobInGoogleMapsButton = new JButton(Enums.STRING.OPEN_JOB_IN_GOOGLE_MAPS.toString());

		EditJobButton.setVisible(false);
		OpenJobInGoogleMapsButton.setVisible(false);
	}

	private void initializeListeners() {
		// Changing the selection fires a DESELECTED event for the old item and a SELECTED event
		// for the new one, so filtering on SELECTED gives exactly one callback per change; with no
		// listener set, the selection is ignored.
		UserComboBox.addItemListener(itemAction -> {
			if (itemAction.getStateChange() == ItemEvent.SELECTED && SelectUserListener != null) {
				SelectUserListener.selectUserEventOccurred(itemAction.getItem().toString());
			}
		});

		EditJobButton.addActionListener(actionEvent -> {
			// SelectedJob is whatever setSelectedJob last stored; the button is only visible once
			// that has run.
			EditGrassWorksObjectEvent editJobEvent = new EditGrassWorksObjectEvent(this, SelectedJob);
			EditJobListener.editGrassWorksObjectEventOccurred(editJobEvent);
		});

		OpenJobInGoogleMapsButton.addActionListener(actionEvent -> {

			try {
				StringBuilder googleMapsURL = new StringBuilder("https://www.google.com/maps?q=");
				// The address is URL-encoded, so a '#' or '&' in it stays part of the search.
				googleMapsURL.append(URLEncoder.encode(SelectedJob.getParentJobSite().getFullAddress(), StandardCharsets.UTF_8));
				URI uri = new URI(googleMapsURL.toString());

				// When desktop browsing is unsupported, the user sees the same error popup as when
				// opening the link fails.
				if (Desktop.isDesktopSupported()) {
					Desktop desktop = Desktop.getDesktop();
					desktop.browse(uri);
				}
				else {
					PopUps.error(Enums.STRING.FAILED_TO_OPEN_LINK.toString());
				}
			} catch (Exception ex) {
				// This catch covers a malformed URI as well as any exception thrown by browse.
				PopUps.error(Enums.STRING.FAILED_TO_OPEN_LINK.toString());
				ex.printStackTrace();
			}
		});

	}

	private void flowLayoutComponents() {
		super.setLayout(new FlowLayout(FlowLayout.LEFT));

		// Fixed-width rigid areas space the components, and the gap of 30 percent of the screen
		// width separates the inherited navigation buttons from the user filter.
		layoutEmptySpace(100);
		super.add(GoBackButton);
		super.add(GotoNavigationButton);
		layoutEmptySpace(Screen.width(.3f));
		super.add(UserJLabel);
		super.add(UserComboBox);
		layoutEmptySpace(20);
		super.add(EditJobButton);
		layoutEmptySpace(20);
		super.add(OpenJobInGoogleMapsButton);
	}

	private void layoutEmptySpace(int width) {
		final int height = 10;
		super.add(Box.createRigidArea(new Dimension(width, height)));
	}

	public void setSelectedJob(Job selectedJob) {
		// Once shown, the buttons stay visible; nothing here hides them again.
		SelectedJob = selectedJob;

		// Set Buttons to be visible after selection
		EditJobButton.setVisible(true);
		OpenJobInGoogleMapsButton.setVisible(true);
	}

	public void setEditJobListener(EditGrassWorksObjectListener editJobListener) {
		EditJobListener = editJobListener;
	}

	public void setSelectUserListener(SelectUserListener selectUserListener) {
		SelectUserListener = selectUserListener;
	}
}
