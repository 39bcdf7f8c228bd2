/*
 * Swing form for editing an existing user: a combo box picks the user by username, a checkbox
 * unlocks two password fields, and each editable aspect of the user adds a label and
 * data-component row. The constructor runs border, component, listener and layout setup in that
 * order, each step using fields built by the one before. Picking another username passes the
 * looked-up user to the change listener rather than reloading this panel. Confirming checks that
 * the passwords match, stores a hashed new password if one was typed, then calls
 * setAspectDataFromJComponents on the user and tells the edit listener. Deleting asks for
 * confirmation first, and the titled border tracks clean, unsaved and saved state.
 */
package front.users.edit;

import back.users.User;

import controllers.UsersController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.custom.Aspect;
import util.custom.PopUps;
import util.misc.Colors;
import util.misc.Enums;
import util.misc.Screen;

	@SuppressWarnings("SuspiciousNameCombination")
	public class EditUserPanel extends JPanel {


	/**
	 * Fixed for the panel's life; its aspects supply the editable rows, and their data change
	 * listeners mark the border unsaved.
	 */
	private final User USER_TO_EDIT;

	// - Border state
	private Enums.BORDER CurrentBorder;

	// - Listener
	private EditUserListener EditUserListener = null;
	/**
	 * Called without a null check when the combo selection changes, so it must be set before the
	 * user picks another name; the edit listener is likewise called unguarded.
	 */
	private ChangeUserToEditListener ChangeUserListener = null;
	/**
	 * Optional: deleteUserEvent skips the notification when this is null.
	 */
	private DeleteUserListener DeleteUserListener = null;

	// - Components
	private JLabel UsernameLabel = null;
	/**
	 * Lists the names from UsersController.getAllUsernamesUnderAuthority for Enums.AUTHORITY.HIGH;
	 * the selected name, not USER_TO_EDIT, decides which user is edited or deleted.
	 */
	private JComboBox<String> UsernameComboBox = null;

	private JCheckBox ChangePasswordCheckBox = null;
	private JLabel ChangePasswordLabel = null;

	private JLabel PasswordLabel = null;
	private JPasswordField PasswordField = null;

	private JLabel ConfirmPasswordLabel = null;
	private JPasswordField ConfirmPasswordField = null;

	private JButton EditUserButton = null;
	private JButton DeleteUserButton = null;

	// - Constructor
	public EditUserPanel(User userToEdit) {

		super.setLayout(new GridBagLayout());

		// - User to Edit
		USER_TO_EDIT = Objects.requireNonNullElseGet(userToEdit, User::new);
		// Runs before initializeListeners attaches the aspect data change listeners.
		USER_TO_EDIT.setDataComponentsValueFromData();

		initializeDimensions();

		// Must precede initializeListeners, which adds listeners to the components created here.
		initializeComponents();

		initializeListeners();

		layoutComponents();

	}


	// #==================================================================
	// Initialize Methods
	private void initializeDimensions() {

		Dimension dim = super.getPreferredSize();
		dim.width = Screen.width(0.25f);
		dim.height = Screen.height(0.75f);

		TitledBorder titledBorder = BorderFactory.createTitledBorder(Enums.STRING.EDIT_USER.toString());
		// Starting from NONE keeps createBorder's equal-state early return from skipping the first
		// CLEAN border.
		CurrentBorder = Enums.BORDER.NONE;
		createBorder(Enums.BORDER.CLEAN);

	}
	private void createBorder(Enums.BORDER border) {

		// Rebuilding only on a state change means repeated aspect edits while already
		// UNSAVED_EDITS leave the border alone.
		if (CurrentBorder == border) return;

		String borderTitle = Enums.STRING.EDIT_USER.toString();
		switch (border) {
			case UNSAVED_EDITS:
				borderTitle = borderTitle.concat(" ("+Enums.STRING.UNSAVED+")");
				break;
			case SAVED_EDITS:
				borderTitle = borderTitle.concat(" ("+Enums.STRING.SAVED+")");
				break;
			case CLEAN:
				borderTitle = Enums.STRING.EDIT_USER.toString();
				break;
			// Any other state keeps the plain EDIT_USER title.
			default:
				break;
		}

		TitledBorder coloredBorder = border.getTitledBorder(borderTitle);

		int xOffsets = Screen.width(0.35f);
		int yOffsets = Screen.height(0.15f);

		// The empty outer border pads the titled border by the screen-based offsets on every side.
		Border outerBorder	= BorderFactory.createEmptyBorder(yOffsets, xOffsets, yOffsets, xOffsets);

		// Create final border.
		super.setBorder(BorderFactory.createCompoundBorder(outerBorder, coloredBorder));

		CurrentBorder = border;
	}
	private void initializeComponents() {

		// - Values
		final int numColumns = 15;

		// - Main Components
		// -- Labels
		UsernameLabel = new JLabel(Enums.STRING.USERNAME.toString());

		ChangePasswordLabel = new JLabel(Enums.STRING.CHANGE_PASSWORD.toString());

		PasswordLabel = new JLabel(Enums.STRING.SET_NEW_PASSWORD.toString());

		ConfirmPasswordLabel = new JLabel(Enums.STRING.CONFIRM_PASSWORD.toString());

		// -- Data Components
		UsernameComboBox = new JComboBox<>(UsersController.getAllUsernamesUnderAuthority(Enums.AUTHORITY.HIGH));
		UsernameComboBox.setEditable(false);
		// Set before the item listener exists, so this initial selection never fires the
		// change-user callback; a name not in the list leaves the selection unchanged.
		UsernameComboBox.setSelectedItem(USER_TO_EDIT.getUsername());

		ChangePasswordCheckBox = new JCheckBox();

		PasswordField = new JPasswordField(numColumns);
		// Both password fields stay disabled until the change-password checkbox is ticked.
		PasswordField.setEnabled(false);

		ConfirmPasswordField = new JPasswordField(numColumns);
		ConfirmPasswordField.setEnabled(false);

		// - Buttons
		EditUserButton = new JButton(Enums.STRING.CONFIRM_EDIT.toString());
		EditUserButton.setBackground(Colors.DULL_GREEN);

		Dimension buttonSize = EditUserButton.getPreferredSize();
		buttonSize.height += 2;
		// Both buttons share this sizing: a 26-pixel-tall preferred size becomes 28 by 150, so the
		// two line up at equal width.
		buttonSize.width = 150;

		EditUserButton.setPreferredSize(buttonSize);

		DeleteUserButton = new JButton(Enums.STRING.DELETE_USER.toString());
		DeleteUserButton.setBackground(Colors.DULL_RED);

		buttonSize = DeleteUserButton.getPreferredSize();
		buttonSize.height += 2;
		buttonSize.width = 150;

		DeleteUserButton.setPreferredSize(buttonSize);
	}
	private void initializeListeners() {

		// - Username ComboBox
		UsernameComboBox.addItemListener(itemChangedEvent -> {

			// - If a new username was selected.
			if (itemChangedEvent.getStateChange() == ItemEvent.SELECTED) {
				// A selection change also fires DESELECTED for the old item; only SELECTED is
				// handled, so each change notifies once.
				String usernameOfNewUserToEdit = itemChangedEvent.getItem().toString();

				User newUserToEdit = UsersController.getUserFromUsername(usernameOfNewUserToEdit);
				// USER_TO_EDIT is final, so showing the new user is left to the listener.
				ChangeUserListener.ChangeUserToEditEventOccurred(newUserToEdit);
			}
		});

		// - Change Passwords
		ChangePasswordCheckBox.addActionListener(actionEvent -> {

			PasswordField.setEnabled(ChangePasswordCheckBox.isSelected());
			// Unticking disables the fields but keeps their text; editUserEvent ignores that text
			// while the box is unticked.
			ConfirmPasswordField.setEnabled(ChangePasswordCheckBox.isSelected());

		});

		// - Aspects
		for (Aspect<?> aspect : USER_TO_EDIT.getAspects()) {
			aspect.setDataChangeListener(() -> createBorder(Enums.BORDER.UNSAVED_EDITS));
		}

		// An item listener fires on both tick and untick, so either marks the form unsaved.
		ChangePasswordCheckBox.addItemListener(itemEvent -> createBorder(Enums.BORDER.UNSAVED_EDITS));

		// - Buttons
		EditUserButton.addActionListener(actionEvent -> editUserEvent());
		DeleteUserButton.addActionListener(actionEvent -> deleteUserEvent());

	}
	private void layoutComponents() {

		GridBagConstraints gc = new GridBagConstraints();
		gc.weightx = 1;
		gc.weighty = 1;
		// One constraints object is shared and mutated by every layout helper, which is why each
		// helper resets anchor and insets.
		gc.gridy = 0;

		// - Layout
		layoutUsername(gc); 		gc.gridy++;
		layoutChangePassword(gc); 	gc.gridy++;
		layoutPassword(gc); 		gc.gridy++;
		layoutConfirmPassword(gc); 	gc.gridy++;

		// Rows 0 to 3 hold the fixed fields, so aspect rows start at gridy 4.
		for (int i = 0; i < USER_TO_EDIT.getAspects().size(); i++) {
			layoutLabelsAndFields(gc, i);
		}

		// After the loop gridy already points past the last aspect row; this extra step puts the
		// buttons one row further down, e.g. row 7 with two editable aspects.
		gc.gridy++;
		layoutButtons(gc);

	}
	// Layout Components
	private void layoutUsername(GridBagConstraints gc){

		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		// Labels sit right-aligned in column 0 with a 5-pixel gap before the column 1 component.
		gc.insets = new Insets(0, 0, 0, 5);
		super.add(UsernameLabel, gc);

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_START;
		// Reset so the next row's label does not inherit a stale inset.
		gc.insets = new Insets(0, 0, 0, 0);
		super.add(UsernameComboBox, gc);

	}
	private void layoutChangePassword(GridBagConstraints gc) {

		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 5);
		super.add(ChangePasswordLabel, gc);

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_START;
		gc.insets = new Insets(0, 0, 0, 0);
		super.add(ChangePasswordCheckBox, gc);

	}
	private void layoutPassword(GridBagConstraints gc) {

		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 5);
		super.add(PasswordLabel, gc);

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_START;
		gc.insets = new Insets(0, 0, 0, 0);
		super.add(PasswordField, gc);

	}
	private void layoutConfirmPassword(GridBagConstraints gc) {

		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 5);
		super.add(ConfirmPasswordLabel, gc);

		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_START;
		gc.insets = new Insets(0, 0, 0, 0);
		super.add(ConfirmPasswordField, gc);

	}
	private void layoutLabelsAndFields(GridBagConstraints gc, int index) {

		// - Layout labels and components
		Aspect<?> aspect = USER_TO_EDIT.getAspects().get(index);

		// Non-editable aspects get no row and do not advance gridy.
		if (aspect.isEditable()) {
			gc.weighty = 1;
			gc.gridx = 0;
			gc.anchor = aspect.getNameAnchor();
			gc.insets = aspect.getNameInsets();
			super.add(aspect.getNameLabel(), gc);

			gc.gridx = 1;
			gc.anchor = aspect.getDataAnchor();
			gc.insets = aspect.getDataInsets();
			super.add(aspect.getDataComponent(), gc);

			// Only this method advances gridy per aspect, so the loop in layoutComponents does
			// not.
			gc.gridy++;
		}
	}
	private void layoutButtons(GridBagConstraints gc) {

		gc.weighty = 1;
		gc.gridx = 0;
		gc.anchor = GridBagConstraints.LINE_END;
		gc.insets = new Insets(0, 0, 0, 0);
		super.add(DeleteUserButton, gc);

		gc.weighty = 1;
		gc.gridx = 1;
		gc.anchor = GridBagConstraints.LINE_END;
		// The 20-pixel right inset keeps the confirm button off the panel's right edge.
		gc.insets = new Insets(0, 0, 0, 20);
		super.add(EditUserButton, gc);
	}

	// #==================================================================
	// Events

	// - Confirm Button
	private void editUserEvent() {

		// - Get Username
		String username = Objects.requireNonNull(UsernameComboBox.getSelectedItem()).toString();

		// - Get passwords, only while change password is ticked; empty ones match and leave the
		// password unchanged.
		String password = ChangePasswordCheckBox.isSelected() ? new String(PasswordField.getPassword()) : "";
		String passwordConfirm = ChangePasswordCheckBox.isSelected() ? new String(ConfirmPasswordField.getPassword()) : "";

		// - Make sure passwords match
		if (!password.equals(passwordConfirm)) {
			// A mismatch, such as "abc" against "abd", shows a warning and returns before any user
			// is fetched or changed.
			PopUps.warning(Enums.STRING.PASSWORDS_DO_NOT_MATCH.toString(), Enums.STRING.EDIT_USER_FAILURE.toString());
			return;
		}

		// - Get the user to edit
		User userToEdit = UsersController.getUserFromUsername(username);

		// - Set user to edit's password
		if (!password.equalsIgnoreCase("")) {
			// Only a non-empty password reaches here; it is stored as the hash from
			// UsersController.generateHash, never as typed text.
			userToEdit.setPassword(UsersController.generateHash(password));
		}

		// - Set user data from components
		boolean editSuccess = userToEdit.setAspectDataFromJComponents(false);

		// - Notify listener of the edited user
		EditUserListener.userEventOccurred(userToEdit);

		// The edit listener has already been notified whatever editSuccess is; only the border
		// switch to SAVED_EDITS depends on it.
		if (editSuccess) {
			createBorder(Enums.BORDER.SAVED_EDITS);
		}

	}

	// - Delete User
	private void deleteUserEvent() {

		// - Get the user to delete
		String username = Objects.requireNonNull(UsernameComboBox.getSelectedItem()).toString();
		// The user is looked up from the combo selection before the confirmation dialog, even if
		// the user then answers no.
		User userToDelete = UsersController.getUserFromUsername(username);

		// - Ask for confirmation
		boolean userConfirmation = PopUps.yesNo(Enums.STRING.CONFIRM_DELETION.toString(), Enums.STRING.DELETE_USER.toString());

		// - Delete if user confirms
		if (userConfirmation) {
			// Runs only after a yes answer; on a failed deletion the listener is not told and the
			// panel stays as it was.
			boolean deleteSuccess = UsersController.deleteUser(userToDelete);

			// - Notify listener of the deletion
			if (deleteSuccess && DeleteUserListener != null) {
				DeleteUserListener.deleteUserEventOccurred();
			}

		}


	}

	// #==================================================================
	// Setters

	public void setEditUserListener(EditUserListener listener) {

		// Stored without a null check, although editUserEvent calls it unguarded.
		this.EditUserListener = listener;
	}
	public void setChangeUserListener(ChangeUserToEditListener changeUserListener) {
		// The stored listener is invoked on every SELECTED combo item event.
		this.ChangeUserListener = changeUserListener;
	}
	public void setDeleteUserListener(DeleteUserListener deleteUserListener) {
		// Passing null turns off deletion notifications without breaking deleteUserEvent.
		this.DeleteUserListener = deleteUserListener;
	}

}
