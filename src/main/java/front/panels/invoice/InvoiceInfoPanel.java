/*
 * Builds an editing form for the invoice-information settings: each invoice-info aspect's label
 * and data component form one GridBagLayout row, with a confirm button beneath. The border title
 * tracks edit state, switching to an unsaved style when any aspect reports a data change and to a
 * saved style after a successful confirm. All data reads and writes go through SettingsController,
 * and settings are saved on every confirm press.
 */
package front.panels.invoice;

import controllers.SettingsController;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import util.custom.Aspect;
import util.misc.Colors;
import util.misc.Enums;
import util.misc.Screen;

public class InvoiceInfoPanel extends JPanel {

    private final JButton CONFIRM_EDITS_BUTTON;
    /**
     * Last border applied; it starts null, so the first createBorder call always builds one, and
     * later calls with the same state do nothing.
     */
    private Enums.BORDER CurrentBorder;

    public InvoiceInfoPanel() {
        super.setLayout(new GridBagLayout());
        CONFIRM_EDITS_BUTTON = new JButton(Enums.STRING.CONFIRM_EDIT.toString());
        Dimension buttonSize = CONFIRM_EDITS_BUTTON.getPreferredSize();
        buttonSize.height += 8; //make the button slightly larger
        buttonSize.width = 150;
        CONFIRM_EDITS_BUTTON.setPreferredSize(buttonSize);
        CONFIRM_EDITS_BUTTON.setBackground(Colors.DULL_GREEN);

        initializePanel();
        // Fills the aspects' components from stored data before the change listeners are attached
        // in the next step.
        SettingsController.getSettings().setDataComponentsValueFromData();

        initializeListeners();
        layoutComponents();
    } //constructor end



    /******************************************************
     * METHODS
     ****************************************************/


    private void initializePanel() {
        Dimension dim = getPreferredSize();
        dim.width = Screen.width(0.4f);
        dim.height = Screen.height(0.6f);
        createBorder(Enums.BORDER.CLEAN);
    }


    private void createBorder(Enums.BORDER border) {
        // Example: two UNSAVED_EDITS changes in a row rebuild the border once, since the second
        // call matches CurrentBorder.
        if (CurrentBorder != border) {
            String borderTitle = Enums.STRING.SETTINGS.toString();
            switch (border) {
                // The enum constants are concatenated through their toString, giving the settings
                // text followed by the unsaved text in parentheses.
                case UNSAVED_EDITS -> borderTitle = borderTitle.concat(" (" + Enums.STRING.UNSAVED + ")");
                case SAVED_EDITS -> borderTitle = borderTitle.concat(" (" + Enums.STRING.SAVED + ")");
                case CLEAN -> borderTitle = Enums.STRING.SETTINGS.toString();
            }
            TitledBorder coloredBorder = border.getTitledBorder(borderTitle);

            int xOffsets = Screen.width(0.2f);
            int yOffsets = Screen.height(0.025f);
            Border outerBorder = BorderFactory.createEmptyBorder(yOffsets, xOffsets, yOffsets, xOffsets);
            super.setBorder(BorderFactory.createCompoundBorder(outerBorder, coloredBorder));
            CurrentBorder = border;
        }
    }



    /**********************************************
     * LISTENER METHODS
     **********************************************/

    //method for initializing all listeners
    private void initializeListeners() {
        //confirm edits button listener
        CONFIRM_EDITS_BUTTON.addActionListener(actionEvent -> {
            // The border moves to SAVED only when this reports success; otherwise it keeps its
            // current state.
            boolean successful = SettingsController.setInvoiceInfo();

            if (successful) {
                createBorder(Enums.BORDER.SAVED_EDITS);
            }
            // Runs whether or not the update succeeded.
            SettingsController.saveSettings();
        });

        //aspect field listeners (updates border from saved to unsaved on change)
        for (Aspect<?> aspect : SettingsController.getSettings().getAspects()) {
            aspect.setDataChangeListener(() -> createBorder(Enums.BORDER.UNSAVED_EDITS));
        }
    }




    /**********************************************
     * GUI METHODS
     **********************************************/


    private void layoutComponents() {
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridy = 0;

        for (int i = 0; i < SettingsController.getSettings().getInvoiceInfoAspects().length; i++) {
            layoutLabelAndField(gc,i);
            // Each aspect gets its own row; after the loop gridy equals the aspect count, which is
            // the row the button takes.
            gc.gridy++;
        }

        layoutConfirmEditsButton(gc);
    }



    private void layoutLabelAndField(GridBagConstraints gc, int index) {
        Aspect<?> aspect = SettingsController.getSettings().getInvoiceInfoAspects()[index];
        // The same constraints object is reused across rows, so each field a row needs is set here
        // rather than relying on defaults.
        gc.weighty = 2;

        //add the label
        gc.gridx = 0;
        gc.anchor = aspect.getNameAnchor();
        gc.insets = aspect.getNameInsets();
        super.add(aspect.getNameLabel(), gc);

        //add the field
        gc.gridx = 1;
        gc.anchor = aspect.getDataAnchor();
        gc.insets = aspect.getDataInsets();
        super.add(aspect.getDataComponent(), gc);
    }



    private void layoutConfirmEditsButton(GridBagConstraints gc) {
        gc.weighty = 5;
        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = new Insets(3,0,3,30);
        super.add(CONFIRM_EDITS_BUTTON, gc);
    }

} //class end
