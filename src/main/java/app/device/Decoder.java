/*
 * Decodes byte arrays or arbitrary objects and reports failure through the checked
 * DecoderException.
 */
package app.device;

/** 解码器接口。 */
public interface Decoder {
    byte[] decode(byte[] data) throws DecoderException;

    Object decode(Object obj) throws DecoderException;
}
