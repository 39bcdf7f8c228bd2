/*
 * Models one customer account as a set of Aspect fields, each pairing a stored value with a key
 * and, once initialized, a Swing component for editing. The constructor hands the full aspect list
 * and a smaller table subset to the superclass, then optionally installs custom components. Edits
 * flow from the components into the data through setAspectDataFromJComponents, which assigns a new
 * ID and creation date only for new accounts. The getters read the stored data back, and
 * getEmailAddress maps a missing or sentinel address to an empty string.
 */
package back.account;

import back.GrassWorksObject;

import controllers.AccountsController;

import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.JCheckBox;

import util.custom.Aspect;
import util.custom.date.SimpleDate;
import util.custom.swing_components.CustomJComponents;
import util.misc.Enums;

public class Account extends GrassWorksObject {
	
	//Aspects
	private Aspect<Integer> IdentificationNumber = new Aspect<Integer>(false, true, Enums.STRING.ID, Enums.SENTINEL.VALUE.toInt());
	private Aspect<String> AccountName = new Aspect<String>(true, true, Enums.STRING.ACCOUNT_NAME, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> ContactFirstName = new Aspect<String>(true, false, Enums.STRING.FIRST_NAME, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> ContactLastName = new Aspect<String>(true, false, Enums.STRING.LAST_NAME, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> Notes = new Aspect<String>(true, false, Enums.STRING.NOTES, Enums.SENTINEL.VALUE.toString());
	/**
	 * Boolean aspects default to false rather than to the sentinel, and are read from check boxes
	 * instead of from text.
	 */
	private Aspect<Boolean> CallAhead = new Aspect<Boolean>(true, false, Enums.STRING.CALL_AHEAD, false);
	private Aspect<String> PhoneNumber = new Aspect<String>(true, false, Enums.STRING.PHONE_NUMBER, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> Email = new Aspect<String>(true, false, Enums.STRING.EMAIL, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> BillingAddress = new Aspect<String>(true, false, Enums.STRING.BILLING_ADDRESS, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> BillingCity = new Aspect<String>(true, false, Enums.STRING.BILLING_ADDRESS_CITY, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> BillingState = new Aspect<String>(true, false, Enums.STRING.BILLING_ADDRESS_STATE, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> BillingCountry = new Aspect<String>(true, false, Enums.STRING.BILLING_ADDRESS_COUNTRY, Enums.SENTINEL.VALUE.toString());
	private Aspect<String> BillingZipCode = new Aspect<String>(true, false, Enums.STRING.BILLING_ADDRESS_ZIP, Enums.SENTINEL.VALUE.toString());
	private Aspect<Boolean> TaxExempt = new Aspect<Boolean>(true, false, Enums.STRING.TAX_EXEMPT, false);
	/**
	 * DateCreated starts as a fresh SimpleDate at construction and is replaced only when a new
	 * account is saved.
	 */
	private Aspect<SimpleDate> DateCreated = new Aspect<SimpleDate>(false, false, Enums.STRING.DATE_CREATED, new SimpleDate());
	
	//Arrays
	private final Aspect<?>[] Aspects = { IdentificationNumber, AccountName, ContactFirstName, ContactLastName, Notes, PhoneNumber, CallAhead, Email, BillingAddress, BillingCity,
			BillingState, BillingCountry, BillingZipCode, TaxExempt, DateCreated };
    /**
     * Only these five aspects become table columns, in this order; the full array above is what
     * getAspects yields for database loading and JSON saving.
     */
    private final Aspect<?>[] TableAspectsBaseArray = { IdentificationNumber, AccountName, PhoneNumber, Email, BillingAddress };
    
    public Account(boolean initAspects){
        // The private array shadows the inherited field of the same name, hence super;
        // Arrays.asList is fixed-size, so copying into an ArrayList gives the superclass a
        // resizable list.
        super.Aspects = new ArrayList<>(Arrays.asList(Aspects));
        this.TableAspects = new ArrayList<>(Arrays.asList(TableAspectsBaseArray));
        // Passing false skips component setup, so the account serves only as a data holder;
        // database loading passes true.
        if(initAspects) initializeAspects();
    }
    
    @Override
    protected void initializeAspects() {
        // Only these seven aspects get a custom component here; the check boxes installed for
        // CallAhead and TaxExempt are what setAspectDataFromJComponents later casts to JCheckBox.
        Notes.setDataComponent(CustomJComponents.textArea());
        CallAhead.setDataComponent(CustomJComponents.checkBox());
        PhoneNumber.setDataComponent(CustomJComponents.phoneNumberTextField());
        BillingState.setDataComponent(CustomJComponents.statesComboBox());
        BillingCountry.setDataComponent(CustomJComponents.countriesComboBox());
        BillingZipCode.setDataComponent(CustomJComponents.zipCodeTextField());
        TaxExempt.setDataComponent(CustomJComponents.checkBox());
    }
    
    @Override
    public void enableAspectsBasedOnCompleted() {}
    
    @Override
    public boolean setAspectDataFromJComponents(boolean isNewAccount){
    	// An existing account keeps its ID and creation date; only a new one draws the next ID
    	// from AccountsController and gets a fresh SimpleDate.
    	if(isNewAccount) {
    		IdentificationNumber.setData(AccountsController.getIdentificationNumberForNewAccount());
    		DateCreated.setData(new SimpleDate());
    	}
        AccountName.setData(AccountName.getStringFromJComponent());
        ContactFirstName.setData(ContactFirstName.getStringFromJComponent());
        ContactLastName.setData(ContactLastName.getStringFromJComponent());
        Notes.setData(Notes.getStringFromJComponent());
        PhoneNumber.setData(PhoneNumber.getStringFromJComponent());
        // Booleans come from the check box selection rather than from the component's string.
        CallAhead.setData(((JCheckBox)CallAhead.getDataComponent()).isSelected());
        Email.setData(Email.getStringFromJComponent());
        BillingAddress.setData(BillingAddress.getStringFromJComponent());
        BillingCity.setData(BillingCity.getStringFromJComponent());
        BillingState.setData(BillingState.getStringFromJComponent());
        BillingCountry.setData(BillingCountry.getStringFromJComponent());
        BillingZipCode.setData(BillingZipCode.getStringFromJComponent());
        TaxExempt.setData(((JCheckBox)TaxExempt.getDataComponent()).isSelected());
        // No field is checked, so the result is always true.
        return true;
    }
    
    @Override
    public int getIdentificationNumber() {
    	return IdentificationNumber.getData();
    }
    
    public String getFullAddress() {
    	// Joins address, city and state with a comma and a space, e.g. "1 Elm St", "Ames" and "IA"
    	// give "1 Elm St, Ames, IA"; country and ZIP code are left out.
    	StringBuilder fullAddress = new StringBuilder(BillingAddress.getData());
		fullAddress.append(", ");
		fullAddress.append(BillingCity.getData());
		fullAddress.append(", ");
		fullAddress.append(BillingState.getData());
		return fullAddress.toString();
    }
    
    public boolean isCallAhead() {
    	return CallAhead.getData();
    }

    public boolean isTaxExempt() {
    	return TaxExempt.getData();
    }
	
	public String getAccountName() {
		return AccountName.getData();
	}
	
	public String getFullName() {
		return ContactFirstName.getData() + " " + ContactLastName.getData();
	}
	
	public String getFirstName() {
		return ContactFirstName.getData();
	}
	
	public String getEmailAddress() {
		String emailAddress = Email.getData();
		// A null address, or one equal to the sentinel text ignoring case, yields an empty string,
		// so callers never receive the sentinel.
		if(emailAddress == null || emailAddress.equalsIgnoreCase(Enums.SENTINEL.VALUE.toString())) return "";
		return Email.getData();
	}
	
	public Aspect<String> getAccountNameAspect(){
		return AccountName;
	}
	
	public void setNewIdentificationNumber() {
		// Replaces only the ID and leaves DateCreated untouched, unlike saving a new account.
		IdentificationNumber.setData(AccountsController.getIdentificationNumberForNewAccount());
	}

}
