/*
 * Password field that behaves like a standard JPasswordField with one added key binding: pressing
 * Ctrl+Backspace while it has focus empties the whole field. The constructor sets the column count
 * and then installs the binding.
 */
package util.custom.swing_components;

import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;

import javax.swing.AbstractAction;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JPasswordField;
import javax.swing.KeyStroke;

public class CustomPasswordField extends JPasswordField {
    
    public CustomPasswordField(int columns) {
        super(columns);
        addDeleteLineBehaviour();
    }
    
    private void addDeleteLineBehaviour() {
        //Adds a delete line behaviour, Ctrl+Backspace clears the entire field
        AbstractAction deleteLineAction = new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                // The outer instance is named because inside the anonymous action, plain this
                // refers to the action itself.
                CustomPasswordField.this.setText("");
            }
        };
        // The WHEN_FOCUSED map fires the shortcut only while this field owns keyboard focus; the
        // string key must match the one used in the action map below or the keystroke does
        // nothing.
        InputMap inputMap = getInputMap(JComponent.WHEN_FOCUSED);
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_BACK_SPACE, InputEvent.CTRL_DOWN_MASK), "deleteLineAction");
        ActionMap actionMap = getActionMap();
        actionMap.put("deleteLineAction", deleteLineAction);
    }
}
