// Stand-in for Facebook Account Kit's LoginType (the served 5.0.0 is built on the old support library).
package com.facebook.accountkit.ui;

public enum LoginType {
    PHONE
}
