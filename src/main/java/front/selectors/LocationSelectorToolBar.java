/*
 * Non-floating, right-aligned bar holding an instruction label, a cancel button and a confirm
 * button. Each button only forwards to its registered listener and does nothing when none is set.
 * Cancel calls the exit listener. Confirm calls the location listener with null, which leaves the
 * owning frame to find out which position was chosen.
 */
package front.selectors;

import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JToolBar;

import util.misc.Colors;
import util.misc.Enums;

public class LocationSelectorToolBar extends JToolBar {

	// components
	//----------------------------------------------------------
	private JLabel ControlsLabel = null;
	private JButton CancelButton = null;
	private JButton ConfirmButton = null;
	//----------------------------------------------------------

	// listeners
	//----------------------------------------------------------
	private LocationSelectedListener LocationListener = null;
	private ExitListener ExitListener = null;
	//----------------------------------------------------------

	public LocationSelectorToolBar() {
		//-----------------------
		// regular toolbar stuff
		super.setFloatable(false);

		this.initializeComponents();
		this.flowLayoutComponents();
		//-----------------------
	} // End constructor.

	private void initializeComponents() {
		// labels
		this.ControlsLabel = new JLabel(Enums.STRING.RIGHT_CLICK_TO.toString());

		// buttons
		this.CancelButton = new JButton(Enums.STRING.CANCEL.toString());
		this.CancelButton.setBackground(Colors.DULL_RED);
		// Cancel carries no data; the owner decides what closing means.
		this.CancelButton.addActionListener(buttonAction -> {
			// invoke
			if (this.ExitListener != null) {
				this.ExitListener.exitEventOccurred();
			} // End if.
		});

		this.ConfirmButton = new JButton(Enums.STRING.CONFIRM_LOCATION.toString());
		this.ConfirmButton.setBackground(Colors.DULL_GREEN);
		this.ConfirmButton.addActionListener(buttonAction -> {
			// invoke
			if (this.LocationListener != null) {
				// This bar has no access to the map, so it sends null and the receiver must supply
				// the position itself.
				this.LocationListener.LocationSelectedEventOccurred(null);
			} // End if.
		});
	} // End method.

	/**
	 * Components are added left to right in this order, so under right alignment confirm sits at
	 * the far right edge.
	 */
	private void flowLayoutComponents() {
		// flow layout
		super.setLayout(new FlowLayout(FlowLayout.RIGHT));

		// components
		super.add(this.ControlsLabel);
		super.add(this.CancelButton);
		super.add(this.ConfirmButton);
	} // End method.

	// empty space
	private void layoutEmptySpace(int width) {
		// height
		int height = 10;

		// dimensions
		super.add(Box.createRigidArea(new Dimension(width, height)));
	} // End method.

	// setters
	//------------------------------------------
	public void setLocationListener(LocationSelectedListener locationListener) {
		this.LocationListener = locationListener;
	} // End method.

	/**
	 * Without an exit listener, pressing cancel has no effect.
	 */
	public void setExitListener(ExitListener exitListener) {
		this.ExitListener = exitListener;
	} // End method.
	//------------------------------------------
} // End class.
