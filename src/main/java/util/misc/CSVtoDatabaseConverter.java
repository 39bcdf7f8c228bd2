/*
 * Reads account rows from a comma-separated file into in-memory Account and JobSite lists.
 * customerData skips a header line and passes each remaining line to addAccountFromString. That
 * method fills an Account through the ACCOUNT_ASPECT_NAMES column map, merges it with any listed
 * account of the same name and tidies the phone number. It then hands the same line to
 * addJobSiteToAccount, which reads it again through JOB_SITE_ASPECT_NAMES, so every row yields one
 * new job site tied to its account.
 */
package util.misc;

import back.account.Account;
import back.jobsite.JobSite;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Scanner;

import util.custom.Aspect;

public class CSVtoDatabaseConverter {

	private static final String WEEDEX_FILE_LOCATION = "data/WeedexAccountData.csv";
	/**
	 * Position i names the aspect filled from column i, and a null entry means that column is read
	 * and dropped; rows with fewer columns leave the later aspects as the constructor set them.
	 */
	private static final Enums.STRING[] ACCOUNT_ASPECT_NAMES = {Enums.STRING.ID, Enums.STRING.ACCOUNT_NAME, null, null, Enums.STRING.FIRST_NAME, Enums.STRING.PHONE_NUMBER, Enums.STRING.EMAIL, Enums.STRING.BILLING_ADDRESS,
		Enums.STRING.BILLING_ADDRESS_CITY, Enums.STRING.BILLING_ADDRESS_STATE, Enums.STRING.BILLING_ADDRESS_ZIP, Enums.STRING.DATE_CREATED};
	
	/**
	 * Uses the same row layout as accounts: column 0 fills the job site ID and columns 7 to 10 its
	 * address, city, state and zip.
	 */
	private static final Enums.STRING[] JOB_SITE_ASPECT_NAMES = {Enums.STRING.ID, null, null,  null, null, null, null, Enums.STRING.ADDRESS, Enums.STRING.CITY, Enums.STRING.STATE, Enums.STRING.ZIP, null};
	
	/**
	 * Filled across calls; Accounts is searched by name, so later rows with the same account name
	 * reuse the first object.
	 */
	private static ArrayList<Account> Accounts = new ArrayList<>();
	private static ArrayList<JobSite> JobSites = new ArrayList<>();

	public static void main(String[] args) {}
	
	private static void addAccountFromString(String parseString){
		
		Account account = new Account(true);
		boolean isNewAccount = true;
		
		//tokenize string; a Scanner, unlike a StringTokenizer, gives an empty column as an empty token
		Scanner tokenizer = new Scanner(parseString).useDelimiter(",");
		
		for(Enums.STRING accountStringType : ACCOUNT_ASPECT_NAMES){
			if(tokenizer.hasNext()){
				if(accountStringType == null){
					tokenizer.next(); //skip columns that have no aspect
				}else{
					String token = tokenizer.next();
					String key = accountStringType.toKey();
					// The aspect is looked up before the name match below may swap account, so on
					// a match the name token goes to the fresh object and only later columns reach
					// the existing account.
					Aspect<?> aspect = account.getAspectFromKey(key);
					
					if(accountStringType == Enums.STRING.ACCOUNT_NAME){
						
						//check if the token is already in the list
						for(Account existingAccount : Accounts){
							String existingName = existingAccount.getAccountName();
							if(token.equalsIgnoreCase(existingName)){
								isNewAccount = false;
								account = existingAccount;
							}
						}
					}
					if(accountStringType == Enums.STRING.FIRST_NAME){
						int stringLength = token.length();
						int stringLengthWithoutSpaces = token.replace(" ", "").length();
						int numSpaces = stringLength - stringLengthWithoutSpaces;
						
						//only split into first and last name when there is exactly one space
						if(numSpaces == 1){
							String firstName = token.substring(0, token.indexOf(" "));
							aspect.setDataFromString(firstName);
							String lastName = token.substring(token.indexOf(" ") + 1);
							Aspect<?> lastNameAspect = account.getAspectFromKey(Enums.STRING.LAST_NAME.toKey());
							lastNameAspect.setDataFromString(lastName);
						}else{
							//otherwise the whole name is kept as the first name
							aspect.setDataFromString(token);
						}
						
					}else{
						//set the data to the aspect
						aspect.setDataFromString(token);
						validatePhoneNumbers(aspect);
					}
					
				}
			}
		}
		
		if(isNewAccount){
			Accounts.add(account);
		}
		addJobSiteToAccount(parseString, account);
	}
	
	/**
	 * Rewrites the phone aspect into a bracketed form after Enums.STRING.validateNumberString,
	 * leaving it alone when it equals the sentinel or has four or fewer characters. Trace: 5551234
	 * gains the 701 prefix to make 7015551234, and the three inserts then give (701) 555-1234; an
	 * 11-character value drops its first character before the inserts.
	 */
	private static void validatePhoneNumbers(Aspect<?> aspect){
		
		if(aspect.getKey().equalsIgnoreCase(Enums.STRING.PHONE_NUMBER.toKey())){
			String phoneNumber = aspect.getDataString(false, false, false);
			if(!phoneNumber.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString())){
				phoneNumber = Enums.STRING.validateNumberString(phoneNumber);
				if(phoneNumber.length() > 4){
					if(phoneNumber.length() <= 8){
						phoneNumber = "701" + phoneNumber;
					}
					if(phoneNumber.length() == 11){
						phoneNumber = phoneNumber.substring(1);
					}
					StringBuilder phoneNumberBuilder = new StringBuilder(phoneNumber);
					phoneNumberBuilder.insert(0, "(");
					phoneNumberBuilder.insert(4, ") ");
					phoneNumberBuilder.insert(9, "-");
					phoneNumber = phoneNumberBuilder.toString();
					aspect.setDataFromString(phoneNumber);
				}
				
			}
		}
	}
	
	private static void addJobSiteToAccount(String parseString, Account parentAccount){
		
		JobSite jobSite = new JobSite(true);
		jobSite.getAspectFromKey(Enums.STRING.ACCOUNT.toKey()).setData(parentAccount);
		
		//tokenize string; a Scanner, unlike a StringTokenizer, gives an empty column as an empty token
		Scanner tokenizer = new Scanner(parseString).useDelimiter(",");
		
		for(Enums.STRING accountStringType : JOB_SITE_ASPECT_NAMES){
			if(tokenizer.hasNext()){
				if(accountStringType == null){
					tokenizer.next(); //skip columns that have no aspect
				}else{
					String token = tokenizer.next();
					String key = accountStringType.toKey();
					Aspect<?> aspect = jobSite.getAspectFromKey(key);
					
					aspect.setDataFromString(token);
					
				}
			}
		}
		
		JobSites.add(jobSite);
		
	}
	
	private static void customerData() throws IOException {
		Scanner scanner = new Scanner(new File(WEEDEX_FILE_LOCATION));
		//skip the header line
		scanner.nextLine();
		while(scanner.hasNextLine()){
			String line = scanner.nextLine();
			addAccountFromString(line);
		}
		
	}
	
}
