package SylaLio;

import java.util.ArrayList;
import java.util.List;

/*
 * Hands out connections: server connection arguments use the registered ProviderBase,
 * all other arguments go through the driver registry.
 */
final class ConnectionRouter extends ConnectionFactory
{
   /**
    * Static, so every router shares one registry, and close() on any router closes the connections
    * of all of them.
    */
   private static final ProviderRegistry registry = new ProviderRegistry();
   private List<ConnectionListener> listeners;

   /* base object that creates the provider connection */
   private ProviderBase providerBase;

   /* connection created by the provider base, reused on later calls */
   private DataConnection providerConnection;

   /*
    * Keeps a listener that is added to the connections created later.
    */
   @Override
   public void addListener(ConnectionListener listener)
   {
      if(listeners == null)
         listeners = new ArrayList<ConnectionListener>();

      listeners.add(listener);
   }

   /*
    * Returns a connection object based on type of connection.
    */
   @Override
   public DataConnection connect(ConnectionArgs args) throws Exception
   {
      if(args instanceof ServerConnectionArgs)
      {
         // The provider connection is created on a server call with a provider base registered,
         // and kept once it opens. After that, a connection carried by the args wins. Otherwise
         // the cached one, possibly null, is returned.
         if(providerConnection == null && providerBase != null)
         {
            DataConnection connection = providerBase.createConnection(args.getLocation(), args.getUser(), args.getPassword(), "");
            connection.open();
            providerConnection = connection;

            // Listeners are attached only when the connection is created, so listeners added later
            // never reach the cached connection.
            if(listeners != null)
            {
               for(ConnectionListener listener : listeners)
                  providerConnection.addListener(listener);
            }

         }
         else if(args.getConnection() != null)
            return args.getConnection();

         return providerConnection;
      }
      else
      {
         // MySQL is used unless driver args name PgSQL or TDS.
         String defaultDriver = "MySQL";
         if(args instanceof DriverConnectionArgs)
         {
            DriverType type = ((DriverConnectionArgs) args).getDriverType();
            if(type == DriverType.PgSQL)
               defaultDriver =  "PgSQL";
            else if(type == DriverType.TDS)
               defaultDriver = "TDS";
         }

         return registry.open(args.getLocation(), args.getUser(), args.getPassword(), defaultDriver, listeners);
      }

   }

   @Override
   public void registerProvider(String provider, ProviderBase pb)
   {
      // Only the name "ProviderBase", in any case, sets the server provider. Every other name goes
      // to the shared registry.
      if(TextUtil.equalsIgnoreCase("ProviderBase", provider))
         providerBase = pb;
      else
         registry.register(provider, pb);
   }

   @Override
   public void close() throws Exception
   {
      registry.closeAll();
      if(providerConnection != null)
         providerConnection.close();
      providerConnection = null;
   }


}
