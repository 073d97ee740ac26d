// Stand-in for protobuf's InvalidProtocolBufferException.
package authinternal;

import java.io.IOException;

public class ProtoParseException extends IOException {
    public ProtoParseException(IOException cause) {
        super(cause.getMessage(), cause);
    }
}
