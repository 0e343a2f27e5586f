// Stand-in for Stripe's intent type and its statuses.
package com.stripe.android.model;

public interface StripeIntent {
    enum Status { Canceled, Processing, RequiresAction, RequiresConfirmation, RequiresPaymentMethod, Succeeded }

    Status getStatus();
}
