package util.misc;

import controllers.SettingsController;

import java.io.BufferedReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.Scanner;

import util.custom.PopUps;

/**
 * Compares the first line of the remote Version.txt with the local version file and, if the user
 * agrees, replaces the local jar and then the version file.
 */
public class AutoUpdater {

	//The system property grassworks.updates.url points the updater at another server laid out the same way
	private static final String UPDATES_URL = System.getProperty("grassworks.updates.url", "https://raw.githubusercontent.com");

	public static void main(String[] args){
		checkForUpdate();
	}

	public static void checkForUpdate() {
		try {
			//Change these values to the correct GitHub repository details
			String owner = "ExampleOwner";
			String repo = "GrassWorksProduction";

			String currentVersion = getCurrentVersion();
			String latestVersion = getLatestVersionFromGitHub(owner, repo);
			// Any difference counts as an update, an older remote version included, and letter
			// case is ignored.
			if(!latestVersion.equalsIgnoreCase(currentVersion)){
				boolean userDecision = PopUps.yesNo(Enums.STRING.UPDATE_GRASSWORKS.toString(), Enums.STRING.UPDATE_AVAILABLE.toString());
				// The jar is copied before the version file, so a failed download throws before
				// the local version changes and the update is offered again on the next check.
				if(userDecision){

					//Download the latest .jar file from GitHub
					downloadUpdatedJarFromGitHub(owner, repo);
					//Get the latest version and patch notes from GitHub
					getPatchNotesFromGitHub(owner, repo);
				}

			}
		} catch (IOException e) {
			// Network or file errors are only printed, so a failed check leaves the program
			// running unchanged.
			e.printStackTrace();
		}
	}

	//Read the current version from a local file
	private static String getCurrentVersion() throws IOException {
		// An empty version file gives "", which differs from any remote first line and so always
		// offers the update.
		Scanner scanner = new Scanner(SettingsController.VERSION_LOCATION.toFile());
		String currentVersion = "";

		if (scanner.hasNextLine()) {
			currentVersion = scanner.nextLine();
		}

		return currentVersion;
	}

	//Write the new version to the local version file
	private static void setCurrentVersion(String newVersion) throws IOException{
		FileWriter fileWriter = new FileWriter(SettingsController.VERSION_LOCATION.toFile());
		fileWriter.write(newVersion);
		fileWriter.flush();
		fileWriter.close();
	}

	//Copy the Version.txt file on GitHub over the local version file
	private static void getPatchNotesFromGitHub(String owner, String repo) throws IOException {
		// The whole remote file replaces the local one, but only its first line is ever read back
		// as the version.
		String url = UPDATES_URL + "/" + owner + "/" + repo + "/main/Version.txt";
		InputStream in = new URL(url).openStream();
		Path out = SettingsController.VERSION_LOCATION;
		Files.copy(in, out, StandardCopyOption.REPLACE_EXISTING);
	}

	//Get the latest version from the first line of the Version.txt file on GitHub
	private static String getLatestVersionFromGitHub(String owner, String repo) throws IOException {
		String url = UPDATES_URL + "/" + owner + "/" + repo + "/main/Version.txt";
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setRequestMethod("GET");
		connection.connect();

		String latestVersion = "";

		InputStream inputStream = connection.getInputStream();
		InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
		BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

		// Only the first line is the version; any later lines are ignored here.
		latestVersion = bufferedReader.readLine();

		return latestVersion;
	}

	//Download the latest .jar file from GitHub and replace the existing one.
	private static void downloadUpdatedJarFromGitHub(String owner, String repo) throws IOException {
		String url = UPDATES_URL + "/" + owner + "/" + repo + "/main/ProjectGrassWorks.jar";
		InputStream inputStream = new URL(url).openStream();
		Path outputPath = SettingsController.JAR_LOCATION;
		// Overwrites the jar at JAR_LOCATION in place.
		Files.copy(inputStream, outputPath, StandardCopyOption.REPLACE_EXISTING);
	}
}
