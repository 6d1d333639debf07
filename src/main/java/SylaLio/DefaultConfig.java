/*
 * Default settings: limits 2, 2 and false, with depth 3.
 */
package SylaLio;

class DefaultConfig extends ConfigBase {
	public DefaultConfig() {
		setLimits(2, 2, false);
		depth = 3;
	}
}
