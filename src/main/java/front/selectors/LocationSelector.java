/*
 * Opens a frame where a map position is picked and reported to a registered listener. The
 * constructor shows and sizes the frame first. It then builds a map panel seeded with the starting
 * position and puts a toolbar under it. The toolbar's confirm carries no position, so this frame
 * reads the map panel's selection itself. It falls back to the starting position when nothing was
 * picked, notifies its listener and disposes. The toolbar's cancel only disposes the frame.
 */
package front.selectors;

import controllers.SettingsController;

import front.map.SelectorMapPanel;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

import org.jxmapviewer.viewer.GeoPosition;

import util.misc.Screen;

public class LocationSelector extends JFrame {

	// components
	//----------------------------------------------------------
	private SelectorMapPanel MapPanel = null;
	private LocationSelectorToolBar ToolBar = null;
	//----------------------------------------------------------

	// listeners
	//----------------------------------------------------------
	private LocationSelectedListener LocationListener = null;
	//----------------------------------------------------------

	public LocationSelector(String name, GeoPosition startingLocation) {
		//----------------
		super(name);

		// Frame setup runs before the panels exist, so the map and toolbar are added to an already
		// visible frame.
		this.initializeFrame();
		this.initializePanels(startingLocation);
		//----------------
	} // End constructor.

	private void initializeFrame() {
		//-----------------------------------------------
		// frame
		super.setLayout(new BorderLayout());

		super.setVisible(true);
		super.setSize(Screen.width(0.75f), Screen.height(0.85f));
		super.setMinimumSize(new Dimension(Screen.width(0.65f), Screen.height(0.65f)));
		super.setLocationRelativeTo(null);

		// icon
		try {
			// A failed icon read is only printed, and the frame still opens without the custom
			// icon.
			BufferedImage grassWorksIcon = ImageIO.read(SettingsController.GRASS_WORKS_ICON_LOCATION.toFile());
			super.setIconImage(grassWorksIcon);
		} catch (IOException exception) {
			exception.printStackTrace();
		} // End try/catch.
		//-----------------------------------------------
	} // End method.

	private void initializePanels(GeoPosition startingLocation) {
		//-----------------------------------------------------------------------------
		// map panel
		this.MapPanel = new SelectorMapPanel(startingLocation);

		// toolbar
		this.ToolBar = new LocationSelectorToolBar();
		this.ToolBar.setExitListener(this::exit);
		// The argument is ignored because the toolbar always sends null; the position comes from
		// the map panel instead. The frame closes even when no listener is registered.
		this.ToolBar.setLocationListener(locationSelected -> {
			// check
			if (this.LocationListener != null) {
				// get selected geo position
				GeoPosition location = this.MapPanel.getLocationSelected();

				// if null
				if (location == null) {
					// Nothing was picked on the map, so report the position the selector opened
					// at.
					location = startingLocation;
				} // End if.

				// invoke
				this.LocationListener.LocationSelectedEventOccurred(location);
			} // End if.

			// exit
			this.exit();
		});

		super.add(this.MapPanel, BorderLayout.CENTER);
		super.add(this.ToolBar, BorderLayout.SOUTH);
		//-----------------------------------------------------------------------------
	} // End method.

	private void exit() {
		// exit
		super.dispose();
	} // End method.

	// setters
	//-----------------------------------------------
	public void setLocationListener(LocationSelectedListener locationListener) {
		// Must be set before confirm is pressed, or the chosen position is dropped when the frame
		// closes.
		this.LocationListener = locationListener;
	} // End method.
	//-----------------------------------------------
} // End class.
