/*
 * Holds a single integer rank as field 1 (varint), following the protobuf-lite pattern.
 * RankBuilder from newBuilder changes its own copy of the immutable defaultInstance through the
 * static setRankOn helper. parseFrom fills a fresh instance through the MERGE_FROM_STREAM case of
 * dynamicMethod. A rank of 0 is the unset value: it is not written, adds nothing to the size, and
 * is replaced by a non-zero rank in a merge.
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

public final class Rank extends GeneratedMessageLite<Rank, Rank.RankBuilder> implements MessageOrBuilder {
  public static volatile Parser<Rank> PARSER;
  public static final Rank defaultInstance;
  /**
   * A plain int with default 0, which also stands for "not set".
   */
  public int rank_;

  public final void setRank(int value) {
    this.rank_ = value;
  }

  public static final class RankBuilder extends GeneratedMessageLite.Builder<Rank, RankBuilder> implements MessageOrBuilder {
    public RankBuilder setRank(int rank) {
      // Copies before writing so the builder never changes the shared default instance.
      copyOnWrite();
      Rank.setRankOn(this.instance, rank);
      return this;
    }

    public RankBuilder() {
      super(Rank.getDefaultInstance());
    }
  }

  public static void setRankOn(Rank rank, int value) {
    rank.setRank(value);
  }

  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Rank();
      case IS_INITIALIZED:
        return defaultInstance;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new RankBuilder();
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Rank rank = (Rank) arg1;
        boolean otherHasRank = true;
        // Non-zero means present on each side, so merging a rank of 0 leaves the current value.
        boolean hasRank = this.rank_ != 0;
        int current = this.rank_;
        if (rank.rank_ == 0) {
            otherHasRank = false;
        }
        this.rank_ = visitor.visitInt(hasRank, current, otherHasRank, rank.rank_);
        GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
        boolean done = false;
        while (!done) {
            try {
                // Tag 8 is field 1 as a varint (1 << 3 | 0). A zero tag ends the read, and any
                // other tag is skipped until skipField reports false.
                int tag = input.s();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.rank_ = input.t();
                } else if (!input.skipField(tag)) {
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                // The partial rank goes with the wrapped exception; I/O failures are first recast
                // as InvalidProtocolBufferException.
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
        // Created lazily once under the class lock; the volatile field makes the finished parser
        // visible to other threads.
        if (PARSER == null) {
          synchronized (Rank.class) {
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
    int i = this.rank_;
    // Matches the check in getSerializedSize, so a rank of 0 writes nothing and reports size 0.
    if (i != 0) {
      output.D(1, i);
    }
  }

  @Override // com.google.protobuf.MessageLite
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    if (size != -1) {
      return size;
    }
    int size2 = this.rank_;
    // Only the one field counts, so the size is either 0 or the encoded size of field 1, and it is
    // cached for later calls.
    int size3 = size2 != 0 ? 0 + CodedOutputStream.r(1, size2) : 0;
    this.memoizedSerializedSize = size3;
    return size3;
  }

  public static RankBuilder newBuilder() {
    return defaultInstance.toBuilder();
  }

  public static Rank parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(defaultInstance, data);
  }

  public static Rank getDefaultInstance() {
    return defaultInstance;
  }

  public int getRank() {
    return this.rank_;
  }

  static {
    Rank rank = new Rank();
    defaultInstance = rank;
    rank.makeImmutable();
  }
}
