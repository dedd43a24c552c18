/*
 * Encodes one map entry as a small message: the key under KEY_DESCRIPTOR, then the value under
 * VALUE_DESCRIPTOR, through whatever context it is handed.
 */
package protobuf;

import encoding.EncodingContext;
import encoding.TypeEncoder;

import java.io.IOException;
import java.util.Map;

public final class MapEntryEncoder implements TypeEncoder {
    @Override
    public final void encode(Object value, Object target) throws IOException {
        Map.Entry entry = (Map.Entry) value;
        EncodingContext context = (EncodingContext) target;
        context.add(ProtobufWriter.KEY_DESCRIPTOR, entry.getKey());
        context.add(ProtobufWriter.VALUE_DESCRIPTOR, entry.getValue());
    }
}
