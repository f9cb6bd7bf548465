// Stand-in for Facebook Account Kit's SkinManager (the served 5.0.0 is built on the old support library): the skin
// and tint colour of the login screen, kept in the configuration.
package com.facebook.accountkit.ui;

public class SkinManager {
    public enum Skin {
        CLASSIC
    }

    final Skin mSkin;
    final int mTintColor;

    public SkinManager(Skin skin, int tintColor) {
        mSkin = skin;
        mTintColor = tintColor;
    }
}
