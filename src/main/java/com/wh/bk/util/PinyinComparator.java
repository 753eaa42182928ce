/*
 * Compares contacts by sort letter so that every "#" entry sorts after all lettered ones.
 */
package com.wh.bk.util;

import com.wh.bk.bean.ContactsEntity;

import java.util.Comparator;

/**
 * Orders contacts by their sort letter, with "#" after the letters.
 */
public class PinyinComparator implements Comparator<ContactsEntity> {
    @Override
    public int compare(ContactsEntity o1, ContactsEntity o2) {
        boolean other1 = "#".equals(o1.getSortLetters());
        boolean other2 = "#".equals(o2.getSortLetters());
        if (other1 || other2) {
            // Boolean.compare(false, true) is negative, so a non-"#" contact goes first, and two
            // "#" contacts compare equal.
            return Boolean.compare(other1, other2);
        }
        // Plain String ordering, which puts "A" before "B".
        return o1.getSortLetters().compareTo(o2.getSortLetters());
    }
}
