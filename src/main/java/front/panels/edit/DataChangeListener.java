package front.panels.edit;

/** 
 * 
 * The <code>DataChangeListener</code> provides an interface to listen for when an aspect's
 * data has changed.
 * 
 * An implementer of this interface is passed to an <code>Aspect</code>, then when the 
 * <code>Aspect</code> detects a change in its data, it will trigger this listener.
 * 
 * It serves as a bridge that lets the aspect notify another object (typically the panel
 * where the aspect resides) that its data has been changed.
 *
 */
public interface DataChangeListener 
{
	/**
	 * Called by the aspect whenever its data changes, which the edit panel uses to switch its
	 * border to the unsaved state.
	 */
	public void dataChangeEventOccurred();
}
