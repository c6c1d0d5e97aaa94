/*
 * Serializes ProviderInfo as a tagged Thrift struct. write validates the struct and emits only the
 * non-null fields. read loops over tagged fields until STOP, stores the two string fields by id
 * and validates the whole struct at the end.
 */
package metadata;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.StandardScheme;

final class ProviderInfoStandardScheme extends StandardScheme<ProviderInfo>
{
  @Override
  public final void write( TProtocol protocol, ProviderInfo struct ) throws TException
  {
    struct.validate();
    protocol.writeStructBegin(ProviderInfo.STRUCT_DESC);
    // A null field is left out entirely, so a reader sees it as absent.
    if (struct.provider != null)
    {
      protocol.writeFieldBegin(ProviderInfo.PROVIDER_FIELD_DESC);
      protocol.writeString(struct.provider);
    }
    if (struct.puid != null)
    {
      protocol.writeFieldBegin(ProviderInfo.PUID_FIELD_DESC);
      protocol.writeString(struct.puid);
    }
    // The STOP marker is required because read relies on it to end its loop.
    protocol.writeFieldStop();
    protocol.writeStructEnd();
  }

  @Override
  public final void read( TProtocol protocol, ProviderInfo struct ) throws TException
  {
    protocol.readStructBegin();
    while (true)
    {
      TField field = protocol.readFieldBegin();
      // A field of type STOP marks the end of the struct.
      if (field.type == TType.STOP)
      {
        protocol.readStructEnd();
        // Validation runs only after every field is read, so checks on the full struct see the
        // final values.
        struct.validate();
        return;
      }
      // Unknown ids and unexpected types are skipped.
      switch (field.id)
      {
      default: 
        // Skipping by wire type consumes the whole value, which keeps the stream aligned for the
        // next field header.
        TProtocolUtil.skip(protocol, field.type);
        break;
      case 1: 
        // A known id with a wire type other than STRING is skipped, leaving the field unchanged.
        if (field.type != TType.STRING) {
          TProtocolUtil.skip(protocol, field.type);
          break;
        }
        struct.provider = protocol.readString();
        ProviderInfo.validateProvider();
        break;
      case 2: 
        if (field.type != TType.STRING) {
          TProtocolUtil.skip(protocol, field.type);
          break;
        }
        struct.puid = protocol.readString();
        ProviderInfo.validatePuid();
        break;
      }
    }
  }
}
