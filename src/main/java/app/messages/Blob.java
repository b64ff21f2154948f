/*
 * Holds a message with an integer id (field 1, varint) and a byte payload (field 2,
 * length-delimited), following the protobuf-lite pattern. Callers build one through BlobBuilder
 * from newBuilder, or read one with parseFrom. parseFrom starts from the immutable defaultInstance
 * and fills a new instance through the MERGE_FROM_STREAM case of dynamicMethod. The builder
 * setters pass through the static setIdOn and setPayloadOn helpers to the instance setters. A zero
 * id and an empty payload count as unset: they are neither written nor counted in the size.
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

public final class Blob extends GeneratedMessageLite<Blob, Blob.BlobBuilder> implements MessageOrBuilder {
  public static volatile Parser<Blob> PARSER;
  public static final Blob defaultInstance;
  public int id_;
  /**
   * Starts as ByteString.EMPTY, and setPayload rejects null.
   */
  public ByteString payload_ = ByteString.EMPTY;

  public static final class BlobBuilder extends GeneratedMessageLite.Builder<Blob, BlobBuilder> implements MessageOrBuilder {
    public BlobBuilder setPayload(ByteString v) {
      // Runs first so the builder's own copy is changed and the shared default instance stays
      // untouched.
      copyOnWrite();
      Blob.setPayloadOn(this.instance, v);
      return this;
    }

    public BlobBuilder setId(int v) {
      copyOnWrite();
      Blob.setIdOn(this.instance, v);
      return this;
    }

    public BlobBuilder() {
      super(Blob.getDefaultInstance());
    }
  }

  public final void setPayload(ByteString value) {
    if (value != null) {
      this.payload_ = value;
      return;
    }
    throw new NullPointerException();
  }

  /**
   * Any int is accepted; 0 makes the id look unset, so it is then left out of the output.
   */
  public final void setId(int value) {
    this.id_ = value;
  }

  public static void setPayloadOn(Blob blob, ByteString value) {
    blob.setPayload(value);
  }

  public static void setIdOn(Blob blob, int value) {
    blob.setId(value);
  }

  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Blob();
      case IS_INITIALIZED:
        return defaultInstance;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new BlobBuilder();
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Blob blob = (Blob) arg1;
        boolean otherHasId = true;
        // Presence for the id is judged as non-zero, so merging a blob whose id is 0 keeps this
        // blob's id.
        boolean hasId = this.id_ != 0;
        int id = this.id_;
        if (blob.id_ == 0) {
            otherHasId = false;
        }
        this.id_ = visitor.visitInt(hasId, id, otherHasId, blob.id_);
        this.payload_ = visitor.visitByteString(this.payload_ != ByteString.EMPTY, this.payload_, blob.payload_ != ByteString.EMPTY, blob.payload_);
        GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
        boolean done = false;
        while (!done) {
            try {
                // Tag 8 is field 1 as a varint (1 << 3 | 0) and tag 18 is field 2 length-delimited
                // (2 << 3 | 2). A zero tag ends the read, and other tags are skipped until
                // skipField reports false.
                int tag = input.s();
                if (tag == 0) {
                    done = true;
                } else if (tag == 8) {
                    this.id_ = input.t();
                } else if (tag == 18) {
                    this.payload_ = input.readBytes();
                } else if (!input.skipField(tag)) {
                    done = true;
                }
            } catch (InvalidProtocolBufferException e) {
                // The partly read blob travels with the exception; I/O failures are first recast
                // as InvalidProtocolBufferException, keeping their message.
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
        // Checked twice, the second time under the class lock, so at most one parser is stored
        // even if threads race on the first request.
        if (PARSER == null) {
          synchronized (Blob.class) {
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
    int i = this.id_;
    // Uses the same zero check as getSerializedSize, so the cached size matches what is written;
    // for example, a blob with id 0 and an empty payload writes nothing and reports size 0.
    if (i != 0) {
      output.D(1, i);
    }
    if (!this.payload_.isEmpty()) {
      output.y(2, this.payload_);
    }
  }

  @Override // com.google.protobuf.MessageLite
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    // -1 marks a size not yet computed; any other value is returned as the cached result.
    if (size != -1) {
      return size;
    }
    int size2 = 0;
    int size3 = this.id_;
    if (size3 != 0) {
      size2 = 0 + CodedOutputStream.r(1, size3);
    }
    if (!this.payload_.isEmpty()) {
      size2 += CodedOutputStream.g(2, this.payload_);
    }
    this.memoizedSerializedSize = size2;
    return size2;
  }

  public static BlobBuilder newBuilder() {
    return defaultInstance.toBuilder();
  }

  public static Blob parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(defaultInstance, data);
  }

  public static Blob getDefaultInstance() {
    return defaultInstance;
  }

  public ByteString getPayload() {
    return this.payload_;
  }

  public int getId() {
    return this.id_;
  }

  static {
    Blob blob = new Blob();
    defaultInstance = blob;
    blob.makeImmutable();
  }
}
