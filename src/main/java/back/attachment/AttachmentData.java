/*
 * Keeps every loaded Attachment in one static list shared across the program, filled from the
 * attachments table or from the JSON file and saved back to that file. Both load paths append
 * rather than replace, so clearAttachments has to run first to avoid duplicates. Each record
 * becomes an Attachment built with components, and each of its aspects pulls its own value from
 * the row or the JSON object.
 */
package back.attachment;

import back.GrassWorksData;

import controllers.SettingsController;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

import util.custom.Aspect;
import util.custom.PopUps;
import util.database.Database;
import util.misc.Enums;

public class AttachmentData extends GrassWorksData {
	
	//Solo Variables
    private static List<Attachment> Attachments = new ArrayList<>();
    
    //Methods
    protected static void readAttachmentsFromDatabase() throws SQLException{
        Statement statement = Database.Connection.createStatement();
        ResultSet attachmentsSQL = statement.executeQuery("SELECT * FROM attachments");
        
        while(attachmentsSQL.next()) {
        	Attachment attachment = new Attachment(true);
        	for(Aspect<?> aspect : attachment.getAspects()) {
        		aspect.setDataFromDatabase(attachmentsSQL);
        	}
        	// After the aspects are filled, the image button and the type combo are synced to the
        	// loaded data.
        	attachment.resetDataDependentComponents();
        	Attachments.add(attachment);
        }
        statement.close();
    }
    
    protected static void readAttachmentsFromJSON() throws FileNotFoundException {
		JSONArray attachmentsJSONArray = readAttachmentsJSONArray();
    	for(int i = 0; i < attachmentsJSONArray.length(); ++i) {
			JSONObject attachmentAspectJSON = attachmentsJSONArray.getJSONObject(i);
    		Attachment attachment = new Attachment(true);
    		for(Aspect<?> aspect : attachment.getAspects()) {
    			aspect.setDataFromJSONObject(attachmentAspectJSON);
    		}
    		Attachments.add(attachment);
    	}
    }
    
    private static JSONArray readAttachmentsJSONArray() throws FileNotFoundException {
    	// Throws FileNotFoundException when the file is missing, before any attachment is added.
    	Scanner scanner = new Scanner(SettingsController.ATTACHMENTS_FILE_LOCATION.toFile());
		StringBuilder attachmentsDataFromFile = new StringBuilder();
		while(scanner.hasNextLine()) {
			// Lines are joined without separators, which JSON tolerates because line breaks
			// between tokens are only whitespace.
			attachmentsDataFromFile.append(scanner.nextLine());
		}
		scanner.close();
		return new JSONArray(attachmentsDataFromFile.toString());
    }
    
    protected static void writeAttachmentsToJSON() {
        try {
			// Opening the writer truncates the file, so it ends up holding only the attachments in
			// memory.
			FileWriter attachmentsWriter = new FileWriter(SettingsController.ATTACHMENTS_FILE_LOCATION.toFile());
			JSONArray attachmentsJSONArray = new JSONArray();
			for(Attachment attachment : Attachments) {
				JSONObject attachmentJSONObject = new JSONObject();
				for(Aspect<?> aspect : attachment.getAspects()) {
					attachmentJSONObject.put(aspect.getKey(), aspect.getDataWithoutCustomObjects(false));
				}
				attachmentsJSONArray.put(attachmentJSONObject);
			}
			attachmentsJSONArray.write(attachmentsWriter, 3 , 2);
			attachmentsWriter.flush();
			attachmentsWriter.close();
		} catch (IOException exception) {
			// A failed save only shows the error pop-up; unlike the accounts writer, no stack
			// trace is printed.
			PopUps.error(Enums.STRING.FAILED_TO_SAVE_JSON.toString());
		}
    }
    
    public static void clearAttachments() {
    	Attachments.clear();
    }
    
    //Getters
    protected static List<Attachment> getAttachments(){
        return Attachments;
    }
}
