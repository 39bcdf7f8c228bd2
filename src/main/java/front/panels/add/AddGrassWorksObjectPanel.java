/*
 * Builds a Swing form for creating one new domain object of a chosen type, optionally linked to
 * and prefilled from a parent object. The constructor runs a fixed sequence: it creates the
 * containers and buttons, then the new object, then the borders, listeners and layout. The last
 * three read the object's aspects, so the object must exist before them. Submitting, by the add
 * button or by Enter in the last editable field, checks mandatory aspects, copies component values
 * into the object and notifies the add listener. For accounts and job sites, a successful add then
 * offers to go on to a child object.
 */
package front.panels.add;

import back.GrassWorksObject;
import back.account.Account;
import back.attachment.Attachment;
import back.jobs.Job;
import back.jobsite.JobSite;
import back.jobtype.JobType;

import controllers.JobTypesController;

import front.panels.edit.SetCoordsListener;
import front.search.GoToAddObjectListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JSeparator;
import javax.swing.JToolBar;
import javax.swing.SwingConstants;
import javax.swing.border.Border;

import util.Util;
import util.custom.Aspect;
import util.custom.PopUps;
import util.misc.Colors;
import util.misc.Enums;
import util.misc.Screen;

public class AddGrassWorksObjectPanel extends JPanel {
    /**
     * All four listeners start null and are set later through the public setters. Every use checks
     * for null, so an unset listener just makes that action do nothing.
     */
    private AddGrassWorksObjectListener AddObjectListener = null;
    private GoToAddChildObjectListener AddChildObjectListener = null;
    private GoToAddObjectListener GoToAddObjectListener = null;

    private SetCoordsListener SetCoordsListener = null;
    /**
     * Created once per panel; its aspects supply every label and input component laid out here,
     * and this instance is what the add listener receives.
     */
    private GrassWorksObject NewGrassWorksObject;

    private final Enums.GRASSWORKS_TYPE OBJECT_TYPE;

    private JButton AddObjectButton;
    private JButton SetCoordsButton;
    private JPanel AddObjectPanel;
    private JToolBar ButtonsToolBar;


    public AddGrassWorksObjectPanel(Enums.GRASSWORKS_TYPE grassworksObjectType, GrassWorksObject parentObject) {
        super();
        super.setLayout(new BorderLayout());

        OBJECT_TYPE = grassworksObjectType;
        // The same string serves as the add button's text and as the titled border of the form.
        String addObjectString = Enums.OBJECT_STRING.ADD.getStringFromGrassWorksObjectType(grassworksObjectType);

        // initialize and add objects
        initializeContainers();
        initializeAdditionalComponents(addObjectString);
        // Must run before initializePanel, initializeListeners and layoutComponents, which all
        // read NewGrassWorksObject.
        initializeNewObject(parentObject);

        // initialize visual stuff
        initializePanel(addObjectString);

        // add listeners
        initializeListeners();

        // layout
        layoutComponents();

        // add panels to this object
        super.add(AddObjectPanel, BorderLayout.CENTER);
        super.add(ButtonsToolBar, BorderLayout.SOUTH);
    }

    private void initializeContainers() {
        AddObjectPanel = new JPanel();
        AddObjectPanel.setLayout(new GridBagLayout());

        ButtonsToolBar = new JToolBar();
        ButtonsToolBar.setFloatable(false);
        ButtonsToolBar.getPreferredSize().height += 10;
    }

    private void initializeAdditionalComponents(String addObjectString) {
        SetCoordsButton = new JButton(Enums.STRING.SET_COORDS_IN_MAP.toString());

        AddObjectButton = new JButton(addObjectString);
        Dimension buttonSize = AddObjectButton.getPreferredSize();
        buttonSize.height += 10;
        // The width is pinned to 150 pixels whatever the text length, and the height is 10 pixels
        // above the preferred height.
        buttonSize.width = 150;
        AddObjectButton.setPreferredSize(buttonSize);
        AddObjectButton.setBackground(Colors.DULL_GREEN);
    }

