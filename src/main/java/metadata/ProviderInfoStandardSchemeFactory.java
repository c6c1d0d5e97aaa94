/*
 * Supplies a new standard, field-tagged scheme for ProviderInfo on each request.
 */
package metadata;

import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;

final class ProviderInfoStandardSchemeFactory
  implements SchemeFactory
{
  @Override
  public final IScheme getScheme()
  {
    return new ProviderInfoStandardScheme();
  }
}
