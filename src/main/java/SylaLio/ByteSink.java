/*
 * Abstract destination that receives byte arrays through one write method.
 */
package SylaLio;

public abstract class ByteSink {
    
    public abstract void write(byte[] value);
    
}
