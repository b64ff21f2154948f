/*
 * Carries two optional nested messages, a Stamp held in settings as field 1 and an Info as field
 * 2, and converts them to and from the protobuf wire format. With no scalar fields, an instance
 * with neither set serializes to zero bytes. dynamicMethod answers the protobuf lite requests, and
 * its parse loop passes a repeated field through a builder of the earlier value. The nested
 * builder changes its b_3 instance through the static setXOf helpers, and defaultInstance is
 * shared with newBuilder, parseFrom and the parser.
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
 * message SettingsMessage {
 *     Stamp settings = 1;
 *     Info info = 2;
 * }
 */
public final class SettingsMessage extends GeneratedMessageLite<SettingsMessage, SettingsMessage.SettingsMessageBuilder> implements MessageOrBuilder {
    /**
     * Filled in by the first GET_PARSER request; volatile lets the unlocked check there see a
     * fully built parser.
     */
    public static volatile MessageParser<SettingsMessage> parser;
    public Stamp settings;
    public Info info;
    /**
     * Shared instance behind getDefaultInstance, newBuilder and parseFrom; both of its fields are
     * null.
     */
    public static final SettingsMessage defaultInstance;

    static {
        defaultInstance = new SettingsMessage();
        defaultInstance.n();
    }

    /**
     * Both fields start null, which writeTo and the getters treat as unset.
     */
    public SettingsMessage(){
    }

    /**
     * throw null raises NullPointerException for a null argument, as in setInfo, so neither field
     * can be cleared by a setter.
     */
    public final void setSettings(Stamp settings) {
        if(settings != null) {
            this.settings = settings;
            return;
        }

        throw null;
    }

    public final void setInfo(Info info) {
        if(info != null) {
            this.info = info;
            return;
        }

        throw null;
    }

    @Override
    public void writeTo(CodedOutputStream output) throws CodedOutputStream.OutOfSpaceException {
        if(this.settings != null) {
            output.B(1, this.getSettings());
        }

        if(this.info != null) {
            output.B(2, this.getInfo());
        }
    }

    @Override
    public int getSerializedSize() {
        // Returns the stored c_3 unless it is -1; otherwise sums the two fields, stores the sum in
        // c_3 and returns it. With both fields null the result is 0.
        int size = this.c_3;
        if(size != -1) {
            return size;
        }

        size = 0;
        if(this.settings != null) {
            size = 0 + CodedOutputStream.m(1, this.getSettings());
        }

        if(this.info != null) {
            size += CodedOutputStream.m(2, this.getInfo());
        }

        this.c_3 = size;
        return size;
    }

