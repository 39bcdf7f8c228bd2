/*
 * Keeps one shared Settings instance and the encryption key in static fields, and moves that
 * instance between memory and the JSON file at SettingsController.SETTINGS_FILE_LOCATION. Reading
 * fills each aspect from its own key in a single JSON object; writing builds the same object and
 * overwrites the file.
 */
package back.settings;

import controllers.SettingsController;

import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Scanner;

import javax.crypto.SecretKey;

import org.json.JSONObject;

import util.custom.Aspect;
import util.custom.PopUps;
import util.misc.Enums;

public class SettingsData {

    /**
     * Starts null; nothing in this class assigns it.
     */
    protected static SecretKey EncryptionKey = null;
    /**
     * Created when the class loads, so its Swing components exist before any file is read.
     */
    protected static Settings GrassWorksSettings = new Settings();

    protected static void readSettingsFromJSON() throws FileNotFoundException {
        Scanner scanner = new Scanner(SettingsController.SETTINGS_FILE_LOCATION.toFile());
        StringBuilder settingsDataFromFile = new StringBuilder();
        while (scanner.hasNextLine()) {
            settingsDataFromFile.append(scanner.nextLine());
        }
        scanner.close();
        // The whole file must be one JSON object; each aspect then looks up its own key in it.
        JSONObject settingsJSON = new JSONObject(settingsDataFromFile.toString());
        for (Aspect<?> aspect : GrassWorksSettings.getAspects()) {
            aspect.setDataFromJSONObject(settingsJSON);
        }
    }

    protected static void writeSettingsToJSON() {
        try {
            // Opening the writer truncates the file. An IOException is printed and shown in an
            // error pop-up.
            FileWriter settingsWriter = new FileWriter(SettingsController.SETTINGS_FILE_LOCATION.toFile());
            JSONObject settingsJSONObject = new JSONObject();
            for (Aspect<?> aspect : GrassWorksSettings.getAspects()) {
                settingsJSONObject.put(aspect.getKey(), aspect.getDataWithoutCustomObjects(false));
            }
            settingsJSONObject.write(settingsWriter, 3, 2);
            settingsWriter.flush();
            settingsWriter.close();
        } catch (IOException ioException) {
            ioException.printStackTrace();
            PopUps.error(Enums.STRING.FAILED_TO_SAVE_JSON.toString());
        }

    }

}
