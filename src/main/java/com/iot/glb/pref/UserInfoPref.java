/*
 * Typed getters and setters over one preference store named "user", holding login credentials, the
 * borrower profile, message counts, loan filter values and first-run flags. Callers reach it only
 * through getInstance, which builds it lazily from the application context. Setters that return
 * this can be chained, and clear resets the login-related entries.
 */
package com.iot.glb.pref;

import android.content.Context;

import com.iot.glb.base.CreditApplication;

/**
 * 用户偏好设置
 */
public class UserInfoPref extends PreferenceOpenHelper{
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static UserInfoPref instance;
	
	private UserInfoPref(Context context, String prfsName) {
		super(context, prfsName);
	}
	
	/**
	 * Storage key strings; changing one orphans any value already saved under the old key.
	 */
	public interface Keys{
		//开启账单通知
		String BILL_REMIND = "bill_remind";
		String USER_NAME = "user_name";
		String MEMBER_TOKEN = "member_token";
		String PASS_WORD = "pass_word";
		String IS_FIRST_IN = "is_first_in";
		String PERSON_MESSAGE = "person_message";
		String MESSAGE = "message";
		String FIRST_LOAN = "firstloan";
		String FILTER_LOAN = "filter_loan";
		String IF_SHOWED = "ifshowed";
		String LOAN_MONEY = "loan_money";
		String LOAN_MONEY_BIG = "loan_money_big";
		String LOAN_LIMIT = "loan_limit";
		String LOAN_LIMIT_BIG = "loan_limit_big";
		String FIT_PEOPLE = "fitpeople";
		String USER_MESSAGE = "user_message";
		String ACTIVITY_MESSAGE = "activity_message";
 	}
	
	/**
	 * Synchronized so two threads calling at the same time cannot build two instances. It uses the
	 * application context rather than an activity, so the singleton keeps no screen alive.
	 */
	public static synchronized UserInfoPref getInstance(){
		if(instance == null)
			instance = new UserInfoPref(CreditApplication.getInstance().getApplicationContext(), "user");
		
		return instance;
	}
	
	/**
	 * Blanks the password, token, user name and person message, and sets the user message count to
	 * 0. Bill remind, the first-run flags, loan filter values, fit people and the activity count
	 * keep their values.
	 */
	public void clear() {
		setPassWord("");
		setMemberToken("");
		setUserName("");
		setPersonMessage("");
		setUserMessage(0);
	}
	
	/**
	 * Each chaining setter returns this, so calls such as setUserName(a).setMemberToken(b) fit in
	 * one statement.
	 */
	public UserInfoPref setUserName(String val) {
        putString(Keys.USER_NAME, val);
        return this;
    }
	
	public UserInfoPref setPassWord(String val) {
        putString(Keys.PASS_WORD, val);
        return this;
    }
	
	public UserInfoPref setMemberToken(String val) {
        putString(Keys.MEMBER_TOKEN, val);
        return this;
    }
	
	public UserInfoPref setIsFirstIn(Boolean val) {
        putBoolean(Keys.IS_FIRST_IN, val);
        return this;
    }
	
	public UserInfoPref setFirstLoan(Boolean val) {
        putBoolean(Keys.FIRST_LOAN, val);
        return this;
    }
	
	public UserInfoPref setFilterLoan(boolean val) {
        putBoolean(Keys.FILTER_LOAN, val);
        return this;
    }
	
	public UserInfoPref setPersonMessage(String val) {
        putString(Keys.PERSON_MESSAGE, val);
        return this;
    }
	
	/**
	 * Defaults to true, so bill reminders stay on until turned off.
	 */
	public boolean isBillRemind(){
	   return getBoolean(Keys.BILL_REMIND, true);
	}
	
	public void setBillRemind(boolean val){
		putBoolean(Keys.BILL_REMIND,val);
	}

	/**
	 * Returns 0 when nothing has been stored yet.
	 */
	public int getUserMessage(){
		return getInt(Keys.USER_MESSAGE, 0);
	}
	
	public int getActivityMessage(){
		return getInt(Keys.ACTIVITY_MESSAGE, 0);
	}
	
