/*
 * Builds a navigation screen: a bordered panel with a column of fixed-size buttons and a banner
 * image painted near its top. The constructor runs its setup steps in order: it sizes and borders
 * the panel, loads and recolours the banner, creates the buttons, wires their clicks, then places
 * them, since the listeners and the layout need the buttons to exist. Each click is turned into an
 * Enums.NAVIGATION value and passed to the single NavigateListener set from outside, if one is
 * set. The banner is drawn on every repaint from the image loaded once at construction.
 */
package front.navigation;

import controllers.SettingsController;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

import util.misc.Enums;
import util.misc.Screen;

public class NavigationPanel extends JPanel {

    /**
     * Preferred size given to every button; with fill NONE in the layout, buttons keep this size
     * instead of stretching to their cells.
     */
    private static final Dimension ButtonDimensions = new Dimension(175, 40);

    private BufferedImage GrassWorksImage = null;
    /**
     * Single receiver of navigation clicks; it is null until setNavigateListener is called, and
     * clicks made while it is null are dropped.
     */
    private NavigateListener NavigateListener = null;
    private JButton TodaysJobsBtn = null;
    private JButton SchedulingBtn = null;
    private JButton AttachmentsBtn = null;
    private JButton JobsBtn = null;
    private JButton JobSitesBtn = null;
    private JButton AccountsBtn = null;
    private JButton LogOutBtn = null;
    private JButton ExitBtn = null;

    public NavigationPanel() {
        super();
        super.setLayout(new GridBagLayout());
        this.initializeDimensions();
        this.initializeComponents();
        this.initializeListeners();
        this.layoutComponents();
    }

    private void initializeDimensions() {
        // getPreferredSize returns a copy, so the adjusted size is set back on the panel.
        Dimension dim = getPreferredSize();
        dim.width = Screen.width(.25f);
        dim.height = Screen.height(.5f);
        setPreferredSize(dim);

        Border innerBorder = BorderFactory.createTitledBorder(Enums.STRING.NAVIGATION.toString());

        // Side and vertical margins come from Screen.width and Screen.height fractions rather than
        // fixed pixels; the top margin gets 50 extra pixels over the bottom one.
        int xOffsets = Screen.width(.35f);
        int yOffsets = Screen.height(.15f);

        // createEmptyBorder takes top, left, bottom, right, and the compound border puts this
        // empty margin outside the titled frame, so the title and frame sit inside the margins.
        Border outerBorder = BorderFactory.createEmptyBorder(yOffsets + 50, xOffsets, yOffsets, xOffsets);
        super.setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
    }

    private void initializeComponents() {
        try {
            // If the read fails, the image stays null and painting the banner later throws and is
            // caught there; a file in no readable image format is reported the same way.
            GrassWorksImage = ImageIO.read(SettingsController.GRASS_WORKS_BANNER_LOCATION.toFile());
            if (GrassWorksImage == null) throw new IOException("Unreadable banner image");

            // Replace white pixels in the banner with the panel's background colour
            for (int x = 0; x < GrassWorksImage.getWidth(); x++) {
                for (int y = 0; y < GrassWorksImage.getHeight(); y++) {
                    // Exact equality on the ARGB value, so only opaque pure white matches;
                    // near-white or partly transparent pixels keep their colour.
                    if (GrassWorksImage.getRGB(x, y) == Color.WHITE.getRGB()) {
                        GrassWorksImage.setRGB(x, y, Screen.getBackgroundColor().getRGB());
                    }
                }
            }

        } catch (IOException exception) {
            exception.printStackTrace();
        }

        TodaysJobsBtn    = new JButton(Enums.STRING.TODAYS_JOBS.toString());
        SchedulingBtn    = new JButton(Enums.STRING.SCHEDULING .toString());
        AttachmentsBtn   = new JButton(Enums.STRING.ATTACHMENTS.toString());
        JobsBtn          = new JButton(Enums.STRING.JOBS.toString());
        JobSitesBtn      = new JButton(Enums.STRING.JOB_SITES.toString());
        AccountsBtn      = new JButton(Enums.STRING.ACCOUNTS.toString());
        LogOutBtn        = new JButton(Enums.STRING.LOG_OUT.toString());
        ExitBtn          = new JButton(Enums.STRING.EXIT.toString());

        TodaysJobsBtn   .setPreferredSize(ButtonDimensions);
        SchedulingBtn   .setPreferredSize(ButtonDimensions);
        AttachmentsBtn  .setPreferredSize(ButtonDimensions);
        JobsBtn         .setPreferredSize(ButtonDimensions);
        JobSitesBtn     .setPreferredSize(ButtonDimensions);
        AccountsBtn     .setPreferredSize(ButtonDimensions);
        LogOutBtn       .setPreferredSize(ButtonDimensions);
        ExitBtn         .setPreferredSize(ButtonDimensions);
    }

