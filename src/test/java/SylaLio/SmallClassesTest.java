/*
 * Unit-tests small helper classes directly, without a connection: task guards, the reflective
 * token-refresh invoker, StreamingWriter and the writer it picks, ItemAttributeAdapter, and the
 * setting copies of BaseRequestHandler. Objects are built with null or minimal contexts, and their
 * fields are read directly after each call.
 */
package SylaLio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import org.junit.jupiter.api.Test;

class SmallClassesTest {

  @Test
  void taskGuardsAreActiveWhileTheirTaskIsOpen() {
    // A one-element array lets the lambda read a flag the test changes later.
    boolean[] done = {false};
    // Without a task the guard is inactive; with one it is active until the task's supplier
    // returns true.
    ConnectionTaskGuard connection = new ConnectionTaskGuard(null);
    assertFalse(connection.isActive());
    connection.setTask(() -> done[0]);
    assertTrue(connection.isActive());
    done[0] = true;
    assertFalse(connection.isActive());
    ResultTaskGuard result = new ResultTaskGuard(null);
    result.setTask(() -> false);
    assertTrue(result.isActive());
    // SessionAwareTask stays inactive both without a session and with one whose supplier returns
    // true.
    SessionAwareTask session = new SessionAwareTask(null);
    assertFalse(session.isActive());
    session.setSession(() -> true);
    assertFalse(session.isActive());
    // TicketBoundTask is active once given a ticket whose supplier returns false.
    TicketBoundTask ticket = new TicketBoundTask(null);
    assertFalse(ticket.isActive());
    ticket.setTicket(() -> false);
    assertTrue(ticket.isActive());
  }

  /**
   * Owner for the invoker: refreshToken throws when the settings hold fail, and otherwise returns
   * an access_token built from n.
   */
  public static class Owner {
    public Map refreshToken(Map settings) {
      if (settings.containsKey("fail")) {
        throw new IllegalStateException("refused");
      }
      return Map.of("access_token", "t" + settings.get("n"));
    }
  }

  @Test
  void refreshTokenInvokerWrapsWhatTheOwnerAnswers() throws Exception {
    RefreshTokenInvoker invoker = new RefreshTokenInvoker(new Owner());
    // The owner's map comes back inside an OAuthTokens.MapResponse, and the owner's exception
    // reaches the caller as the same IllegalStateException, not wrapped.
    assertEquals(Map.of("access_token", "t1"), ((OAuthTokens.MapResponse) invoker.refresh(Map.of("n", "1"))).values);
    assertEquals("refused", assertThrows(IllegalStateException.class, () -> invoker.refresh(Map.of("fail", ""))).getMessage());
    // An object without a refreshToken method is refused when the invoker is built.
    assertThrows(NoSuchMethodException.class, () -> new RefreshTokenInvoker(new Object()));
  }

  @Test
  void streamingWriterHandsItsItemsOutputToTheWriter() throws Exception {
    ScriptItem item = new ScriptItem(new ExecutionContext(null, new ArrayList<ParameterMap>()));
    // With PushRepeatPath true, begin chooses a GroupedItemStreamWriter with pushRepeatPath set.
    item.setAttribute("PushRepeatPath", "true");
    StreamingWriter w = new StreamingWriter(item);
    w.groupPaths.add("/a");
    w.baseFields.add("Id");
    w.footer = "]";
    w.begin(item);
    assertTrue(w.writer instanceof GroupedItemStreamWriter);
    assertTrue(w.writer.pushRepeatPath);
    w.writeText("[");
    // A plain String is not written, a StreamWritable is written as its toString, and writeChars
    // with offset 1 and length 1 writes only b.
    w.writeObject("dropped");
    w.writeObject(new StreamWritable() {
      @Override
      public String toString() {
        return "o";
      }
    });
    w.writeChars("abc".toCharArray(), 1, 1);
    // finish adds the footer, giving [ob] in all; the fields list holds the group paths followed
    // by the base fields.
    w.finish();
    w.close();
    assertEquals("[ob]", w.writer.text.toString());
    assertEquals(List.of("/a", "Id"), w.writer.fields);
    assertTrue(w.writer.closed);
    // Without that attribute begin picks a plain ItemStreamWriter.
    StreamingWriter plain = new StreamingWriter();
    plain.begin(new ScriptItem(new ExecutionContext(null, new ArrayList<ParameterMap>())));
    assertEquals(ItemStreamWriter.class, plain.writer.getClass());
    assertFalse(plain.writer.pushRepeatPath);
  }

  @Test
  void itemAttributeAdapterRefusesAttributes() {
    ItemAttributeAdapter a = new ItemAttributeAdapter();
    // Reads and appends throw DriverException with code rsb:item, while trySetAttr returns false
    // and the silent setters return without error, leaving getAttrValues null.
    DriverException e = assertThrows(DriverException.class, () -> a.getAttr("x", false));
    assertEquals("rsb:item", e.getCode());
    assertEquals("getAttr operation is not supported by _dyntemp", e.getMessage());
    assertEquals("Invalid index, there is only a single value for the attribute x in item _dyntemp",
        assertThrows(DriverException.class, () -> a.getAttrAt("x", false, 2)).getMessage());
    assertThrows(DriverException.class, () -> a.hasAttr("x", false));
    assertEquals("AppendAttr operation is not supported by _dyntemp", assertThrows(DriverException.class, () -> a.appendAttr("x", "1")).getMessage());
    assertFalse(a.trySetAttr("x", "1"));
    a.setAttrQuietly("x", "1");
    a.setAttrValues("x", new Vector<String>(List.of("1")));
    assertNull(a.getAttrValues("x", false));
  }

  @Test
  void baseRequestHandlerCopiesOneOrAllSettings() {
    SettingList base = new SettingList();
    base.add("A", "1");
    base.add("B", "2");
    BaseRequestHandler h = new BaseRequestHandler(base, null) {
      public void prepare() {
      }

      public Statement execute() {
        return null;
      }
    };
    // buildSettings returns a copy: adding C to it leaves the base list at two items.
    SettingList all = h.buildSettings();
    all.add("C", "3");
    assertEquals(3, all.items.size());
    assertEquals(2, base.items.size());
    // A field name picks one setting, matched without regard to case, so b gives B's value 2; C
    // was added only to a copy, so it finds nothing.
    h.setFieldName("b");
    assertEquals("2", h.buildSettings().items.get(0).value);
    assertEquals(1, h.buildSettings().items.size());
    h.setFieldName("C");
    assertTrue(h.buildSettings().items.isEmpty());
  }
}
