/*
 * Holds a message with a string title (field 1) and a repeated list of Account messages (field 2),
 * following the protobuf-lite pattern. Callers get a BatchBuilder from newBuilder, which edits its
 * own copy through the static addItemTo and setTitleOn helpers. The shared defaultInstance is
 * created and made immutable once at class load, and serves as the template and the parser source.
 * dynamicMethod is the single dispatch point the library calls to create instances, merge another
 * message, read fields from a stream and hand out the parser. writeTo and getSerializedSize skip
 * the same empty fields, so the cached size matches the bytes written.
 */
package app.messages;

import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;
import java.util.List;

import proto.ExtensionRegistry;
import proto.MessageOrBuilder;
import proto.Parser;

public final class Batch extends GeneratedMessageLite<Batch, Batch.BatchBuilder> implements MessageOrBuilder {
  /**
   * Created lazily on the first GET_PARSER request; volatile, so a thread that sees it non-null
   * also sees it fully built.
   */
  public static volatile Parser<Batch> PARSER;
  public static final Batch defaultInstance;
  public int bitField0_;
  /**
   * Starts as the shared empty list, which can't be modified, so each add goes through
   * ensureItemsMutable first.
   */
  public Internal.ProtobufList<Account> items_ = emptyProtobufList();
  public String title_ = "";

  public Batch() {
  }

  /**
   * Rejects null so title_ stays non-null through this setter; writeTo and the VISIT merge call
   * isEmpty on it without a check.
   */
  public final void setTitle(String value) {
    if (value != null) {
      this.title_ = value;
    } else {
      throw new NullPointerException();
    }
  }

  public static BatchBuilder newBuilder() {
    return defaultInstance.toBuilder();
  }

  public static final class BatchBuilder extends GeneratedMessageLite.Builder<Batch, BatchBuilder> implements MessageOrBuilder {
    public BatchBuilder addItem(Account account) {
      // Must run before the change so the edit lands on the builder's own instance and not on the
      // immutable default instance the builder was started from.
      copyOnWrite();
      Batch.addItemTo(this.instance, account);
      return this;
    }

    public BatchBuilder setTitle(String title) {
      copyOnWrite();
      Batch.setTitleOn(this.instance, title);
      return this;
    }

    public BatchBuilder() {
      super(Batch.getDefaultInstance());
    }
  }

  public final void ensureItemsMutable() {
    // A default or frozen instance holds an immutable list (MAKE_IMMUTABLE freezes it), so it is
    // replaced by a mutable copy before the first add.
    if (!this.items_.isModifiable()) {
      this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
    }
  }

  public final void addItem(Account value) {
    if (value != null) {
      ensureItemsMutable();
      this.items_.add(value);
      return;
    }
    throw new NullPointerException();
  }

  public static void setTitleOn(Batch batch, String value) {
    batch.setTitle(value);
  }

  public static void addItemTo(Batch batch, Account value) {
    batch.addItem(value);
  }

  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Batch();
      case IS_INITIALIZED:
        return defaultInstance;
      case MAKE_IMMUTABLE:
        this.items_.makeImmutable();
        return null;
      case NEW_BUILDER:
        return new BatchBuilder();
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Batch batch = (Batch) arg1;
        // An empty title counts as unset, so in a merge an empty title from the other batch leaves
        // this one unchanged.
        this.title_ = visitor.visitString(!this.title_.isEmpty(), this.title_, !batch.title_.isEmpty(), batch.title_);
        this.items_ = visitor.visitList(this.items_, batch.items_);
        // Presence bits are combined only when merging, not for other visitors.
        if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
            this.bitField0_ |= batch.bitField0_;
        }
        return this;
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
        boolean done = false;
        while (!done) {
            try {
                // Tag 10 is field 1 with wire type 2 (1 << 3 | 2) and tag 18 is field 2 with wire
                // type 2 (2 << 3 | 2); a zero tag ends the message.
                int tag = input.s();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    this.title_ = input.r();
                } else if (tag == 18) {
                    if (!this.items_.isModifiable()) {
                        this.items_ = GeneratedMessageLite.mutableCopy(this.items_);
                    }
                    // Each field-2 record appends one Account, so repeated entries keep their
                    // order from the stream.
                    this.items_.add(input.readMessage(Account.getParser(), extensionRegistry));
                } else if (!input.skipField(tag)) {
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly filled batch is attached to the exception before it is wrapped, and
                // an IOException is first turned into an InvalidProtocolBufferException with the
                // same message.
                throw new RuntimeException(e.setUnfinishedMessage(this));
            } catch (IOException e2) {
                throw new RuntimeException(new InvalidProtocolBufferException(e2.getMessage()).setUnfinishedMessage(this));
            } catch (Throwable th) {
                throw th;
            }
        }
        return defaultInstance;
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (Batch.class) {
            if (PARSER == null) {
              PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(defaultInstance);
            }
          }
        }
        return PARSER;
      default:
        throw new UnsupportedOperationException();
    }
  }

  @Override // com.google.protobuf.MessageLite
  public void writeTo(CodedOutputStream output) throws CodedOutputStream.OutOfSpaceException {
    if (!this.title_.isEmpty()) {
      output.writeString(1, getTitle());
    }
    for (int i = 0; i < this.items_.size(); i++) {
      output.B(2, this.items_.get(i));
    }
  }

  @Override // com.google.protobuf.MessageLite
  public int getSerializedSize() {
    // A value other than -1 is the cached size from an earlier call and is returned without
    // recounting.
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    int size2 = 0;
    if (!this.title_.isEmpty()) {
      size2 = CodedOutputStream.computeStringSize(1, getTitle()) + 0;
    }
    for (int i = 0; i < this.items_.size(); i++) {
      size2 += CodedOutputStream.m(2, this.items_.get(i));
    }
    this.memoizedSerializedSize = size2;
    return size2;
  }

  public static Batch getDefaultInstance() {
    return defaultInstance;
  }

  public String getTitle() {
    return this.title_;
  }

  public List<Account> getItemsList() {
    return this.items_;
  }

  static {
    Batch batch = new Batch();
    defaultInstance = batch;
    batch.makeImmutable();
  }
}
