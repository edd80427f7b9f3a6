/*
 * Holds a hunter's profile in the form Gson reads and writes. UserMgr stores the JSON under the
 * uid and hands the row id back through setId. Fields missing from the answer keep Java defaults
 * of 0, false or null. Only fields with setters change after parsing; the rest are read as the
 * server sent them.
 */
package com.ralrilor.app.hunter.db.entity;

import com.google.gson.JsonObject;

/**
 * The hunter as queryHunterInfo answers it, kept in the local store (UserMgr). id is the local
 * row, not part of the server's JSON.
 */
public class User {
    /**
     * Being transient, Gson skips it in both directions. The JSON column never holds it, and
     * getUser sets it from the id column.
     */
    private transient Long id;
    /**
     * Also written to the UNIQUE uid column, so a second user with the same uid replaces the
     * first.
     */
    private String uid;
    private long hunterId;
    private String nickname;
    private String avatar;
    private String ps;
    private int level;
    private String levelName;
    private long exp;
    private long nextExp;
    private int generation;
    /**
     * A double, unlike totalAsset, which is a long.
     */
    private double coinBalance;
    private long totalAsset;
    private int missionAmount;
    private String phoneNumber;
    /**
     * isRealnameAuth and isEmployer are int flags rather than booleans. Only isEmployer has a
     * setter.
     */
    private int isRealnameAuth;
    private int isEmployer;
    /**
     * Kept as a raw Gson tree, so its inner keys are not checked while parsing. It is null when
     * the answer leaves it out.
     */
    private JsonObject wechatAccount;
    /**
     * The four auth flags are read-only booleans and read as false when missing from the JSON.
     */
    private boolean baseInfoAuth;
    private boolean relationShipAuth;
    private boolean missionInfoAuth;
    private boolean financeInfoAuth;
    private String givenName;
    private String familyName;
    private String nationality;
    private String language;
    private int gender;
    private long birthday;
    /**
     * credentialType1 and credentialType2 are int codes, each paired with its text number,
     * type1Number or type2Number.
     */
    private int credentialType1;
    private String type1Number;
    private int credentialType2;
    private String type2Number;
    private String email;
    /**
     * education, profession and incomeRange are int codes. Beside them, educationalExp and
     * employmentExp are plain text.
     */
    private int education;
    private String educationalExp;
    private int profession;
    private String employmentExp;
    private int incomeRange;

    /**
     * Null for a user not yet stored. It is a Long rather than a long so that insertOrReplace can
     * tell a stored user from a new one.
     */
    public Long getId() {
        return id;
    }

    /**
     * getUser and insertOrReplace call this with the database row id.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public long getHunterId() {
        return hunterId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getPs() {
        return ps;
    }

    public void setPs(String ps) {
        this.ps = ps;
    }

    public int getLevel() {
        return level;
    }

    public String getLevelName() {
        return levelName;
    }

    public long getExp() {
        return exp;
    }

    public long getNextExp() {
        return nextExp;
    }

    public int getGeneration() {
        return generation;
    }

    public double getCoinBalance() {
        return coinBalance;
    }

    public long getTotalAsset() {
        return totalAsset;
    }

    public int getMissionAmount() {
        return missionAmount;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public int getIsRealnameAuth() {
        return isRealnameAuth;
    }

    public int getIsEmployer() {
        return isEmployer;
    }

    public void setIsEmployer(int isEmployer) {
        this.isEmployer = isEmployer;
    }

    public JsonObject getWechatAccount() {
        return wechatAccount;
    }

    public boolean isBaseInfoAuth() {
        return baseInfoAuth;
    }

    public boolean isRelationShipAuth() {
        return relationShipAuth;
    }

    public boolean isMissionInfoAuth() {
        return missionInfoAuth;
    }

    public boolean isFinanceInfoAuth() {
        return financeInfoAuth;
    }

    public String getGivenName() {
        return givenName;
    }

    public void setGivenName(String givenName) {
        this.givenName = givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public void setFamilyName(String familyName) {
        this.familyName = familyName;
    }

    public String getNationality() {
        return nationality;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public long getBirthday() {
        return birthday;
    }

    public void setBirthday(long birthday) {
        this.birthday = birthday;
    }

    public int getCredentialType1() {
        return credentialType1;
    }

    public void setCredentialType1(int credentialType1) {
        this.credentialType1 = credentialType1;
    }

    public String getType1Number() {
        return type1Number;
    }

    public void setType1Number(String type1Number) {
        this.type1Number = type1Number;
    }

    public int getCredentialType2() {
        return credentialType2;
    }

    public void setCredentialType2(int credentialType2) {
        this.credentialType2 = credentialType2;
    }

    public String getType2Number() {
        return type2Number;
    }

    public void setType2Number(String type2Number) {
        this.type2Number = type2Number;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public int getEducation() {
        return education;
    }

    public void setEducation(int education) {
        this.education = education;
    }

    public String getEducationalExp() {
        return educationalExp;
    }

    public void setEducationalExp(String educationalExp) {
        this.educationalExp = educationalExp;
    }

    public int getProfession() {
        return profession;
    }

    public void setProfession(int profession) {
        this.profession = profession;
    }

    public String getEmploymentExp() {
        return employmentExp;
    }

    public void setEmploymentExp(String employmentExp) {
        this.employmentExp = employmentExp;
    }

    public int getIncomeRange() {
        return incomeRange;
    }

    public void setIncomeRange(int incomeRange) {
        this.incomeRange = incomeRange;
    }
}
