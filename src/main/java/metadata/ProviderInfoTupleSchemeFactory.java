package metadata;

final class ProviderInfoTupleSchemeFactory
  implements hb
{
  private ProviderInfoTupleSchemeFactory()
  {
  }

  ProviderInfoTupleSchemeFactory(byte unused)
  {
    this();
  }

  @Override
  public final ha a()
  {
    // Each call returns a new tuple scheme instance.
    return new ProviderInfoTupleScheme((byte) 0);
  }
}
