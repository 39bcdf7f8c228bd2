package front.panels.edit;

/**
 * 
 * The <code>EditGrassWorksObjectListener</code> provides an interface to listen for when an object
 * edit occurs. An implementer of this interface is passed to the 
 * <code>EditGrassWorksObjectPanel</code>, which notifies it once the edited values have been
 * successfully set to the object being edited.
 *
 */
public interface EditGrassWorksObjectListener 
{
	/**
	 * Fired only when setting the edited values succeeded, never after a failed or rejected edit.
	 */
	public void editGrassWorksObjectEventOccurred(EditGrassWorksObjectEvent e);
}
