package support;

import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentLinkedDeque;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * Answers the program's JOptionPane dialogs for the tests: each dialog takes the next queued
 * answer (a JOptionPane option, or a String for an input dialog), Yes/OK when none is queued, and
 * is recorded as "title: message".
 */
public final class Dialogs {

    /**
     * Answers are used in the order queued, one per dialog; the test thread adds them and the
     * Swing thread takes them.
     */
    private static final ConcurrentLinkedDeque<Object> Answers = new ConcurrentLinkedDeque<>();
    private static final List<String> Seen = Collections.synchronizedList(new ArrayList<>());
    /**
     * A pane maps to false once it has been seen and to true once answered; weak keys let disposed
     * panes be dropped.
     */
    private static final Map<JOptionPane, Boolean> Answered = Collections.synchronizedMap(new WeakHashMap<>());
    private static Thread Watcher;

    private Dialogs() { }

    /**
     * The watcher thread is started at most once and is a daemon, so it never keeps the JVM alive.
     */
    public static synchronized void start() {
        if (Watcher != null) {
            return;
        }
        Watcher = new Thread(() -> {
            while (true) {
                try {
                    // The scan runs on the Swing thread; an open modal dialog keeps dispatching
                    // events, so the scan still runs while one is showing.
                    EventQueue.invokeAndWait(Dialogs::answerShowingDialogs);
                    Thread.sleep(50);
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, "PopUp answerer");
        Watcher.setDaemon(true);
        Watcher.start();
    }

    /** Forgets what was seen and queued. */
    public static void clear() {
        start();
        Answers.clear();
        Seen.clear();
    }

    public static void answer(Object... answers) {
        start();
        Collections.addAll(Answers, answers);
    }

    public static List<String> seen() {
        synchronized (Seen) {
            return new ArrayList<>(Seen);
        }
    }

    /** Waits until a dialog whose title or message contains the text has been answered. */
    public static String await(String text) throws InterruptedException {
        // Gives up after 20 seconds, checking every 50 ms.
        long deadline = System.currentTimeMillis() + 20_000;
        while (System.currentTimeMillis() < deadline) {
            for (String popUp : seen()) {
                if (popUp.contains(text)) {
                    return popUp;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("No pop-up with \"" + text + "\"; seen: " + seen());
    }

    private static void answerShowingDialogs() {
        for (Window window : Window.getWindows()) {
            JOptionPane optionPane = window instanceof JDialog dialog && dialog.isShowing() ? findOptionPane(dialog) : null;
            if (optionPane == null) {
                continue;
            }
            // A pane is answered on the scan after the one that first found it: a dialog shown off
            // the Swing thread enters its modal loop just after it becomes visible, and hiding it
            // before then would leave that loop waiting.
            Boolean answered = Answered.get(optionPane);
            if (answered == null) {
                Answered.put(optionPane, false);
            } else if (!answered) {
                Answered.put(optionPane, true);
                // Recorded only when answered, so await returns only after the answer has been
                // given.
                Seen.add(((JDialog) window).getTitle() + ": " + optionPane.getMessage());
                // With nothing queued, the answer is OK_OPTION, which is 0, the same value as
                // YES_OPTION.
                Object answer = Answers.isEmpty() ? (Object) JOptionPane.OK_OPTION : Answers.poll();
                // A String answers an input dialog: it becomes the input value, and OK then closes
                // the dialog.
                if (answer instanceof String text) {
                    optionPane.setInputValue(text);
                    answer = JOptionPane.OK_OPTION;
                }
                optionPane.setValue(answer);
            }
        }
    }

    /**
     * Depth first; returns the first pane found, or null when there is none.
     */
    private static JOptionPane findOptionPane(Container container) {
        for (Component component : container.getComponents()) {
            if (component instanceof JOptionPane optionPane) {
                return optionPane;
            }
            if (component instanceof Container child) {
                JOptionPane found = findOptionPane(child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
