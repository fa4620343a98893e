/*
 * Holds one account's fields for the user table: identity, tokens, credentials, contact details,
 * real-name certification state and VIP standing. Each field has a plain getter and setter that
 * store and return the value unchanged, with no validation and no link between fields. The two
 * whether* flags are read through whether-prefixed methods rather than is-prefixed ones.
 */
package com.velvonex.base.bean;

/**
 * A row of the user table, as UserDao reads and writes it.
 */
public class User {

    /**
     * A String id; the int userType beside it is a separate field.
     */
    private String userId;
    private int userType;
    private String accessToken;
    /**
     * Holds the kind of code that ChannelApi.login hands to the game from the backend's
     * authorize_code.
     */
    private String authorizeCode;
    private String userName;
    /**
     * Stored exactly as set; no method here transforms it.
     */
    private String password;
    private String phoneNumber;
    private String realName;
    private String idCard;
    /**
     * Age and adult are set independently, and nothing here derives one from the other.
     */
    private int age;
    private boolean adult;
    /**
     * An int whose unit this class does not fix.
     */
    private int interval;
    /**
     * Read through whetherChangePassword(), not isWhetherChangePassword(), so tools that look for
     * getters by the is/get naming pattern will not find it or whetherBindPhone.
     */
    private boolean whetherChangePassword;
    private boolean whetherBindPhone;
    private int authIdentity;
    private boolean countryCertification;
    private boolean strictTouristMode;
    /**
     * A short, so callers must narrow larger ints before calling setCertificationStatus.
     */
    private short certificationStatus;
    private String pi;
    /**
     * Also a short, covering -32768 to 32767, kept apart from the failure text below.
     */
    private short certificationFailureTime;
    private String certificationFailureContent;
    private int vipLevel;
    /**
     * VIP score and the next threshold are doubles, while vipLevel is an int.
     */
    private double vipScore;
    private double vipNextScore;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getAuthorizeCode() {
        return authorizeCode;
    }

    public void setAuthorizeCode(String authorizeCode) {
        this.authorizeCode = authorizeCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public boolean isAdult() {
        return adult;
    }

    public void setAdult(boolean adult) {
        this.adult = adult;
    }

    public int getInterval() {
        return interval;
    }

    public void setInterval(int interval) {
        this.interval = interval;
    }

    public boolean whetherChangePassword() {
        return whetherChangePassword;
    }

    public void setWhetherChangePassword(boolean whetherChangePassword) {
        this.whetherChangePassword = whetherChangePassword;
    }

    public boolean whetherBindPhone() {
        return whetherBindPhone;
    }

    public void setWhetherBindPhone(boolean whetherBindPhone) {
        this.whetherBindPhone = whetherBindPhone;
    }

    public int getAuthIdentity() {
        return authIdentity;
    }

    public void setAuthIdentity(int authIdentity) {
        this.authIdentity = authIdentity;
    }

    public boolean isCountryCertification() {
        return countryCertification;
    }

    public void setCountryCertification(boolean countryCertification) {
        this.countryCertification = countryCertification;
    }

    public boolean isStrictTouristMode() {
        return strictTouristMode;
    }

    public void setStrictTouristMode(boolean strictTouristMode) {
        this.strictTouristMode = strictTouristMode;
    }

    public short getCertificationStatus() {
        return certificationStatus;
    }

    public void setCertificationStatus(short certificationStatus) {
        this.certificationStatus = certificationStatus;
    }

    public String getPi() {
        return pi;
    }

    public void setPi(String pi) {
        this.pi = pi;
    }

    public short getCertificationFailureTime() {
        return certificationFailureTime;
    }

    public void setCertificationFailureTime(short certificationFailureTime) {
        this.certificationFailureTime = certificationFailureTime;
    }

    public String getCertificationFailureContent() {
        return certificationFailureContent;
    }

    public void setCertificationFailureContent(String certificationFailureContent) {
        this.certificationFailureContent = certificationFailureContent;
    }

    public int getVipLevel() {
        return vipLevel;
    }

    public void setVipLevel(int vipLevel) {
        this.vipLevel = vipLevel;
    }

    public double getVipScore() {
        return vipScore;
    }

    public void setVipScore(double vipScore) {
        this.vipScore = vipScore;
    }

    public double getVipNextScore() {
        return vipNextScore;
    }

    public void setVipNextScore(double vipNextScore) {
        this.vipNextScore = vipNextScore;
    }
}
