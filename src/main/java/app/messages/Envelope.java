/*
 * Implements a protobuf-lite message with an int count (field 1), a Header2 sub-message (field 2)
 * and a byte payload (field 3), together with a chaining Builder. a() serialises the non-default
 * fields in number order, and getSerializedSize applies the same tests and keeps the total in c_3
 * once computed. Decoding happens in the MERGE_FROM_STREAM branch of h, which loops over tags,
 * overwrites scalars and combines a repeated header with the one already held. Parsing, building
 * and the lazily built PARSER all start from the single DEFAULT_INSTANCE.
 */
package app.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf-lite message holding a count (field 1), a header (field 2)
 * and a payload (field 3).
 */
public final class Envelope extends
        GeneratedMessageLite<Envelope, Envelope.Builder> implements
        b8.d_2 {
    /**
     * The one shared empty Envelope; Builders start from it and several branches of h return it.
     */
    public static final Envelope DEFAULT_INSTANCE = new Envelope();

    static {
        // Executes once during class initialisation, after DEFAULT_INSTANCE exists.
        DEFAULT_INSTANCE.n();
    }

    /**
     * A null header_ marks field 2 as absent; serialising skips it and getHeader falls back to the
     * default Header2.
     */
    public Header2 header_;

    /**
     * Returns the header, or the default header when none is set.
     */
    public Header2 getHeader() {
        return header_ == null ? Header2.getDefaultInstance() : header_;
    }

    public final void setHeader(Header2 value) {
        // Calling getClass() on null throws NullPointerException, so header_ cannot be reset to
        // null through this method.
        value.getClass();
        header_ = value;

    }

    /**
     * Never null through setPayload; the empty initial value is treated as unset and not written.
     */
    public ByteString payload_ = ByteString.EMPTY;

    public ByteString getPayload() {
        return payload_;
    }

    public final void setPayload(ByteString value) {
        // Null is refused with NullPointerException before payload_ changes.
        value.getClass();

        payload_ = value;
    }

    /**
     * Zero means unset here: a() does not write it and VISIT passes count_ != 0 as its presence
     * flag, so a count set to 0 is not distinguishable from no count.
     */
    public int count_;

    public int getCount() {
        return this.count_;
    }

    public final void setCount(int value) {

        count_ = value;
    }

    /**
     * Writes field 1, then 2, then 3, each only when it differs from its default; the size method
     * below must use the same conditions to report a size that matches what is written.
     */
    @Override
    public void a(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException {
        if (this.count_ != 0) {
            output.D(1, this.count_);
        }
        if (this.header_ != null) {
            output.B(2, getHeader());
        }
        if (!this.payload_.isEmpty()) {
            output.y(3, payload_);
        }
    }

    @Override
    public int getSerializedSize() {
        // A stored value other than -1 is returned immediately; -1 forces the sums below to be
        // computed.
        int c_3 = this.c_3;
        if (c_3 != -1)
            return c_3;

        c_3 = 0;
        if (this.count_ != 0) {
            c_3 += CodedOutputStream.r(1, count_);
        }
        if (this.header_ != null) {
            c_3 += CodedOutputStream.m(2, getHeader());
        }
        if (!this.payload_.isEmpty()) {
            c_3 += CodedOutputStream.g(3, payload_);
        }
        // Remembers the computed total for later calls.
        this.c_3 = c_3;
        return c_3;
    }

    /**
     * Static helpers through which the Builder assigns into b_3; they forward to the instance
     * setters, keeping their null checks.
     */
    public static void assignHeader(Envelope envelope, Header2 value) {
        envelope.setHeader(value);
    }

    public static void assignPayload(Envelope envelope, ByteString value) {
        envelope.setPayload(value);
    }

    public static void assignCount(Envelope envelope, int value) {
        envelope.setCount(value);
    }

    public static Envelope getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Same object as getDefaultInstance().
     */
    public static Envelope defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Uses DEFAULT_INSTANCE as the template for q; bad input is reported through the declared
     * InvalidProtocolBufferException.
     */
    public static Envelope parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return q(
                DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        // The cast relies on toBuilder of the default instance returning an Envelope.Builder.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static b8.e<Envelope> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Mutable Envelope builder seeded from DEFAULT_INSTANCE; each setter first calls h(), then
     * assigns into b_3 via the static helper, and returns this for chaining.
     */
    public static final class Builder extends
            GeneratedMessageLite.b<
                    Envelope, Builder> implements
            b8.d_2 {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setHeader(Header2 value) {
            h();
            assignHeader(b_3, value);
            return this;
        }


        public Builder setPayload(ByteString value) {
            h();
            assignPayload(b_3, value);
            return this;
        }


        public Builder setCount(int value) {
            h();
            assignCount(b_3, value);
            return this;
        }
    }

    /**
     * Dispatches the protobuf-lite lifecycle operations for this message.
     */
    @Override
    public final Object h(
            MethodToInvoke method,
            Object arg0, Object arg1) {
        // All branches return directly apart from MERGE_FROM_STREAM, which drops out of its loop
        // into GET_DEFAULT_INSTANCE and returns DEFAULT_INSTANCE; unlisted constants reach the
        // final throw.
        switch (method) {
            case VISIT: {
                GeneratedMessageLite.h_2 visitor =
                        (GeneratedMessageLite.h_2) arg0;
                Envelope other =
                        (Envelope) arg1;
                // Scalars are passed together with presence flags for both sides: nonzero for the
                // count, and for the payload whether the reference differs from ByteString.EMPTY.
                count_ = visitor.c(count_ != 0, count_, other.count_ != 0, other.count_);
                // No flag for the header; null means absent.
                header_ = visitor.a(header_, other.header_);
                payload_ = visitor.h(payload_ != ByteString.EMPTY, payload_,
                        other.payload_ != ByteString.EMPTY, other.getPayload());
                GeneratedMessageLite.g_2 unusedVisit =
                        GeneratedMessageLite.g_2.a;
                return this;
            }
            case MERGE_FROM_STREAM: {
                com.google.protobuf.d_2 input =
                        (com.google.protobuf.d_2) arg0;
                b8.c extensionRegistry =
                        (b8.c) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Recreated as null on each pass so a builder from one field 2 record is
                        // not applied to the next.
                        Header2.Builder subBuilder2 = null;
                        // tag = field number << 3 | wire type
                        int tag = input.s();
                        // Example tags: field 1 varint gives 1 << 3 | 0 = 8, field 2
                        // length-delimited gives 2 << 3 | 2 = 18, and field 3 length-delimited
                        // gives 3 << 3 | 2 = 26; other tags go to default.
                        switch (tag) {
                            // Protobuf has no field number 0, so a zero tag stops the loop.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unknown tags are handed to w; a false result ends parsing
                                // without an error.
                                if (!input.w(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {

                                // The last field 1 in the stream wins.
                                count_ = input.t();
                                break;
                            }
                            case 18: {
                                // an already present header is merged with the one read
                                if (header_ != null) {
                                    subBuilder2 = (Header2.Builder) header_.toBuilder();
                                }
                                // If a header was already held, the new value is passed to k on
                                // the builder made from it, and f's result becomes header_.
                                header_ = input.l(
                                        Header2.parser(), extensionRegistry);

                                if (subBuilder2 != null) {
                                    subBuilder2.k(header_);
                                    header_ = (Header2) subBuilder2.f();
                                }
                                break;
                            }
                            case 26: {

                                // A later field 3 record replaces any earlier payload.
                                payload_ = input.j();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Errors escape as an unchecked RuntimeException around an
                        // InvalidProtocolBufferException that carries this partly parsed message;
                        // IOExceptions are converted to that type first, keeping their message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also the landing point after the merge loop ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the first test avoids the lock after creation, the
                // second prevents two parsers being built, and volatile makes the completed parser
                // visible across threads.
                if (PARSER == null) {
                    synchronized (Envelope.class) {
                        if (PARSER == null) {
                            PARSER =
                                    new GeneratedMessageLite.c<>(
                                            DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            }
            case IS_INITIALIZED: {
                return DEFAULT_INSTANCE;
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_MUTABLE_INSTANCE: {
                // New instance with all fields at their defaults, not the shared DEFAULT_INSTANCE.
                return new Envelope();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Stays null until GET_PARSER first creates it.
     */
    public static volatile b8.e<Envelope> PARSER;

}
