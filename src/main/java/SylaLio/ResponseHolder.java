/*
 * Plain holder for response headers, payload bytes and text fields, starting empty.
 */
package SylaLio;

class ResponseHolder {
	public Headers header = null;
	public byte[] payload = SharedConstants.EMPTY_BYTES;
	public String key ="";
	public String value="";
	public String encoding="";
	public String charset="";
}
