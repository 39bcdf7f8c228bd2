/*
 * Shows one image inside a titled, padded panel, taking it either from an attachment or directly.
 * Both constructors funnel into baseConstructor, which sets a GridBagLayout, sizes and borders the
 * panel, then adds the image as a label icon.
 */
package front.panels.image;

import back.attachment.Attachment;

import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import util.misc.Enums;
import util.misc.Screen;

public class AttachedImagePanel extends JPanel {

    /**
     * Unwraps the attachment to its image and shares the image constructor's setup.
     */
    public AttachedImagePanel(Attachment attachment) {baseConstructor(attachment.getImage());}
    public AttachedImagePanel(Image attachedImage) {baseConstructor(attachedImage);}

    public void baseConstructor(Image attachedImage) {
        super.setLayout(new GridBagLayout());

        initializePanel(Enums.STRING.IMAGE.toString());
        layoutGUI(attachedImage);
    } //constructor end


    private void initializePanel(String viewObjectString) {
        Dimension dimension = getPreferredSize();
        dimension.width = Screen.width(0.32f);
        setPreferredSize(dimension);

        // An empty 5-pixel margin wraps the titled border, leaving space outside the title line.
        Border innerBorder = BorderFactory.createTitledBorder(viewObjectString);
        Border outerBorder = BorderFactory.createEmptyBorder(5,5,5,5);
        setBorder(BorderFactory.createCompoundBorder(outerBorder, innerBorder));
    }


    private void layoutGUI(Image image) {
        // A null image adds nothing, leaving only the titled border.
        if (image != null) {
            GridBagConstraints gc = new GridBagConstraints();
            gc.weightx = 1;
            gc.weighty = 1;
            gc.gridy = 0;

            JLabel imageLabel = new JLabel();
            imageLabel.setIcon(new ImageIcon(image));

            add(imageLabel, gc);
        }
    }

} //class end
