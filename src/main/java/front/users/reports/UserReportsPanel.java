/*
 * Builds a Swing panel that shows whose reports are being viewed. The panel's size and border come
 * from Screen fractions. The constructor settles the viewed user first, then creates the
 * components, then lays them out, because layoutComponents adds fields that initializeComponents
 * must have filled. A current user whose authority is at least HIGH gets a read-only combo box of
 * usernames, preselected to the viewed user. Anyone else sees only a label with their own
 * username.
 */
package front.users.reports;

import back.users.User;

import controllers.UsersController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import util.misc.Enums;
import util.misc.Screen;

public class UserReportsPanel extends JPanel {
    private User UserToView = null;

    private JLabel UsernameLabel = null;
    private JComboBox<String> UsernameComboBox = null;
    private JLabel CurrentUserLabel = null;

    public UserReportsPanel(User userToView) {
        super.setLayout(new GridBagLayout());

        // A null argument makes the panel show the logged-in user.
        if (userToView == null) {
            this.UserToView = UsersController.getCurrentUser();
        }
        else {
            this.UserToView = userToView;
        }

        this.initializeDimensions();
        this.initializeComponents();
        this.layoutComponents();
    }

    private void initializeDimensions() {
        Dimension dim = super.getPreferredSize();
        dim.width = Screen.width(0.25f);
        dim.height = Screen.height(0.50f);
        super.setPreferredSize(dim);

        Border innerBorder = BorderFactory.createTitledBorder(Enums.STRING.USER_REPORTS.toString());
        int xOffsets = Screen.width(0.35f);
        int yOffsets = Screen.height(0.22f);
        // The empty border pads yOffsets at top and bottom and xOffsets at left and right.
        Border outerBorder = BorderFactory.createEmptyBorder(yOffsets, xOffsets, yOffsets, xOffsets);
        // createCompoundBorder takes the outside border first, so the padding sits outside the
        // titled frame.
        super.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
    }

    private void initializeComponents() {
        int numColumns = 15;

        this.UsernameLabel = new JLabel(Enums.STRING.USERNAME.toString());
        this.UsernameComboBox = new JComboBox<>(UsersController.getAllUsernamesUnderAuthority(Enums.AUTHORITY.HIGH));
        // Because the box is not editable, the next call ignores a username that is not in the
        // list. The current selection, the first item if any, stays in place.
        this.UsernameComboBox.setEditable(false);
        this.UsernameComboBox.setSelectedItem(this.UserToView.getUsername());
        this.CurrentUserLabel = new JLabel(UsersController.getCurrentUser().getUsername());
    }

    private void layoutComponents() {
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1;
        gc.weighty = 1;

        // Both layouts put their two components in row 0, and the weights of 1 spread that row
        // across the panel.
        gc.gridy = 0;
        // Compares numeric authority levels, so any level whose getInt equals or exceeds HIGH
        // takes the combo-box layout.
        if (UsersController.getCurrentUser().getAuthority().getInt() >= Enums.AUTHORITY.HIGH.getInt()) {
            this.layoutUsernameHighPriority(gc);
        }
        else {
            this.layoutUsernameLowPriority(gc);
        }
    }

    private void layoutUsernameHighPriority(GridBagConstraints gc) {
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.EAST;
        // Insets and anchor are set again for each component because the same gc is reused.
        // Otherwise the label's 5-pixel right gap would carry over to the next component.
        gc.insets = new Insets(0, 0, 0, 5);
        super.add(this.UsernameLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(this.UsernameComboBox, gc);
    }

    private void layoutUsernameLowPriority(GridBagConstraints gc) {
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.EAST;
        gc.insets = new Insets(0, 0, 0, 5);
        super.add(this.UsernameLabel, gc);

        gc.gridx = 1;
        gc.anchor = GridBagConstraints.WEST;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(this.CurrentUserLabel, gc);
    }
}
