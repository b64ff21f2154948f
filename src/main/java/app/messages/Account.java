/*
 * Holds an account record of five scalar fields and converts it to and from the protocol buffer
 * wire format through the lite runtime. writeTo and getSerializedSize walk the fields in number
 * order and skip any field still at its default. getSerializedSize caches its total in the
 * inherited memoizedSerializedSize. Builders change a copy of an instance through the static apply
 * helpers, which call the instance setters. The runtime reaches parsing, merging, building and the
 * parser through dynamicMethod.
 */
package app.messages;

import proto.ExtensionRegistry;
import proto.MessageOrBuilder;
import proto.Parser;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

public final class Account extends GeneratedMessageLite<Account, Account.Builder>
                           implements MessageOrBuilder
    {
        /**
         * Shared empty message: builders start from it, the parser is built around it, and the
         * static block at the end makes it immutable.
         */
        public final static Account defaultInstance = new Account();
        public static Account getDefaultInstance() { return defaultInstance; }

        /**
         * Created on the first GET_PARSER request; volatile, so the unlocked null check there sees
         * a parser that another thread has fully published.
         */
        public static volatile Parser<Account> parser;
        public static Parser<Account> getParser() { return defaultInstance.getParserForType(); }
  
        public String name = "";       // 1
        public String email = "";      // 2
        public int level = 0;          // 3
        public boolean active = false; // 4
        public String address = "";    // 5

        public Account() { }
        public String getName() {  return name;  }
        /**
         * getClass() on a null value throws NullPointerException before the field changes, so the
         * string fields never hold null; setEmail and setAddress use the same guard.
         */
        public final void   setName(String value) { value.getClass();  name = value;  }
    
        public String getEmail() { return email; }
        public final void  setEmail(String value) { value.getClass(); email = value; }

        public int getLevel() { return level; }
        public final void  setLevel(int value) { level = value; }

        public boolean isActive() { return active; }
        public final void   setActive(boolean value) { active = value; }

        public String getAddress() { return address; }
        public final void  setAddress(String value) { value.getClass(); address = value; }
       
        @Override
        public void writeTo(CodedOutputStream output)
               throws CodedOutputStream.OutOfSpaceException
        {
             // OutOfSpaceException is itself an IOException, so its catch must come first to pass
             // it through unchanged; any other IOException becomes an unchecked RuntimeException.
             try {
             if (!name.isEmpty()) 
                  output.writeString(1, getName());

              if (!email.isEmpty()) 
                  output.writeString(2, getEmail());

              // Int32 is written as a plain varint: level 1 costs a one-byte tag plus one byte,
              // while a negative level such as -1 is sign-extended to ten bytes, eleven with the
              // tag.
              int n = level;
              if (n != 0) 
                  output.writeInt32(3, n);

              boolean b = active;
              if (b) 
                  output.writeBool(4, b);

              if (!address.isEmpty()) 
                  output.writeString(5, getAddress());
             } catch (CodedOutputStream.OutOfSpaceException e) {
                  throw e;
             } catch (IOException e) {
                  throw new RuntimeException(e);
             }
        }

      @Override
      public int getSerializedSize() {
          // -1 marks a size not yet computed; any other value was stored by an earlier call and is
          // returned without summing again.
          int size = memoizedSerializedSize;
          if (size != -1) return size;

          size = 0;
          // Each term mirrors a write in writeTo under the same condition, so the total equals the
          // bytes emitted; name "ab" gives one tag byte, one length byte and two data bytes, four
          // in all.
          if (!name.isEmpty())
              size += CodedOutputStream.computeStringSize(1, getName());
          if (!email.isEmpty())
              size += CodedOutputStream.computeStringSize(2, getEmail());

          int n = level;
          if (n != 0)  {
              size += CodedOutputStream.computeInt32Size(3, n);
          }

          boolean b = active;
          if (b) {
              size += CodedOutputStream.computeBoolSize(4, b);
          } 

          if (!address.isEmpty())
              size += CodedOutputStream.computeStringSize(5, getAddress());

          return memoizedSerializedSize = size;
        }

      // ------- Account Builder 
        public static Builder newBuilder() { return defaultInstance.toBuilder(); }

        /**
         * Edits a private copy of an Account; each setter calls copyOnWrite before changing
         * this.instance, so messages already built from this builder stay as they were.
         */
        public static final class Builder extends GeneratedMessageLite.Builder<Account, Builder>
                                          implements MessageOrBuilder
        {
            public Builder() { super(Account.getDefaultInstance()); }

            public Builder setName(String value) { copyOnWrite(); applyName(this.instance, value); return this; }
            public Builder setEmail(String value) { copyOnWrite(); applyEmail(this.instance, value); return this; }
            public Builder setLevel(int value) { copyOnWrite(); applyLevel(this.instance, value); return this; }
            public Builder setActive(boolean value) { copyOnWrite(); applyActive(this.instance, value); return this; }
            public Builder setAddress(String value) { copyOnWrite(); applyAddress(this.instance, value); return this; }
        
        }
     
        public static void applyAddress(Account instance, String value) { instance.setAddress(value); }
        public static void applyActive(Account instance, boolean value) { instance.setActive(value); }
        public static void applyLevel(Account instance, int value) { instance.setLevel(value); }
        public static void applyEmail(Account instance, String value) { instance.setEmail(value); }
        public static void applyName(Account instance, String value) { instance.setName(value); }

        //-------------- parser -----------------------------
    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        // Single entry point through which the lite runtime asks for instances, builders, merging,
        // stream parsing, the default instance and the parser; arg0 and arg1 mean different things
        // in each case.
        switch (method)
        {
                case NEW_MUTABLE_INSTANCE: return new Account();
                case IS_INITIALIZED: return defaultInstance;
                case MAKE_IMMUTABLE: return null;
                case NEW_BUILDER: return new Builder();
                // arg0 is the visitor and arg1 the other message; each field passes whether it is
                // set on each side, so under the runtime's merge visitor a set value in other
                // replaces this one, e.g. level 0 here and 7 there gives 7.
                case VISIT: { GeneratedMessageLite.Visitor v = (GeneratedMessageLite.Visitor) arg0;
                              Account other = (Account) arg1;
                              name = v.visitString(!name.isEmpty(), name, !other.name.isEmpty(), other.name);
                              email = v.visitString(!email.isEmpty(), email, !other.email.isEmpty(), other.email);
                              level = v.visitInt(level != 0, level, other.level != 0, other.level);
                              // A boolean counts as set only when true, so a false in other never
                              // clears a true here.
                              active = v.visitBoolean(active, active, other.active, other.active);
                              address = v.visitString(!address.isEmpty(), address, !other.address.isEmpty(), other.address);
                              
                              GeneratedMessageLite.MergeFromVisitor g = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
                              return this;
                            }
                // Reads tags until end of input (tag 0) or until skipField meets an end-group tag;
                // a field number seen twice keeps its last value, and parse errors, including
                // invalid UTF-8 in a string field, are rethrown unchecked with the partly filled
                // message attached.
                case MERGE_FROM_STREAM: {
                        com.google.protobuf.CodedInputStream in = (com.google.protobuf.CodedInputStream)arg0;
                        ExtensionRegistry registry = (ExtensionRegistry) arg1;
                        boolean done = false;
                        while (!done) {
                            try { int tag = in.readTag();
                                    if (tag != 0) { 
                                        // A tag is the field number shifted left three bits plus
                                        // the wire type: 10, 18 and 42 are fields 1, 2 and 5 as
                                        // length-delimited strings, and 24 and 32 are fields 3 and
                                        // 4 as varints; unknown tags are skipped and not kept.
                                        if (tag == 10)
                                            name = in.readStringRequireUtf8();
                                        else if (tag == 18) 
                                            email = in.readStringRequireUtf8();
                                        else if (tag == 24) 
                                            level = in.readInt32();
                                        else if (tag == 32) 
                                            active = in.readBool();
                                        else if (tag == 42) 
                                            address = in.readStringRequireUtf8();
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
                // Double-checked creation: the lock is taken only while parser is null, and the
                // second check inside it stops two threads that both saw null from each building a
                // parser.
                case GET_PARSER:
                    { if (parser == null)
                      synchronized (Account.class) {
                          if (parser == null) parser = new GeneratedMessageLite.DefaultInstanceBasedParser(defaultInstance); }
                          return parser; }
        }
        throw new UnsupportedOperationException();
    }

        static { defaultInstance.makeImmutable(); } 

}// end of class Account
