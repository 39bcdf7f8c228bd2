/*
 * Button that can hold an extra Image besides its icon or text; the image is only stored here, is
 * never drawn by this class, and stays null until set.
 */
package util.custom.swing_components;

import java.awt.Image;

import javax.swing.ImageIcon;
import javax.swing.JButton;

public class ImageButton extends JButton {
    
    private Image StoredImage;
    
    public ImageButton() {
        super();
    }
    
    public ImageButton(String text) {
        super(text);
    }
    
    public ImageButton(ImageIcon imageIcon) {
        super(imageIcon);
    }
    
    public Image getStoredImage() {
        return StoredImage;
    }
    
    public void setStoredImage(Image storedImage) {
        StoredImage = storedImage;
    }
    
}
