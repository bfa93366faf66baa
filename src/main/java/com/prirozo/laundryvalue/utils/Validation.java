/*
 * Checks an email with Android's EMAIL_ADDRESS pattern; matches() requires the whole string to
 * fit.
 */
package com.prirozo.laundryvalue.utils;

import android.util.Patterns;

public class Validation {

    public static boolean isValidEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
