/*
 * Reads an account and its identifying code from JSON with Gson, which fills the fields from the
 * keys "useraccount" and "identifyingcode". It then hands both values, with the given Context, to
 * RegexCheckUtil.saveSecurityCode.
 */
package com.lx.bd.entity;

import android.content.Context;

import com.google.gson.Gson;
import com.lx.bd.utils.RegexCheckUtil;

public class SecurityCode {

    private String useraccount;
    private String identifyingcode;

    public String getUseraccount() {
        return useraccount;
    }

    public void setUseraccount(String useraccount) {
        this.useraccount = useraccount;
    }

    public String getIdentifyingcode() {
        return identifyingcode;
    }

    public void setIdentifyingcode(String identifyingcode) {
        this.identifyingcode = identifyingcode;
    }

    /**
     * Null data is ignored. A key missing from the JSON leaves its field null, and that null is
     * passed on as is. Malformed JSON makes Gson throw, and nothing here catches it.
     */
    public static void parse(Context mContext, String data) {
        if (data != null) {
            Gson gson = new Gson();
            SecurityCode securityCode = gson.fromJson(data, SecurityCode.class);
            RegexCheckUtil.saveSecurityCode(mContext, securityCode.getUseraccount(), securityCode.getIdentifyingcode());
        }
    }
}
