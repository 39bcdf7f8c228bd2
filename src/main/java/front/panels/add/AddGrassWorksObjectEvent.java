/*
 * Event that pairs its source with one GrassWorksObject, readable through the getter and
 * replaceable through the setter after construction.
 */
package front.panels.add;

import back.GrassWorksObject;

import java.util.EventObject;

public class AddGrassWorksObjectEvent extends EventObject {

    private GrassWorksObject GrassWorksObject;

    public AddGrassWorksObjectEvent(Object source, GrassWorksObject grassWorksObject) {
        super(source);
        this.GrassWorksObject = grassWorksObject;
    }

    public GrassWorksObject getGrassWorksObject() {
        return GrassWorksObject;
    }

    public void setGrassWorksObject(GrassWorksObject grassWorksObject) {
        GrassWorksObject = grassWorksObject;
    }
}
