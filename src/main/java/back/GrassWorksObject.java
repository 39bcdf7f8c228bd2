package back;

import front.search.GoToAddObjectListener;

import java.util.ArrayList;
import java.util.Vector;

import util.custom.Aspect;
import util.misc.Enums;

/**
 * Aspects is ordered: the data layer treats element 0 as the identifying key and uses list order
 * for its bound parameters.
 */
public abstract class GrassWorksObject {

    /* Data Member(s) */
    protected ArrayList<Aspect<?>> Aspects;
    /**
     * TableAspects is a list separate from Aspects, kept for table display.
     */
    protected ArrayList<Aspect<?>> TableAspects;

    protected GoToAddObjectListener GoToAddObjectListener;

    /* Aspect Initialization Method */
    protected abstract void initializeAspects();

    public abstract void enableAspectsBasedOnCompleted();

    public abstract boolean setAspectDataFromJComponents(boolean displayPopUps);

    public abstract int getIdentificationNumber();

    public boolean compareAspects(Aspect<?> aspectToCompare) {
        // The base version never matches; subclasses override it to compare.
        return false;
    }

    /* Getter Methods */

    public ArrayList<Aspect<?>> getAspects() {
        return this.Aspects;
    }

    /**
     * The search runs from the end of the list, so the editable aspect with the highest index is
     * returned, or null when none is editable.
     */
    public Aspect<?> getLastEditableAspect() {

        for (int i = this.Aspects.size() - 1; i >= 0; i--) {
            Aspect<?> aspectAtIndex = this.Aspects.get(i);
            if (aspectAtIndex.isEditable()) {
                return aspectAtIndex;
            }
        }

        return null;
    }

    public ArrayList<Aspect<?>> getTableAspects() { return this.TableAspects; }

    /**
     * Get a specific aspect, if possible, given the key name for said aspect (see Aspect for more information).
     * @param aspectKey the key to be found within this object
     * @return the Aspect of interest (null if no Aspect is found given the inputted key)
     */
    public Aspect<?> getAspectFromKey(String aspectKey) {

        for (Aspect<?> aspect : this.Aspects) {
            // Keys are compared ignoring case, and the first match in list order wins.
            if (aspectKey.equalsIgnoreCase(aspect.getKey()))
                return aspect;
        }

        return null;

    }

    /**
     * Obtain a specified aspect from an aspect name
     * @param aspectName the specified Aspect Name
     * @return the Aspect of interest (null if no Aspect is found given the inputted name)
     */
    public Aspect<?> getAspectFromName(String aspectName) {

        for (Aspect<?> aspect : this.Aspects) {
            // As with keys, names are compared ignoring case, and only the first match in list
            // order is returned.
            if (aspectName.equalsIgnoreCase(aspect.getName()))
                return aspect;
        }

        return null;

    }

    /**
     * Convenience method used to construct the columns of JTables
     * @return all aspect names connected to this object
     */
    public Vector<String> getAllAspectNames() {

        // The names keep the order of Aspects, so these columns line up with
        // getAllAspectDataAsStrings.
        Vector<String> aspectNames = new Vector<>();

        // For every aspect connected to this object, add the Aspect Name to the returned list
        for (Aspect<?> aspect : this.Aspects)
            aspectNames.add(aspect.getName());

        return aspectNames;

    }

    /**
     * Convenience method to obtain all data toStrings given the attached Aspects
     * @param stringConstrictionLength the length that the returned strings will be constricted to
     * @param justDescriptor passed on to each aspect's data string conversion
     * @return all data strings given the attached Aspects, in the order of the Aspects list
     */
    public Vector<String> getAllAspectDataAsStrings(int stringConstrictionLength, boolean justDescriptor) {

        // Create a vector to hold all aspect data strings
        Vector<String> aspectDataStrings = new Vector<>();

        // Every value is constricted; unlike the single-aspect lookup, no SENTINEL length here
        // turns constriction off.
        for (Aspect<?> aspect : this.Aspects)
            aspectDataStrings.add(Enums.STRING.constrictStringToLength(aspect.getDataString(false, false, justDescriptor), stringConstrictionLength));

        return aspectDataStrings;

    }

    /**
     * Obtain the data string of the first aspect whose key or name matches, constricted unless the length is the SENTINEL value
     * @param aspectKeyOrName the key or name of the given aspect
     * @param stringConstrictionLength the length to constrict to (SENTINEL for no constriction)
     * @param justDescriptor passed on to the aspect's data string conversion
     * @return the aspect data string, or an empty string if no aspect matches
     */
    public String getAspectDataAsString(String aspectKeyOrName, int stringConstrictionLength, boolean justDescriptor) {

        String aspectDataString = "";

        for (Aspect<?> aspect : this.Aspects) {
            // One argument is checked against both key and name, so an aspect whose name equals
            // another's key can be returned first.
            if (aspect.getKey().equalsIgnoreCase(aspectKeyOrName) || aspect.getName().equalsIgnoreCase(aspectKeyOrName)) {
                aspectDataString = aspect.getDataString(false, false, justDescriptor);
                // The SENTINEL value means "do not constrict", so the full data string is
                // returned.
                if (stringConstrictionLength != Enums.SENTINEL.VALUE.toInt())
                    aspectDataString = Enums.STRING.constrictStringToLength(aspectDataString, stringConstrictionLength);
                break;
            }
        }

        return aspectDataString;

    }

    /**
     * Convenience method to obtain the aspect data given the aspect key or name
     * @param aspectKey the key or name of the given aspect
     * @param justDescriptor passed on to the aspect's data string conversion
     * @return the aspect data given the argument's key or name
     */
    public String getAspectDataAsString(String aspectKey, boolean justDescriptor) {
        // Passing SENTINEL returns the whole data string, never shortened.
        return getAspectDataAsString(aspectKey, Enums.SENTINEL.VALUE.toInt(), justDescriptor);
    }

    /* Setter Methods */

    public void setDataComponentsValueFromData() {
        for (Aspect<?> aspect : getAspects())
            aspect.setDataComponentValueFromData();
    }

    public void setGoToAddObjectListener(GoToAddObjectListener goToAddObjectListener) {
        this.GoToAddObjectListener = goToAddObjectListener;
    }

}
