// Stands in for the obfuscated Thrift TField: libthrift's TField, with b its type and c its id.
package metadata;

import org.apache.thrift.protocol.TField;

public class gp extends TField {
  public final byte b;
  public final short c;

  public gp(String name, byte b, short c) {
    super(name, b, c);
    this.b = b;
    this.c = c;
  }
}
