// Stand-in for the data-authorisation SDK's request (com.ralvetec.client.model.MxParam): who asks,
// which data source ("function": carrier, bank, email ...), the screen's colours and agreement.
package com.ralvetec.client.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;

public class MxParam implements Parcelable {
    private String userId;
    private String apiKey;
    private String function;
    private String bannerBgColor;
    private String bannerTxtColor;
    private String themeColor;
    private String agreementUrl;
    private String agreementEntryText;
    private HashMap<String, String> extendParams;

    public MxParam() {
    }

    @SuppressWarnings("unchecked")
    protected MxParam(Parcel in) {
        userId = in.readString();
        apiKey = in.readString();
        function = in.readString();
        bannerBgColor = in.readString();
        bannerTxtColor = in.readString();
        themeColor = in.readString();
        agreementUrl = in.readString();
        agreementEntryText = in.readString();
        extendParams = (HashMap<String, String>) in.readSerializable();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(userId);
        dest.writeString(apiKey);
        dest.writeString(function);
        dest.writeString(bannerBgColor);
        dest.writeString(bannerTxtColor);
        dest.writeString(themeColor);
        dest.writeString(agreementUrl);
        dest.writeString(agreementEntryText);
        dest.writeSerializable(extendParams);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MxParam> CREATOR = new Creator<MxParam>() {
        @Override
        public MxParam createFromParcel(Parcel in) {
            return new MxParam(in);
        }

        @Override
        public MxParam[] newArray(int size) {
            return new MxParam[size];
        }
    };

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setApiKey(String apiKey) {
        this.apiKey = apiKey;
    }

    public void setFunction(String function) {
        this.function = function;
    }

    public void setBannerBgColor(String bannerBgColor) {
        this.bannerBgColor = bannerBgColor;
    }

    public void setBannerTxtColor(String bannerTxtColor) {
        this.bannerTxtColor = bannerTxtColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public void setAgreementUrl(String agreementUrl) {
        this.agreementUrl = agreementUrl;
    }

    public void setAgreementEntryText(String agreementEntryText) {
        this.agreementEntryText = agreementEntryText;
    }

    public void setExtendParams(HashMap<String, String> extendParams) {
        this.extendParams = extendParams;
    }
}
