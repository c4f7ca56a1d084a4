/*
 * Bundles what one network step may need: the Android context, a crypto context, a
 * java.security.Signature, an extras Bundle, and optionally a device authenticator and a
 * transaction. The constructors chain upward from the four-argument form, and any field not passed
 * stays null. Only the bundle can be replaced after construction.
 */
package morpho.ccmid.android.sdk.network;

import android.content.Context;
import android.os.Bundle;

import java.security.Signature;

import morpho.ccmid.api.network.CryptoContext;
import morpho.ccmid.sdk.data.Transaction;
import morpho.etis.deviceauthenticator.interfaces.client.DeviceAuthenticator;

public class NetworkParameter
{
	private Context context;
	private DeviceAuthenticator authenticator;
	private Signature signature;
	private CryptoContext cryptoContext;
	private Bundle bundle;
	private Transaction transaction;

	public NetworkParameter(Context context, CryptoContext cryptoContext, Signature signature, Bundle extra)
	{
		this.context = context;
		this.cryptoContext = cryptoContext;
		this.signature = signature;
		this.bundle = extra;
	}

	public NetworkParameter(Context context, CryptoContext cryptoContext, Signature signature, Bundle extra, DeviceAuthenticator authenticator)
	{
		this(context, cryptoContext, signature, extra);
		this.authenticator = authenticator;
	}

	/**
	 * Delegates to the six-argument constructor with a null authenticator, so getAuthenticator
	 * returns null for objects built this way.
	 */
	public NetworkParameter(Context context, CryptoContext cryptoContext, Signature signature, Bundle extra, Transaction transaction) {
		this(context, cryptoContext, signature, extra, (DeviceAuthenticator) null, transaction);
	}

	/**
	 * Goes through the five-argument authenticator constructor, which in turn runs the
	 * four-argument one, and then adds the transaction.
	 */
	public NetworkParameter(Context context, CryptoContext cryptoContext, Signature signature, Bundle extra, DeviceAuthenticator authenticator, Transaction transaction) {
		this(context, cryptoContext, signature, extra, authenticator);
		this.transaction = transaction;
	}

	public Context getContext()
	{
		return context;
	}

	/**
	 * Replaces the extras in place, so every holder of this object sees the new Bundle.
	 */
	public void setBundle(Bundle bundle) {
		this.bundle = bundle;
	}
	public Bundle getBundle()
	{
		return bundle;
	}

	public DeviceAuthenticator getAuthenticator() {
		return authenticator;
	}

	public Signature getSignature()
	{
		return signature;
	}

	public CryptoContext getCryptoContext()
	{
		return cryptoContext;
	}

	public Transaction getTransaction() {
		return transaction;
	}
}
