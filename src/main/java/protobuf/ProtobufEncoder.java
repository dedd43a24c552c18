/*
 * Writes an object as protobuf bytes. It looks up an object encoder by the object's exact class
 * and runs it against a new ProtobufWriter over the caller's stream, which shares this encoder's
 * lookup maps and fallback. The top-level object is written with no field key or length prefix,
 * only its fields.
 */
package protobuf;

import common.StringUtils;

import encoderconfig.EncoderSetup;

import encoding.EncodeException;
import encoding.TypeEncoder;
import encoding.ValueTypeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class ProtobufEncoder {
    public final Map<Class<?>, TypeEncoder<?>> objectEncoders;
    public final TypeEncoder<Object> fallbackEncoder;
    public final Map<Class<?>, ValueTypeEncoder<?>> valueEncoders;

    public final void encode(Object obj, ByteArrayOutputStream stream) throws IOException {
        ProtobufWriter writer = new ProtobufWriter(stream, this.objectEncoders, this.valueEncoders, this.fallbackEncoder);
        // Null writes nothing. A class with no entry in objectEncoders throws EncodeException,
        // including a subclass of a registered class, because the lookup uses getClass; value
        // encoders are not tried at this level.
        if (obj == null) {
            return;
        }
        TypeEncoder encoder = this.objectEncoders.get(obj.getClass());
        if (encoder != null) {
            encoder.encode(obj, writer);
        } else {
            throw new EncodeException(StringUtils.newBuilder("No encoder for ").append(obj.getClass()).toString());
        }
    }

    public ProtobufEncoder(HashMap objectEncoders, HashMap valueEncoders, UnknownTypeEncoder fallbackEncoder) {
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    public static final class Builder implements EncoderSetup<Builder> {
        /**
         * One shared fallback instance, the kind passed as the third constructor argument.
         */
        public static final UnknownTypeEncoder UNKNOWN_TYPE_ENCODER = new UnknownTypeEncoder();
    }
}
