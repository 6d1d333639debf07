package SylaLio;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Calls methods of a target object by name: bind puts a method in a slot, invoke calls it.
 */
class ReflectiveInvoker {

  private final Object target;
  private final Method[] slots;

  public ReflectiveInvoker(Object target, int slotCount) {
    this.target = target;
    this.slots = new Method[slotCount];
  }

  /**
   * Binds the public method of that name and parameter types; NoSuchMethodException when the
   * target has none.
   */
  public void bind(int slot, String methodName, Class[] paramTypes) throws NoSuchMethodException {
    slots[slot] = target.getClass().getMethod(methodName, paramTypes);
    slots[slot].setAccessible(true);
  }

  /**
   * What the method returns; an exception it throws is thrown as it is.
   */
  public Object invoke(int slot, Object... args) throws Exception {
    try {
      return slots[slot].invoke(target, args);
    } catch (InvocationTargetException e) {
      throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
    }
  }
}
