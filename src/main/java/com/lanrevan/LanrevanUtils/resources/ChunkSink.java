/*
 * Abstract receiver that subclasses implement to be opened and then handed byte chunks.
 */
package com.lanrevan.LanrevanUtils.resources;

public abstract class ChunkSink {

    public abstract void open();
    public abstract void write(byte[] bytes, int length);

}
