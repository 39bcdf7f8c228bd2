/*
 * Stacks two GrassWorksTables in a BorderLayout, with the upper one at its preferred height and
 * the lower one filling the remaining space.
 */
package front.table;

import java.awt.BorderLayout;

import javax.swing.JPanel;

public class GrassWorksSplitTable extends JPanel {

    public GrassWorksSplitTable(GrassWorksTable upperTable, GrassWorksTable lowerTable) {
        super.setLayout(new BorderLayout());
        super.add(upperTable, BorderLayout.NORTH);
        super.add(lowerTable, BorderLayout.CENTER);
    }

}
