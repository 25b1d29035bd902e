package com.norribex.im.db.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "phone_contact": a phone-book entry, with the matching user id when the number
 * belongs to a registered user.
 */
@Entity(tableName = "phone_contact")
public class PhoneContactInfoEntity {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "phone_number")
    public String phoneNumber;
    @ColumnInfo(name = "is_friend")
    public int isFriend;
    @ColumnInfo(name = "user_id")
    public String userId;
    @ColumnInfo(name = "contact_name")
    public String contactName;
}
