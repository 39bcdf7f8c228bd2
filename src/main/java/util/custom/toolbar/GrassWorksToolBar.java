/*
 * Non-floating toolbar with a Go Back button and a navigation-menu button, each passing its clicks
 * on to a listener that the owner registers later. The constructor creates the buttons and
 * attaches their click handlers. Only when the flag asks for it does it also lay the buttons out
 * left-aligned between fixed spacers; otherwise they are not added to the toolbar here. Clicks
 * made before a listener is set are ignored.
 */
package util.custom.toolbar;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Insets;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JToolBar;

import util.misc.Enums;
import util.misc.Screen;

public class GrassWorksToolBar extends JToolBar {
    
    protected final Insets FIELD_INSETS = new Insets(0, 10, 0 , 5);
    protected final Insets LABEL_INSETS = new Insets(0, 50, 0 , 5);
    protected final Insets BLANK_INSETS = new Insets(0, 0, 0 , 0);
    
    protected Insets WestInsets = new Insets(0, 12, 0, Screen.width(0.3F));
    
    protected JButton GoBackButton;
    protected JButton GotoNavigationButton;
    
    private GoBackListener GoBackListener = null;
    private GoToNavigateMenuListener NavigateMenuListener = null;
    
    public GrassWorksToolBar(boolean layoutButtons) {
        super.setFloatable(false);
        initializeComponents();
        initializeListeners();
        if (layoutButtons) {
            flowLayoutComponents();
        }
    }
    
    private void initializeComponents() {
        GoBackButton = new JButton(Enums.STRING.GO_BACK.toString());
        Dimension goBackDimensions = GoBackButton.getPreferredSize();
        // Only the width is fixed at 75 pixels; the height keeps the preferred value computed from
        // the font and label.
        goBackDimensions.width = 75;
        GoBackButton.setPreferredSize(goBackDimensions);
        GotoNavigationButton = new JButton(Enums.STRING.NAVIGATION_MENU.toString());
    }
    
    private void initializeListeners() {
        // The listener field is read when the click happens, not when the handler is built, so a
        // listener set after construction still receives clicks.
        GoBackButton.addActionListener(buttonEvent -> {
            if (GoBackListener != null) {
                GoBackListener.goBackEventOccurred();
            }
        });
        
        GotoNavigationButton.addActionListener(actionEvent -> {
            if (NavigateMenuListener != null) {
                NavigateMenuListener.GoToNavigateMenuEventOccurred();
            }
        });
    }
    
    private void flowLayoutComponents() {
        super.setLayout(new FlowLayout(FlowLayout.LEFT));
        // A 100-pixel spacer pushes the buttons away from the left edge; the trailing spacer is
        // sized from the screen width.
        layoutEmptySpace(100);
        add(GoBackButton);
        add(GotoNavigationButton);
        layoutEmptySpace(Screen.width(0.35F));
    }
    
    private void layoutEmptySpace(int width) {
        // Spacers are 10 pixels tall, so they add width without making the row taller than the
        // buttons.
        int height = 10;
        super.add(Box.createRigidArea(new Dimension(width, height)));
    }
    
    /**
     * Replaces any earlier listener; passing null makes the button ignore clicks again.
     */
    public void setGoBackListener(GoBackListener goBackListener) {
        this.GoBackListener = goBackListener;
    }
    
    public void setNavigateToMenuListener(GoToNavigateMenuListener goToNavigateMenuListener) {
        this.NavigateMenuListener = goToNavigateMenuListener;
    }
}
