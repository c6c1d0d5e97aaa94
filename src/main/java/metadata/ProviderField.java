/*
 * Lists the Thrift field ids and names of a two-field struct, with provider as id 1 and puid as id
 * 2.
 */
package metadata;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.thrift.TFieldIdEnum;

public enum ProviderField
  implements TFieldIdEnum
{
  PROVIDER((short) 1, "provider"),
  PUID((short) 2, "puid");

  private static final Map byName = new HashMap();
  private final short _thriftId;
  private final String fieldName;

  private ProviderField(short thriftId, String name)
  {
    _thriftId = thriftId;
    fieldName = name;
  }

  @Override
  public final short getThriftFieldId()
  {
    return _thriftId;
  }

  @Override
  public final String getFieldName()
  {
    return fieldName;
  }

  /**
   * Fills the name lookup once at class load, mapping each constant's field name to that constant.
   */
  static
  {
    Iterator iterator = EnumSet.allOf(ProviderField.class).iterator();
    while (iterator.hasNext())
    {
      ProviderField field = (ProviderField) iterator.next();
      byName.put(field.fieldName, field);
    }
  }
}
