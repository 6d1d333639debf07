package SylaLio;

/**
 * Checks the Domain property: the account's subdomain of freshdesk.com.
 */
public class DomainUtils {

  public static void validate(String domain) throws DriverException {
    if (StringUtils.isNullOrEmpty(domain)) {
      throw new DriverException("The Domain connection property must be specified.");
    }
    if (!domain.matches("[A-Za-z0-9][A-Za-z0-9-]*")) {
      throw new DriverException("The Domain '" + domain + "' is not valid: give the account's subdomain, such as 'acme' for acme.freshdesk.com.");
    }
  }

  /**
   * The same as validate.
   */
  public static void setDomain(String domain) throws DriverException {
    validate(domain);
  }
}
