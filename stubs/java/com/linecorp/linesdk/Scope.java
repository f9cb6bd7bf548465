// Stand-in for the LINE SDK's Scope (LINE SDK, not served): the permissions the app names at login.
package com.linecorp.linesdk;

public class Scope {
    public static final Scope PROFILE = new Scope();
    public static final Scope OPENID_CONNECT = new Scope();
    public static final Scope OC_EMAIL = new Scope();

    private Scope() {
    }
}
