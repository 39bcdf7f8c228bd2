/*
 * Manual test that starts the database, waits for the user to confirm it has loaded, then builds
 * the spring letter for job site 2611 and opens it.
 */
package util.pdfs.spring_letter;

import back.jobsite.JobSite;

import controllers.JobSitesController;

import java.io.IOException;
import java.util.Scanner;

import util.database.Database;

public class SpringLetterUnitTest {

	public static void main(String[] args) {
		new Database();

		Scanner scanner = new Scanner(System.in);
		System.out.println("Press enter when the Database has loaded");
		// Blocks on standard input, so the job site lookup below runs only after the user confirms
		// loading.
		scanner.nextLine();

		JobSite site = JobSitesController.getJobSiteFromID(2611);

		try {
			SpringLetterGenerator generator = new SpringLetterGenerator(site);
			generator.openDocument();
		} catch (IOException exception) {
			exception.printStackTrace();
		}

		System.exit(0);
	}

}
