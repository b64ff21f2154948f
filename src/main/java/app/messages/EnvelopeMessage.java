/*
 * Carries an integer code plus two optional nested messages, an Envelope header and a Body, and
 * converts them to and from the protobuf wire format. Serialization writes only fields that differ
 * from their defaults and caches the computed size. dynamicMethod handles the protobuf lite
 * requests, and its parse loop passes a repeated header or body through a builder of the earlier
 * value. The nested builder edits its b_3 instance through the static setXOf helpers, and the
 * shared defaultInstance is passed to newBuilder, parseFrom and the parser.
 */
package app.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import protolite.MessageExtensionRegistry;
import protolite.MessageOrBuilder;
import protolite.MessageParser;

/**
 * message EnvelopeMessage {
 *     int32 code = 1;
 *     Envelope header = 2;
 *     Body body = 3;
 * }
 */
public final class EnvelopeMessage extends GeneratedMessageLite<EnvelopeMessage, EnvelopeMessage.EnvelopeMessageBuilder> implements MessageOrBuilder {
    /**
     * Created on the first GET_PARSER request and then reused; volatile so the unlocked read in
     * GET_PARSER sees a fully built parser.
     */
    public static volatile MessageParser<EnvelopeMessage> parser;
    public int code;
    public Envelope header;
    public Body body;
    /**
     * Returned by getDefaultInstance and GET_DEFAULT_INSTANCE and used by newBuilder and
     * parseFrom, so changing it would affect all of them.
     */
    public static final EnvelopeMessage defaultInstance;

    static {
        defaultInstance = new EnvelopeMessage();
        defaultInstance.n();
    }

