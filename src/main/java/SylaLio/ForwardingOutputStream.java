package SylaLio;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Every write goes straight to the OutputChannel with no buffering; flush and close stay
 * OutputStream's no-ops.
 */
class ForwardingOutputStream extends OutputStream{
	private OutputChannel mPC = null;
	ForwardingOutputStream(OutputChannel pc) {mPC = pc;}
	
	@Override
	public void write(int c) throws IOException {
		mPC.writeByte(c);		
	}	
  
	@Override
	public void write(byte[] buf, int off, int len) { 
		mPC.write(buf,off,len);
	}
}
