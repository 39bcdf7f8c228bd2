/*
 * Callback contract for reporting one Account chosen by a selector.
 */
package front.selectors;

import back.account.Account;

public interface SelectAccountListener {
    public void selectAccountEventOccurred(Account account);
}
