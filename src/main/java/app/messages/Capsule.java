/*
 * Defines a protobuf-lite message carrying an int count (field 1), an Info sub-message (field 2)
 * and a byte payload (field 3), plus a Builder that fills those fields through static assign
 * helpers. Writing with a() emits each field only when it differs from its default, and
 * getSerializedSize sums the same fields and caches the total in c_3. Parsing runs through the
 * MERGE_FROM_STREAM branch of h, which reads tags until a zero tag or a false result from w, and
 * combines repeated field 2 records with the Info already held. One shared DEFAULT_INSTANCE seeds
 * every Builder and backs parseFrom, newBuilder and the lazily created PARSER.
 */
package app.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

/**
 * Protobuf-lite message holding a count (field 1), an info header (field 2)
 * and a payload (field 3).
 */
public final class Capsule extends
        GeneratedMessageLite<Capsule, Capsule.Builder> implements
        b8.d_2 {
    /**
     * Shared empty message: each Builder starts from it, and both the GET_DEFAULT_INSTANCE and
     * IS_INITIALIZED branches of h hand it back.
     */
    public static final Capsule DEFAULT_INSTANCE = new Capsule();

    static {
        // Runs once at class load, after DEFAULT_INSTANCE has been constructed.
        DEFAULT_INSTANCE.n();
    }


    /**
     * Null means field 2 is absent: a() and getSerializedSize skip it, and getInfo substitutes the
     * default Info instead of returning null.
     */
    public Info info;

    /**
     * Returns the info header, or the default one when none is set.
     */
    public Info getInfo() {
        return info == null ? Info.getDefaultInstance() : info;
    }

    public final void setInfo(Info value) {
        // getClass() on a null argument throws NullPointerException before info is touched, so
        // this setter cannot clear the field.
        value.getClass();
        info = value;

    }


    /**
     * Starts as ByteString.EMPTY rather than null; an empty payload is left out when writing and
     * when sizing.
     */
    public ByteString payload = ByteString.EMPTY;

    public ByteString getPayload() {
        return payload;
    }

    public final void setPayload(ByteString value) {
        // Rejects null with NullPointerException before the field changes.
        value.getClass();

        payload = value;
    }

    /**
     * Zero doubles as unset: a() omits it and VISIT passes count != 0 as its presence flag, so an
     * explicit 0 looks the same as no count.
     */
    public int count;

    public int getCount() {
        return this.count;
    }

    public final void setCount(int value) {

        this.count = value;
    }

    /**
     * Fields go out in ascending number order, each guarded by a default test; getSerializedSize
     * applies the same three tests so the size it reports matches the bytes written here.
     */
    @Override
    public void a(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException {
        if (this.count != 0) {
            output.D(1, this.count);
        }
        if (this.info != null) {
            output.B(2, getInfo());
        }
        if (!this.payload.isEmpty()) {
            output.y(3, payload);
        }
    }

    @Override
    public int getSerializedSize() {
        // Any cached value other than -1 is returned as is, so the sums below run only while c_3
        // still holds -1.
        int c_3 = this.c_3;
        if (c_3 != -1)
            return c_3;

        c_3 = 0;
        if (this.count != 0) {
            c_3 += CodedOutputStream.r(1, count);
        }
        if (this.info != null) {
            c_3 += CodedOutputStream.m(2, getInfo());
        }
        if (!this.payload.isEmpty()) {
            c_3 += CodedOutputStream.g(3, payload);
        }
        // Stores the total so later calls return it directly.
        this.c_3 = c_3;
        return c_3;
    }

    /**
     * Static entry points the Builder uses to write into the instance it wraps; each forwards to
     * the instance setter, so the null checks above still apply.
     */
    public static void assignInfo(Capsule capsule, Info value) {
        capsule.setInfo(value);
    }

    public static void assignPayload(Capsule capsule, ByteString value) {
        capsule.setPayload(value);
    }

    public static void assignCount(Capsule capsule, int value) {
        capsule.setCount(value);
    }

    public static Capsule getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the same object as getDefaultInstance().
     */
    public static Capsule defaultInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Parses with DEFAULT_INSTANCE as the template; malformed data surfaces as the declared
     * InvalidProtocolBufferException.
     */
    public static Capsule parseFrom(
            ByteString data)
            throws InvalidProtocolBufferException {
        return q(
                DEFAULT_INSTANCE, data);
    }

    public static Builder newBuilder() {
        // The cast assumes toBuilder on the default instance yields a Capsule.Builder.
        return (Builder) DEFAULT_INSTANCE.toBuilder();
    }

    public static b8.e<Capsule> parser() {
        return DEFAULT_INSTANCE.getParserForType();
    }

    /**
     * Mutable front for a Capsule seeded from DEFAULT_INSTANCE; every setter calls h() first, then
     * writes into b_3 through the matching static assign helper, and returns this so calls can be
     * chained.
     */
    public static final class Builder extends
            GeneratedMessageLite.b<
                    Capsule, Builder> implements
            b8.d_2 {
        public Builder() {
            super(DEFAULT_INSTANCE);
        }


        public Builder setInfo(Info value) {
            h();
            assignInfo(b_3, value);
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
        // Every branch returns on its own except MERGE_FROM_STREAM, whose loop exits into the
        // GET_DEFAULT_INSTANCE branch and so returns DEFAULT_INSTANCE; any constant not listed
        // reaches the throw at the end.
        switch (method) {
            case VISIT: {
                GeneratedMessageLite.h_2 visitor =
                        (GeneratedMessageLite.h_2) arg0;
                Capsule other =
                        (Capsule) arg1;
                // Each scalar is passed with presence flags for both sides: nonzero for count, and
                // for payload whether the reference differs from ByteString.EMPTY.
                count = visitor.c(count != 0, count,
                        other.count != 0, other.count);
                // The info header is passed without a flag; null stands for absent.
                info = visitor.a(info, other.info);
                payload = visitor.h(payload != ByteString.EMPTY, payload,
                        other.payload != ByteString.EMPTY, other.getPayload());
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
                        // Reset on every pass so a builder made for an earlier field 2 is never
                        // reused for a later tag.
                        Info.Builder subBuilder2 = null;
                        // tag = field number << 3 | wire type
                        int tag = input.s();
                        // Worked values: field 1 as a varint is 1 << 3 | 0 = 8, field 2 and field
                        // 3 as length-delimited are 2 << 3 | 2 = 18 and 3 << 3 | 2 = 26; a known
                        // field arriving with any other wire type falls to default.
                        switch (tag) {
                            // Field number 0 is not valid in protobuf, so a zero tag ends the
                            // loop.
                            case 0:
                                done = true;
                                break;
                            default: {
                                // Tags not listed below go to w, and a false result from it ends
                                // the loop without an error.
                                if (!input.w(tag)) {
                                    done = true;
                                }
                                break;
                            }
                            case 8: {

                                // A later field 1 record overwrites an earlier one.
                                count = input.t();
                                break;
                            }
                            case 18: {
                                // an already present info header is merged with the one read
                                if (info != null) {
                                    subBuilder2 = (Info.Builder) info.toBuilder();
                                }
                                // When an info was already held, the value just read is passed to
                                // k on the builder made from the earlier one, and the result of f
                                // replaces info.
                                info = input.l(
                                        Info.parser(), extensionRegistry);

                                if (subBuilder2 != null) {
                                    subBuilder2.k(info);
                                    info = (Info) subBuilder2.f();
                                }
                                break;
                            }
                            case 26: {

                                // As with count, a later field 3 replaces any earlier payload.
                                payload = input.j();
                                break;
                            }
                        }
                    } catch (InvalidProtocolBufferException e) {
                        // Failures leave the loop as an unchecked RuntimeException whose cause
                        // carries this partly filled message through setUnfinishedMessage; plain
                        // IOExceptions are first wrapped in an InvalidProtocolBufferException with
                        // the same message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    } catch (IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(
                                e.getMessage()).setUnfinishedMessage(this));
                    }
                }
            }
            // Also reached by fall-through once the merge loop above finishes.
            case GET_DEFAULT_INSTANCE: {
                return DEFAULT_INSTANCE;
            }
            case GET_PARSER: {
                // Double-checked locking: the outer test skips the lock once PARSER exists, the
                // inner test stops two threads from each creating one, and the volatile field
                // publishes the finished parser to other threads.
                if (PARSER == null) {
                    synchronized (Capsule.class) {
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
                // A fresh instance with every field at its default, separate from the shared
                // DEFAULT_INSTANCE.
                return new Capsule();
            }
            case NEW_BUILDER: {
                return new Builder();
            }
        }
        throw new UnsupportedOperationException();
    }

    /**
     * Null until the first GET_PARSER request creates it.
     */
    public static volatile b8.e<Capsule> PARSER;


}
