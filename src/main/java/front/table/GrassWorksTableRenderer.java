package front.table;

import javax.swing.table.DefaultTableCellRenderer;

/**
 * Renders every cell of a GrassWorksTable as text. Search marks its matches by selecting rows, and
 * the default renderer already draws selected rows in the table's selection colours.
 */
public class GrassWorksTableRenderer extends DefaultTableCellRenderer {
}