    private void initializeNewObject(GrassWorksObject parentObject) {
        // Any type not listed falls back to a Job; JOB_TYPE is the only case built without the
        // boolean argument.
        switch (OBJECT_TYPE) {
            case ATTACHMENT:
                NewGrassWorksObject = new Attachment(true);
                break;
            case JOB:
                NewGrassWorksObject = new Job(true);
                break;
            case JOB_SITE:
                NewGrassWorksObject = new JobSite(true);
                break;
            case JOB_TYPE:
                NewGrassWorksObject = new JobType();
                break;
            case ACCOUNT:
                NewGrassWorksObject = new Account(true);
                break;
            default:
                NewGrassWorksObject = new Job(true);
                break;
        }

        // With no parent, no field is prefilled and the components are not refreshed from data.
        if (parentObject != null) {
            switch (OBJECT_TYPE) {
                case ATTACHMENT:
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.JOB.toKey()).setData(parentObject);
                    break;
                case JOB:
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.JOB_SITE.toKey()).setData(parentObject);

                    // The price is seeded from the first job type in the controller's list, when
                    // there is one. This throws if the parent's area is not stored as an Integer.
                    if (JobTypesController.getJobTypes().isEmpty()) break;
                    int area = (int) parentObject.getAspectFromKey(Enums.STRING.AREA.toKey()).getData();
                    JobType jobType = JobTypesController.getJobTypes().get(0);
                    // Likewise the job type's price per area and flat charge must hold Float
                    // values, or these casts throw; such exceptions escape the constructor
                    // uncaught.
                    float pricePerArea = (float) jobType.getAspectFromKey(Enums.STRING.PRICE_PER_AREA.toKey()).getData();
                    float flatCharge = (float) jobType.getAspectFromKey(Enums.STRING.FLAT_CHARGE.toKey()).getData();
                    float price = Util.calculatePrice(flatCharge, pricePerArea, area);

                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.COST.toKey()).setData(price);
                    break;
                case JOB_SITE:
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.ACCOUNT.toKey()).setData(parentObject);
                    // A new job site takes the parent account's billing address, city, state,
                    // country and zip as plain strings, each copied into the matching site field.
                    String parentAddress = parentObject.getAspectFromKey(Enums.STRING.BILLING_ADDRESS.toKey())
                            .getDataString(false, true, false);
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.ADDRESS.toKey()).setData(parentAddress);

                    String parentCity = parentObject.getAspectFromKey(Enums.STRING.BILLING_ADDRESS_CITY.toKey())
                            .getDataString(false, true, false);
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.CITY.toKey()).setData(parentCity);

                    String parentState = parentObject.getAspectFromKey(Enums.STRING.BILLING_ADDRESS_STATE.toKey())
                            .getDataString(false, true, false);
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.STATE.toKey()).setData(parentState);

                    String parentCountry = parentObject.getAspectFromKey(Enums.STRING.BILLING_ADDRESS_COUNTRY.toKey())
                            .getDataString(false, true, false);
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.COUNTRY.toKey()).setData(parentCountry);

                    String parentZipCode = parentObject.getAspectFromKey(Enums.STRING.BILLING_ADDRESS_ZIP.toKey())
                            .getDataString(false, true, false);
                    NewGrassWorksObject.getAspectFromKey(Enums.STRING.ZIP.toKey()).setData(parentZipCode);
                    break;
            }
            // Pushes the data set above into the input components and enables aspects to match, so
            // the prefilled values show in the form.
            initializeComponentValues();
        }
    }

    private void initializeComponentValues() {
        NewGrassWorksObject.setDataComponentsValueFromData();
        NewGrassWorksObject.enableAspectsBasedOnCompleted();
    }

    private void initializePanel(String addObjectString) {
        Dimension dimension = getPreferredSize();
        // Only the width is overridden, to the value Screen.width(0.32f) returns; the height stays
        // at the preferred value.
        dimension.width = Screen.width(0.32f);
        setPreferredSize(dimension);

        Border innerBorder = BorderFactory.createTitledBorder(addObjectString);
        Border outerBorder = BorderFactory.createEmptyBorder(5, 5, 5, 5);
        // The empty outer border leaves a 5-pixel margin around the titled border.
        AddObjectPanel.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
    }

    private void initializeListeners() {
        AddObjectButton.addActionListener(buttonAction ->
                addGrassWorksObjectWithPopUps());
        // Enter in the last editable aspect's component submits the form exactly as the add button
        // does.
        Aspect<?> aspect = NewGrassWorksObject.getLastEditableAspect();
        aspect.getDataComponent().addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                super.keyPressed(e);
                if (e.getKeyCode() == KeyEvent.VK_ENTER) addGrassWorksObjectWithPopUps();
            }
        });

        SetCoordsButton.addActionListener(buttonAction -> {
            // Acts only for JobSite objects with a listener set, which matches the button being
            // laid out only for JOB_SITE.
            if (SetCoordsListener != null && NewGrassWorksObject instanceof JobSite)
                SetCoordsListener.setCoordsEventOccurred((JobSite) NewGrassWorksObject);
        });
        // The panel's listener field is read when the event fires, so a listener set after
        // construction still receives these requests.
        NewGrassWorksObject.setGoToAddObjectListener(objectType -> {
            if (GoToAddObjectListener != null)
                GoToAddObjectListener.addObjectEventOccurred(objectType);
        });
    }

    /**
     * Exceptions from validation, data copying or any listener end in an error popup. A plain
     * false result, such as missing mandatory fields, shows nothing here.
     */
    private void addGrassWorksObjectWithPopUps() {
        try {
            boolean successfulAddition = addGrassWorksObject();

            if (successfulAddition &&
                    (OBJECT_TYPE == Enums.GRASSWORKS_TYPE.ACCOUNT ||
                    OBJECT_TYPE == Enums.GRASSWORKS_TYPE.JOB_SITE)) {
                // These defaults cover ACCOUNT, which offers a job site next; JOB_SITE switches
                // the prompt to offer a job.
                String wouldYouLikeToAdd = Enums.STRING.WOULD_YOU_LIKE_TO_ADD_JOB_SITE.toString();
                String addTitle = Enums.STRING.ADD_JOB_SITE.toString();
                if (OBJECT_TYPE == Enums.GRASSWORKS_TYPE.JOB_SITE) {
                    wouldYouLikeToAdd = Enums.STRING.WOULD_YOU_LIKE_TO_ADD_JOB.toString();
                    addTitle = Enums.STRING.ADD_JOB.toString();
                }

                int action = JOptionPane.showConfirmDialog(null, wouldYouLikeToAdd,
                        addTitle, JOptionPane.YES_NO_OPTION);

                if (action == JOptionPane.YES_OPTION && AddChildObjectListener != null) {
                    // Passes the object just added so the next form can take it as its parent.
                    AddChildObjectListener.gotoAddChildObjectEventOccurred(NewGrassWorksObject);
                }
            }
        } catch (Exception exception) {
            PopUps.error(Enums.STRING.ADDITION_FAILURE.toString(), Enums.STRING.ERROR.toString());
            exception.printStackTrace();
        }
    }

    /**
     * Returns false both when a mandatory field is empty and when copying component data fails.
     * The add listener fires only on success, and true is returned even when no listener is set.
     */
    private boolean addGrassWorksObject() {
        boolean setDataSuccessful = false;
        if (areMandatoryFieldsFilled()) {
            setDataSuccessful = NewGrassWorksObject.setAspectDataFromJComponents(true);
            if (setDataSuccessful && AddObjectListener != null) {
                AddGrassWorksObjectEvent addGrassWorksObjectEvent =
                        new AddGrassWorksObjectEvent(this, NewGrassWorksObject);
                AddObjectListener.addGrassWorksObjectEventOccurred(addGrassWorksObjectEvent);
            }
        }
        return setDataSuccessful;
    }

    public boolean areMandatoryFieldsFilled() {
        // Stops at the first aspect reporting an unfilled mandatory field; an object with no
        // aspects passes.
        for (Aspect<?> aspect : NewGrassWorksObject.getAspects()) {
            if (!aspect.isMandatoryFieldFilled())
                return false;
        }
        return true;
    }

    private void layoutComponents() {
        GridBagConstraints gc = new GridBagConstraints();
        gc.weightx = 1;
        gc.weighty = 1;
        gc.gridy = 0;

        // layout name labels and data components
        for (int i = 0; i < NewGrassWorksObject.getAspects().size(); i++) {
            // layout components
            layoutLabelAndField(gc, i);
            gc.gridy++;
        }

        // layout elements one under each
        layoutEmptySpace(gc);
        // The coordinates button sits in the data column under the fields and is shown only for
        // job sites.
        if (OBJECT_TYPE == Enums.GRASSWORKS_TYPE.JOB_SITE) {
            gc.gridx = 1;
            gc.anchor = GridBagConstraints.LAST_LINE_START;
            AddObjectPanel.add(SetCoordsButton, gc);
        }
        layoutAddObjectButton(gc);
    }

    private void layoutLabelAndField(GridBagConstraints gc, int index) {
        Aspect<?> aspect = NewGrassWorksObject.getAspects().get(index);

        if (aspect.isEditable()) {
            // Editable rows get weight 2 against the default 1, so they take a larger share of
            // spare vertical space.
            gc.weighty = 2;

            // name label
            gc.gridx = 0;
            gc.anchor = aspect.getNameAnchor();
            gc.insets = aspect.getNameInsets();
            AddObjectPanel.add(aspect.getNameLabel(), gc);

            // data component
            gc.gridx = 1;
            gc.anchor = aspect.getDataAnchor();
            gc.insets = aspect.getDataInsets();
            AddObjectPanel.add(aspect.getDataComponent(), gc);
        }
    }

    private void layoutEmptySpace(GridBagConstraints gc) {
        int width = 20;
        int height = 10;
        AddObjectPanel.add(Box.createRigidArea(new Dimension(width, height)), gc);
        gc.gridy++;
    }

    private void layoutAddObjectButton(GridBagConstraints gc) {
        // The weight and position set here also stay in gc, which the caller does not use
        // afterwards.
        gc.weighty = 5;
        gc.gridx = 1;
        gc.anchor = GridBagConstraints.LINE_START;
        gc.insets = new Insets(0, 0, 0, 0);

        JSeparator separator = new JSeparator(SwingConstants.VERTICAL);
        // Matching the toolbar background makes the separator blend in.
        separator.setBackground(ButtonsToolBar.getBackground());
        ButtonsToolBar.add(separator, gc);

        gc.gridx++;
        gc.anchor = GridBagConstraints.LINE_END;
        gc.insets = new Insets(3, 0, 3, 0);
        // The add button follows the separator, with 3 pixels of padding above and below.
        ButtonsToolBar.add(AddObjectButton, gc);

        gc.gridx++;
        int width = 5;
        int height = 10;
        // The trailing 5-pixel spacer keeps the add button off the toolbar's right edge.
        ButtonsToolBar.add(Box.createRigidArea(new Dimension(width, height)), gc);
    }

    public void setAddObjectListener(AddGrassWorksObjectListener listener) {
        AddObjectListener = listener;
    }

    /**
     * Despite the parameter name, this listener handles any child prompt, including a job after a
     * job site.
     */
    public void setAddChildObjectListener(GoToAddChildObjectListener goToJobSiteListener) {
        AddChildObjectListener = goToJobSiteListener;
    }

    public void setGoToAddObjectListener(GoToAddObjectListener goToAddObjectListener) {
        GoToAddObjectListener = goToAddObjectListener;
    }

    public void setSetCoordsListener(SetCoordsListener setCoordsListener) {
        SetCoordsListener = setCoordsListener;
    }
}
