/*
 * Keeps the latest server token, messaging token and external access token in static fields, and
 * formats all three into one text block for logging. Each setter replaces the previous value, and
 * getInfo reads whatever is stored when it is called.
 */
package com.melvalor.app.content.global;

import com.melvalor.app.framework.connection.authorization.TokenInfo;

public class LogInfo {
    private static TokenInfo ServerToken;//from running
    private static String FCMToken;//from running
    private static String ExternalAccessToken;//from running

    public static void SetServerToken(TokenInfo serverToken) {
        ServerToken = serverToken;
    }

    public static void SetFCMToken(String fCMToken) {
        FCMToken = fCMToken;
    }

    public static void SetExternalAccessToken(String externalAccessToken) {
        ExternalAccessToken = externalAccessToken;
    }

    public static String getInfo() {
        String str = "";
        str += "****** MelvaLor Log Info ******\n";
        str += "---Token Info---\n";
        if (ServerToken != null)
            str += ServerToken.toJSONString() + "\n";
        else
            str += "null\n";
        str += "---FCM Info---\n";
        // String concatenation writes a null token as the text "null", which matches the explicit
        // null branch used for the server token.
        str += FCMToken + "\n";
        str += "---ExternalAccessToken Info---\n";
        str += ExternalAccessToken + "\n";
        return str;
    }

}
