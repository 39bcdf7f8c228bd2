/*
 * Callback contract for passing a list of selected GrassWorksObject items.
 */
package front.selectors;

import back.GrassWorksObject;

import java.util.ArrayList;

public interface SelectMultipleAccountsListener {
    public void SelectMultipleAccountsEventOccurred(ArrayList<GrassWorksObject> jobSites);
}
