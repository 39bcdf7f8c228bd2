/*
 * Carries the GrassWorksObject that a table row stood for, together with the component that raised
 * the selection, to a SelectGrassWorksObjectListener.
 */
package front.table;

import back.GrassWorksObject;

import java.util.EventObject;

public class SelectGrassWorksObjectEvent extends EventObject {

    private GrassWorksObject GrassWorksObject;

    public SelectGrassWorksObjectEvent(Object source, GrassWorksObject grassWorksObject) {
        super(source);
        GrassWorksObject = grassWorksObject;
    }

    public GrassWorksObject getGrassWorksObject() {
        return GrassWorksObject;
    }

    public void setGrassWorksObject(GrassWorksObject grassWorksObject) {
        this.GrassWorksObject = grassWorksObject;
    }
}