	public UserInfoPref setUserMessage(int val) {
        putInt(Keys.USER_MESSAGE, val);
        return this;
    }
	
	public UserInfoPref setActivityMessage(int val) {
        putInt(Keys.ACTIVITY_MESSAGE, val);
        return this;
    }
	
	public UserInfoPref setLoanMoney(String val) {
        putString(Keys.LOAN_MONEY, val);
        return this;
    }
	/**
	 * 符合条件的人群
	 */
	public String getFitPeople(){
		// Empty string when never set, like the other string getters here.
		return getString(Keys.FIT_PEOPLE,"");
	}
	
	public UserInfoPref setLoanMoneyBig(String val) {
        putString(Keys.LOAN_MONEY_BIG, val);
        return this;
    }
	
	public UserInfoPref setLoanLimit(String val) {
        putString(Keys.LOAN_LIMIT, val);
        return this;
    }
	
	public UserInfoPref setLoanLimitBig(String val) {
        putString(Keys.LOAN_LIMIT_BIG, val);
        return this;
    }
	
	public String getUserName() {
        return getString(Keys.USER_NAME, "");
    }
	
	public String getPassWord() {
        return getString(Keys.PASS_WORD, "");
    }
	
	public String getMemberToken() {
        return getString(Keys.MEMBER_TOKEN, "");
    }
	
	public String getPersonMessage() {
        return getString(Keys.PERSON_MESSAGE, "");
    }
	
	/**
	 * True until setFirstLoan(false) is stored, so a fresh install counts as a first loan.
	 */
	public boolean isFirstLoan() {
        return getBoolean(Keys.FIRST_LOAN,true);
    }
	
	/**
	 * Defaults to false, unlike the other flags here.
	 */
	public boolean isIfShowed(){
		return getBoolean(Keys.IF_SHOWED, false);
	}
	
	public String getLoanMoney(){
		return getString(Keys.LOAN_MONEY,"");
	}
	
	public String getLoanMoneyBig(){
		return getString(Keys.LOAN_MONEY_BIG,"");
	}
	
	public String getLoanLimit(){
		return getString(Keys.LOAN_LIMIT,"");
	}
	
	public String getLoanLimitBig(){
		return getString(Keys.LOAN_LIMIT_BIG,"");
	}
	
	public UserInfoPref setIfShowed(Boolean val) {
        putBoolean(Keys.IF_SHOWED, val);
        return this;
    }
	
	/**
	 * Boxed result of getBoolean, with a default of true.
	 */
	public Boolean getIsFirstIn() {
        return getBoolean(Keys.IS_FIRST_IN, true);
	}
	
	public UserInfoPref setFitPeople(String val){
		putString(Keys.FIT_PEOPLE, val);
        return this;
	}

	// Other names callers use: the token is the member token, the phone (also the user id) is the
	// user name, the borrower JSON is the person message, the counts are the message counts.
	public String getToken() { return getMemberToken(); }
	/**
	 * Each alias writes through to the same key as its target. setToken and setMemberToken are
	 * interchangeable, and setPhone, setPhoneNumber and setUserName all overwrite the one user
	 * name value.
	 */
	public UserInfoPref setToken(String val) { return setMemberToken(val); }
	public String getUserId() { return getUserName(); }
	public String getPhone() { return getUserName(); }
	public String getMobile() { return getUserName(); }
	public UserInfoPref setPhone(String val) { return setUserName(val); }
	public UserInfoPref setPhoneNumber(String val) { return setUserName(val); }
	public UserInfoPref setUserInfo(String val) { return setPersonMessage(val); }
	public UserInfoPref setUserBorrower(String val) { return setPersonMessage(val); }
	public String getUserBorrower() { return getPersonMessage(); }
	public String getBorrowerInfo() { return getPersonMessage(); }
	public String getBorrowerJson() { return getPersonMessage(); }
	public int getMessageCount() { return getUserMessage(); }
	public UserInfoPref setMessageCount(int val) { return setUserMessage(val); }
	public int getActivityCount() { return getActivityMessage(); }
	public UserInfoPref setActivityCount(int val) { return setActivityMessage(val); }
}
