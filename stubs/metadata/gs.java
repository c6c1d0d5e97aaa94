// Stands in for the obfuscated Thrift TProtocol: hands each call on to a libthrift protocol.
package metadata;

import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TStruct;

public class gs {
  private static final TStruct STRUCT = new TStruct();
  final TProtocol t;

  public gs(TProtocol t) {
    this.t = t;
  }

  public final void a() throws fx {
    try { t.writeStructBegin(STRUCT); } catch (TException e) { throw new fx(e); }
  }

  public final void a(gp field) throws fx {
    try { t.writeFieldBegin(field); } catch (TException e) { throw new fx(e); }
  }

  public final void a(String s) throws fx {
    try { t.writeString(s); } catch (TException e) { throw new fx(e); }
  }

  public final void c() throws fx {
    try { t.writeFieldStop(); } catch (TException e) { throw new fx(e); }
  }

  public final void b() throws fx {
    try { t.writeStructEnd(); } catch (TException e) { throw new fx(e); }
  }

  public final void d() throws fx {
    try { t.readStructBegin(); } catch (TException e) { throw new fx(e); }
  }

  public final gp f() throws fx {
    try {
      TField field = t.readFieldBegin();
      return new gp(field.name, field.type, field.id);
    } catch (TException e) { throw new fx(e); }
  }

  public final void e() throws fx {
    try { t.readStructEnd(); } catch (TException e) { throw new fx(e); }
  }

  public final String p() throws fx {
    try { return t.readString(); } catch (TException e) { throw new fx(e); }
  }
}
