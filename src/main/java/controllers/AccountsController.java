/*
 * Gives static access to account data and uses Database.IsOnline to pick the database or the local
 * JSON file. Online, an add or delete changes the in-memory list only after the database call
 * succeeds. Offline, the list changes first and the JSON file is rewritten. A registered
 * DataUpdatedListener is told after every refresh.
 */
package controllers;

import back.account.Account;
import back.account.AccountData;

import controllers.listeners.DataUpdatedListener;

import java.sql.SQLException;
import java.util.List;

import util.custom.PopUps;
import util.custom.exceptions.NoObjectFoundException;
import util.database.Database;
import util.misc.Enums;

public class AccountsController extends AccountData {

    private static DataUpdatedListener UpdateListener = null;

    public static void updateAccounts() {
        // Offline, nothing is read and the cached list stays as it is. The listener below is still
        // called, even after an SQL error.
        if (Database.IsOnline) {
            try {
                readAccountsFromDatabase();
            } catch (SQLException sqlException) {
                PopUps.error(sqlException.getMessage());
            }
        }
        if (UpdateListener != null) {
            UpdateListener.dataUpdatedEventOccurred();
        }
    }

    public static void writeAccountsToJSON() {
        AccountData.writeAccountsToJSON();
    }

    public static boolean addAccount(Account accountToAdd) {
        // Returns false only when the online insert fails; offline it always returns true.
        if (Database.IsOnline) {
            if (addObjectToDatabase(accountToAdd, Enums.GRASSWORKS_TYPE.ACCOUNT, true)) {
                getAccounts().add(accountToAdd);
                return true;
            }
            return false;
        }
        getAccounts().add(accountToAdd);
        writeAccountsToJSON();
        return true;
    }

    public static void editAccount(Account accountToEdit, boolean displayPopUps) {
        if (Database.IsOnline) {
            try {
                editObjectInDatabase(accountToEdit, Enums.GRASSWORKS_TYPE.ACCOUNT, displayPopUps);
            } catch (NoObjectFoundException noObjectFoundException) {
                // The database no longer holds this account. If the user agrees, it is inserted
                // again through addAccount.
                if (PopUps.restoreObject(Enums.GRASSWORKS_TYPE.ACCOUNT)) {
                    addAccount(accountToEdit);
                }
            }
        } else {
            // Rewrites the whole list, so the edit reaches the file only when accountToEdit is the
            // instance held in the list.
            writeAccountsToJSON();
        }
    }

    public static void deleteAccount(Account accountToDelete) {
        if (Database.IsOnline) {
            if (deleteObjectInDatabase(accountToDelete, Enums.GRASSWORKS_TYPE.ACCOUNT, true)) {
                getAccounts().remove(accountToDelete);
            }
        } else {
            getAccounts().remove(accountToDelete);
            writeAccountsToJSON();
        }
    }

    public static List<Account> getAccounts() {
        return AccountData.getAccounts();
    }

    public static Account getAccountFromID(int id) {
        for (Account account : AccountData.getAccounts()) {
            // Treats the first aspect as the ID. Its data is cast to Integer and unboxed, so a
            // first aspect of another type throws ClassCastException.
            if (((Integer) account.getAspects().get(0).getData()) == id) {
                return account;
            }
        }
        return null;
    }

    public static int getIdentificationNumberForNewAccount() {
        return getIdentificationNumberForNewObject(AccountData.getAccounts());
    }

    public static void setUpdateListener(DataUpdatedListener updateListener) {
        UpdateListener = updateListener;
    }
}
