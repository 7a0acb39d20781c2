/*
 * Encodes byte arrays or arbitrary objects and reports failure through the checked
 * EncoderException.
 */
package app.device;

/** 编码器接口。 */
public interface Encoder {
    byte[] encode(byte[] data) throws EncoderException;

    Object encode(Object obj) throws EncoderException;
}
