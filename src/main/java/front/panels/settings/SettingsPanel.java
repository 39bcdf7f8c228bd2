/*
 * Builds the general settings form: each editable aspect from the settings appears as a label and
 * data component row in a GridBagLayout, followed by a row with a map-coordinate button and a
 * confirm button. The border title reflects edit state through createBorder, going unsaved when
 * any aspect reports a change and saved after a successful confirm. Confirming pushes component
 * values into the settings, asks the jobs and job sites controllers to update dependent
 * components, and saves the settings.
 */
package front.panels.settings;

import controllers.JobSitesController;
import controllers.JobsController;
import controllers.SettingsController;

import front.selectors.LocationSelector;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

import org.jxmapviewer.viewer.GeoPosition;

import util.custom.Aspect;
import util.custom.PopUps;
import util.misc.Colors;
import util.misc.Enums;
import util.misc.Screen;

public class SettingsPanel extends JPanel {

    private final JButton CONFIRM_EDITS_BUTTON;
    private final JButton SET_COORDS_BUTTON;
    private Enums.BORDER CurrentBorder;

    public SettingsPanel() {
        super.setLayout(new GridBagLayout());
        CONFIRM_EDITS_BUTTON = new JButton(Enums.STRING.CONFIRM_EDIT.toString());
        Dimension buttonSize = CONFIRM_EDITS_BUTTON.getPreferredSize();
        buttonSize.height += 8; //make the button slightly larger
        buttonSize.width = 150;
        CONFIRM_EDITS_BUTTON.setPreferredSize(buttonSize);
        CONFIRM_EDITS_BUTTON.setBackground(Colors.DULL_GREEN);

        SET_COORDS_BUTTON = new JButton(Enums.STRING.SET_COORDS_IN_MAP.toString());

        initializePanel();
        initializeListeners();

        // Component values are loaded after the change listeners exist, and the CLEAN border is
        // set last, so even if loading fires those listeners the panel still opens with the clean
        // border.
        SettingsController.getSettings().setDataComponentsValueFromData();

        layoutComponents();
        createBorder(Enums.BORDER.CLEAN);
    } //constructor



    /****************************************************
     * METHODS
     ****************************************************/


    private void initializePanel() {
        Dimension dim = getPreferredSize();
        dim.width = Screen.width(0.35f);
        dim.height = Screen.height(0.5f);
    }


    private void createBorder(Enums.BORDER border) {
        // CurrentBorder starts null, so the first call always builds a border; repeating the
        // current state does nothing.
        if (CurrentBorder != border) {
            String borderTitle = Enums.STRING.SETTINGS.toString();
            switch (border) {
                case UNSAVED_EDITS -> borderTitle = borderTitle.concat(" (" + Enums.STRING.UNSAVED + ")");
                case SAVED_EDITS -> borderTitle = borderTitle.concat(" (" + Enums.STRING.SAVED + ")");
                case CLEAN -> borderTitle = Enums.STRING.SETTINGS.toString();
            }
            TitledBorder coloredBorder = border.getTitledBorder(borderTitle);

            int xOffsets = Screen.width(0.3f);
            int yOffsets = Screen.height(0.01f);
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
        //set coords button listener
        SET_COORDS_BUTTON.addActionListener(actionEvent -> {
            String selectorName = Enums.STRING.SELECTING_LOCATION_FOR.toString() + Enums.STRING.HOME;
            GeoPosition startingLocation = SettingsController.getCompanyGeoPosition();
            // A stored latitude equal to the sentinel value or exactly 0 is treated as unset, and
            // null is passed to the selector instead of that position.
            if (startingLocation.getLatitude() == Enums.SENTINEL.VALUE.toDouble() || startingLocation.getLatitude() == 0) {
                startingLocation = null;
            }
            LocationSelector locationSelector = new LocationSelector(selectorName, startingLocation);
            // The picked position is handed to SettingsController.setCompanyPositionInComponents;
            // this listener itself does not save settings.
            locationSelector.setLocationListener(SettingsController::setCompanyPositionInComponents);
        });

        //confirm edits button listener
        CONFIRM_EDITS_BUTTON.addActionListener(actionEvent -> {
            // Success decides both the border and whether the dependent controllers refresh;
            // failure shows an edit-failure popup instead.
            boolean successful = SettingsController.getSettings().setAspectDataFromJComponents(false);

            if (successful) {
                //have the jobs and job sites controllers update settings dependent components
                JobsController.updateSettingDependentComponents();
                JobSitesController.updateSettingDependentComponents();
                createBorder(Enums.BORDER.SAVED_EDITS);
            } else {
                PopUps.editFailure(Enums.GRASSWORKS_TYPE.SETTINGS);
            }
            // Settings are saved after both outcomes.
            SettingsController.saveSettings();
        });

        //aspect field listeners (updates border from saved to unsaved on change)
        for (Aspect<?> aspect : SettingsController.getSettings().getAspects()) {
            aspect.setDataChangeListener( () -> {
                createBorder(Enums.BORDER.UNSAVED_EDITS);
            });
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

        // Rows are numbered by index over all aspects, including non-editable ones that add
        // nothing; GridBagLayout gives those empty rows no height.
        for (int i =0; i < SettingsController.getSettings().getAspects().size(); i++) {
            layoutLabelAndField(gc, i);
            gc.gridy++;
        }

        layoutSetCoordsAndConfirmEditsButton(gc);
    }



    private void layoutLabelAndField(GridBagConstraints gc, int index) {
        Aspect<?> aspect = SettingsController.getSettings().getAspects().get(index);
        if (aspect.isEditable()) {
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
    }



    private void layoutSetCoordsAndConfirmEditsButton(GridBagConstraints gc) {
        gc.weighty = 5;

        // gc.insets is not reset before this button, so it keeps the data insets of the last
        // editable aspect laid out, or the default zero insets if there was none.
        gc.gridx = 0;
        gc.anchor = GridBagConstraints.LINE_START;
        super.add(SET_COORDS_BUTTON, gc);

        // Both buttons share the row at gridy equal to the aspect count, the set-coords button at
        // the left edge of column 0 and confirm at the right edge of column 1.
        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = new Insets(3,0,3,30);
        super.add(CONFIRM_EDITS_BUTTON, gc);
    }



} //class end
