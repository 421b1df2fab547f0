/*
 * Holds one user account record filled from a JSON object. parseJson reads 32 keys and stores each
 * one as a string, and the getters and setters expose every field without checking or converting
 * it. The field names are upper case while most JSON keys are mixed case, so the mapping between
 * them exists only inside parseJson.
 */
package com.zalratec.entity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements neither Serializable nor Parcelable, so it cannot be put into an Intent or a Bundle
 * as it stands.
 */
public class User
{
    /**
     * Every field stays null until parseJson or its setter assigns it.
     */
    private String ID;

    private String ORGID;
    private String ROOTORGID;
    private String DISPLAYNAME;
    private String USERNAME;
    private String EMAIL;
    /**
     * Holds whatever text the JSON carried under Password, unchanged.
     */
    private String PASSWORD;
    private String REALNAME;
    /**
     * BIRTHDAY, CREATETIME and LASTUPDATE stay as the server's text; no conversion to a date type
     * happens here.
     */
    private String BIRTHDAY;
    private String SEX;
    private String CONTACTPHONE;
    private String WORKPHONE;
    private String MOBILENO;
    private String HOMEPAGE;
    private String COUNTRY;
    private String PROVINCE;
    private String CITY;
    private String ADDRESS;
    private String ZIPCODE;
    private String CREATETIME;
    private String LASTUPDATE;
    private String STATUSTAG;
    private String COMPANYNAME;
    private String MEMO;
    /**
     * EXTEND1 to EXTEND4 come in NAME and REG pairs, each filled from the keys ExtendNName and
     * ExtendNReg for N from 1 to 4.
     */
    private String EXTEND1NAME;
    private String EXTEND1REG;
    private String EXTEND2NAME;
    private String EXTEND2REG;
    private String EXTEND3NAME;
    private String EXTEND3REG;
    private String EXTEND4NAME;
    private String EXTEND4REG;
    /**
     * Copies 32 keys in declaration order. ID and ORGID are read as written, ROOTORGID comes from
     * RootORGID, and the rest use camel-case keys such as DisplayName for DISPLAYNAME. getString
     * throws JSONException on the first missing key. If a response lacks Email, for example, ID
     * through USERNAME are updated and every field from EMAIL on keeps its old value. A numeric
     * value such as a numeric ZipCode is stored as its text form.
     */
    public void parseJson(JSONObject result) throws JSONException
    {
        this.ID=result.getString("ID");
        this.ORGID=result.getString("ORGID");
        // JSON keys are case-sensitive, so this mixed-case spelling must match what the server
        // sends exactly, or every parse throws here.
        this.ROOTORGID=result.getString("RootORGID");
        this.DISPLAYNAME=result.getString("DisplayName");
        this.USERNAME=result.getString("UserName");
        this.EMAIL=result.getString("Email");
        this.PASSWORD=result.getString("Password");
        this.REALNAME=result.getString("RealName");
        this.BIRTHDAY=result.getString("Birthday");
        this.SEX=result.getString("Sex");
        this.CONTACTPHONE=result.getString("ContactPhone");
        this.WORKPHONE=result.getString("WorkPhone");
        this.MOBILENO=result.getString("MobileNo");
        this.HOMEPAGE=result.getString("HomePage");
        this.COUNTRY=result.getString("Country");
        this.PROVINCE=result.getString("Province");
        this.CITY=result.getString("City");
        this.ADDRESS=result.getString("Address");
        this.ZIPCODE=result.getString("ZipCode");
        this.CREATETIME=result.getString("CreateTime");
        this.LASTUPDATE=result.getString("LastUpdate");
        this.STATUSTAG=result.getString("StatusTag");
        this.COMPANYNAME=result.getString("CompanyName");
        this.MEMO=result.getString("Memo");
        this.EXTEND1NAME=result.getString("Extend1Name");
        this.EXTEND1REG=result.getString("Extend1Reg");
        this.EXTEND2NAME=result.getString("Extend2Name");
        this.EXTEND2REG=result.getString("Extend2Reg");
        this.EXTEND3NAME=result.getString("Extend3Name");
        this.EXTEND3REG=result.getString("Extend3Reg");
        this.EXTEND4NAME=result.getString("Extend4Name");
        this.EXTEND4REG=result.getString("Extend4Reg");
    }

