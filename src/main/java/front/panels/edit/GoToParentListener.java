package front.panels.edit;

import back.GrassWorksObject;

/**
 * 
 * The <code>GoToParentListener</code> provides an interface to listen for when a GoToParent event occurs.
 * 
 * An implementer of this interface is attached to an <code>EditGrassWorksObjectPanel</code>, and it
 * provides a mechanism to allow easy navigation to the parent of the currently edited object. When the
 * GoToParent button is clicked, the parent of the currently edited object is passed as a param, which
 * can allow an implementer to do something like set a tree path to that object in a tree.
 *
 */
public interface GoToParentListener 
{
	public void gotoParentGrassWorksObjectEventOccurred(GrassWorksObject ParentObject);
}
