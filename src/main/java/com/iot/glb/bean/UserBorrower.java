/*
 * Serializable profile record of forty-four fields, all Strings except the int signtime. Forty
 * fields have a getter and a setter that store the value as given with no checks. audit, gold,
 * percentage and signtime have only getters, so code here never changes them. Setters are
 * independent: setting one field never clears or updates another, so related fields such as
 * havacar and the car details can hold any combination.
 */
package com.iot.glb.bean;

import java.io.Serializable;

/**
 * The user profile (personal, work and asset details).
 */
public class UserBorrower implements Serializable {

    /**
     * Java serialization matches fields by name under this fixed id. Renaming a field, say income
     * to monthincome, makes old streams drop its value and leave the new field null, while
     * changing the id would reject old streams outright with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String admissiontime;
    /**
     * audit has no setter, so its value is only what was filled in from outside this class.
     */
    private String audit;
    private String businesslong;
    private String carage;
    /**
     * cardno and idcard are plain Strings with no format, checksum or length test, so a value of
     * any length is stored as given.
     */
    private String cardno;
    private String caruse;
    private String carvalue;
    /**
     * citycode is text, so a code with leading zeros keeps them: "0101" stays "0101", which
     * parsing to an int would turn into 101.
     */
    private String citycode;
    private String commercialinsurancelong;
    private String companytype;
    private String creditsituation;
    private String currentlong;
    private String education;
    private String enterjour;
    /**
     * gold is a String without a setter, although GoldInfo.addgold is an int, so arithmetic with
     * it needs parsing first: Integer.parseInt("12") + 3 gives 15.
     */
    private String gold;
    /**
     * The hava and have fields are Strings, not booleans, so tests on them must compare text with
     * equals; null means not set.
     */
    private String havacar;
    private String havacommercialinsurance;
    private String havacreditcard;
    private String havahouse;
    private String havareserfund;
    private String havaresersecur;
    private String havehouselince;
    private String houseaddress;
    private String houseage;
    private String housevalue;
    private String idcard;
    /**
     * income and monthPay are text amounts; compared as Strings they order by characters, so "900"
     * sorts after "5000".
     */
    private String income;
    private String incomepatton;
    /**
     * insuranceYear, monthPay and zhiyePosition use camelCase among lowercase names, and they
     * appear exactly as written in any name-based form of this class, including Java
     * serialization.
     */
    private String insuranceYear;
    private String ismarry;
    /**
     * issign is a String and signtime is an int; setIssign changes only issign, and signtime has
     * no setter, so this class does not keep the two in step.
     */
    private String issign;
    private String licenselong;
    private String lifeinsurancetype;
    private String mobile;
    private String monthPay;
    private String name;
    /**
     * percentage is read-only here and held as text, and no range such as 0 to 100 is enforced.
     */
    private String percentage;
    private String registaddress;
    private String school;
    /**
     * The only primitive field: it reads 0 when never set, where the String fields read null.
     */
    private int signtime;
    private String successloan;
    private String usertype;
    private String vehicleaddress;
    private String zhiyePosition;

    public String getAdmissiontime() {
        return admissiontime;
    }

    /**
     * Like every setter here, stores the argument unchanged; passing null clears the field.
     */
    public void setAdmissiontime(String admissiontime) {
        this.admissiontime = admissiontime;
    }

    public String getAudit() {
        return audit;
    }

    public String getBusinesslong() {
        return businesslong;
    }

    public void setBusinesslong(String businesslong) {
        this.businesslong = businesslong;
    }

    public String getCarage() {
        return carage;
    }

    public void setCarage(String carage) {
        this.carage = carage;
    }

    public String getCardno() {
        return cardno;
    }

    public void setCardno(String cardno) {
        this.cardno = cardno;
    }

    public String getCaruse() {
        return caruse;
    }

    public void setCaruse(String caruse) {
        this.caruse = caruse;
    }

    public String getCarvalue() {
        return carvalue;
    }

