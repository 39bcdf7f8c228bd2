/*
 * Pairs AWT colors with display names, using a fixed table of ten entries. getColorStringsVector
 * lists the names in table order, and getColorFromString turns a chosen name back into its Color.
 */
package util.custom;

import java.awt.Color;
import java.util.Vector;

public class GrassWorksColor {
    private final Color COLOR;
    private final String COLOR_STRING;

    /**
     * The order of this table sets the order of names returned by getColorStringsVector.
     */
    private static final GrassWorksColor[] GRASS_WORKS_COLORS = {
      new GrassWorksColor(Color.WHITE, "White"),
      new GrassWorksColor(Color.BLACK, "Black"),
      new GrassWorksColor(Color.YELLOW, "Yellow"),
      new GrassWorksColor(Color.GREEN, "Green"),
      new GrassWorksColor(Color.CYAN, "Cyan"),
      new GrassWorksColor(Color.BLUE, "Blue"),
      new GrassWorksColor(Color.MAGENTA, "Magenta"),
      new GrassWorksColor(Color.RED, "Red"),
      new GrassWorksColor(Color.ORANGE, "Orange"),
      new GrassWorksColor(Color.GRAY, "Gray")
    };

    /**
     * Searches the table in order and compares names without regard to case, so "red" and "RED"
     * both return Color.RED. A null or unknown name matches nothing and falls through to
     * Color.BLACK.
     */
    public static Color getColorFromString(String colorString) {
        for (GrassWorksColor grassWorksColor : GrassWorksColor.GRASS_WORKS_COLORS) {
            if (grassWorksColor.toString().equalsIgnoreCase(colorString)) {
                return grassWorksColor.getColor();
            }
        }

        // if somehow it slips by
        return Color.BLACK;
    }

    public static Vector<String> getColorStringsVector() {
        Vector<String> colorStrings = new Vector<>();
        for (GrassWorksColor grassWorksColor : GRASS_WORKS_COLORS) {
            colorStrings.add(grassWorksColor.toString());
        }
        return colorStrings;
    }

    public GrassWorksColor(Color color, String string) {
        this.COLOR = color;
        this.COLOR_STRING = string;
    }

    public Color getColor() {
        return this.COLOR;
    }

    @Override
    public String toString() {
        return COLOR_STRING;
    }
}
