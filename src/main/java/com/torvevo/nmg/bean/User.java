/*
 * Holds the signed-in user's profile, credentials, membership and third-party login data in one
 * static instance, which is created on the first getInstance call. The object is never swapped for
 * another, so every holder of it sees later changes, including the reset done by clearUserInfo.
 * Login state is just the isLogined flag, and isAlreadyLogined reads it through the shared
 * instance. Sex turns the gender codes of the app server and of social logins into one enum.
 */
package com.torvevo.nmg.bean;

import android.text.TextUtils;

/**
 * The signed-in user, one instance for the whole app. SharedUser keeps it across runs (read in
 * MyApplication, written after login); clearUserInfo forgets it in memory, e.g. on logout or an expired token.
 */
public class User {

    private int userId;
    private int mmsId;
    /**
     * Read by the static isAlreadyLogined. The getter is isLogined, and the setter is
     * setIsLogined.
     */
    private boolean isLogined;
    private String username;
    private String nick;
    private String password;
    private String phone;
    private String email;
    private String photoUrl;
    private String gender;
    private String city;
    private String QQ;
    private String jmht;
    /**
     * Cleared to null by clearUserInfo, like every other string field.
     */
    private String token;
    private boolean ifmember;
    private boolean thirdPartyUser;
    private String openid;
    /**
     * An int code. It is reset to 0 by clearUserInfo.
     */
    private int platform_type;
    private String birthday;
    private String intro;
    /**
     * The two download counters are separate ints, and clearUserInfo resets both to 0.
     */
    private int songDownLoadTotals;
    private int freesongDownLoadTotals;
    /**
     * clearUserInfo leaves this field as it is, so it keeps the last reply it was given.
     */
    private BackMessage result;

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getMmsId() {
        return mmsId;
    }

    public void setMmsId(int mmsId) {
        this.mmsId = mmsId;
    }

    public boolean isLogined() {
        return isLogined;
    }

    public void setIsLogined(boolean isLogined) {
        this.isLogined = isLogined;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNick() {
        return nick;
    }

    public void setNick(String nick) {
        this.nick = nick;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getJmht() {
        return jmht;
    }

    public void setJmht(String jmht) {
        this.jmht = jmht;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public boolean isIfmember() {
        return ifmember;
    }

    public void setIfmember(boolean ifmember) {
        this.ifmember = ifmember;
    }

    public boolean isThirdPartyUser() {
        return thirdPartyUser;
    }

    public void setThirdPartyUser(boolean thirdPartyUser) {
        this.thirdPartyUser = thirdPartyUser;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public int getPlatform_type() {
        return platform_type;
    }

    public void setPlatform_type(int platform_type) {
        this.platform_type = platform_type;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public int getSongDownLoadTotals() {
        return songDownLoadTotals;
    }

    public void setSongDownLoadTotals(int songDownLoadTotals) {
        this.songDownLoadTotals = songDownLoadTotals;
    }

    public int getFreesongDownLoadTotals() {
        return freesongDownLoadTotals;
    }

    public void setFreesongDownLoadTotals(int freesongDownLoadTotals) {
        this.freesongDownLoadTotals = freesongDownLoadTotals;
    }

    /** The code and message of the reply this user was read from. */
    public BackMessage getResult() {
        return result;
    }

    public void setResult(BackMessage result) {
        this.result = result;
    }

    /**
     * Private and assigned only inside getInstance, so once created it stays the same object for
     * the rest of the process.
     */
    private static User instance;

    /**
     * The first call creates the object with every field at its default, and each later call
     * returns that same object.
     */
    public static User getInstance() {
        if (instance == null) {
            instance = new User();
        }
        return instance;
    }

    /**
     * Creates the instance if needed, so a call before any login gives false, the boolean default.
     */
    public static boolean isAlreadyLogined() {
        return getInstance().isLogined();
    }

    public boolean isBindPhone() {
        // TextUtils.isEmpty is true for null or "", so this is false after clearUserInfo. A phone
        // of " " still counts as bound.
        return !TextUtils.isEmpty(phone);
    }

    /**
     * Resets every field except result: ints to 0, flags to false and strings to null. Only the
     * in-memory object changes.
     */
    public void clearUserInfo() {
        userId = mmsId = platform_type = songDownLoadTotals = freesongDownLoadTotals = 0;
        isLogined = ifmember = thirdPartyUser = false;
        username = nick = password = phone = email = photoUrl = gender = city = QQ = jmht = token = openid = birthday = intro = null;
    }

    /** Gender codes of the app server: 1 male, 2 female, 3 not told. */
    public enum Sex {
        MALE(1), FEMALE(2), SECRET(3);

        private final int value;

        Sex(int value) {
            this.value = value;
        }

        /**
         * Gives the server code, which differs from ordinal(). For example, FEMALE has value 2 but
         * ordinal 1.
         */
        public int value() {
            return value;
        }

        /** Reads a server code ("1"), a QQ gender ("男") or a Weibo gender ("m"). */
        public static Sex parse(String gender) {
            // The checks are exact and case-sensitive. "M", "1 " and null all fall through to
            // SECRET.
            if ("1".equals(gender) || "男".equals(gender) || "m".equals(gender)) {
                return MALE;
            }
            if ("2".equals(gender) || "女".equals(gender) || "f".equals(gender)) {
                return FEMALE;
            }
            // Any value that is neither male nor female, including "3" and "", ends here.
            return SECRET;
        }
    }
}
