// Stand-in for the LINE SDK's LineAuthenticationParams (LINE SDK, not served): the login's parameters (the stand-in asks for no scopes).
package com.linecorp.linesdk.auth;

import com.linecorp.linesdk.Scope;

import java.util.List;

public class LineAuthenticationParams {

    public static class Builder {

        public Builder scopes(List<Scope> scopes) {
            return this;
        }

        public LineAuthenticationParams build() {
            return new LineAuthenticationParams();
        }
    }
}
