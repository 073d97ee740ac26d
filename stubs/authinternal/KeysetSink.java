// Stand-in for Tink's KeysetWriter.
package authinternal;

import java.io.IOException;

public interface KeysetSink {
    /** write(Keyset): a cleartext keyset. */
    void writeKeysetTo(KeysetData keyset) throws IOException;

    /** write(EncryptedKeyset): an encrypted keyset. */
    void unsupportedOperation(EncryptedKeysetData keyset) throws IOException;
}
