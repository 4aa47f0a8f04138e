/*
 * Stand-in for the com.mylhyl.acp runtime-permission helper (not served by any registry): the
 * permissions to check and the message that explains a refusal.
 */
package com.mylhyl.acp;

public class AcpOptions {

    private final String[] permissions;
    private final String deniedMessage;

    private AcpOptions(Builder builder) {
        this.permissions = builder.permissions;
        this.deniedMessage = builder.deniedMessage;
    }

    String[] getPermissions() {
        return permissions;
    }

    String getDeniedMessage() {
        return deniedMessage;
    }

    public static class Builder {

        private String[] permissions = new String[0];
        private String deniedMessage;

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public AcpOptions build() {
            return new AcpOptions(this);
        }
    }
}
