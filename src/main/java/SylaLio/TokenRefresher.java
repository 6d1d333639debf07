package SylaLio;

import java.util.Map;

/**
 * Gets new OAuth tokens from the settings it is given.
 */
interface TokenRefresher {

  OAuthTokens.Response refresh(Map configMap) throws Exception;
}