    /**
     * The accessors below return and assign the raw strings with no checks, and the setters accept
     * null.
     */
    public String getID() {
        return ID;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public String getORGID() {
        return ORGID;
    }

    public void setORGID(String ORGID) {
        this.ORGID = ORGID;
    }

    public String getROOTORGID() {
        return ROOTORGID;
    }

    public void setROOTORGID(String ROOTORGID) {
        this.ROOTORGID = ROOTORGID;
    }

    public String getDISPLAYNAME() {
        return DISPLAYNAME;
    }

    public void setDISPLAYNAME(String DISPLAYNAME) {
        this.DISPLAYNAME = DISPLAYNAME;
    }

    public String getUSERNAME() {
        return USERNAME;
    }

    public void setUSERNAME(String USERNAME) {
        this.USERNAME = USERNAME;
    }

    public String getEMAIL() {
        return EMAIL;
    }

    public void setEMAIL(String EMAIL) {
        this.EMAIL = EMAIL;
    }

    public String getPASSWORD() {
        return PASSWORD;
    }

    public void setPASSWORD(String PASSWORD) {
        this.PASSWORD = PASSWORD;
    }

    public String getREALNAME() {
        return REALNAME;
    }

    public void setREALNAME(String REALNAME) {
        this.REALNAME = REALNAME;
    }

    public String getBIRTHDAY() {
        return BIRTHDAY;
    }

    public void setBIRTHDAY(String BIRTHDAY) {
        this.BIRTHDAY = BIRTHDAY;
    }

    public String getSEX() {
        return SEX;
    }

    public void setSEX(String SEX) {
        this.SEX = SEX;
    }

    public String getCONTACTPHONE() {
        return CONTACTPHONE;
    }

    public void setCONTACTPHONE(String CONTACTPHONE) {
        this.CONTACTPHONE = CONTACTPHONE;
    }

    public String getWORKPHONE() {
        return WORKPHONE;
    }

    public void setWORKPHONE(String WORKPHONE) {
        this.WORKPHONE = WORKPHONE;
    }

    public String getMOBILENO() {
        return MOBILENO;
    }

    public void setMOBILENO(String MOBILENO) {
        this.MOBILENO = MOBILENO;
    }

    public String getHOMEPAGE() {
        return HOMEPAGE;
    }

    public void setHOMEPAGE(String HOMEPAGE) {
        this.HOMEPAGE = HOMEPAGE;
    }

    public String getCOUNTRY() {
        return COUNTRY;
    }

    public void setCOUNTRY(String COUNTRY) {
        this.COUNTRY = COUNTRY;
    }

    public String getPROVINCE() {
        return PROVINCE;
    }

    public void setPROVINCE(String PROVINCE) {
        this.PROVINCE = PROVINCE;
    }

    public String getCITY() {
        return CITY;
    }

    public void setCITY(String CITY) {
        this.CITY = CITY;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    public String getZIPCODE() {
        return ZIPCODE;
    }

    public void setZIPCODE(String ZIPCODE) {
        this.ZIPCODE = ZIPCODE;
    }

    public String getCREATETIME() {
        return CREATETIME;
    }

    public void setCREATETIME(String CREATETIME) {
        this.CREATETIME = CREATETIME;
    }

    public String getLASTUPDATE() {
        return LASTUPDATE;
    }

    public void setLASTUPDATE(String LASTUPDATE) {
        this.LASTUPDATE = LASTUPDATE;
    }

    public String getSTATUSTAG() {
        return STATUSTAG;
    }

    public void setSTATUSTAG(String STATUSTAG) {
        this.STATUSTAG = STATUSTAG;
    }

    public String getCOMPANYNAME() {
        return COMPANYNAME;
    }

    public void setCOMPANYNAME(String COMPANYNAME) {
        this.COMPANYNAME = COMPANYNAME;
    }

    public String getMEMO() {
        return MEMO;
    }

    public void setMEMO(String MEMO) {
        this.MEMO = MEMO;
    }

    public String getEXTEND1NAME() {
        return EXTEND1NAME;
    }

    public void setEXTEND1NAME(String EXTEND1NAME) {
        this.EXTEND1NAME = EXTEND1NAME;
    }

    public String getEXTEND1REG() {
        return EXTEND1REG;
    }

    public void setEXTEND1REG(String EXTEND1REG) {
        this.EXTEND1REG = EXTEND1REG;
    }

    public String getEXTEND2NAME() {
        return EXTEND2NAME;
    }

    public void setEXTEND2NAME(String EXTEND2NAME) {
        this.EXTEND2NAME = EXTEND2NAME;
    }

    public String getEXTEND2REG() {
        return EXTEND2REG;
    }

    public void setEXTEND2REG(String EXTEND2REG) {
        this.EXTEND2REG = EXTEND2REG;
    }

    public String getEXTEND3NAME() {
        return EXTEND3NAME;
    }

    public void setEXTEND3NAME(String EXTEND3NAME) {
        this.EXTEND3NAME = EXTEND3NAME;
    }

    public String getEXTEND3REG() {
        return EXTEND3REG;
    }

    public void setEXTEND3REG(String EXTEND3REG) {
        this.EXTEND3REG = EXTEND3REG;
    }

    public String getEXTEND4NAME() {
        return EXTEND4NAME;
    }

    public void setEXTEND4NAME(String EXTEND4NAME) {
        this.EXTEND4NAME = EXTEND4NAME;
    }

    /**
     * EXTEND4REG is the last key parseJson reads, so any missing key earlier in the JSON leaves
     * this value at its previous content.
     */
    public String getEXTEND4REG() {
        return EXTEND4REG;
    }

    public void setEXTEND4REG(String EXTEND4REG) {
        this.EXTEND4REG = EXTEND4REG;
    }
}
