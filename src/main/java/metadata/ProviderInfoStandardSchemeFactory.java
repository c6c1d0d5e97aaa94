package metadata;

final class ProviderInfoStandardSchemeFactory
  implements hb
{
  private ProviderInfoStandardSchemeFactory()
  {
  }

  ProviderInfoStandardSchemeFactory(byte unused)
  {
    this();
  }

  @Override
  public final ha a()
  {
    // Each call returns a new scheme instance.
    return new ProviderInfoStandardScheme((byte) 0);
  }
}
