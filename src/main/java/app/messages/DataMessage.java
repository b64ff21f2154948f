/*
 * Carries an integer code, an optional Config and a byte payload, and converts them to and from
 * the protobuf wire format. writeTo and getSerializedSize leave out every field still at its
 * default, and dynamicMethod serves the library's requests for the default instance, merging,
 * stream parsing and the parser. The nested builder changes fields through the static setXOf
 * helpers. The single defaultInstance is passed to newBuilder, parseFrom and the parser.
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
 * message DataMessage {
 *     int32 code = 1;
 *     Config config = 2;
 *     bytes data = 3;
 * }
 */
public final class DataMessage extends GeneratedMessageLite<DataMessage, DataMessage.DataMessageBuilder> implements MessageOrBuilder {
    public static volatile MessageParser<DataMessage> parser;
    public int code;
    public Config config;
    public ByteString data;
    /**
     * Shared by getDefaultInstance, newBuilder, parseFrom and the parser, so its public fields and
     * setters must be left alone.
     */
    public static final DataMessage defaultInstance;

    static {
        defaultInstance = new DataMessage();
        defaultInstance.n();
    }

    /**
     * Starts code at 0 and data empty, with config null; writeTo treats all three as absent.
     */
    public DataMessage() {
        this.code = 0;
        this.data = ByteString.EMPTY;
    }

    public final void setCode(int code) {
        this.code = code;
    }

    /**
     * Null throws NullPointerException through throw null, both here and in setConfig, so these
     * setters can replace a value but never clear it.
     */
    public final void setData(ByteString data) {
        if(data != null) {
            this.data = data;
            return;
        }

        throw null;
    }

    public final void setConfig(Config config) {
        if(config != null) {
            this.config = config;
            return;
        }

        throw null;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws CodedOutputStream.OutOfSpaceException {
        if(this.code != 0) {
            output.D(1, this.code);
        }

        if(this.config != null) {
            output.B(2, this.getConfig());
        }

        if(!this.data.isEmpty()) {
            output.y(3, this.data);
        }
    }

    @Override
    public int getSerializedSize() {
        // A value other than -1 in c_3 is returned as is; otherwise the size is summed and stored
        // there.
        int size = this.c_3;
        if(size != -1) {
            return size;
        }

        size = 0;
        if(this.code != 0) {
            size = 0 + CodedOutputStream.r(1, this.code);
        }

        if(this.config != null) {
            size += CodedOutputStream.m(2, this.getConfig());
        }

        if(!this.data.isEmpty()) {
            size += CodedOutputStream.g(3, this.data);
        }

        this.c_3 = size;
        return size;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object visitorOrInput, Object otherOrRegistry) {
        switch(method) {
            case GET_DEFAULT_INSTANCE: {
                return DataMessage.defaultInstance;
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) visitorOrInput;
                DataMessage other = (DataMessage) otherOrRegistry;
                // Scalars are passed with flags telling whether each side differs from its
                // default, message fields with both references, and the visitor's results replace
                // this instance's values.
                this.code = visitor.c(this.code != 0, this.code, other.code != 0, other.code);
                this.config = visitor.a(this.config, other.config);
                this.data = visitor.h(this.data != ByteString.EMPTY, this.data, other.data != ByteString.EMPTY, other.data);
                GeneratedMessageLite.g_2 mergeVisitor = GeneratedMessageLite.g_2.a;
                return this;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new DataMessage();
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new DataMessageBuilder();
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) visitorOrInput;
                MessageExtensionRegistry registry = (MessageExtensionRegistry) otherOrRegistry;
                // The loop stops on a tag of 0, or on an unmatched tag for which input.w returns
                // false; a matched field, or one for which input.w returns true, continues it.
                boolean done = false;
                while(!done) {
                    try {
                        int tag = input.s();
                        if(tag != 0) {
                            // A wire tag is the field number shifted left three bits plus the wire
                            // type: 8 = (1 << 3) | 0, a varint.
                            if(tag == 8) {
                                this.code = input.t();
                                continue;
                            }

                            // 18 = (2 << 3) | 2, length-delimited. When config is already set, the
                            // new value goes through a builder of the old one (k, then f) rather
                            // than replacing it.
                            if(tag == 18) {
                                Config.ConfigBuilder configBuilder = null;
                                if(this.config != null) {
                                    configBuilder = this.config.toBuilder();
                                }

                                this.config = input.l(Config.parser(), registry);
                                if(configBuilder != null) {
                                    configBuilder.k(this.config);
                                    this.config = ((Config)configBuilder.f());
                                }

                                continue;
                            }

                            // 26 = (3 << 3) | 2; a repeated field 3 keeps only the last bytes.
                            if(tag == 26) {
                                this.data = input.j();
                                continue;
                            }

                            if(input.w(tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                    catch(InvalidProtocolBufferException e) {
                        // The partly filled message is attached to the exception, which is wrapped
                        // unchecked because dynamicMethod declares no checked exceptions.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    }
                    catch(IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    finally {
                    }
                }

                // Results live in this instance; the default instance returned here carries none
                // of them.
                return DataMessage.defaultInstance;
            }
            case IS_INITIALIZED: {
                // No field is checked; the answer is always non-null.
                return DataMessage.defaultInstance;
            }
            case GET_PARSER: {
                // The second null test under the class lock keeps racing first calls from each
                // building a parser.
                if(DataMessage.parser == null) {
                    synchronized (DataMessage.class) {
                        if(DataMessage.parser == null) {
                            DataMessage.parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DataMessage.defaultInstance);
                        }
                    }
                }

                return DataMessage.parser;
            }
        }

        throw new UnsupportedOperationException();
    }

    public static void setConfigOf(DataMessage message, Config config) {
        message.setConfig(config);
    }

    public static void setDataOf(DataMessage message, ByteString data) {
        message.setData(data);
    }

    public static DataMessageBuilder newBuilder() {
        return DataMessage.defaultInstance.toBuilder();
    }

    public static DataMessage parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return q(DataMessage.defaultInstance, bytes);
    }

    public static DataMessage getDefaultInstance() {
        return DataMessage.defaultInstance;
    }

    public static void setCodeOf(DataMessage message, int code) {
        message.setCode(code);
    }

    public ByteString getData() {
        return this.data;
    }

    /**
     * Never null: an unset config reads as Config's default instance, so check the config field
     * itself to tell unset from default.
     */
    public Config getConfig() {
        return this.config == null ? Config.getDefaultInstance() : this.config;
    }

    public int getCode() {
        return this.code;
    }

    /**
     * Every setter calls h() before changing b_3 through the matching setXOf helper and returns
     * this for chaining; a null config or null data throws NullPointerException, as it does on the
     * message.
     */
    public static final class DataMessageBuilder extends GeneratedMessageLite.Builder<DataMessage, DataMessageBuilder> implements MessageOrBuilder {
        public DataMessageBuilder() {
            super(DataMessage.getDefaultInstance());
        }

        public DataMessageBuilder setData(ByteString data) {
            this.h();
            DataMessage.setDataOf(this.b_3, data);
            return this;
        }

        public DataMessageBuilder setConfig(Config config) {
            this.h();
            DataMessage.setConfigOf(this.b_3, config);
            return this;
        }

        public DataMessageBuilder setCode(int code) {
            this.h();
            DataMessage.setCodeOf(this.b_3, code);
            return this;
        }
    }

}
