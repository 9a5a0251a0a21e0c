package com.android.billingclient.api;

/** Stand-in for Play Billing's BillingResult, under the hidden name the app calls: b() the code, a() the message. */
public class i_2 {
    private final int code;
    private final String message;

    i_2(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int b() {
        return code;
    }

    public String a() {
        return message;
    }

    public static a_2 c() {
        return new a_2();
    }

    public static class a_2 {
        private int code;

        public a_2 a(int code) {
            this.code = code;
            return this;
        }

        public i_2 a() {
            return new i_2(code, "");
        }
    }
}
