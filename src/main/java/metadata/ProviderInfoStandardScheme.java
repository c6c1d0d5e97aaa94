package metadata;

final class ProviderInfoStandardScheme extends hc
{
  private ProviderInfoStandardScheme()
  {
  }

  ProviderInfoStandardScheme(byte unused)
  {
    this();
  }

  @Override
  public final void a( gs protocol, fs object ) throws fx
  {
    ProviderInfo struct = (ProviderInfo) object;
    // Validation runs before anything is written, so a struct that fails it produces no output.
    struct.validate();
    gy STRUCT_DESC = ProviderInfo.STRUCT_DESC;
    protocol.a();
    // A null field is left out of the output entirely.
    if (struct.provider != null)
    {
      protocol.a(ProviderInfo.PROVIDER_FIELD_DESC);
      protocol.a(struct.provider);
    }
    if (struct.puid != null)
    {
      protocol.a(ProviderInfo.PUID_FIELD_DESC);
      protocol.a(struct.puid);
    }
    protocol.c();
    protocol.b();
  }

  @Override
  public final void b( gs protocol, fs object ) throws fx
  {
    ProviderInfo struct = (ProviderInfo) object;
    protocol.d();
    while (true)
    {
      gp field = protocol.f();
      // A field of type 0 marks the end of the struct.
      if (field.b == 0)
      {
        protocol.e();
        // Validation waits until the whole struct is read, because fields may arrive in any order.
        struct.validate();
        return;
      }
      // Unknown ids and unexpected types are skipped.
      switch (field.c)
      {
      default: 
        gw.a(protocol, field.b);
        break;
      case 1: 
        // A known id with a wire type other than 11 is skipped, leaving the field unchanged.
        if (field.b != 11) {
          gw.a(protocol, field.b);
          break;
        }
        struct.provider = protocol.p();
        ProviderInfo.validateProvider();
        break;
      case 2: 
        if (field.b != 11) {
          gw.a(protocol, field.b);
          break;
        }
        struct.puid = protocol.p();
        ProviderInfo.validatePuid();
        break;
      }
    }
  }
}
