/*
 * Callback that a GrassWorksTable invokes when a row is left-clicked.
 */
package front.table;

public interface SelectGrassWorksObjectListener {
    void selectGrassWorksObjectEventOccurred(SelectGrassWorksObjectEvent event);
}
