/*
 * Carries one product across Android components as a Parcelable: forty fields, mostly Strings plus
 * three ints and a typed list of InterestList. writeToParcel copies them out and the Parcel
 * constructor reads them back in one fixed sequence, with CREATOR tying the two together. Each
 * InterestList in the list is parceled through its own writeToParcel and CREATOR. Eight fields
 * have setters; the rest change only through the Parcel constructor or by means outside this
 * class.
 */
package com.iot.glb.bean;

import android.os.Parcel;
import android.os.Parcelable;
import java.util.ArrayList;

/**
 * A loan product.
 */
public class Product implements Parcelable {

    /**
     * The order of these declarations has no effect on parceling; only the read sequence in the
     * Parcel constructor and the write sequence in writeToParcel must agree.
     */
    private String androidtarget;
    private String apply;
    private String applycondition;
    private String applyexplain;
    private String buttonname;
    private String comment;
    private String company;
    private String createdate;
    private String creditdate;
    /**
     * The limits are ints, so unset values read 0 rather than null, and they travel with writeInt
     * and readInt, not as Strings.
     */
    private int creditmaxamount;
    private int creditminamount;
    /**
     * defalutcreditdate keeps its spelling as it stands and is reached through
     * getDefalutcreditdate; defaultmoney beside it has both a getter and a setter.
     */
    private String defalutcreditdate;
    private String defaultmoney;
    private String defaulttarget;
    private String grouptype;
    private String id;
    private String imageclickid;
    private String imagepath;
    /**
     * Null and empty differ: writeTypedList writes a -1 length for null and createTypedArrayList
     * turns that back into null, so a list that was null stays null after unparceling.
     */
    private ArrayList<InterestList> interest;
    private String interesttype;
    private String joincount;
    private String jumptype;
    /**
     * monthinterest is a String here, while InterestList keeps its own monthinterest as a double.
     */
    private String monthinterest;
    private String monthmoney;
    private String name;
    private String phone;
    private String producttypeid;
    private String proof;
    private String rate;
    private String ratearea;
    private String ratetype;
    private String remark;
    private String repaymenttype;
    private String target;
    private String templet;
    private String totalinterest;
    /**
     * An int with a setter; it reads 0 when never set.
     */
    private int usetime;
    private String weixindetail;
    private String weixinno;
    /**
     * tips has a setter but no getter in this class; it is still parceled, last, on both the write
     * side and the read side.
     */
    private String tips;

    /**
     * Leaves every String and the interest list null and every int 0.
     */
    public Product() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, because a Parcel carries no
     * field names and a mismatch silently shifts values. For example, a new String written after
     * id but read nowhere would land in imageclickid, every later read would be one step off, and
     * readInt at usetime would consume string data.
     */
    protected Product(Parcel in) {
        androidtarget = in.readString();
        apply = in.readString();
        applycondition = in.readString();
        applyexplain = in.readString();
        buttonname = in.readString();
        comment = in.readString();
        company = in.readString();
        createdate = in.readString();
        creditdate = in.readString();
        // These two readInt calls pair with the writeInt calls for the limits; changing either
        // side to a String breaks the pairing.
        creditmaxamount = in.readInt();
        creditminamount = in.readInt();
        defalutcreditdate = in.readString();
        defaultmoney = in.readString();
        defaulttarget = in.readString();
        grouptype = in.readString();
        id = in.readString();
        imageclickid = in.readString();
        imagepath = in.readString();
        // Rebuilds each element through InterestList.CREATOR, and must stay between imagepath and
        // interesttype to match the write side.
        interest = in.createTypedArrayList(InterestList.CREATOR);
        interesttype = in.readString();
        joincount = in.readString();
        jumptype = in.readString();
        monthinterest = in.readString();
        monthmoney = in.readString();
        name = in.readString();
        phone = in.readString();
        producttypeid = in.readString();
        proof = in.readString();
        rate = in.readString();
        ratearea = in.readString();
        ratetype = in.readString();
        remark = in.readString();
        repaymenttype = in.readString();
        target = in.readString();
        templet = in.readString();
        totalinterest = in.readString();
        // usetime is the third and last int in the sequence.
        usetime = in.readInt();
        weixindetail = in.readString();
        weixinno = in.readString();
        tips = in.readString();
    }

    public String getAndroidtarget() {
        return androidtarget;
    }

    public String getApply() {
        return apply;
    }

