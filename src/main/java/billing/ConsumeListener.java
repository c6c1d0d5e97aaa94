/*
 * Keeps a reference to the GoogleIapManager that uses it as its consume-finished listener.
 */
package billing;

final class ConsumeListener implements iab.OnConsumeFinishedListener {
	final GoogleIapManager owner;

	ConsumeListener(GoogleIapManager owner) {
		this.owner = owner;
	}
}
