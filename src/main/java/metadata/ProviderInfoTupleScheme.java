package metadata;

final class ProviderInfoTupleScheme extends hd
{
  private ProviderInfoTupleScheme()
  {
  }

  ProviderInfoTupleScheme(byte unused)
  {
    this();
  }

  @Override
  public final void a( gs protocol, fs object ) throws fx
  {
    ProviderInfo struct = (ProviderInfo) object;
    gz tupleProtocol = (gz) protocol;
    // No field ids are written, so the reader must read fields in this exact order.
    tupleProtocol.a(struct.provider);
    tupleProtocol.a(struct.puid);
  }

  @Override
  public final void b( gs protocol, fs object ) throws fx
  {
    ProviderInfo struct = (ProviderInfo) object;
    gz tupleProtocol = (gz) protocol;
    struct.provider = tupleProtocol.p();
    ProviderInfo.validateProvider();
    struct.puid = tupleProtocol.p();
    ProviderInfo.validatePuid();
  }
}
