/*
 * Shared AWT colour constants, each given as red, green and blue values from 0 to 255, so panels
 * draw from one named palette.
 */
package util.misc;

import java.awt.Color;

public class Colors {

	// Predefined colors
	public static final Color DULL_GREEN = new Color(150, 180, 140);
	public static final Color DULL_RED = new Color(200, 170, 160);
	public static final Color DULL_BLUE = new Color(240, 240, 255);
	
	/**
	 * All of these colours are fully opaque.
	 */
	public static final Color LIGHT_BLUE = new Color(200, 220, 255);
	public static final Color BLUE_GREY = new Color(184, 207, 229);
	public static final Color LIGHT_RED = new Color(227, 120, 110);
	public static final Color LIGHT_GREEN = new Color(130, 227, 120);
	public static final Color DARK_GREEN = new Color(20, 120, 20);


}
