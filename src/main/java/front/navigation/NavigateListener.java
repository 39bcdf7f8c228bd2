/*
 * Callback that receives which navigation destination the user chose.
 */
package front.navigation;

import util.misc.Enums;

public interface NavigateListener {
    void NavigationEventOccurred(Enums.NAVIGATION navigation);
}
