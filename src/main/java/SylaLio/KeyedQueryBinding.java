/*
 * KeyedEntry holding a key and value together with a provider context.
 */
package SylaLio;

class KeyedQueryBinding extends KeyedEntry
{
   private ProviderContext binding;

   public KeyedQueryBinding(Object key, Object value, ProviderContext context)
   {
      super(key, value);
      binding = context;
   }
}
