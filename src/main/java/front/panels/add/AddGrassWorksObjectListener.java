/*
 * Single callback that receives an AddGrassWorksObjectEvent when one is fired.
 */
package front.panels.add;

public interface AddGrassWorksObjectListener {

    void addGrassWorksObjectEventOccurred(AddGrassWorksObjectEvent addGrassWorksObjectEvent);

}
