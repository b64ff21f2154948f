/*
 * Holds a single integer value as a protocol buffer message through the lite runtime and serves as
 * the header type inside Envelope2. A value of zero is treated as absent, so the serialized form
 * is either empty or one varint field. Builders change a copy through applyValue, and
 * dynamicMethod answers the runtime's requests for new instances, merging, stream parsing and the
 * parser.
 */
package app.messages;

import proto.ExtensionRegistry;
import proto.MessageOrBuilder;
import proto.Parser;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

 public final class Revision extends GeneratedMessageLite<Revision, Revision.Builder>
                             implements MessageOrBuilder 
    {
       public final static Revision defaultInstance = new Revision();
       /**
        * Returns the same frozen object as getDefaultInstance; Envelope2.getHeader gives it out
        * when no header is set.
        */
       public  static Revision getInstance() { return defaultInstance; }
       public  static Revision getDefaultInstance() { return defaultInstance; }
        
        /**
         * Filled lazily in GET_PARSER; volatile so that the unlocked check there sees a completed
         * parser.
         */
        public static volatile Parser<Revision> parser;
        public  static Parser<Revision> getParser() { return defaultInstance.getParserForType(); }
  
        public int value = 0;
        public  int getValue() { return value; }
        public final void setValue(int value) { this.value = value; }

        @Override
        public void writeTo(CodedOutputStream output)
            throws CodedOutputStream.OutOfSpaceException
        {
              // Zero is skipped, so a default Revision writes nothing and has size 0; value 300
              // writes tag 8 plus a two-byte varint, three bytes in all.
              int i = value;
              if (i != 0) 
                  output.writeInt32(1, i);
        }

        @Override
        public int getSerializedSize() {
            // -1 means not yet computed; any other value is the total from an earlier call.
            int size = memoizedSerializedSize;
            if (size != -1) return size;

            size = 0;
            int i = value;
            if (i != 0)            // int 1
                size += CodedOutputStream.computeInt32Size(1, i);
            return memoizedSerializedSize = size;
        }

 
        // ------- Revision Builder 
        public static Builder newBuilder() { return defaultInstance.toBuilder();}

        /**
         * Starts from the frozen default; copyOnWrite in setValue gives it a mutable copy before
         * applyValue writes to it.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Revision, Builder> implements MessageOrBuilder 
                                                        
        {
            public Builder() { 
                     super(Revision.getDefaultInstance()); }

            public Builder setValue(int value) { 
               copyOnWrite(); applyValue(this.instance, value);  return this; }
          }
        
        public static void applyValue(Revision instance, int value) { instance.setValue(value); }

        //-------------- parser -----------------------------
        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method)
        {
                case NEW_MUTABLE_INSTANCE: return new Revision();
                case IS_INITIALIZED: return defaultInstance;
                case MAKE_IMMUTABLE: return null;
                case NEW_BUILDER: return new Builder();
                case VISIT: {
                               GeneratedMessageLite.Visitor v = (GeneratedMessageLite.Visitor) arg0;
                               Revision other = (Revision) arg1;
                               // Under the merge visitor a non-zero other.value wins, and a zero
                               // on the other side leaves this value unchanged.
                               value = v.visitInt(value != 0, value, other.value != 0, other.value);
                               GeneratedMessageLite.MergeFromVisitor g = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                               return this;
                }
                // The loop ends on tag 0 at end of input or when skipField meets an end-group tag;
                // errors are rethrown unchecked with the partly filled message attached.
                case MERGE_FROM_STREAM: {
                               com.google.protobuf.CodedInputStream in = (com.google.protobuf.CodedInputStream)arg0;
                               ExtensionRegistry registry = (ExtensionRegistry) arg1;
                               boolean done = false;
                               while (!done) {
                                  try { int tag = in.readTag();
                                        if (tag != 0) { 
                                            // Tag 8 is field 1 with the varint wire type (1 << 3 |
                                            // 0); any other field is skipped and not kept.
                                            if (tag == 8)       // int 1
                                                value = in.readInt32();
                                            else if (!in.skipField(tag))
                                                  done = true;
                                        }
                                        else  done = true;
                        
                                      } catch (InvalidProtocolBufferException e) 
                                         { throw  new RuntimeException(e.setUnfinishedMessage(this)); } 
                                      catch (IOException e) 
                                         { throw new RuntimeException((new InvalidProtocolBufferException(e.getMessage())).setUnfinishedMessage(this)); 
                                         } finally { }
                                 }
                }
                case GET_DEFAULT_INSTANCE: return defaultInstance;
                // The lock is taken only while no parser exists, and the inner check keeps two
                // racing threads from each creating one.
                case GET_PARSER:
                    { if (parser == null)
                      synchronized (Revision.class) {
                          if (parser == null) parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance); }
                          return parser; }
        }
        throw new UnsupportedOperationException();
    }

        static { defaultInstance.makeImmutable(); } 

    } // EOF
