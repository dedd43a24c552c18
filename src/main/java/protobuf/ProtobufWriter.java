/*
 * Writes fields in the protobuf wire format to an OutputStream and serves as the EncodingContext
 * that type encoders call back into. encodeField picks the wire form from the value's runtime
 * type, trying built-in types first, then registered encoders, then enums, and finally the
 * fallback encoder. Nested messages go through encodeNested, which runs the encoder twice: once
 * into a counting stream to learn the length, then for real. The output field is swapped during
 * that first run, so one writer must not be shared between threads.
 */
package protobuf;

import androidx.fragment.app.n;

import common.StringUtils;

import encoding.EncodeException;
import encoding.EncodingContext;
import encoding.FieldSpec;
import encoding.TypeEncoder;
import encoding.ValueTypeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;
import java.util.Collection;
import java.util.Iterator;
import java.util.Map;

public final class ProtobufWriter implements EncodingContext {
    public static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Field descriptors for map entries, built from ProtobufConfig(1) for the key and
     * ProtobufConfig(2) for the value; MapEntryEncoder writes every entry with them.
     */
    public static final FieldSpec KEY_DESCRIPTOR = new FieldSpec("key", StringUtils.copyMap(n.j(Protobuf.class, new ProtobufConfig(1))));
    public static final FieldSpec VALUE_DESCRIPTOR = new FieldSpec("value", StringUtils.copyMap(n.j(Protobuf.class, new ProtobufConfig(2))));
    public static final MapEntryEncoder MAP_ENTRY_ENCODER = new MapEntryEncoder();
    public final Map<Class<?>, TypeEncoder<?>> objectEncoders;
    public final TypeEncoder<Object> fallbackEncoder;
    public OutputStream output;
    public final Map<Class<?>, ValueTypeEncoder<?>> valueEncoders;

    /**
     * One shared context that encodeField reconfigures before each value-type encoder call.
     */
    public final ObjectEncoderContext fieldContext = new ObjectEncoderContext(this);

    /**
     * Reads the field number from the Protobuf entry in the field's annotations; a field without
     * one throws EncodeException.
     */
    public static int getFieldNumber(FieldSpec field) {
        Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
        if (protobuf != null) {
            return ((ProtobufConfig) protobuf).tag;
        }
        throw new EncodeException("Field has no @Protobuf config");
    }

    @Override
    public final EncodingContext addLong(FieldSpec field, long value) throws IOException {
        // Zero is the protobuf default and is left out entirely, so addLong never writes a zero.
        if (value == 0) {
            return this;
        }
        Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
        if (protobuf != null) {
            // Wire type 0 is a varint: for field 3 the key is 3 << 3 | 0 = 24, followed by the
            // value's varint.
            writeVarint32((((ProtobufConfig) protobuf).tag << 3) | 0);
            writeVarint64(value);
            return this;
        }
        throw new EncodeException("Field has no @Protobuf config");
    }

