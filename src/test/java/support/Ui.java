package support;

import front.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GridBagLayout;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Predicate;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.text.JTextComponent;

import util.custom.swing_components.DateSpinner;
import util.database.Database;

/**
 * Drives the program's windows as a user would, on the Swing thread.
 */
public final class Ui {

    private Ui() { }

    /**
     * Starts the program as GrassWorks.main does. Without data/database.json it reports the failed
     * connection and shows the login screen; the test's own connection is then put back online.
     */
    public static MainFrame start() throws Exception {
        // Frames that were already open are remembered, so a frame left by an earlier test is
        // never returned.
        List<Frame> before = List.of(Frame.getFrames());
        // GrassWorks sits in the unnamed package, which a named package can only reach by reflection.
        Class.forName("GrassWorks").getMethod("main", String[].class).invoke(null, (Object) new String[0]);
        // Without data/database.json, main reports the failed connection; once the pop-up is
        // answered, main has got past it.
        Dialogs.await("Failed to Connect");
        MainFrame frame = waitFor(() -> {
            for (Frame candidate : Frame.getFrames()) {
                if (candidate instanceof MainFrame mainFrame && !before.contains(candidate) && candidate.isShowing()) {
                    return mainFrame;
                }
            }
            return null;
        });
        // Set after the failed connection has been reported, putting the test's own connection
        // back online.
        Database.IsOnline = true;
        return frame;
    }

    public static void login(MainFrame frame, String username, String password) {
        onEdt(() -> {
            // The login screen's first text component is taken as the username field and the
            // second as the password field.
            List<JTextComponent> fields = all(frame, JTextComponent.class, field -> true);
            fields.get(0).setText(username);
            fields.get(1).setText(password);
            button(frame, "Log In").doClick();
        });
    }

    /** Closes every window the program opened. */
    public static void closeAll() {
        onEdt(() -> {
            for (Window window : Window.getWindows()) {
                // Disposes every window, dialogs included.
                window.dispose();
            }
        });
    }

    public static void onEdt(Runnable action) {
        onEdt(() -> {
            action.run();
            return null;
        });
    }

    public static <T> T onEdt(Supplier<T> action) {
        AtomicReference<T> result = new AtomicReference<>();
        try {
            // Must not be called from the Swing thread, where invokeAndWait throws an Error.
            // Anything the action throws, an AssertionError included, comes back wrapped in an
            // IllegalStateException.
            EventQueue.invokeAndWait(() -> result.set(action.get()));
        } catch (Exception exception) {
            throw new IllegalStateException(exception);
        }
        return result.get();
    }

    /** Waits until the supplier, run on the Swing thread, gives something other than null. */
    public static <T> T waitFor(Supplier<T> condition) throws InterruptedException {
        // Polls every 50 ms for up to 20 seconds. The failure message lists the pop-ups seen since
        // the last clear.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            T value = onEdt(condition);
            if (value != null) {
                return value;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("Timed out waiting; pop-ups seen: " + Dialogs.seen());
    }

    public static <T extends Component> List<T> all(Container root, Class<T> type, Predicate<T> test) {
        List<T> found = new ArrayList<>();
        collect(root, type, test, found);
        return found;
    }

    private static <T extends Component> void collect(Component component, Class<T> type, Predicate<T> test, List<T> found) {
        if (type.isInstance(component) && test.test(type.cast(component))) {
            found.add(type.cast(component));
        }
        // A JMenu's items are not among its components, so for menus getMenuComponents is walked
        // instead.
        Component[] children = component instanceof JMenu menu ? menu.getMenuComponents()
                : component instanceof Container container ? container.getComponents() : new Component[0];
        for (Component child : children) {
            collect(child, type, test, found);
        }
    }

    /** Puts a value into a form component as a user would. */
    public static void set(JComponent component, Object value) {
        if (component instanceof DateSpinner dateSpinner) {
            // A date is given as epoch milliseconds, in a Long.
            dateSpinner.setDate(new java.util.Date((Long) value));
        } else if (component instanceof JSpinner spinner) {
            spinner.setValue(value);
        } else if (component instanceof JComboBox<?> comboBox) {
            comboBox.setSelectedItem(value);
        } else if (component instanceof JTextComponent textComponent) {
            // Any value is set as text: 1000 becomes "1000".
            textComponent.setText(String.valueOf(value));
        } else if (component instanceof AbstractButton button && value instanceof Boolean selected) {
            button.setSelected(selected);
        } else if (component instanceof AbstractButton button) {
            button.setText(String.valueOf(value));
        }
    }

    /** The form component laid out beside the label with that text. */
    public static JComponent field(Container root, String labelText) {
        // Only showing labels whose trimmed text matches exactly; the field must be in the same
        // GridBag row and in the next column.
        for (JLabel label : all(root, JLabel.class, found -> found.getText() != null && labelText.equals(found.getText().trim()) && found.isShowing())) {
            Container row = label.getParent();
            if (row.getLayout() instanceof GridBagLayout layout) {
                int gridy = layout.getConstraints(label).gridy;
                for (Component component : row.getComponents()) {
                    if (component != label && component instanceof JComponent field && layout.getConstraints(component).gridy == gridy
                            && layout.getConstraints(component).gridx == layout.getConstraints(label).gridx + 1) {
                        return field;
                    }
                }
            }
        }
        throw new AssertionError("No field labelled \"" + labelText + "\"");
    }

    public static <T extends Component> T find(Container root, Class<T> type) {
        List<T> found = all(root, type, component -> true);
        if (found.isEmpty()) {
            throw new AssertionError("No " + type.getSimpleName() + " showing");
        }
        return found.get(0);
    }

    public static AbstractButton button(Container root, String text) {
        // The text must match exactly; the first button in component order wins.
        List<AbstractButton> found = all(root, AbstractButton.class, button -> text.equals(button.getText()));
        if (found.isEmpty()) {
            throw new AssertionError("No button \"" + text + "\"");
        }
        return found.get(0);
    }

    /** Clicks a menu item of the frame's menu bar. */
    public static void menu(Frame frame, String text) {
        onEdt(() -> {
            JMenuBar menuBar = ((javax.swing.JFrame) frame).getJMenuBar();
            // Item text is trimmed, and menus themselves are skipped so a menu title cannot match.
            List<JMenuItem> items = all(menuBar, JMenuItem.class, item -> text.equals(item.getText().trim()) && !(item instanceof JMenu));
            if (items.isEmpty()) {
                throw new AssertionError("No menu item \"" + text + "\"");
            }
            items.get(0).doClick();
        });
    }

    /** Selects a row and presses it, as a click on the row does. */
    public static void pressRow(JTable table, int row) {
        onEdt(() -> {
            table.setRowSelectionInterval(row, row);
            table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
                    5, table.getRowHeight() * row + 2, 1, false, MouseEvent.BUTTON1));
        });
    }
}
