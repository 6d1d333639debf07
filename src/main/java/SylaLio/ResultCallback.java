/*
 * Callback that receives one CallResult through onResult.
 */
package SylaLio;

interface ResultCallback {
	void onResult(CallResult r);
}
