/*
 * Holds a message with a name string (field 1) and an optional nested Location message (field 2),
 * following the protobuf-lite pattern. Instances come from parseFrom, parser or the builder, all
 * starting from the immutable defaultInstance created at class load. ProfileBuilder has no setters
 * of its own, so fields are filled only by parsing or merging. dynamicMethod carries the stream
 * read and the merge. A null location stands for the field being absent, and writeTo and
 * getSerializedSize both check for it.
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

public final class Profile2 extends GeneratedMessageLite<Profile2, Profile2.ProfileBuilder> implements MessageOrBuilder {
  public static volatile Parser<Profile2> PARSER;
  public static final Profile2 defaultInstance;
  /**
   * Null until a location is read or merged in; getLocation hides the null from callers.
   */
  public Location location;
  public String name;

  public Profile2() {
    // Set here so name starts non-null before isEmpty is called on it.
    this.name = "";
  }

  public static final class ProfileBuilder extends GeneratedMessageLite.Builder<Profile2, ProfileBuilder> implements MessageOrBuilder {
    public ProfileBuilder() {
      super(Profile2.getDefaultInstance());
    }
  }

  @Override // com.google.protobuf.GeneratedMessageLite
  public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
    switch (method) {
      case NEW_MUTABLE_INSTANCE:
        return new Profile2();
      case IS_INITIALIZED:
        return defaultInstance;
      case MAKE_IMMUTABLE:
        return null;
      case NEW_BUILDER:
        return new ProfileBuilder();
      case VISIT:
        GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg0;
        Profile2 profile2 = (Profile2) arg1;
        // An empty name counts as unset; visitMessage handles the nested location, which may be
        // null on either side.
        this.name = visitor.visitString(!this.name.isEmpty(), this.name, !profile2.name.isEmpty(), profile2.name);
        this.location = visitor.visitMessage(this.location, profile2.location);
        GeneratedMessageLite.MergeFromVisitor mergeFromVisitor = GeneratedMessageLite.MergeFromVisitor.INSTANCE;
        return this;
      case MERGE_FROM_STREAM:
        CodedInputStream input = (CodedInputStream) arg0;
        ExtensionRegistry extensionRegistry = (ExtensionRegistry) arg1;
        boolean done = false;
        while (!done) {
            try {
                // Tag 10 is field 1 length-delimited (1 << 3 | 2) and tag 18 is field 2
                // length-delimited (2 << 3 | 2); a zero tag ends the read.
                int tag = input.s();
                if (tag == 0) {
                    done = true;
                } else if (tag == 10) {
                    this.name = input.r();
                } else if (tag == 18) {
                    // An already present location is merged with the one read from the stream
                    Location currentLocation = this.location;
                    // The builder is taken from the old location before the field is overwritten,
                    // so a second field-2 record in the same stream is combined with the first
                    // instead of replacing it.
                    GeneratedMessageLite.Builder builder = currentLocation != null ? (Location.LocationBuilder) currentLocation.toBuilder() : null;
                    this.location = input.readMessage(Location.getParser(), extensionRegistry);
                    if (builder != null) {
                        builder.k(this.location);
                        this.location = (Location) builder.f();
                    }
                } else if (!input.skipField(tag)) {
                    done = true;
                }
            } catch (InvalidProtocolBufferException e2) {
                // The partly read profile is attached to the wrapped exception; an IOException
                // first becomes an InvalidProtocolBufferException with its message.
                throw new RuntimeException(e2.setUnfinishedMessage(this));
            } catch (IOException e3) {
                throw new RuntimeException(new InvalidProtocolBufferException(e3.getMessage()).setUnfinishedMessage(this));
            } catch (Throwable th) {
                throw th;
            }
        }
        return defaultInstance;
      case GET_DEFAULT_INSTANCE:
        return defaultInstance;
      case GET_PARSER:
        if (PARSER == null) {
          synchronized (Profile2.class) {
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
    if (!this.name.isEmpty()) {
      output.writeString(1, getName());
    }
    // Tests the field itself, not getLocation, because getLocation substitutes a default instance
    // and would make an absent location look present.
    if (this.location != null) {
      output.B(2, getLocation());
    }
  }

  @Override // com.google.protobuf.MessageLite
  public int getSerializedSize() {
    int size = this.memoizedSerializedSize;
    // -1 means not yet computed; any other value is the cached result.
    if (size != -1) {
      return size;
    }
    int size2 = 0;
    if (!this.name.isEmpty()) {
      size2 = 0 + CodedOutputStream.computeStringSize(1, getName());
    }
    if (this.location != null) {
      size2 += CodedOutputStream.m(2, getLocation());
    }
    this.memoizedSerializedSize = size2;
    return size2;
  }

  public static Profile2 parseFrom(ByteString data) throws InvalidProtocolBufferException {
    return GeneratedMessageLite.parseFrom(defaultInstance, data);
  }

  public static Parser<Profile2> parser() {
    return defaultInstance.getParserForType();
  }

  public static Profile2 getDefaultInstance() {
    return defaultInstance;
  }

  /**
   * Returns the shared immutable default instance itself, the same object getDefaultInstance
   * returns.
   */
  public static Profile2 defaultInstanceCopy() {
    return defaultInstance;
  }

  public Location getLocation() {
    Location currentLocation = this.location;
    // An absent location reads as Location's default instance instead of null.
    return currentLocation == null ? Location.getDefaultInstance() : currentLocation;
  }

  public String getName() {
    return this.name;
  }

  static {
    Profile2 profile2 = new Profile2();
    defaultInstance = profile2;
    profile2.makeImmutable();
  }
}
