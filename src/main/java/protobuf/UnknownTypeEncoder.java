/*
 * Fallback encoder that writes nothing and always throws EncodeException naming the value's
 * canonical class name.
 */
package protobuf;

import common.StringUtils;

import encoding.EncodeException;
import encoding.EncodingContext;
import encoding.TypeEncoder;

public final class UnknownTypeEncoder implements TypeEncoder {
    @Override
    public final void encode(Object value, Object target) {
        EncodingContext context = (EncodingContext) target;
        throw new EncodeException(StringUtils.newBuilder("Couldn't find encoder for type ").append(value.getClass().getCanonicalName()).toString());
    }
}
