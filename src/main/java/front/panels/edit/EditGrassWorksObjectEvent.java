package front.panels.edit;

import back.GrassWorksObject;

import front.panels.add.AddGrassWorksObjectEvent;

/**
 * 
 * The <code>EditGrassWorksObjectEvent</code> exists to let listeners of it know when an object
 * has been edited.
 * 
 * An edit object event occurs when an edited object has been set by the panel to which an edit
 * button or other type of trigger has been clicked.
 * 
 * An <code>EditGrassWorksObjectListener</code> can then obtain this <code>EditGrassWorksObjectEvent</code>
 * by overriding the <code>editGrassWorksObjectEventOccurred</code> method, which has this event as its
 * only parameter.
 * 
 *
 */
public class EditGrassWorksObjectEvent extends AddGrassWorksObjectEvent
{
	/**
	 * Carries the edited object through the add event it extends, so an edit and an add expose the
	 * same object accessor.
	 */
	public EditGrassWorksObjectEvent(Object source, GrassWorksObject objectEdited) 
	{
		// The object passed on is the one edited in place, not a copy, so listeners see the values
		// just set.
		super(source, objectEdited);
	}
}