    @Override
    public final Object dynamicMethod(MethodToInvoke method, Object visitorOrInput, Object otherOrRegistry) {
        switch(method) {
            case GET_DEFAULT_INSTANCE: {
                return SettingsMessage.defaultInstance;
            }
            case VISIT: {
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) visitorOrInput;
                SettingsMessage other = (SettingsMessage) otherOrRegistry;
                // Both fields are message fields, so the visitor gets each pair of references and
                // its results become this instance's values.
                this.settings = visitor.a(this.settings, other.settings);
                this.info = visitor.a(this.info, other.info);
                GeneratedMessageLite.g_2 mergeVisitor = GeneratedMessageLite.g_2.a;
                return this;
            }
            case NEW_MUTABLE_INSTANCE: {
                return new SettingsMessage();
            }
            case MAKE_IMMUTABLE: {
                return null;
            }
            case NEW_BUILDER: {
                return new SettingsMessageBuilder();
            }
            case MERGE_FROM_STREAM: {
                CodedInputStream input = (CodedInputStream) visitorOrInput;
                MessageExtensionRegistry registry = (MessageExtensionRegistry) otherOrRegistry;
                boolean done = false;
                // Parsing runs until a 0 tag, or until an unknown tag for which input.w returns
                // false; every handled tag continues the loop.
                while(!done) {
                    try {
                        int tag = input.s();
                        if(tag != 0) {
                            // 10 = (1 << 3) | 2: field 1, length-delimited. A second settings
                            // field goes through a builder of the first (k, then f); otherwise the
                            // parsed Stamp is stored directly.
                            if(tag == 10) {
                                Stamp.StampBuilder settingsBuilder = null;
                                if(this.settings != null) {
                                    settingsBuilder = this.settings.toBuilder();
                                }

                                this.settings = input.l(Stamp.parser(), registry);
                                if(settingsBuilder == null) {
                                    continue;
                                }

                                settingsBuilder.k(this.settings);
                                this.settings = ((Stamp)settingsBuilder.f());
                                continue;
                            }

                            // 18 = (2 << 3) | 2, the info field, handled the same way with Info's
                            // builder.
                            if(tag == 18) {
                                Info.InfoBuilder infoBuilder = null;
                                if(this.info != null) {
                                    infoBuilder = this.info.toBuilder();
                                }

                                this.info = input.l(Info.parser(), registry);
                                if(infoBuilder != null) {
                                    infoBuilder.k(this.info);
                                    this.info = ((Info)infoBuilder.f());
                                }

                                continue;
                            }

                            if(input.w(tag)) {
                                continue;
                            }
                        }

                        done = true;
                    }
                    catch(InvalidProtocolBufferException e) {
                        // The partial message is attached to the exception before it is wrapped in
                        // an unchecked RuntimeException; an IOException is first converted to an
                        // InvalidProtocolBufferException.
                        throw new RuntimeException(e.setUnfinishedMessage(this));
                    }
                    catch(IOException e) {
                        throw new RuntimeException(new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this));
                    }
                    finally {
                    }
                }

                // The parsed fields remain on this; only the default instance is returned.
                return SettingsMessage.defaultInstance;
            }
            case IS_INITIALIZED: {
                // No field is checked; this case returns the non-null default instance every time.
                return SettingsMessage.defaultInstance;
            }
            case GET_PARSER: {
                // The null test is repeated inside the class lock so that threads racing on the
                // first call build only one parser.
                if(SettingsMessage.parser == null) {
                    synchronized (SettingsMessage.class) {
                        if(SettingsMessage.parser == null) {
                            SettingsMessage.parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(SettingsMessage.defaultInstance);
                        }
                    }
                }

                return SettingsMessage.parser;
            }
        }

        throw new UnsupportedOperationException();
    }

    public static void setInfoOf(SettingsMessage message, Info info) {
        message.setInfo(info);
    }

    public static SettingsMessageBuilder newBuilder() {
        return SettingsMessage.defaultInstance.toBuilder();
    }

    public static SettingsMessage parseFrom(ByteString bytes) throws InvalidProtocolBufferException {
        return q(SettingsMessage.defaultInstance, bytes);
    }

    public static SettingsMessage getDefaultInstance() {
        return SettingsMessage.defaultInstance;
    }

    public static void setSettingsOf(SettingsMessage message, Stamp settings) {
        message.setSettings(settings);
    }

    /**
     * Falls back to Stamp's default instance when unset, so the result is never null.
     */
    public Stamp getSettings() {
        return this.settings == null ? Stamp.getDefaultInstance() : this.settings;
    }

    /**
     * Likewise falls back to Info's default instance.
     */
    public Info getInfo() {
        return this.info == null ? Info.getDefaultInstance() : this.info;
    }

    /**
     * Each setter calls h(), changes b_3 through the matching setXOf helper and returns this; null
     * arguments throw NullPointerException.
     */
    public static final class SettingsMessageBuilder extends GeneratedMessageLite.Builder<SettingsMessage, SettingsMessageBuilder> implements MessageOrBuilder {
        public SettingsMessageBuilder(){
            super(SettingsMessage.getDefaultInstance());
        }

        public SettingsMessageBuilder setSettings(Stamp settings) {
            this.h();
            SettingsMessage.setSettingsOf(this.b_3, settings);
            return this;
        }

        public SettingsMessageBuilder setInfo(Info info) {
            this.h();
            SettingsMessage.setInfoOf(this.b_3, info);
            return this;
        }
    }

}
