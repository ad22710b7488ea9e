/*
 * An immutable value: all four fields are final and set once by the constructor.
 */
package com.synoren.activity.invite;

/**
 * One phone contact read by MsgInviteActivity.queryContact: name, number, contact id and the
 * initial the list is sorted and grouped by.
 */
public class ContactEntry {
    private final String name;
    /**
     * Package-visible as well as exposed by getPhone, so classes in this package can read it
     * directly.
     */
    final String phoneNumber;
    /**
     * Has no getter, so only code in this package can read it.
     */
    final long contactId;
    private final String sortKey;

    public ContactEntry(String name, String phoneNumber, long contactId, String sortKey) {
        this.name = name;
        this.phoneNumber = phoneNumber;
        this.contactId = contactId;
        this.sortKey = sortKey;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phoneNumber;
    }

    public String getSortKey() {
        return sortKey;
    }
}
