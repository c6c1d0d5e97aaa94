/*
 * Supplies a new tuple scheme for ProviderInfo each time one is requested.
 */
package metadata;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class ProviderInfoTupleSchemeFactory
  implements SchemeFactory
{
  @Override
  public final IScheme getScheme()
  {
    return new ProviderInfoTupleScheme();
  }
}
