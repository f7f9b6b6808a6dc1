package com.torririo.inapp.android.iab.v3;

public enum PurchaseState {
	/**
	 * The purchase was successful.
	 */
	PurchasedSuccessfully,
	/**
	 * The purchase was cancelled.
	 */
	Canceled,
	/**
	 * The purchase was refunded.
	 */
	Refunded,
	/**
	 * The subscription expired.
	 */
	SubscriptionExpired;
	
	/**
	 * getJsonObject stores these labels as purchase_state, so changing them changes that JSON.
	 */
	@Override
	public String toString(){
		switch (this) {
		case PurchasedSuccessfully:
			return "Purchased successfully";
		case Canceled:
			return "Canceled";
		case Refunded:
			return "Refunded";
		case SubscriptionExpired:
			return "Subscription expired";
		}
		// Not reached by the current constants.
		return super.toString();
	}
}
