/*
 * A contact row that travels between screens as a Parcelable and compares by user ID plus
 * department code, so contact lists can be diffed whatever their display fields hold.
 */
package com.wh.bk.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A contact of the address book or a project participant. Parcelable because the picker returns
 * a list of them in an intent.
 */
public class ContactsEntity implements Parcelable {
    private String name;
    private String userId;
    private String departCode;
    private String departName;
    private String phone;
    /**
     * Index letter that contact lists sort and group by; the caller sets it through the setter and
     * nothing here derives it.
     */
    private String sortLetters;

    public ContactsEntity() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; adding or reordering a
     * field means changing both, or every later field shifts into the wrong slot.
     */
    protected ContactsEntity(Parcel in) {
        name = in.readString();
        userId = in.readString();
        departCode = in.readString();
        departName = in.readString();
        phone = in.readString();
        sortLetters = in.readString();
    }

    /**
     * Lets Parcel and Intent rebuild instances, including arrays of them when a list is passed as
     * an extra.
     */
    public static final Creator<ContactsEntity> CREATOR = new Creator<ContactsEntity>() {
        @Override
        public ContactsEntity createFromParcel(Parcel in) {
            return new ContactsEntity(in);
        }

        @Override
        public ContactsEntity[] newArray(int size) {
            return new ContactsEntity[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(userId);
        dest.writeString(departCode);
        dest.writeString(departName);
        dest.writeString(phone);
        dest.writeString(sortLetters);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same person in the same department. ProjectDetailActivity.save() diffs participant lists
     * with contains(), and its copies differ in name and department name.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ContactsEntity)) return false;
        ContactsEntity other = (ContactsEntity) o;
        // Example: userId "u1" in department "d1" equals another "u1"/"d1" even if names or phones
        // differ, but it does not equal "u1" in "d2".
        return same(userId, other.userId) && same(departCode, other.departCode);
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal contacts hash alike; a null
        // field counts as 0.
        return 31 * (userId == null ? 0 : userId.hashCode()) + (departCode == null ? 0 : departCode.hashCode());
    }

    private static boolean same(String a, String b) {
        // Null-safe comparison: two nulls are equal, and a null is never equal to a non-null.
        return a == null ? b == null : a.equals(b);
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
