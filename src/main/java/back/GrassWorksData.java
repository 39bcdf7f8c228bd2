package back;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.List;

import util.custom.Aspect;
import util.custom.PopUps;
import util.custom.exceptions.NoObjectFoundException;
import util.database.Database;
import util.misc.Enums;

/**
 * Every query here names its table from a fixed switch on the object type, and only aspect keys
 * and values vary; values always go through PreparedStatement parameters.
 */
@SuppressWarnings("SameParameterValue")
public class GrassWorksData {

    /* Read Method */

    /**
     * Read objects of the given type from the database (currently does nothing).
     * @param objectType the type of GrassWorks object to read
     */
    protected static void readObjectFromDatabase(Enums.GRASSWORKS_TYPE objectType) {

    }

    /* Data Sending Methods */

    /**
     * Insert newObject into the database
     * @param newObject the GrassWorks object to be added to the database
     * @param objectType the type of GrassWorks object, used to
     *                   construct the query for the data insertion
     * @param displayPopUps TRUE if success or failure pop-ups are to be shown
     * @return true if the addition to the database was successful, false otherwise
     */
    protected static boolean addObjectToDatabase(GrassWorksObject newObject, Enums.GRASSWORKS_TYPE objectType, boolean displayPopUps) {

        /* Initialize variable(s). */
        boolean additionSuccess = true;

        try {

            /* Build insertion query given the object type. */
            StringBuilder sqlCode = new StringBuilder();

            // An object type with no case leaves the builder empty, so the statement that follows
            // is not a valid INSERT and fails when prepared.
            switch (objectType) {
                case ACCOUNT:
                    sqlCode.append("INSERT INTO `accounts`    (");
                    break;
                case JOB_SITE:
                    sqlCode.append("INSERT INTO `jobsites`    (");
                    break;
                case JOB:
                    sqlCode.append("INSERT INTO `jobs`        (");
                    break;
                case JOB_TYPE:
                    sqlCode.append("INSERT INTO `jobtypes`    (");
                    break;
                case USER:
                    sqlCode.append("INSERT INTO `users`       (");
                    break;
                case ATTACHMENT:
                    sqlCode.append("INSERT INTO `attachments` (");
                    break;
            }

            /* Append all the keys of the attached aspects. */
            for (Aspect<?> objectAspects : newObject.getAspects()) {
                sqlCode.append("`");
                sqlCode.append(objectAspects.getKey());
                sqlCode.append("`,");
            }

            /* Remove the last excess comma and construct the execution statement. */
            sqlCode.deleteCharAt(sqlCode.length() - 1);
            // With aspects keyed "id" and "name" the text so far reads "INSERT INTO `users`
            // (`id`,`name`" before this closes the column list.
            sqlCode.append(") VALUES (");

            /* Append the proper number of question marks for setting the data. */
            sqlCode.append("?,".repeat(newObject.getAspects().size()));
            // The placeholder count always equals the aspect count, so the bind loop below must
            // visit every aspect exactly once and in list order.
            sqlCode.deleteCharAt(sqlCode.length() - 1);
            sqlCode.append(");");

            /* Finally set the PreparedStatement's data. */
            PreparedStatement addObjectStatement = Database.Connection.prepareStatement(sqlCode.toString());

            // JDBC parameter indexes start at 1, hence i + 1 for list index i.
            for (int i = 0; i < newObject.getAspects().size(); i++) {

                Aspect<?> aspect = newObject.getAspects().get(i);

                // A null string means the aspect holds binary data, which is bound as bytes
                // instead of text.
                String dataString = aspect.getDataString(true, true,false);
                if (dataString != null) {
                    // Boolean text is stored as 1 or 0, matched case-insensitively; any other
                    // string is bound unchanged.
                    if (dataString.equalsIgnoreCase("true"))
                        dataString = "1";
                    else if(dataString.equalsIgnoreCase("false"))
                        dataString = "0";
                    addObjectStatement.setString(i + 1, dataString);
                } else {
                    byte[] dataByteArray = aspect.getDataByteArray();
                    addObjectStatement.setBytes(i + 1, dataByteArray);
                }

            }

            /* Execute the insertion data statement in the database. */
            addObjectStatement.execute();
            addObjectStatement.close();

        } catch (SQLException sqlException) {
            // Only SQLException is caught; any other exception thrown while building or binding
            // passes to the caller with no pop-up.
            additionSuccess = false;
            if (displayPopUps)
                PopUps.additionFailure(objectType);
            sqlException.printStackTrace();
        }

        /* Display a success message. */
        if (additionSuccess && displayPopUps) PopUps.additionSuccess(objectType);

        return additionSuccess;

    }

