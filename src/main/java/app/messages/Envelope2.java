/*
 * Wraps an optional Revision header and an integer flags field, and converts them to and from the
 * protocol buffer wire format through the lite runtime. The header field stays null until it is
 * set or parsed. writeTo and getSerializedSize emit the header only when it is non-null, while
 * getHeader returns the shared Revision default in its place, so readers never get null. Builders
 * change a copy of the instance through the static apply helpers, and dynamicMethod serves
 * parsing, merging and the parser to the runtime.
 */
package app.messages;

import proto.ExtensionRegistry;
import proto.MessageOrBuilder;
import proto.Parser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

    public final class Envelope2 extends GeneratedMessageLite<Envelope2, Envelope2.Builder> implements MessageOrBuilder
    {
        public final static Envelope2 defaultInstance = new Envelope2();
        public static Envelope2 getDefaultInstance() { return defaultInstance; }

        public static volatile Parser<Envelope2> parser;

        /**
         * Null means absent; a header that holds only default values still counts as present.
         */
        public Revision header = null; // 1
        public int flags = 0;          // 2

        public Envelope2() { }
        public int getFlags() { return flags; }
        @Override
        public void writeTo(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException
        {
             // Tests the field rather than getHeader, so an unset header writes nothing, while a
             // set header with value 0 still writes an empty message: one tag byte and a zero
             // length byte.
             if (header != null)
                 output.writeMessage(1, getHeader());

             int f = flags;
             if (f != 0)
                output.writeInt32(2, f);
        }
        
        @Override
        public int getSerializedSize() {
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            // computeMessageSize adds the tag, the length prefix and the nested Revision's own
            // size, e.g. value 5 gives 1 + 1 + 2 = 4 bytes.
            if (header != null)
                size += CodedOutputStream.computeMessageSize(1, getHeader());

            int f = flags;
            if (f != 0)
               size += CodedOutputStream.computeInt32Size(2, f);
            return memoizedSerializedSize = size;
        }

    // -------------------------------- header-----------------------------------------------------------------
        public Revision getHeader() 
        { 
             return header == null ? Revision.getInstance() : header; 
        }
        public final void setHeader(Revision value) {
            // Throws NullPointerException on null, so the only way to clear the header is a fresh
            // instance.
            value.getClass();
            header = value;
        }

        public final void setFlags(int value) { flags = value; }
 
    // ------- Envelope2 Builder 
        public static Builder newBuilder() { return defaultInstance.toBuilder(); }

        public static final class Builder extends GeneratedMessageLite.Builder<Envelope2, Builder> implements MessageOrBuilder
        {
            public Builder() { super(Envelope2.getDefaultInstance()); }

            public Builder setHeader(Revision value) { copyOnWrite(); applyHeader(this.instance, value); return this; }

            public Builder setFlags(int value) { copyOnWrite(); applyFlags(this.instance, value); return this; }
        
        }

        public static void applyFlags(Envelope2 instance, int value) { instance.setFlags(value); }
        public static void applyHeader(Envelope2 instance, Revision  value) { instance.setHeader(value); }

 
        /**
         * Parses a complete message from the bytes through the runtime, starting from
         * defaultInstance; malformed input raises InvalidProtocolBufferException.
         */
        public static Envelope2 parseFrom(ByteString data) throws InvalidProtocolBufferException { 
           return (Envelope2) GeneratedMessageLite.parseFrom(defaultInstance, data); 
        }
    //-------------- parser -----------------------------
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method)
        {
                case NEW_MUTABLE_INSTANCE: return new Envelope2();
                case IS_INITIALIZED: return defaultInstance;
                case MAKE_IMMUTABLE: return null;
                case NEW_BUILDER: return new Builder();
                case VISIT: { GeneratedMessageLite.Visitor v = (GeneratedMessageLite.Visitor) arg0;
                              Envelope2 other = (Envelope2) arg1;
                              // With the merge visitor, a header present on both sides is merged
                              // field by field instead of being replaced, and a null on either
                              // side keeps the other.
                              header = v.visitMessage(header, other.header);
                              flags =  v.visitInt(flags != 0, flags, other.flags != 0, other.flags);
                              
                              GeneratedMessageLite.MergeFromVisitor g = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                              return this;
                            }
                // Reads tags until end of input (tag 0) or an end-group tag; tag 10 is field 1
                // length-delimited, 16 is field 2 as a varint, and other fields are skipped and
                // not kept.
                case MERGE_FROM_STREAM: {
                        com.google.protobuf.CodedInputStream in = (com.google.protobuf.CodedInputStream)arg0;
                        ExtensionRegistry registry = (ExtensionRegistry) arg1;
                        boolean done = false;
                        while (!done) {
                            try { int tag = in.readTag();
                                if (tag != 0) { 
                                    if (tag == 10) {
                                        // The builder of an existing header is taken before the
                                        // read replaces the field, and the new header is then
                                        // merged over it, so two occurrences of field 1 combine;
                                        // value 3 followed by value 0 leaves 3, because 0 is never
                                        // on the wire.
                                        Revision.Builder sb = null;
                                        if (header != null)
                                            sb = (Revision.Builder) header.toBuilder(); 
                                        
                                        header = (Revision) in.readMessage(Revision.getParser(), registry); 
                                        if (sb != null) {
                                            sb.mergeFrom(header);
                                            header = sb.buildPartial();
                                        }
                                    }
                                    else if (tag == 16)    // varint 2
                                        flags = in.readInt32();
                                    else if (!in.skipField(tag))
                                            done = true;
                                    }
                                else  done = true; } 
                            catch (InvalidProtocolBufferException e) 
                                  { throw  new RuntimeException(e.setUnfinishedMessage(this)); } 
                            catch (IOException e) 
                                  { throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this)); 
                                  } 
                            finally {}
                        }
                }
                case GET_DEFAULT_INSTANCE: return defaultInstance;
                // Same double-checked lazy creation as the other messages; because the field is
                // volatile, the unlocked read sees a fully built parser.
                case GET_PARSER:
                    { if (parser == null)
                      synchronized (Envelope2.class) {
                          if (parser == null) parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance); }
                          return parser; }
        }
        throw new UnsupportedOperationException();
    }

        static { defaultInstance.makeImmutable(); } 
    } // EOF