    public String getApplycondition() {
        return applycondition;
    }

    public String getApplyexplain() {
        return applyexplain;
    }

    public String getButtonname() {
        return buttonname;
    }

    public String getComment() {
        return comment;
    }

    public String getCompany() {
        return company;
    }

    /**
     * Like the other seven setters, stores the reference as given with no checks, so null is
     * accepted.
     */
    public void setCompany(String company) {
        this.company = company;
    }

    public String getCreatedate() {
        return createdate;
    }

    public String getCreditdate() {
        return creditdate;
    }

    public int getCreditmaxamount() {
        return creditmaxamount;
    }

    public int getCreditminamount() {
        return creditminamount;
    }

    public String getDefalutcreditdate() {
        return defalutcreditdate;
    }

    public String getDefaultmoney() {
        return defaultmoney;
    }

    public void setDefaultmoney(String defaultmoney) {
        this.defaultmoney = defaultmoney;
    }

    public String getDefaulttarget() {
        return defaulttarget;
    }

    public String getGrouptype() {
        return grouptype;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getImageclickid() {
        return imageclickid;
    }

    public void setImageclickid(String imageclickid) {
        this.imageclickid = imageclickid;
    }

    public String getImagepath() {
        return imagepath;
    }

    public ArrayList<InterestList> getInterest() {
        return interest;
    }

    public String getInteresttype() {
        return interesttype;
    }

    public String getJoincount() {
        return joincount;
    }

    public String getJumptype() {
        return jumptype;
    }

    public String getMonthinterest() {
        return monthinterest;
    }

    public String getMonthmoney() {
        return monthmoney;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getProducttypeid() {
        return producttypeid;
    }

    public String getProof() {
        return proof;
    }

    public String getRate() {
        return rate;
    }

    public String getRatearea() {
        return ratearea;
    }

    public String getRatetype() {
        return ratetype;
    }

    public String getRemark() {
        return remark;
    }

    public String getRepaymenttype() {
        return repaymenttype;
    }

    public String getTarget() {
        return target;
    }

    public String getTemplet() {
        return templet;
    }

    public String getTotalinterest() {
        return totalinterest;
    }

    public int getUsetime() {
        return usetime;
    }

    public void setUsetime(int usetime) {
        this.usetime = usetime;
    }

    public String getWeixindetail() {
        return weixindetail;
    }

    public String getWeixinno() {
        return weixinno;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Returning 0 declares that the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in the one order the Parcel constructor reads; any field added here needs a read at
     * the same position there.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(androidtarget);
        dest.writeString(apply);
        dest.writeString(applycondition);
        dest.writeString(applyexplain);
        dest.writeString(buttonname);
        dest.writeString(comment);
        dest.writeString(company);
        dest.writeString(createdate);
        dest.writeString(creditdate);
        dest.writeInt(creditmaxamount);
        dest.writeInt(creditminamount);
        dest.writeString(defalutcreditdate);
        dest.writeString(defaultmoney);
        dest.writeString(defaulttarget);
        dest.writeString(grouptype);
        dest.writeString(id);
        dest.writeString(imageclickid);
        dest.writeString(imagepath);
        // Writes the list length, or -1 for null, then each element through InterestList's own
        // writeToParcel.
        dest.writeTypedList(interest);
        dest.writeString(interesttype);
        dest.writeString(joincount);
        dest.writeString(jumptype);
        dest.writeString(monthinterest);
        dest.writeString(monthmoney);
        dest.writeString(name);
        dest.writeString(phone);
        dest.writeString(producttypeid);
        dest.writeString(proof);
        dest.writeString(rate);
        dest.writeString(ratearea);
        dest.writeString(ratetype);
        dest.writeString(remark);
        dest.writeString(repaymenttype);
        dest.writeString(target);
        dest.writeString(templet);
        dest.writeString(totalinterest);
        dest.writeInt(usetime);
        dest.writeString(weixindetail);
        dest.writeString(weixinno);
        dest.writeString(tips);
    }

    /**
     * Android finds this public static field by the name CREATOR; createFromParcel delegates to
     * the Parcel constructor, and newArray returns an array of nulls.
     */
    public static final Creator<Product> CREATOR = new Creator<Product>() {
        @Override
        public Product createFromParcel(Parcel in) {
            return new Product(in);
        }

        @Override
        public Product[] newArray(int size) {
            return new Product[size];
        }
    };
}