    /**
     * Change the database to accommodate any updates made to objectToEdit
     * @param objectToEdit the object in which the data is contained to alter the database's respective object
     * @param objectType the type of GrassWorks object, used to
     *                   construct the query for the data update
     * @param displayPopUps TRUE if a failure pop-up is to be shown
     * @return true if the edit to the object was successful, false otherwise
     */
    protected static boolean editObjectInDatabase(GrassWorksObject objectToEdit, Enums.GRASSWORKS_TYPE objectType, boolean displayPopUps) throws NoObjectFoundException {

        /* Initialize variable(s). */
        boolean editSuccess = true;

        // The presence check runs first, so a missing object throws NoObjectFoundException to the
        // caller instead of sending an UPDATE that matches no row.
        try {

            /* Check to make sure the object is present in the database. */
            if (!isObjectPresentInDatabase(objectToEdit, objectType))
                throw new NoObjectFoundException(objectType + " " + Enums.STRING.NOT_FOUND_IN_DATABASE);

            /* Build the edit query given the object type. */
            StringBuilder sqlCode = new StringBuilder();
            switch (objectType) {
                case ACCOUNT:
                    sqlCode.append("UPDATE `accounts`    SET ");
                    break;
                case JOB_SITE:
                    sqlCode.append("UPDATE `jobsites`    SET ");
                    break;
                case JOB:
                    sqlCode.append("UPDATE `jobs`        SET ");
                    break;
                case JOB_TYPE:
                    sqlCode.append("UPDATE `jobtypes`    SET ");
                    break;
                case USER:
                    sqlCode.append("UPDATE `users`       SET ");
                    break;
                case ATTACHMENT:
                    sqlCode.append("UPDATE `attachments` SET ");
                    break;
            }

            /* Create a statement in which all the relevant keys are listed to be updated or replaced. */
            for (int i = 1; i < objectToEdit.getAspects().size(); i++) {
                Aspect<?> aspect = objectToEdit.getAspects().get(i);
                sqlCode.append(" `");
                sqlCode.append(aspect.getKey());
                sqlCode.append("` = ?,");
            }

            /* Add at the end the identifying column and data pair to ensure that the correct object is updated. */
            sqlCode.deleteCharAt(sqlCode.length() - 1);
            sqlCode.append(" WHERE `");
            sqlCode.append(objectToEdit.getAspects().get(0).getKey());
            sqlCode.append("` = ?;");

            PreparedStatement editObjectStatement = Database.Connection.prepareStatement(sqlCode.toString());

            for (int i = 1; i < objectToEdit.getAspects().size(); i++) {

                Aspect<?> aspect = objectToEdit.getAspects().get(i);

                String dataString = aspect.getDataString(true, true, false);
                if (dataString != null) {
                    if (dataString.equalsIgnoreCase("true"))
                        dataString = "1";
                    else if(dataString.equalsIgnoreCase("false"))
                        dataString = "0";
                    // Here list index i is also the parameter index, because the SET placeholders
                    // begin with aspect 1.
                    editObjectStatement.setString(i, dataString);
                } else {
                    byte[] dataByteArray = aspect.getDataByteArray();
                    editObjectStatement.setBytes(i, dataByteArray);
                }

            }

                /* Set the final data which is the identification value. */
                String dataString = objectToEdit.getAspects().get(0).getDataString(true, true, false);
                // The identifier is the final placeholder, number size(); with 4 aspects the SET
                // values use 1 to 3 and the WHERE value uses 4.
                editObjectStatement.setString(objectToEdit.getAspects().size(), dataString);

                /* Execute the update data statement in the database. */
            editObjectStatement.execute();
            editObjectStatement.close();

        } catch (SQLException sqlException) {
            // Unlike add and delete, a successful edit shows no pop-up; only failure is reported.
            editSuccess = false;
            if (displayPopUps)
                PopUps.editFailure(objectType);
            sqlException.printStackTrace();
        }

        return editSuccess;

    }

