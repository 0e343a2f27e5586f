// Stand-in for Stripe's token: its id.
package com.stripe.android.model;

public final class Token {
    private final String id;

    Token(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
