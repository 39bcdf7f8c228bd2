/*
 * Shows modal JOptionPane dialogs with no parent frame, taking their text from Enums.STRING. The
 * confirm methods return true only for the affirmative button. Closing a dialog yields
 * CLOSED_OPTION, so they return false. The status methods put the object type before a status text
 * that also serves as the title. exit asks for confirmation, closes the database connection when
 * online, and then ends the JVM.
 */
package util.custom;

import java.sql.SQLException;

import javax.swing.JOptionPane;

import util.database.Database;
import util.misc.Enums.GRASSWORKS_TYPE;
import util.misc.Enums.STRING;

public class PopUps {
    public static boolean emailInvoiceToCustomer() {
        String title = STRING.EMAIL_INVOICE.toString();
        String message = STRING.EMAIL_INVOICE_TO_CUSTOMER.toString();
        // YES_OPTION and OK_OPTION both equal 0, so Yes returns true. No (1) or closing the dialog
        // (-1) returns false.
        return JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION;
    }

    public static boolean restoreObject(GRASSWORKS_TYPE objectType) {
        // Builds "<type> <not found text> <restore question> <type>?", appending each enum through
        // its toString.
        StringBuilder message = new StringBuilder();
        message.append(objectType);
        message.append(" ");
        message.append(STRING.NOT_FOUND_IN_DATABASE);
        message.append(" ");
        message.append(STRING.WOULD_YOU_LIKE_TO_RESTORE);
        message.append(" ");
        message.append(objectType);
        message.append("?");

        String title = STRING.EDIT_FAILURE.toString();
        return PopUps.okCancel(message.toString(), title);
    }

    public static void exit() {
        int action = JOptionPane.showConfirmDialog(null, STRING.ARE_YOU_SURE_EXIT.toString(), STRING.CONFIRM_EXIT.toString(), JOptionPane.OK_CANCEL_OPTION);
        // Cancel or closing the dialog returns without doing anything.
        if (action == JOptionPane.OK_OPTION) {
            // The connection is closed only when IsOnline is set.
            if (Database.IsOnline) {
                try {
                    Database.Connection.close();
                }
                catch (SQLException exception) {
                    exception.printStackTrace();
                }
            }

            // Status 0 ends the JVM, so nothing after a confirmed exit() runs.
            System.exit(0);
        }
    }

    public static void additionSuccess(GRASSWORKS_TYPE objectType) {
        // For example, the message reads "<type> <ADDITION_SUCCESS text>" under the title
        // "<ADDITION_SUCCESS text>". The other status methods follow the same pattern.
        String message = objectType.toString() + " " + STRING.ADDITION_SUCCESS.toString();
        String title = STRING.ADDITION_SUCCESS.toString();
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void editSuccess(GRASSWORKS_TYPE objectType) {
        String message = objectType.toString() + " " + STRING.EDIT_SUCCESS.toString();
        String title = STRING.EDIT_SUCCESS.toString();
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void deletionSuccess(GRASSWORKS_TYPE objectType) {
        String message = objectType.toString() + " " + STRING.DELETION_SUCCESS.toString();
        String title = STRING.DELETION_SUCCESS.toString();
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void additionFailure(GRASSWORKS_TYPE objectType) {
        String message = objectType.toString() + " " + STRING.ADDITION_FAILURE.toString();
        String title = STRING.ADDITION_FAILURE.toString();
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void editFailure(GRASSWORKS_TYPE objectType) {
        String message = objectType.toString() + " " + STRING.EDIT_FAILURE.toString();
        String title = STRING.EDIT_FAILURE.toString();
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void deletionFailure(GRASSWORKS_TYPE objectType) {
        String message = objectType.toString() + " " + STRING.DELETION_FAILURE.toString();
        String title = STRING.DELETION_FAILURE.toString();
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static boolean okCancel(String message, String title) {
        return JOptionPane.showConfirmDialog(null, message, title, JOptionPane.OK_CANCEL_OPTION) == JOptionPane.OK_OPTION;
    }

    public static boolean yesNo(String message, String title) {
        // Uses the same comparison with 0 as emailInvoiceToCustomer, so Yes gives true.
        return JOptionPane.showConfirmDialog(null, message, title, JOptionPane.YES_NO_OPTION) == JOptionPane.OK_OPTION;
    }

    public static void message(String message, String title) {
        JOptionPane.showMessageDialog(null, message, title, JOptionPane.INFORMATION_MESSAGE);
    }

    public static void warning(String warningMessage, String title) {
        JOptionPane.showMessageDialog(null, warningMessage, title, JOptionPane.WARNING_MESSAGE);
    }

    public static void error(String errorMessage) {
        // Uses STRING.ERROR as the title.
        error(errorMessage, STRING.ERROR.toString());
    }

    public static void error(String errorMessage, String title) {
        JOptionPane.showMessageDialog(null, errorMessage, title, JOptionPane.WARNING_MESSAGE);
    }
}
