package util.misc;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;

/**
 * Class used to define screen resolution.
 */

public class Screen {
	
	/**
	 * Null until setBackgroundColor is called.
	 */
	private static Color BackgroundColor = null;	
	/**
	 * The screen size is read once when the class loads, and width and height start at 85% of it:
	 * 1920x1080 gives 1632x918.
	 */
	private static Dimension Resolution = Toolkit.getDefaultToolkit().getScreenSize();
	private static int Width = (int)(Resolution.getWidth() * 0.85f);
	private static int Height = (int)(Resolution.getHeight() * 0.85f);


	/**
	 * Gets the current colour that should be used in the panel components
	 * 
	 * @return the current panel colour.
	 */
	public static Color getBackgroundColor() {
		return BackgroundColor;
	}
	
	/**
	 * Returns the global screen width off of the screen Dimension size
	 * 
	 * @return Width of the screen in pixels
	 */
	public static int width() {
		return Width;
	}
	/**
	 * Returns the percentage of the global screen width off of the screen Dimension size
	 * 
	 * @param percent of the sceen. If you enter 30 or .30 it will return the value of 30% of the screen.
	 * @return percentage Width of the screen in pixels
	 */
	public static int width(float percent) {
		// Values above 1 are whole percents, so 30 becomes 0.30 and gives 489 of a width of 1632.
		// Exactly 1 means 100%, not 1%.
		if(percent > 1.0f){
			percent = percent * .01f;
		}
		return (int) (Width * percent);
	}
	
	/**
	 * Returns the global screen height off of the screen Dimension size
	 * 
	 * @return Height of the screen in pixels
	 */
	public static int height() {
		return Height;
	}
	/**
	 * Returns the percentage of the global screen Height off of the screen Dimension size
	 * 
	 * @param percent of the sceen. If you enter 30 or .30 it will return the value of 30% of the screen.
	 * @return percentage Height of the screen in pixels
	 */
	public static int height(float percent) {
		// Same rule as width(float): values above 1 are whole percents.
		if(percent > 1.0f){
			percent = percent * .01f;
		}
		return (int)(Height * percent);
	}
	
	/**
	 * Sets the screen width. This is the amount the screen will span in pixels.
	 * 
	 * @param width in pixels
	 */
	public static void setWidth(int width){
		// Replaces the 85% default; later percentage calls scale the new value.
		Width = width;
	}
	
	/**
	 * Sets the screen height. This is the amount the screen will span in pixels.
	 * 
	 * @param height in pixels
	 */
	public static void setHeight(int height){
		Height = height;
	}
	
	/**
	 * Sets the screen width and height. This is the amount the screen will span in pixels.
	 * 
	 * @param width in pixels
	 * @param height in pixels
	 */
	public static void setResolution(int width, int height){
		Width = width;
		Height = height;
	}
	
	/**
	 * Sets the screen colour that other components in the frame should adhere to
	 * 
	 * @param color that is wished to be used in the frame.
	 */
	public static void setBackgroundColor(Color color) {
		BackgroundColor = color;
	}

}
