/*
 * Serializes ProviderInfo in Thrift's compact tuple form. Both strings are written and read in a
 * fixed order, provider then puid, with no field ids or stop marker, so the reader and the writer
 * must use the same order.
 */
package metadata;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TTupleProtocol;
import org.apache.thrift.scheme.TupleScheme;

final class ProviderInfoTupleScheme extends TupleScheme<ProviderInfo>
{
  @Override
  public final void write( TProtocol protocol, ProviderInfo struct ) throws TException
  {
    TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
    tupleProtocol.writeString(struct.provider);
    tupleProtocol.writeString(struct.puid);
  }

  @Override
  public final void read( TProtocol protocol, ProviderInfo struct ) throws TException
  {
    TTupleProtocol tupleProtocol = (TTupleProtocol) protocol;
    struct.provider = tupleProtocol.readString();
    ProviderInfo.validateProvider();
    struct.puid = tupleProtocol.readString();
    ProviderInfo.validatePuid();
  }
}
