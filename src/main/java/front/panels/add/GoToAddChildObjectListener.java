/*
 * Notified with a just-added object to start adding its child.
 */
package front.panels.add;

import back.GrassWorksObject;

public interface GoToAddChildObjectListener {
    void gotoAddChildObjectEventOccurred(GrassWorksObject addedObject);
}