    /**
     * Delete objectToDelete from the database
     * @param objectToDelete the object in which to be removed from the database
     * @param objectType the type of GrassWorks object, used to
     *                   construct the query for the data deletion
     * @param displayPopUps TRUE if success or failure pop-ups are to be shown
     * @return true if the deletion from the database was successful, false otherwise
     */
    protected static boolean deleteObjectInDatabase(GrassWorksObject objectToDelete, Enums.GRASSWORKS_TYPE objectType, boolean displayPopUps) {

        /* Initialize variable(s). */
        boolean deletionSuccess = true;

        try {

            /* Build deletion query given the object type. */
            StringBuilder sqlCode = new StringBuilder();

            // Only the first aspect identifies the row, so every row whose key column equals that
            // value is deleted.
            switch (objectType) {
                case ACCOUNT:
                    sqlCode.append("DELETE FROM `accounts`    WHERE `");
                    break;
                case JOB_SITE:
                    sqlCode.append("DELETE FROM `jobsites`    WHERE `");
                    break;
                case JOB:
                    sqlCode.append("DELETE FROM `jobs`        WHERE `");
                    break;
                case JOB_TYPE:
                    sqlCode.append("DELETE FROM `jobtypes`    WHERE `");
                    break;
                case USER:
                    sqlCode.append("DELETE FROM `users`       WHERE `");
                    break;
                case ATTACHMENT:
                    sqlCode.append("DELETE FROM `attachments` WHERE `");
                    break;
            }

            /* Key to identify the object to delete (the first aspect). */
            sqlCode.append(objectToDelete.getAspects().get(0).getKey());

            /* Construct the execution statement. */
            sqlCode.append("` = ?;");

            /* Finally set the PreparedStatement's data. */
            PreparedStatement deleteObjectStatement = Database.Connection.prepareStatement(sqlCode.toString());

            // The key value is always bound as a string, even when other aspects are bound as
            // bytes.
            String dataString = objectToDelete.getAspects().get(0).getDataString(true, true, false);
            deleteObjectStatement.setString(1, dataString);

            /* Execute the deletion statement in the database. */
            deleteObjectStatement.execute();
            deleteObjectStatement.close();

        } catch (SQLException sqlException) {
            deletionSuccess = false;
            if (displayPopUps)
                PopUps.deletionFailure(objectType);
            sqlException.printStackTrace();
        }

        /* Display a success message. */
        if (deletionSuccess && displayPopUps) PopUps.deletionSuccess(objectType);

        return deletionSuccess;

    }

    /* Helper Methods */

    /**
     * Obtain the next largest ID value for the addition of the inputted list objects
     * @param grassWorksObjects list of GrassWorksObjects to search
     * @return one more than the largest identification number in the list (1 if there is none above 0)
     */
    protected static int getIdentificationNumberForNewObject(List<?> grassWorksObjects) {

        /* Initialize the largest ID. */
        int largestID = 0;

        /* Loop around the list, comparing IDs to find the maximum. */
        for (Object objectObject : grassWorksObjects) {
            // Every element must be a GrassWorksObject; any other element throws
            // ClassCastException.
            GrassWorksObject object = (GrassWorksObject)objectObject;
            int objectID = object.getIdentificationNumber();
            if (objectID > largestID)
                largestID = objectID;
        }

        // An empty list, or one where every ID is 0 or below, gives 1; IDs 3, 7 and 5 give 8.
        return largestID + 1;

    }

    /**
     * Determines if a object is already present in the database.
     * @param object the object to be checked
     * @param objectType the object type for constructing the statement
     * @return TRUE if the object is present in the database, FALSE otherwise
     */
    private static boolean isObjectPresentInDatabase(GrassWorksObject object, Enums.GRASSWORKS_TYPE objectType) throws SQLException {

            /* Build the query stipulating that at least one object is present for the given identifier. */
            StringBuilder sqlCode = new StringBuilder();

            switch (objectType) {
                case ACCOUNT:
                    sqlCode.append("SELECT 1 FROM `accounts`    WHERE `");
                    break;
                case JOB_SITE:
                    sqlCode.append("SELECT 1 FROM `jobsites`    WHERE `");
                    break;
                case JOB:
                    sqlCode.append("SELECT 1 FROM `jobs`        WHERE `");
                    break;
                case JOB_TYPE:
                    sqlCode.append("SELECT 1 FROM `jobtypes`    WHERE `");
                    break;
                case USER:
                    sqlCode.append("SELECT 1 FROM `users`       WHERE `");
                    break;
                case ATTACHMENT:
                    sqlCode.append("SELECT 1 FROM `attachments` WHERE `");
                    break;
            }

            /* Key to identify the object to look up (the first aspect). */
            sqlCode.append(object.getAspects().get(0).getKey());

            /* Construct the execution statement. */
            sqlCode.append("` = ? LIMIT 1;");

            /* Finally set the PreparedStatement's data. */
            PreparedStatement objectPresenceTest = Database.Connection.prepareStatement(sqlCode.toString());
            String dataString = object.getAspects().get(0).getDataString(true, true, false);
            objectPresenceTest.setString(1, dataString);

            /* Execute the presence query in the database. */
            ResultSet results = objectPresenceTest.executeQuery();

        // results.first() needs a scrollable result set, and reports whether the LIMIT 1 query
        // returned a row.
        boolean present = results.first();
        objectPresenceTest.close();
        return present;

    }

}