    // Each field starts with a key: the field number shifted left by 3, ORed with the wire type.
    public final ProtobufWriter encodeField(FieldSpec field, Object obj, boolean skipDefault) throws IOException {
        // Null writes nothing, whatever skipDefault is. skipDefault drops values equal to the
        // protobuf default (empty, zero or false); add passes true, while collection elements and
        // map entries pass false.
        if (obj == null) {
            return this;
        }
        if (obj instanceof CharSequence) {
            CharSequence charSequence = (CharSequence) obj;
            if (!skipDefault || charSequence.length() != 0) {
                // Wire type 2 is length-delimited: the string "hi" in field 1 becomes key 10,
                // length 2, then its two UTF-8 bytes.
                writeVarint32((getFieldNumber(field) << 3) | 2);
                byte[] bytes = charSequence.toString().getBytes(UTF_8);
                // The length is the UTF-8 byte count, not length(), so non-ASCII text takes more
                // bytes than it has chars.
                writeVarint32(bytes.length);
                this.output.write(bytes);
            }
            return this;
        }
        // Each element is written as its own field under the same number, as a repeated field.
        // skipDefault is false, so empty or zero elements still appear; an empty collection writes
        // nothing.
        if (obj instanceof Collection) {
            Iterator it = ((Collection) obj).iterator();
            while (it.hasNext()) {
                encodeField(field, it.next(), false);
            }
            return this;
        }
        // Each entry becomes a length-delimited nested message holding its key and value. No entry
        // is skipped, though the add calls inside MapEntryEncoder still drop a default key or
        // value.
        if (obj instanceof Map) {
            Iterator<Map.Entry<Object, Object>> it2 = ((Map) obj).entrySet().iterator();
            while (it2.hasNext()) {
                encodeNested(MAP_ENTRY_ENCODER, field, it2.next(), false);
            }
            return this;
        }
        // Double and Float must be tested before Number: they are Numbers too and would otherwise
        // be written as a truncated varint. A double uses wire type 1 with eight little-endian
        // bytes; a float uses wire type 5 with four.
        if (obj instanceof Double) {
            double doubleValue = ((Double) obj).doubleValue();
            if (!skipDefault || doubleValue != 0.0d) {
                writeVarint32((getFieldNumber(field) << 3) | 1);
                this.output.write(ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN).putDouble(doubleValue).array());
            }
            return this;
        }
        if (obj instanceof Float) {
            float floatValue = ((Float) obj).floatValue();
            if (!skipDefault || floatValue != 0.0f) {
                writeVarint32((getFieldNumber(field) << 3) | 5);
                this.output.write(ByteBuffer.allocate(4).order(ByteOrder.LITTLE_ENDIAN).putFloat(floatValue).array());
            }
            return this;
        }
        if (obj instanceof Number) {
            // Any other Number, such as Integer, Long, Short or Byte, is widened to long and
            // written as a varint.
            long longValue = ((Number) obj).longValue();
            if (!skipDefault || longValue != 0) {
                Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
                if (protobuf != null) {
                    writeVarint32((((ProtobufConfig) protobuf).tag << 3) | 0);
                    writeVarint64(longValue);
                } else {
                    throw new EncodeException("Field has no @Protobuf config");
                }
            }
            return this;
        }
        if (obj instanceof Boolean) {
            // true is written as varint 1 and false as 0, so with skipDefault a false value is
            // left out.
            encodeIntField(field, ((Boolean) obj).booleanValue() ? 1 : 0, skipDefault);
            return this;
        }
        if (obj instanceof byte[]) {
            byte[] bArr = (byte[]) obj;
            if (!skipDefault || bArr.length != 0) {
                writeVarint32((getFieldNumber(field) << 3) | 2);
                writeVarint32(bArr.length);
                this.output.write(bArr);
            }
            return this;
        }
        // Lookups use the exact runtime class. Registered object encoders take precedence over
        // value encoders, and both take precedence over the StreamEncoder, enum and fallback
        // branches below.
        TypeEncoder<?> objectEncoder = this.objectEncoders.get(obj.getClass());
        if (objectEncoder != null) {
            encodeNested(objectEncoder, field, obj, skipDefault);
            return this;
        }
        ValueTypeEncoder valueEncoder = this.valueEncoders.get(obj.getClass());
        if (valueEncoder != null) {
            ObjectEncoderContext objectEncoderContext = this.fieldContext;
            // Every field of the shared context is reset before use, since the previous call may
            // have left other values in it.
            objectEncoderContext.nested = false;
            objectEncoderContext.fieldDescriptor = field;
            objectEncoderContext.skipDefault = skipDefault;
            valueEncoder.encode(obj, objectEncoderContext);
            return this;
        }
        if (obj instanceof StreamEncoder) {
            // StreamEncoder values and enums always skip zero, whatever skipDefault the caller
            // passed. An enum writes its ordinal, so reordering its constants changes the encoded
            // bytes.
            encodeIntField(field, ((StreamEncoder) obj).getNumber(), true);
            return this;
        }
        if (obj instanceof Enum) {
            encodeIntField(field, ((Enum) obj).ordinal(), true);
            return this;
        }
        // Anything left goes to the fallback encoder as a nested message; through ProtobufEncoder
        // that is UnknownTypeEncoder, which throws.
        encodeNested(this.fallbackEncoder, field, obj, skipDefault);
        return this;
    }

    public final void encodeIntField(FieldSpec field, int value, boolean skipDefault) throws IOException {
        // With skipDefault set, zero writes nothing: neither key nor value.
        if (skipDefault && value == 0) {
            return;
        }
        Protobuf protobuf = (Protobuf) field.annotations.get(Protobuf.class);
        if (protobuf != null) {
            writeVarint32((((ProtobufConfig) protobuf).tag << 3) | 0);
            // The int value is written as a varint after a wire type 0 key.
            writeVarint32(value);
        } else {
            throw new EncodeException("Field has no @Protobuf config");
        }
    }

    // Encodes once into a counting stream to learn the length, then writes the length prefix and the content.
    public final void encodeNested(TypeEncoder encoder, FieldSpec field, Object obj, boolean skipDefault) throws IOException {
        long size;
        try (CountingOutputStream countingOutputStream = new CountingOutputStream()) {
            OutputStream outputStream = this.output;
            // While measuring, every write lands in the counting stream, including writes from
            // nested encodeNested calls inside the encoder.
            this.output = countingOutputStream;
            try {
                encoder.encode(obj, this);
                this.output = outputStream;
                size = countingOutputStream.count;
            } catch (Throwable th) {
                // The real stream is restored before rethrowing, so a failed encode does not leave
                // the writer counting instead of writing.
                this.output = outputStream;
                throw th;
            }
        }
        // An empty nested message is dropped only when skipDefault is set; otherwise it is written
        // as a key followed by length 0.
        if (skipDefault && size == 0) {
            return;
        }
        writeVarint32((getFieldNumber(field) << 3) | 2);
        writeVarint64(size);
        // The second run writes the real bytes, so the encoder must produce identical output both
        // times, and any side effects it has happen twice. Messages nested several levels deep are
        // measured again at each level.
        encoder.encode(obj, this);
    }

    public ProtobufWriter(ByteArrayOutputStream stream, Map objectEncoders, Map valueEncoders, TypeEncoder fallbackEncoder) {
        this.output = stream;
        this.objectEncoders = objectEncoders;
        this.valueEncoders = valueEncoders;
        this.fallbackEncoder = fallbackEncoder;
    }

    @Override
    public final EncodingContext addInt(FieldSpec field, int value) throws IOException {
        encodeIntField(field, value, true);
        return this;
    }

    @Override
    public final EncodingContext addBoolean(FieldSpec field, boolean value) throws IOException {
        encodeIntField(field, value ? 1 : 0, true);
        return this;
    }

    @Override
    public final EncodingContext add(FieldSpec field, Object obj) throws IOException {
        encodeField(field, obj, true);
        return this;
    }

    // Base-128 varint: seven bits per byte, high bit set on every byte but the last.
    public final void writeVarint32(int value) throws IOException {
        // Example: 300 first writes (300 & 127) | 128 = 172, then 300 >>> 7 = 2 is below 128 and
        // is written as the last byte, giving 172, 2.
        while ((value & (-128)) != 0) {
            this.output.write((value & 127) | 128);
            value >>>= 7;
        }
        this.output.write(value & 127);
    }

    public final void writeVarint64(long value) throws IOException {
        while (((-128) & value) != 0) {
            // The int cast still yields the right low seven bits. The unsigned shift makes a
            // negative long take ten bytes, since 64 bits need ten groups of seven.
            this.output.write((((int) value) & 127) | 128);
            value >>>= 7;
        }
        this.output.write(((int) value) & 127);
    }
}
