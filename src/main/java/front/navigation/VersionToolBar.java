/*
 * Toolbar that shows a version label read from the version file's first line and a button that
 * opens that same file with the desktop's default application.
 */
package front.navigation;

import controllers.SettingsController;

import java.awt.Desktop;
import java.awt.FlowLayout;
import java.io.IOException;
import java.util.Scanner;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import util.misc.Enums;

public class VersionToolBar extends JToolBar {

    private JLabel VersionLabel = null;
    private JButton PatchNotesBtn = null;

    public VersionToolBar() {
        super();
        // Not floatable, so it cannot be dragged out of its container.
        super.setFloatable(false);
        super.setLayout(new FlowLayout(FlowLayout.LEFT));
        initializeComponents();
        layoutComponents();
    }

    private void initializeComponents() {

        // Stays as the label text only if reading the file fails.
        String versionString = "Error Deriving Version Number";
        try {
            versionString = deriveVersionString();
        } catch (IOException ioException) {
            ioException.printStackTrace();
        }
        VersionLabel = new JLabel(versionString);

        String patchNotesString = Enums.STRING.PATCH_NOTES.toString();
        PatchNotesBtn = new JButton(patchNotesString);
        PatchNotesBtn.addActionListener(action -> {
            // On platforms without Desktop support the click does nothing.
            if (Desktop.isDesktopSupported()) {
                Desktop desktop = Desktop.getDesktop();
                try {
                    desktop.open(SettingsController.VERSION_LOCATION.toFile());
                } catch (IOException exception) {
                    exception.printStackTrace();
                }
            }
        });
    }

    private void layoutComponents() {
        super.add(VersionLabel);
        super.add(PatchNotesBtn);
    }

    public String deriveVersionString() throws IOException {
        // try-with-resources closes the scanner; a missing file throws FileNotFoundException, an
        // IOException, which the caller reports.
        try (Scanner versionScanner = new Scanner(SettingsController.VERSION_LOCATION.toFile())) {
            String versionString = "    Version ";
            if (versionScanner.hasNextLine()) {
                String scannedString = versionScanner.nextLine();
                // replace removes every V in the line, not just a leading one; for example "V1.2"
                // becomes "    Version 1.2    ".
                scannedString = scannedString.replace("V", "");
                versionString = versionString.concat(scannedString);
                versionString = versionString.concat("    ");
            } else {
                // An empty file yields an empty label rather than the fallback text.
                versionString = "";
            }
            return versionString;
        }
    }
}
