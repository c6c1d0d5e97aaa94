// Stands in for the obfuscated Thrift TProtocolUtil: a() skips a value, by libthrift's skip.
package metadata;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TProtocolUtil;

public final class gw {
  public static void a(gs protocol, byte type) throws fx {
    try { TProtocolUtil.skip(protocol.t, type); } catch (TException e) { throw new fx(e); }
  }
}
