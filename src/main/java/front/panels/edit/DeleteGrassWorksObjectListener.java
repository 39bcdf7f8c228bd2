package front.panels.edit;

import back.GrassWorksObject;

/**
 * 
 * The <code>DeleteGrassWorksObjectListener</code> provides an interface to listen for when an object
 * deletion occurs. An implementer of this interface is passed to the 
 * <code>EditGrassWorksObjectPanel</code>, which notifies it once the user has confirmed the deletion
 * of the object being edited.
 *
 */
public interface DeleteGrassWorksObjectListener 
{
	/**
	 * Called only after the user confirms deletion, so implementers don't need to ask again before
	 * removing the object.
	 */
	public void deleteGrassWorksObjectEventOccurred(GrassWorksObject ObjectToDelete);
	
}