    public void setCarvalue(String carvalue) {
        this.carvalue = carvalue;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getCommercialinsurancelong() {
        return commercialinsurancelong;
    }

    public void setCommercialinsurancelong(String commercialinsurancelong) {
        this.commercialinsurancelong = commercialinsurancelong;
    }

    public String getCompanytype() {
        return companytype;
    }

    public void setCompanytype(String companytype) {
        this.companytype = companytype;
    }

    public String getCreditsituation() {
        return creditsituation;
    }

    public void setCreditsituation(String creditsituation) {
        this.creditsituation = creditsituation;
    }

    public String getCurrentlong() {
        return currentlong;
    }

    public void setCurrentlong(String currentlong) {
        this.currentlong = currentlong;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getEnterjour() {
        return enterjour;
    }

    public void setEnterjour(String enterjour) {
        this.enterjour = enterjour;
    }

    public String getGold() {
        return gold;
    }

    public String getHavacar() {
        return havacar;
    }

    /**
     * Setting havacar leaves carage, caruse and carvalue untouched; changing those takes their own
     * setters.
     */
    public void setHavacar(String havacar) {
        this.havacar = havacar;
    }

    public String getHavacommercialinsurance() {
        return havacommercialinsurance;
    }

    public void setHavacommercialinsurance(String havacommercialinsurance) {
        this.havacommercialinsurance = havacommercialinsurance;
    }

    public String getHavacreditcard() {
        return havacreditcard;
    }

    public void setHavacreditcard(String havacreditcard) {
        this.havacreditcard = havacreditcard;
    }

    public String getHavahouse() {
        return havahouse;
    }

    /**
     * Likewise, setHavahouse does not reset houseaddress, houseage, housevalue or havehouselince.
     */
    public void setHavahouse(String havahouse) {
        this.havahouse = havahouse;
    }

    public String getHavareserfund() {
        return havareserfund;
    }

    public void setHavareserfund(String havareserfund) {
        this.havareserfund = havareserfund;
    }

    public String getHavaresersecur() {
        return havaresersecur;
    }

    public void setHavaresersecur(String havaresersecur) {
        this.havaresersecur = havaresersecur;
    }

    public String getHavehouselince() {
        return havehouselince;
    }

    public void setHavehouselince(String havehouselince) {
        this.havehouselince = havehouselince;
    }

    public String getHouseaddress() {
        return houseaddress;
    }

    public void setHouseaddress(String houseaddress) {
        this.houseaddress = houseaddress;
    }

    public String getHouseage() {
        return houseage;
    }

    public void setHouseage(String houseage) {
        this.houseage = houseage;
    }

    public String getHousevalue() {
        return housevalue;
    }

    public void setHousevalue(String housevalue) {
        this.housevalue = housevalue;
    }

    public String getIdcard() {
        return idcard;
    }

    public void setIdcard(String idcard) {
        this.idcard = idcard;
    }

    public String getIncome() {
        return income;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public String getIncomepatton() {
        return incomepatton;
    }

    public void setIncomepatton(String incomepatton) {
        this.incomepatton = incomepatton;
    }

    public String getInsuranceYear() {
        return insuranceYear;
    }

    public void setInsuranceYear(String insuranceYear) {
        this.insuranceYear = insuranceYear;
    }

    public String getIsmarry() {
        return ismarry;
    }

    public void setIsmarry(String ismarry) {
        this.ismarry = ismarry;
    }

    public String getIssign() {
        return issign;
    }

    public void setIssign(String issign) {
        this.issign = issign;
    }

    public String getLicenselong() {
        return licenselong;
    }

    public void setLicenselong(String licenselong) {
        this.licenselong = licenselong;
    }

    public String getLifeinsurancetype() {
        return lifeinsurancetype;
    }

    public void setLifeinsurancetype(String lifeinsurancetype) {
        this.lifeinsurancetype = lifeinsurancetype;
    }

    public String getMobile() {
        return mobile;
    }

    /**
     * mobile is kept as text, so a leading plus sign or zero survives unchanged.
     */
    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMonthPay() {
        return monthPay;
    }

    public void setMonthPay(String monthPay) {
        this.monthPay = monthPay;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPercentage() {
        return percentage;
    }

    public String getRegistaddress() {
        return registaddress;
    }

    public void setRegistaddress(String registaddress) {
        this.registaddress = registaddress;
    }

    public String getSchool() {
        return school;
    }

    public void setSchool(String school) {
        this.school = school;
    }

    public int getSigntime() {
        return signtime;
    }

    public String getSuccessloan() {
        return successloan;
    }

    public void setSuccessloan(String successloan) {
        this.successloan = successloan;
    }

    public String getUsertype() {
        return usertype;
    }

    /**
     * usertype is a String, like FilterBean's usertype, so a value can be copied between the two
     * without conversion.
     */
    public void setUsertype(String usertype) {
        this.usertype = usertype;
    }

    public String getVehicleaddress() {
        return vehicleaddress;
    }

    public void setVehicleaddress(String vehicleaddress) {
        this.vehicleaddress = vehicleaddress;
    }

    public String getZhiyePosition() {
        return zhiyePosition;
    }

    public void setZhiyePosition(String zhiyePosition) {
        this.zhiyePosition = zhiyePosition;
    }
}
