/*
 * Starts the program on the Swing event thread by building the main frame and attaching two
 * listeners. A resize listener pushes the frame's new size into Screen, repaints the content and
 * notifies the frame. A close listener hands the window-closing event to PopUps.exit.
 */
import front.MainFrame;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.SwingUtilities;

import util.custom.PopUps;
import util.misc.Screen;

@SuppressWarnings("SameParameterValue")
public class GrassWorks {

    /* Main Method */

    public static void main(String[] args) {

        // Swing components should be created and changed on the event dispatch thread, so all
        // setup runs inside this task.
        SwingUtilities.invokeLater(new Runnable() {

            @Override
            public void run() {
                // Create the application's main frame.
                MainFrame mainFrame = new MainFrame();

                // Define a new window ComponentListener to track when the mainFrame is resized and update the resolution in "Screen" accordingly.
                ComponentListener windowResizeListener = new ComponentAdapter() {
                    @Override
                    public void componentResized(ComponentEvent componentEvent) {
                        super.componentResized(componentEvent);
                        // Screen is updated before the repaint and the frame's own resize
                        // handling, so anything they read from Screen already holds the new size.
                        Screen.setResolution(mainFrame.getWidth(), mainFrame.getHeight());
                        mainFrame.getContentPane().repaint();
                        mainFrame.windowWasResized();
                    }
                };

                mainFrame.addComponentListener(windowResizeListener);

                mainFrame.addWindowListener(new WindowAdapter() {
                    @Override
                    public void windowClosing(WindowEvent e) {
                        // This handler only calls PopUps.exit; whether the program then ends is
                        // left to that method and the frame's close setting.
                        PopUps.exit();
                    }
                });

            }

        });

    }

}