    /**
     * Only code needs setting; header and body start null, which both writeTo and the getters
     * treat as unset.
     */
    public EnvelopeMessage() {
        this.code = 0;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * Rejects null with NullPointerException via throw null, as setBody does; neither field can be
     * reset to null through a setter.
     */
    public final void setHeader(Envelope header) {
        if(header != null) {
            this.header = header;
            return;
        }

        throw null;
    }

    public final void setBody(Body body) {
        if(body != null) {
            this.body = body;
            return;
        }

        throw null;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws CodedOutputStream.OutOfSpaceException {
        if(this.code != 0) {
            output.D(1, this.code);
        }

        if(this.header != null) {
            output.B(2, this.getHeader());
        }

        if(this.body != null) {
            output.B(3, this.getBody());
        }
    }

    @Override
    public int getSerializedSize() {
        // Any value but -1 in c_3 short-circuits the computation; otherwise the sum is computed
        // and written back for the next call.
        int size = this.c_3;
        if(size != -1) {
            return size;
        }

        size = 0;
        if(this.code != 0) {
            size = 0 + CodedOutputStream.r(1, this.code);
        }

        if(this.header != null) {
            size += CodedOutputStream.m(2, this.getHeader());
        }

        if(this.body != null) {
            size += CodedOutputStream.m(3, this.getBody());
        }

        this.c_3 = size;
        return size;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object visitorOrInput, Object otherOrRegistry) {
        switch(method) {
            case GET_DEFAULT_INSTANCE: {
                return EnvelopeMessage.defaultInstance;
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) visitorOrInput;
                EnvelopeMessage other = (EnvelopeMessage) otherOrRegistry;
                // code goes to the visitor with a non-default flag for each side; header and body
                // go with both references, and the returned values are stored.
                this.code = visitor.c(this.code != 0, this.code, other.code != 0, other.code);
                this.header = visitor.a(this.header, other.header);
                this.body = visitor.a(this.body, other.body);
                GeneratedMessageLite.g_2 mergeVisitor = GeneratedMessageLite.g_2.a;
                return this;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new EnvelopeMessage();
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new EnvelopeMessageBuilder();
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) visitorOrInput;
                MessageExtensionRegistry registry = (MessageExtensionRegistry) otherOrRegistry;
                boolean done = false;
                // Each matched tag continues the loop; a tag of 0, or an unknown tag for which
                // input.w returns false, ends it.
                while(!done) {
                    try {
                        int tag = input.s();
                        if(tag != 0) {
                            // 8 is field 1 with wire type 0: (1 << 3) | 0.
                            if(tag == 8) {
                                this.code = input.t();
                                continue;
                            }

                            // 18 = (2 << 3) | 2. With no earlier header, the parsed one is stored
                            // and the loop continues at once; otherwise it goes through the old
                            // header's builder via k and f.
                            if(tag == 18) {
                                Envelope.EnvelopeBuilder headerBuilder = null;
                                if(this.header != null) {
                                    headerBuilder = this.header.toBuilder();
                                }

                                this.header = input.l(Envelope.parser(), registry);
                                if(headerBuilder == null) {
                                    continue;
                                }

                                headerBuilder.k(this.header);
                                this.header = ((Envelope)headerBuilder.f());
                                continue;
                            }

                            // 26 = (3 << 3) | 2, the body, handled like the header with a builder
                            // of any earlier body.
                            if(tag == 26) {
                                Body.BodyBuilder bodyBuilder = null;
                                if(this.body != null) {
                                    bodyBuilder = this.body.toBuilder();
                                }

                                this.body = input.l(Body.parser(), registry);
                                if(bodyBuilder != null) {
                                    bodyBuilder.k(this.body);
                                    this.body = ((Body)bodyBuilder.f());
                                }

                                continue;
                            }

                            // Unknown tags are handed to input.w; a true result keeps parsing, and
                            // false falls through to stop.
                            if(input.w(tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                    catch(InvalidProtocolBufferException e) {
                        // Parse failures leave the fields read so far on this and attach it to the
                        // exception before rethrowing it unchecked; an IOException is first turned
                        // into an InvalidProtocolBufferException carrying its message.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    }
                    catch(IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    finally {
                    }
                }

                // Parsed values stay on this; the default instance is returned, not the filled
                // message.
                return EnvelopeMessage.defaultInstance;
            }
            case IS_INITIALIZED: {
                // Returns the non-null default instance for every message; no field is checked.
                return EnvelopeMessage.defaultInstance;
            }
            case GET_PARSER: {
                // Double-checked under the class lock, so concurrent first calls create a single
                // parser.
                if(EnvelopeMessage.parser == null) {
                    synchronized (EnvelopeMessage.class) {
                        if(EnvelopeMessage.parser == null) {
                            EnvelopeMessage.parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(EnvelopeMessage.defaultInstance);
                        }
                    }
                }

                return EnvelopeMessage.parser;
            }
        }

        throw new UnsupportedOperationException();
    }

    public static void setHeaderOf(EnvelopeMessage message, Envelope header) {
        message.setHeader(header);
    }

    public static void setBodyOf(EnvelopeMessage message, Body body) {
        message.setBody(body);
    }

    public static EnvelopeMessageBuilder newBuilder() {
        return EnvelopeMessage.defaultInstance.toBuilder();
    }

    public static EnvelopeMessage parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return q(EnvelopeMessage.defaultInstance, bytes);
    }

    public static EnvelopeMessage getDefaultInstance() {
        return EnvelopeMessage.defaultInstance;
    }

    public static void setCodeOf(EnvelopeMessage message, int code) {
        message.setCode(code);
    }

    public Envelope getHeader() {
        // An unset header reads as Envelope's default instance, so this never returns null and
        // cannot by itself show whether field 2 was set; getBody falls back the same way to Body's
        // default instance.
        return this.header == null ? Envelope.getDefaultInstance() : this.header;
    }

    public Body getBody() {
        return this.body == null ? Body.getDefaultInstance() : this.body;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Setters call h() and then change b_3 through setXOf, returning the builder for chaining; a
     * null header or body throws NullPointerException.
     */
    public static final class EnvelopeMessageBuilder extends GeneratedMessageLite.Builder<EnvelopeMessage, EnvelopeMessageBuilder> implements MessageOrBuilder {
        public EnvelopeMessageBuilder(){
            super(EnvelopeMessage.getDefaultInstance());
        }

        public EnvelopeMessageBuilder setHeader(Envelope header) {
            this.h();
            EnvelopeMessage.setHeaderOf(this.b_3, header);
            return this;
        }

        public EnvelopeMessageBuilder setBody(Body body) {
            this.h();
            EnvelopeMessage.setBodyOf(this.b_3, body);
            return this;
        }

        public EnvelopeMessageBuilder setCode(int code) {
            this.h();
            EnvelopeMessage.setCodeOf(this.b_3, code);
            return this;
        }
    }

}
