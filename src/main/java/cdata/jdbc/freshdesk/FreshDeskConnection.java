package cdata.jdbc.freshdesk;

import SylaLio.ConnectionBase;
import SylaLio.ProviderConnection;

/**
 * The java.sql.Connection that the driver hands out.
 */
public class FreshDeskConnection extends ConnectionBase {

  public FreshDeskConnection(ProviderConnection provider) {
    super(provider);
  }
}
