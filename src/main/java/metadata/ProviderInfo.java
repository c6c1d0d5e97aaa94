/*
 * Thrift struct with two string fields, ids 1 and 2. Serialization goes to scheme objects chosen
 * by the protocol's scheme class, and the TBase accessors map the field enum onto the two public
 * fields.
 */
package metadata;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolException;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.apache.thrift.scheme.IScheme;
import org.apache.thrift.scheme.SchemeFactory;
import org.apache.thrift.scheme.StandardScheme;
import org.apache.thrift.scheme.TupleScheme;

/**
 * The analytics provider struct: two required strings, written and read by the scheme that the
 * protocol asks for.
 */
public class ProviderInfo implements TBase<ProviderInfo, ProviderField>
{
  static final TStruct STRUCT_DESC = new TStruct("ProviderInfo");
  static final TField PROVIDER_FIELD_DESC = new TField("provider", TType.STRING, (short) 1);
  static final TField PUID_FIELD_DESC = new TField("puid", TType.STRING, (short) 2);

  /**
   * Filled once in the static block. A protocol whose scheme class is neither of these gets null
   * here, and then read or write fails with a NullPointerException.
   */
  private static final Map<Class<? extends IScheme>, SchemeFactory> schemes = new HashMap<>();

  static
  {
    schemes.put(StandardScheme.class, new ProviderInfoStandardSchemeFactory());
    schemes.put(TupleScheme.class, new ProviderInfoTupleSchemeFactory());
  }

  public String provider;
  public String puid;

  @Override
  public void read(TProtocol protocol) throws TException
  {
    schemes.get(protocol.getScheme()).getScheme().read(protocol, this);
  }

  @Override
  public void write(TProtocol protocol) throws TException
  {
    schemes.get(protocol.getScheme()).getScheme().write(protocol, this);
  }

  /** Both fields are required: the tuple scheme writes them with no bitset. */
  public void validate() throws TException
  {
    // After clear both fields are null, so validate fails until both are set again.
    if (provider == null)
    {
      throw new TProtocolException("Required field 'provider' was not present!");
    }
    if (puid == null)
    {
      throw new TProtocolException("Required field 'puid' was not present!");
    }
  }

  static void validateProvider()
  {
  }

  static void validatePuid()
  {
  }

  @Override
  public ProviderField fieldForId(int fieldId)
  {
    // The ids match the TField descriptors; an unknown id gives null.
    switch (fieldId)
    {
    case 1:
      return ProviderField.PROVIDER;
    case 2:
      return ProviderField.PUID;
    default:
      return null;
    }
  }

  @Override
  public boolean isSet(ProviderField field)
  {
    // A field counts as set when its value is non-null, which matches the checks in validate.
    return getFieldValue(field) != null;
  }

  @Override
  public Object getFieldValue(ProviderField field)
  {
    // Any field other than PROVIDER, null included, reads puid.
    return field == ProviderField.PROVIDER ? provider : puid;
  }

  @Override
  public void setFieldValue(ProviderField field, Object value)
  {
    // Any field other than PROVIDER writes puid; the value must be a String or null, or the cast
    // throws.
    if (field == ProviderField.PROVIDER)
    {
      provider = (String) value;
    }
    else
    {
      puid = (String) value;
    }
  }

  @Override
  public ProviderInfo deepCopy()
  {
    ProviderInfo copy = new ProviderInfo();
    // Strings are immutable, so sharing the references still makes an independent copy.
    copy.provider = provider;
    copy.puid = puid;
    return copy;
  }

  @Override
  public void clear()
  {
    provider = null;
    puid = null;
  }

  @Override
  public int compareTo(ProviderInfo other)
  {
    // Example: provider a with puid null sorts before provider a with puid b, because the
    // providers tie and then the null puid comes first.
    Comparator<String> order = Comparator.nullsFirst(Comparator.naturalOrder());
    int result = order.compare(provider, other.provider);
    return result != 0 ? result : order.compare(puid, other.puid);
  }
}
