/*
 * Two account kinds, each carrying a fixed number that index() returns.
 */
package com.gardevia.android;

public enum AccountType {
    ANONYMOUS(0),
    REGISTERED(1);

    private final int index;

    AccountType(int index) {
        this.index = index;
    }

    public int index() {
        return index;
    }
}
