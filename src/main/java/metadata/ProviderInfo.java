package metadata;

import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * The analytics provider struct: two required strings, written and read by the scheme that the
 * protocol asks for.
 */
public class ProviderInfo implements fs
{
  static final gy STRUCT_DESC = new gy("ProviderInfo");
  static final gp PROVIDER_FIELD_DESC = new gp("provider", (byte) 11, (short) 1);
  static final gp PUID_FIELD_DESC = new gp("puid", (byte) 11, (short) 2);

  private static final Map<Class<? extends IScheme>, hb> schemes = new HashMap<>();

  static
  {
    schemes.put(StandardScheme.class, new ProviderInfoStandardSchemeFactory((byte) 0));
    schemes.put(TupleScheme.class, new ProviderInfoTupleSchemeFactory((byte) 0));
  }

  public String provider;
  public String puid;

  public void read(gs protocol) throws fx
  {
    schemes.get(protocol.t.getScheme()).a().b(protocol, this);
  }

  public void write(gs protocol) throws fx
  {
    schemes.get(protocol.t.getScheme()).a().a(protocol, this);
  }

  /** Both fields are required: the tuple scheme writes them with no bitset. */
  public void validate() throws fx
  {
    if (provider == null)
    {
      throw new fx(new TProtocolException("Required field 'provider' was not present!"));
    }
    if (puid == null)
    {
      throw new fx(new TProtocolException("Required field 'puid' was not present!"));
    }
  }

  static void validateProvider()
  {
  }

  static void validatePuid()
  {
  }
}
