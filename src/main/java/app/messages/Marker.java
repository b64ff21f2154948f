/*
 * Declares a protobuf-lite message with an Info sub-message as field 1 and an int count as field
 * 2, plus a Builder whose setters route through static assign helpers. a() writes the info first
 * and then the count, leaving out whichever is at its default, while getSerializedSize sums the
 * same two fields and caches the result in c_3. The MERGE_FROM_STREAM branch of h reads tags 10
 * and 16, combining a repeated info with the one held and overwriting the count. DEFAULT_INSTANCE
 * seeds Builders and parsing, and PARSER is created on first request.
 */
package app.messages;

import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.ByteString;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf-lite message holding an info header (field 1) and a count (field 2).
 */
public final class Marker extends
        GeneratedMessageLite<Marker, Marker.Builder> implements
        b8.d_2 {
    /**
     * Shared empty Marker returned by the GET_DEFAULT_INSTANCE and IS_INITIALIZED branches and
     * used as every Builder's starting point.
     */
    public static final Marker DEFAULT_INSTANCE = new Marker();

    static {
        // Runs a single time during class loading, after DEFAULT_INSTANCE is built.
        DEFAULT_INSTANCE.n();
    }

    /**
     * A zero count is treated as unset: it is not serialised and VISIT flags it as absent.
     */
    public int count;

    public int getCount() {
        return this.count;
    }

    public final void setCount(int value) {

        count = value;
    }


    /**
     * Null marks field 1 as absent; getInfo then returns the default Info rather than null.
     */
    public Info info;

    /**
     * Returns the info header, or the default one when none is set.
     */
    public Info getInfo() {
        return info == null ? Info.getDefaultInstance() : info;
    }

    public final void setInfo(Info value) {
        // Throws NullPointerException for null, so info cannot be cleared this way.
        value.getClass();
        info = value;

    }

    /**
     * Here the info header is field 1 and goes out first, then the count as field 2; both writes
     * are skipped at their defaults.
     */
    @Override
    public void a(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException {

        if (this.info != null) {
            output.B(1, getInfo());
        }
        if (this.count != 0) {
            output.D(2, this.count);
        }
    }

    @Override
    public int getSerializedSize() {
        // Returns the cached total when it is anything other than -1.
        int c_3 = this.c_3;
        if (c_3 != -1)
            return c_3;

        c_3 = 0;

        if (this.info != null) {
            c_3 += CodedOutputStream.m(1, getInfo());
        }
        if (this.count != 0) {
            c_3 += CodedOutputStream.r(2, this.count);
        }
        // Keeps the total for later calls.
        this.c_3 = c_3;
        return c_3;
    }

    /**
     * Used by the Builder to assign into b_3; forwards to the instance setters.
     */
    public static void assignCount(Marker marker, int value) {
        marker.setCount(value);
    }

    public static void assignInfo(Marker marker, Info value) {
        marker.setInfo(value);
    }

    public static Marker getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Alias of getDefaultInstance().
     */
    public static Marker defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static Marker parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        // Parses using DEFAULT_INSTANCE as the template; malformed bytes give
        // InvalidProtocolBufferException.
        return GeneratedMessageLite.q(
                DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        // The cast expects toBuilder on the default instance to produce a Marker.Builder.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static b8.e<Marker> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Chaining builder over a Marker taken from DEFAULT_INSTANCE; each setter calls h() before
     * assigning into b_3 through a static helper.
     */
    public static final class Builder extends
            GeneratedMessageLite.b<
                    Marker, Builder> implements
            b8.d_2 {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setCount(int value) {
            h();
            assignCount(b_3, value);
            return this;
        }


        public Builder setInfo(Info value) {
            h();
            assignInfo(b_3, value);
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
        // MERGE_FROM_STREAM is the only branch without its own return: after its loop it falls
        // into GET_DEFAULT_INSTANCE and returns DEFAULT_INSTANCE.
        switch (method) {
            case VISIT: {
                GeneratedMessageLite.h_2 visitor =
                        (GeneratedMessageLite.h_2) arg0;
                Marker other =
                        (Marker) arg1;
                // The info is passed without a presence flag (null means absent), while count is
                // flagged present only when nonzero.
                info = visitor.a(info, other.info);
                count = visitor.c(count != 0, count,
                        other.count != 0, other.count);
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
                        // Cleared at the start of each pass so a builder from one field 1 record
                        // is not carried into the next tag.
                        Info.Builder subBuilder2 = null;
                        // tag = field number << 3 | wire type
                        int tag = input.s();
                        // Tag arithmetic for this message: field 1 length-delimited is 1 << 3 | 2
                        // = 10 and field 2 varint is 2 << 3 | 0 = 16, so the case numbers differ
                        // from those of messages that put the count first.
                        switch (tag) {
                            // Zero is never a valid field number, so this tag ends the loop.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Unmatched tags are passed to w; if it returns false, reading
                                // stops.
                                if (!input.w(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 10: {
                                // an already present info header is merged with the one read
                                if (info != null) {
                                    subBuilder2 = (Info.Builder) info.toBuilder();
                                }
                                info = input.l(
                                        Info.parser(), extensionRegistry);

                                if (subBuilder2 != null) {
                                    subBuilder2.k(info);
                                    info = (Info) subBuilder2.f();
                                }
                                break;
                            }
                            case 16: {

                                // A later field 2 replaces the earlier count.
                                count = input.t();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Both failure kinds are rethrown unchecked, wrapping an
                        // InvalidProtocolBufferException that carries this partly read message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also reached by fall-through when the merge loop stops.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking on the class: only the first caller builds the parser,
                // and the volatile field lets other threads see it fully built.
                if (PARSER == null) {
                    synchronized (Marker.class) {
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
                // Fresh Marker with default fields, separate from DEFAULT_INSTANCE.
                return new Marker();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Lazily set by GET_PARSER; null before that.
     */
    public static volatile b8.e<Marker> PARSER;


}
