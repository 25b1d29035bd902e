/*
 * A group row both for Room and for Bundles. Room fills the public fields by column name through
 * the no-argument constructor. The Parcel constructor and writeToParcel must list the same
 * eighteen fields in the same order with matching types. A field added to one and not the other
 * shifts every later value.
 */
package com.norribex.im.db.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Room table "group" (an SQL keyword, so queries must backquote it). Parcelable so a group can be
 * passed in a Bundle, e.g. as a forward target.
 */
@Entity(tableName = "group")
public class GroupEntity implements Parcelable {
    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "id")
    public String id;
    /**
     * The Java name says Uri but the column is portrait_url; queries must use the column name.
     */
    @ColumnInfo(name = "portrait_url")
    public String portraitUri;
    @ColumnInfo(name = "name")
    public String name;
    @ColumnInfo(name = "name_spelling")
    public String nameSpelling;
    @ColumnInfo(name = "name_spelling_initial")
    public String nameSpellingInitial;
    @ColumnInfo(name = "order_spelling")
    public String orderSpelling;
    /**
     * Plain counts copied from the server; nothing here checks memberCount against maxMemberCount.
     */
    @ColumnInfo(name = "member_count")
    public int memberCount;
    @ColumnInfo(name = "max_member_count")
    public int maxMemberCount;
    @ColumnInfo(name = "owner_user_id")
    public String ownerUserId;
    @ColumnInfo(name = "type")
    public int type;
    @ColumnInfo(name = "bulletin")
    public String bulletin;
    @ColumnInfo(name = "bulletin_time")
    public long bulletinTime;
    // Null while the group exists.
    @ColumnInfo(name = "delete_at")
    public Long deletedAt;
    /**
     * These flag fields are stored as ints, not booleans; this class gives their values no
     * meaning.
     */
    @ColumnInfo(name = "is_in_contact")
    public int isInContact;
    @ColumnInfo(name = "regular_clear_state")
    public int regularClearState;
    @ColumnInfo(name = "is_mute_all")
    public int isMuteAll;
    @ColumnInfo(name = "certification_status")
    public int certificationStatus;
    @ColumnInfo(name = "member_protection")
    public int memberProtection;

    /**
     * Room needs this constructor to build rows from query results.
     */
    public GroupEntity() {
    }

    public String getId() {
        return id;
    }

    // Read in the same order as writeToParcel writes.
    protected GroupEntity(Parcel in) {
        id = in.readString();
        portraitUri = in.readString();
        name = in.readString();
        nameSpelling = in.readString();
        nameSpellingInitial = in.readString();
        orderSpelling = in.readString();
        memberCount = in.readInt();
        maxMemberCount = in.readInt();
        ownerUserId = in.readString();
        type = in.readInt();
        bulletin = in.readString();
        // Written as a long, so it is read with readLong; readInt would misalign every later
        // field.
        bulletinTime = in.readLong();
        // readValue pairs with writeValue, which writes a type tag first, so a null deletedAt
        // comes back as null; readLong could not carry null.
        deletedAt = (Long) in.readValue(Long.class.getClassLoader());
        isInContact = in.readInt();
        regularClearState = in.readInt();
        isMuteAll = in.readInt();
        certificationStatus = in.readInt();
        memberProtection = in.readInt();
    }

    /**
     * Writes in the constructor's order; both must change together.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(portraitUri);
        dest.writeString(name);
        dest.writeString(nameSpelling);
        dest.writeString(nameSpellingInitial);
        dest.writeString(orderSpelling);
        dest.writeInt(memberCount);
        dest.writeInt(maxMemberCount);
        dest.writeString(ownerUserId);
        dest.writeInt(type);
        dest.writeString(bulletin);
        dest.writeLong(bulletinTime);
        dest.writeValue(deletedAt);
        dest.writeInt(isInContact);
        dest.writeInt(regularClearState);
        dest.writeInt(isMuteAll);
        dest.writeInt(certificationStatus);
        dest.writeInt(memberProtection);
    }

    /**
     * 0: the group holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Bundle code rebuilds groups through this field; Android finds it by the name CREATOR.
     */
    public static final Creator<GroupEntity> CREATOR = new Creator<GroupEntity>() {
        @Override
        public GroupEntity createFromParcel(Parcel in) {
            return new GroupEntity(in);
        }

        @Override
        public GroupEntity[] newArray(int size) {
            return new GroupEntity[size];
        }
    };
}
