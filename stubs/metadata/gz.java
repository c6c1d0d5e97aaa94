// Stands in for the obfuscated Thrift TTupleProtocol: a gs over libthrift's TTupleProtocol.
package metadata;

import org.apache.thrift.protocol.TTupleProtocol;

public class gz extends gs {
  public gz(TTupleProtocol t) {
    super(t);
  }
}
