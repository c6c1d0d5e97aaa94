// Stands in for the obfuscated Thrift TException; carries the libthrift exception that caused it.
package metadata;

import org.apache.thrift.TException;

public class fx extends TException {
  public fx(Throwable cause) {
    super(cause);
  }
}
