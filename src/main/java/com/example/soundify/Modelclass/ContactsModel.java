/*
 * Holds one contact's name, number, contact id, lookup key, checked state and list position, with
 * plain getters and setters.
 */
package com.example.soundify.Modelclass;

public class ContactsModel {
    public String mName;
    public String mNumber;
    public String mContactId;
    /**
     * Starts false for the no-argument constructor; the full constructor overwrites it.
     */
    public boolean isCheck = false;
    public int mPosition;
    public String mLookUpKey;

    public int getmPosition() {
        return mPosition;
    }

    public void setmPosition(int mPosition) {
        this.mPosition = mPosition;
    }

    /**
     * The argument order is name, contact id, lookup key, number, check, position, which differs
     * from the field order; swapping the id and number compiles without error because both are
     * strings.
     */
    public ContactsModel(String name, String contactId, String lookupkey, String number, boolean isCheck, int Position) {
        super();
        this.mName = name;
        this.mContactId = contactId;
        this.mLookUpKey = lookupkey;
        this.mNumber = number;
        this.isCheck = isCheck;
        this.mPosition = Position;
    }

    public ContactsModel() {
    }

    public String getmName() {
        return mName;
    }

    public String getmNumber() {
        return mNumber;
    }

    public void setmNumber(String mNumber) {
        this.mNumber = mNumber;
    }

    public void setmName(String mName) {
        this.mName = mName;
    }

    public String getmContactId() {
        return mContactId;
    }

    public void setmContactId(String mContactId) {
        this.mContactId = mContactId;
    }

    public String getmLookUpKey() {
        return mLookUpKey;
    }

    public void setmLookUpKey(String mLookUpKey) {
        this.mLookUpKey = mLookUpKey;
    }

    public boolean getisCheck() {
        return isCheck;
    }

    public void setCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }

}
