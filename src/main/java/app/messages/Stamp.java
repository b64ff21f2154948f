/*
 * Models a protobuf-lite message whose field 1 is a Header2 sub-message held in the field named
 * info and whose field 2 is an int counterStamp_, with a Builder for setting both. Serialising
 * writes each field only when it is not at its default, and getSerializedSize totals the same
 * fields and caches the result in c_3. In the MERGE_FROM_STREAM branch of h, tag 10 combines an
 * incoming header with the one held and tag 16 overwrites the counter. DEFAULT_INSTANCE seeds
 * Builders and parsing, and PARSER is built on first request.
 */
package app.messages;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf-lite message holding a header (field 1) and a counter (field 2).
 */
public final class Stamp extends
        GeneratedMessageLite<Stamp, Stamp.Builder> implements
        b8.d_2 {
    /**
     * Single shared empty Stamp, returned by GET_DEFAULT_INSTANCE and IS_INITIALIZED and used to
     * start every Builder.
     */
    public static final Stamp DEFAULT_INSTANCE = new Stamp();

    static {
        // Executes once during class initialisation, after DEFAULT_INSTANCE is created.
        DEFAULT_INSTANCE.n();
    }


    /**
     * Holds a Header2 despite its name; null means field 1 is absent and getInfo then supplies the
     * default Header2.
     */
    public Header2 info;

    /**
     * Returns the header, or the default header when none is set.
     */
    public Header2 getInfo() {
        return info == null ? Header2.getDefaultInstance() : info;
    }

    public final void setInfo(Header2 value) {
        // Null input throws NullPointerException, so the header cannot be cleared through this
        // setter.
        value.getClass();
        info = value;

    }

    /**
     * Written as field 2 only when nonzero; zero counts as unset in VISIT as well.
     */
    public int counterStamp_;

    public int getCounterStamp() {
        return this.counterStamp_;
    }

    public final void setCounterStamp(int value) {

        counterStamp_ = value;
    }

    /**
     * Field 1, the header, is written before field 2, the counter, and each is skipped at its
     * default; the size method mirrors these tests.
     */
    @Override
    public void a(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException {
        if (this.info != null) {
            output.B(1, getInfo());
        }
        if (this.counterStamp_ != 0) {
            output.D(2, this.counterStamp_);
        }
    }

    @Override
    public int getSerializedSize() {
        // A cached total other than -1 is returned without recomputing.
        int c_3 = this.c_3;
        if (c_3 != -1)
            return c_3;

        c_3 = 0;
        if (this.info != null) {
            c_3 += CodedOutputStream.m(1, getInfo());
        }
        if (this.counterStamp_ != 0) {
            c_3 += CodedOutputStream.r(2, this.counterStamp_);
        }
        // Caches the total for later calls.
        this.c_3 = c_3;
        return c_3;
    }

    /**
     * Despite its name this sets counterStamp_; it and assignHeader below are what the Builder
     * uses to write into b_3.
     */
    public static void assignCount(Stamp stamp, int value) {
        stamp.setCounterStamp(value);
    }

    public static void assignHeader(Stamp stamp, Header2 value) {
        stamp.setInfo(value);
    }

    public static Stamp getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Same object as getDefaultInstance().
     */
    public static Stamp defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Stamp parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // DEFAULT_INSTANCE serves as the template; malformed input raises
        // InvalidProtocolBufferException.
        return q(
                DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        // The cast assumes toBuilder of the default instance yields a Stamp.Builder.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static b8.e<Stamp> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Builder over a copy seeded from DEFAULT_INSTANCE; setInfo goes through assignHeader and
     * setCounterStamp through assignCount, each after calling h(), and both return this.
     */
    public static final class Builder extends
            GeneratedMessageLite.b<
                    Stamp, Builder> implements
            b8.d_2 {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setInfo(Header2 value) {
            h();
            assignHeader(b_3, value);
            return this;
        }


        public Builder setCounterStamp(int value) {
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
        // Only MERGE_FROM_STREAM lacks its own return: once its loop stops, control falls into
        // GET_DEFAULT_INSTANCE; any constant not listed reaches the throw.
        switch (method) {
            case VISIT: {
                GeneratedMessageLite.h_2 visitor =
                        (GeneratedMessageLite.h_2) arg0;
                Stamp other =
                        (Stamp) arg1;
                // The header is passed with no flag, null meaning absent; the counter is flagged
                // present when nonzero.
                info = visitor.a(info, other.info);
                counterStamp_ = visitor.c(counterStamp_ != 0, counterStamp_,
                        other.counterStamp_ != 0, other.counterStamp_);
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
                        // Reset to null each pass so an earlier header's builder is never applied
                        // to a later tag.
                        Header2.Builder subBuilder2 = null;
                        // tag = field number << 3 | wire type
                        int tag = input.s();
                        // For this layout field 1 length-delimited gives 1 << 3 | 2 = 10 and field
                        // 2 varint gives 2 << 3 | 0 = 16; a known field sent with another wire
                        // type goes to default.
                        switch (tag) {
                            // No protobuf field has number 0, so a zero tag ends reading.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags with no case below go to w; a false result stops the loop.
                                if (!input.w(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // an already present header is merged with the one read
                                if (info != null) {
                                    subBuilder2 = (Header2.Builder) info.toBuilder();
                                }
                                info = input.l(
                                        Header2.parser(), extensionRegistry);

                                if (subBuilder2 != null) {
                                    subBuilder2.k(info);
                                    info = (Header2) subBuilder2.f();
                                }
                                break;
                            }
                            case 16: {

                                // The last field 2 in the stream determines the counter.
                                counterStamp_ = input.t();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures escape unchecked, wrapping an InvalidProtocolBufferException
                        // that records this partly filled Stamp; IOExceptions are converted to
                        // that type first.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Reached too by fall-through after the merge loop ends.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the outer check avoids locking once PARSER exists, the
                // inner one keeps a second parser from being made, and volatile publishes it
                // safely to other threads.
                if (PARSER == null) {
                    synchronized (Stamp.class) {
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
                // New Stamp with default fields, distinct from the shared DEFAULT_INSTANCE.
                return new Stamp();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Remains null until the first GET_PARSER call assigns it.
     */
    public static volatile b8.e<Stamp> PARSER;


}
