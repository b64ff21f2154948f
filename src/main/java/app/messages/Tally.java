/*
 * Holds a single integer count as field 2 (varint), with no field 1, following the protobuf-lite
 * pattern. TallyBuilder from newBuilder edits its own copy of the immutable defaultInstance
 * through the static setCountOf helper. parseFrom fills a fresh instance through the
 * MERGE_FROM_STREAM case of dynamicMethod. A count of 0 is the unset value: it is neither written
 * nor counted in the size, and it never overrides a non-zero count in a merge.
 */
package app.messages;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.IOException;

import proto.ExtensionRegistry;
import proto.MessageOrBuilder;
import proto.Parser;

public final class Tally extends GeneratedMessageLite<Tally, Tally.TallyBuilder> implements MessageOrBuilder {
  public static volatile Parser<Tally> PARSER;
  public static final Tally defaultInstance;
  /**
   * Default 0 also stands for "not set".
   */
  public int count_;

  public final void setCount(int value) {
    this.count_ = value;
  }

  public static final class TallyBuilder extends GeneratedMessageLite.Builder<Tally, TallyBuilder> implements MessageOrBuilder {
    public TallyBuilder setCount(int count) {
      // Runs before the change so the edit never reaches the shared default instance.
      copyOnWrite();
      Tally.setCountOf(this.instance, count);
      return this;
    }

    public TallyBuilder() {
      super(Tally.getDefaultInstance());
    }
  }

  public static void setCountOf(Tally tally, int value) {
    tally.setCount(value);
  }

  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Tally();
      case IS_INITIALIZED:
        return defaultInstance;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new TallyBuilder();
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Tally tally = (Tally) arg1;
        boolean otherHasCount = true;
        // Presence means non-zero on each side, so merging a tally whose count is 0 keeps this
        // count.
        boolean hasCount = this.count_ != 0;
        int count = this.count_;
        if (tally.count_ == 0) {
            otherHasCount = false;
        }
        this.count_ = visitor.visitInt(hasCount, count, otherHasCount, tally.count_);
        GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
        boolean done = false;
        while (!done) {
            try {
                // Tag 16 is field 2 as a varint (2 << 3 | 0). A tag of 8, such as Rank writes for
                // its field 1, is not matched and goes to skipField here.
                int tag = input.s();
                if (tag == 0) {
                    done = true;
                } else if (tag == 16) {
                    this.count_ = input.t();
                } else if (!input.skipField(tag)) {
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial tally is carried in the wrapped exception; an IOException is first
                // turned into an InvalidProtocolBufferException with its message.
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
        // Checked twice, the second time under the class lock, so only one parser is kept;
        // volatile makes it visible to other threads once set.
        if (PARSER == null) {
          synchronized (Tally.class) {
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
    int i = this.count_;
    // Uses field number 2, the same number the reader expects as tag 16; a count of 0 writes
    // nothing.
    if (i != 0) {
      output.D(2, i);
    }
  }

  @Override // com.google.protobuf.MessageLite
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    int size2 = this.count_;
    // A zero count gives size 0, matching writeTo; otherwise the size is the encoded size of field
    // 2, and it is cached in memoizedSerializedSize.
    int size3 = size2 != 0 ? 0 + CodedOutputStream.r(2, size2) : 0;
    this.memoizedSerializedSize = size3;
    return size3;
  }

  public static TallyBuilder newBuilder() {
    return defaultInstance.toBuilder();
  }

  public static Tally parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(defaultInstance, data);
  }

  public static Tally getDefaultInstance() {
    return defaultInstance;
  }

  public int getCount() {
    return this.count_;
  }

  static {
    Tally tally = new Tally();
    defaultInstance = tally;
    tally.makeImmutable();
  }
}
