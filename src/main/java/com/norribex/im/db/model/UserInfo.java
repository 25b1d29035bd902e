/*
 * Room fills and reads this row through the no-argument constructor and the getter and setter of
 * each private field, matched by field name. UserDao writes most columns one at a time, so a row
 * is often a mix of server data and local edits such as the alias. The spelling columns feed
 * sorting: updateAlias copies the alias spelling into order_spelling.
 */
package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "user": one row per known user (self, friends, group members), keyed by the user id.
 */
@Entity(tableName = "user")
public class UserInfo {
    /**
     * Key for every UserDao update and for REPLACE and IGNORE on insert; Room requires it
     * non-null.
     */
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    private String id;
    @ColumnInfo(name = "portrait_uri")
    private String portraitUri;
    /**
     * The column is bigPortraitUri_uri; UserDao.updateBigPortrait writes it by that exact name.
     */
    @ColumnInfo(name = "bigPortraitUri_uri")
    private String bigPortraitUri;
    @ColumnInfo(name = "name")
    private String name;
    /**
     * updateName writes this together with name, so the spelling follows the new name.
     */
    @ColumnInfo(name = "name_spelling")
    private String nameSpelling;
    /**
     * Only the four-argument updateName writes this; the three-argument one leaves the old
     * initial.
     */
    @ColumnInfo(name = "name_spelling_initial")
    private String nameSpellingInitial;
    /**
     * Set by either updateAlias overload.
     */
    @ColumnInfo(name = "alias")
    private String alias;
    /**
     * The three-argument updateAlias writes this and copies it into orderSpelling.
     */
    @ColumnInfo(name = "alias_spelling")
    private String aliasSpelling;
    @ColumnInfo(name = "alias_spelling_initial")
    private String aliasSpellingInitial;
    @ColumnInfo(name = "region")
    private String region;
    @ColumnInfo(name = "phone_number")
    private String phoneNumber;
    /**
     * Written one row at a time by updateFriendStatus, or for many ids at once by
     * updateFriendsStatus.
     */
    @ColumnInfo(name = "friend_status")
    private int friendStatus;
    /**
     * Not tied to name or alias by any code here except updateAlias, which overwrites it with the
     * alias spelling.
     */
    @ColumnInfo(name = "order_spelling")
    private String orderSpelling;
    /**
     * Written on its own by UserDao.updateSAccount.
     */
    @ColumnInfo(name = "st_account")
    private String stAccount;
    @ColumnInfo(name = "gender")
    private String gender;
    /**
     * Stored as an int; this class gives its values no meaning.
     */
    @ColumnInfo(name = "user_role")
    private int userRole;
    @ColumnInfo(name = "home_page")
    private String homepage;
    @ColumnInfo(name = "signature")
    private String signature;
    /**
     * Kept as text; nothing here reads or checks it.
     */
    @ColumnInfo(name = "illegal")
    private String illegal;
    /**
     * Room stores the boolean as an INTEGER column holding 0 or 1.
     */
    @ColumnInfo(name = "subscribe")
    private boolean subscribe;
    /**
     * A separate column from the id primary key; no shown code keeps the two equal.
     */
    @ColumnInfo(name = "userId")
    private String userId;

    /**
     * Room builds rows with this constructor, then sets each field.
     */
    public UserInfo() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(String portraitUri) {
        this.portraitUri = portraitUri;
    }

    public String getBigPortraitUri() {
        return bigPortraitUri;
    }

    public void setBigPortraitUri(String bigPortraitUri) {
        this.bigPortraitUri = bigPortraitUri;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getNameSpelling() {
        return nameSpelling;
    }

    public void setNameSpelling(String nameSpelling) {
        this.nameSpelling = nameSpelling;
    }

    public String getNameSpellingInitial() {
        return nameSpellingInitial;
    }

    public void setNameSpellingInitial(String nameSpellingInitial) {
        this.nameSpellingInitial = nameSpellingInitial;
    }

    public String getAlias() {
        return alias;
    }

    public void setAlias(String alias) {
        this.alias = alias;
    }

    public String getAliasSpelling() {
        return aliasSpelling;
    }

    public void setAliasSpelling(String aliasSpelling) {
        this.aliasSpelling = aliasSpelling;
    }

    public String getAliasSpellingInitial() {
        return aliasSpellingInitial;
    }

    public void setAliasSpellingInitial(String aliasSpellingInitial) {
        this.aliasSpellingInitial = aliasSpellingInitial;
    }

    public String getRegion() {
        return region;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public int getFriendStatus() {
        return friendStatus;
    }

    public void setFriendStatus(int friendStatus) {
        this.friendStatus = friendStatus;
    }

    public String getOrderSpelling() {
        return orderSpelling;
    }

    public void setOrderSpelling(String orderSpelling) {
        this.orderSpelling = orderSpelling;
    }

    public String getStAccount() {
        return stAccount;
    }

    public void setStAccount(String stAccount) {
        this.stAccount = stAccount;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getUserRole() {
        return userRole;
    }

    public void setUserRole(int userRole) {
        this.userRole = userRole;
    }

    public String getHomepage() {
        return homepage;
    }

    public void setHomepage(String homepage) {
        this.homepage = homepage;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getIllegal() {
        return illegal;
    }

    public void setIllegal(String illegal) {
        this.illegal = illegal;
    }

    public boolean getSubscribe() {
        return subscribe;
    }

    public void setSubscribe(boolean subscribe) {
        this.subscribe = subscribe;
    }

    /**
     * Returns the userId column, not the id key.
     */
    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