    /**
     * Each button sends one fixed NAVIGATION constant, and for some the label and constant differ,
     * such as the Jobs button sending ADD_JOB.
     */
    private void initializeListeners() {
        TodaysJobsBtn.addActionListener(actionEvent -> {
            // Checked on each click rather than at wiring time, so a listener set after
            // construction still receives events.
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.TODAYS_JOBS);
            }
        });

        SchedulingBtn.addActionListener(actionEvent -> {
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.SCHEDULING);
            }
        });

        AttachmentsBtn.addActionListener(actionEvent -> {
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.ADD_ATTACHMENT);
            }
        });

        JobsBtn.addActionListener(actionEvent -> {
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.ADD_JOB);
            }
        });

        JobSitesBtn.addActionListener(actionEvent -> {
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.ADD_JOB_SITE);
            }
        });

        AccountsBtn.addActionListener(actionEvent -> {
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.ADD_ACCOUNT);
            }
        });

        LogOutBtn.addActionListener(actionEvent -> {
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.LOG_OUT);
            }
        });

        ExitBtn.addActionListener(actionEvent -> {
            if (NavigateListener != null) {
                NavigateListener.NavigationEventOccurred(Enums.NAVIGATION.EXIT);
            }
        });
    }

    /**
     * One GridBagConstraints object is shared and mutated across the helpers, so each helper
     * resets weighty, anchor and insets itself; skipping that would carry the previous button's
     * settings into the next row. Rows start at gridy 1 and advance by one per button, giving a
     * single column.
     */
    private void layoutComponents() {
        GridBagConstraints gc = new GridBagConstraints();
        gc.fill = GridBagConstraints.NONE;
        gc.weightx = 1;
        gc.weighty = 1;

        gc.gridy = 1;
        layoutTodaysJobs(gc);
        gc.gridy++;
        layoutJobs(gc);
        gc.gridy++;
        layoutJobSites(gc);
        gc.gridy++;
        layoutAccounts(gc);
        gc.gridy++;
        layoutScheduling(gc);
        gc.gridy++;
        layoutExit(gc);
        gc.gridy++;
    }

    private void layoutTodaysJobs(GridBagConstraints gc) {
        // Weight 2 here and on the Exit row against 1 for the four middle rows: of 8 shares of
        // spare height, this row and Exit take 2 each, and the SOUTH and NORTH anchors pull those
        // two buttons toward the middle rows, keeping the column grouped.
        gc.weighty = 2;
        gc.anchor = GridBagConstraints.SOUTH;
        // 15 pixels below Today's Jobs set it apart from the buttons under it.
        gc.insets = new Insets(0, 0, 15, 0);
        super.add(TodaysJobsBtn, gc);
    }

    private void layoutScheduling(GridBagConstraints gc) {
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(SchedulingBtn, gc);
    }

    private void layoutAttachments(GridBagConstraints gc) {
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(AttachmentsBtn, gc);
    }

    private void layoutJobs(GridBagConstraints gc) {
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(JobsBtn, gc);
    }

    private void layoutJobSites(GridBagConstraints gc) {
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(JobSitesBtn, gc);
    }

    private void layoutAccounts(GridBagConstraints gc) {
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(AccountsBtn, gc);
    }

    private void layoutLogOut(GridBagConstraints gc) {
        gc.weighty = 1;
        gc.anchor = GridBagConstraints.CENTER;
        gc.insets = new Insets(0, 0, 0, 0);
        super.add(LogOutBtn, gc);
    }

    private void layoutExit(GridBagConstraints gc) {
        gc.weighty = 2;
        gc.anchor = GridBagConstraints.NORTH;
        // 20 pixels above Exit separate it from the row before.
        gc.insets = new Insets(20, 0, 0, 0);
        super.add(ExitBtn, gc);
    }

    @Override
    protected void paintComponent(Graphics graphics) {
        // The superclass paints the background first, so the banner is drawn over it rather than
        // erased by it.
        super.paintComponent(graphics);

        this.paintGrassWorksBanner(graphics);
    }

    private void paintGrassWorksBanner(Graphics graphics) {
        try {
            // The source rectangle is the whole image and the destination corners come from Screen
            // fractions, so the banner is scaled to fit that box; transparent pixels are filled
            // with white.
            graphics.drawImage(GrassWorksImage,
                    Screen.width(0.35f), Screen.height(.08f),
                    Screen.width(.65f), Screen.height(.18f),
                    0, 0, GrassWorksImage.getWidth(), GrassWorksImage.getHeight(),
                    Color.white, this);
        } catch (NullPointerException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Replaces any earlier listener; passing null stops click forwarding.
     */
    public void setNavigateListener(NavigateListener navigateListener) {
        this.NavigateListener = navigateListener;
    }
}
