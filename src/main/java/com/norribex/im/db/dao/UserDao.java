/*
 * Declares, through Room annotations, every read and write the app makes on the user table, plus
 * one read that joins group_member. Inserts take whole UserInfo rows; updates set single columns
 * by id, so other columns keep their stored values. Blocking methods must run off the main thread;
 * getUserById returns LiveData instead.
 */
package com.norribex.im.db.dao;

import androidx.lifecycle.LiveData;
import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import com.norribex.im.db.model.UserInfo;

import java.util.List;

/**
 * Reads and writes of the user table. Update methods return the number of rows changed.
 */
@Dao
public interface UserDao {
    /**
     * REPLACE deletes the existing row with this id and inserts the new one, so any column left
     * null in the object is stored as null; it is not merged.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUser(UserInfo user);

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertUserList(List<UserInfo> infoList);

    /**
     * Keeps rows whose id already exists and adds only new users.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    void insertUserListIgnoreExist(List<UserInfo> infoList);

    /**
     * Returns 0 when no row has this id; nothing is inserted.
     */
    @Query("UPDATE user SET name=:name, name_spelling=:nameSpelling, portrait_uri=:portraitUri WHERE id=:id")
    int updateNameAndPortrait(String id, String name, String nameSpelling, String portraitUri);

    @Query("UPDATE user SET st_account=:stAccount WHERE id=:id")
    int updateSAccount(String id, String stAccount);

    @Query("UPDATE user SET gender=:gender WHERE id=:id")
    int updateGender(String id, String gender);

    /**
     * Takes the value before the id, unlike updateName and updatePortrait, so swapped arguments
     * match no row and silently change nothing.
     */
    @Query("UPDATE user SET bigPortraitUri_uri=:bigPortraitUri WHERE id=:id")
    int updateBigPortrait(String bigPortraitUri, String id);

    @Query("UPDATE user SET signature=:signature WHERE id=:id")
    int updateSignature(String signature, String id);

    @Query("UPDATE user SET home_page=:homepage WHERE id=:id")
    int updateHomePage(String homepage, String id);

    @Query("UPDATE user SET user_role=:userRole WHERE id=:id")
    int updateUserRole(int userRole, String id);

    @Query("UPDATE user SET name=:name,name_spelling=:nameSpelling WHERE id=:id")
    int updateName(String id, String name, String nameSpelling);

    /**
     * Same as the three-argument overload, but also writes the initial.
     */
    @Query("UPDATE user SET name=:name,name_spelling=:nameSpelling, name_spelling_initial=:nameSpellingInitial WHERE id=:id")
    int updateName(String id, String name, String nameSpelling, String nameSpellingInitial);

    /**
     * The alias spelling is also written as the order spelling, so the user sorts by alias.
     */
    @Query("UPDATE user SET alias=:alias,alias_spelling=:aliasSpelling,order_spelling=:aliasSpelling WHERE id=:id")
    int updateAlias(String id, String alias, String aliasSpelling);

    /**
     * Leaves alias_spelling and order_spelling as they were, so sorting still uses the old
     * spelling.
     */
    @Query("UPDATE user SET alias=:alias WHERE id=:id")
    int updateAlias(String id, String alias);

    @Query("UPDATE user SET portrait_uri=:portraitUri WHERE id=:id")
    int updatePortrait(String id, String portraitUri);

    @Query("UPDATE user SET friend_status=:friendStatus WHERE id=:id")
    int updateFriendStatus(String id, int friendStatus);

    /**
     * Room runs the query on its own executor and emits again whenever the user table changes; the
     * value is null while no row matches.
     */
    @Query("SELECT * FROM user WHERE id=:id")
    LiveData<UserInfo> getUserById(String id);

    /**
     * Blocking; returns null when no row has this id.
     */
    @Query("SELECT * FROM user WHERE id=:id")
    UserInfo getUserByIdSync(String id);

    /**
     * The WHERE clause keeps only users with a group_member row in that group, so users outside
     * the group are dropped.
     */
    @Query("SELECT * FROM user left join group_member on group_member.group_id = :groupId  WHERE user.id = group_member.user_id")
    List<UserInfo> getUsersByGroupIdSync(String groupId);

    /**
     * All listed ids change in one statement; an empty list changes 0 rows.
     */
    @Query("UPDATE user SET friend_status=:status WHERE id in (:ids)")
    int updateFriendsStatus(List<String> ids, int status);
}
