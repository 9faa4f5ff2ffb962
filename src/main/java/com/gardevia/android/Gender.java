/*
 * Three gender values, UNKNOWN among them, for an account's gender setting.
 */
package com.gardevia.android;

public enum Gender {
    UNKNOWN,
    MALE,
    FEMALE
}
