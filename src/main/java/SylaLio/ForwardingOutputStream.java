/*
 * OutputStream that passes single bytes to the OutputChannel's writeByte and byte ranges to its
 * write, so the channel can be handed out as a standard stream.
 */
package SylaLio;

import java.io.IOException;
import java.io.OutputStream;

class ForwardingOutputStream extends OutputStream{
	private OutputChannel channel = null;
	ForwardingOutputStream(OutputChannel channel) {this.channel = channel;}
	
	@Override
	public void write(int c) throws IOException {
		channel.writeByte(c);		
	}	
  
	@Override
	public void write(byte[] buf, int off, int len) { 
		channel.write(buf,off,len);
	}
}
