/*
 * Adapts an object with a refreshToken method taking a Map to TokenRefresher: the constructor
 * binds that method reflectively as slot 0, and refresh calls it and wraps the returned Map as an
 * OAuth token response.
 */
package SylaLio;

import java.util.Map;

public class RefreshTokenInvoker implements TokenRefresher {

	private final static Class mapType = Map.class;
	
    private ReflectiveInvoker invoker;
    
    public RefreshTokenInvoker(Object parentObj) throws Exception {
    	invoker = new ReflectiveInvoker(parentObj, 1);
        invoker.bind(0, "refreshToken", new Class[] { mapType });
    }


    @Override
    public OAuthTokens.Response refresh(Map configMap) throws Exception {
        Map ret = (Map)invoker.invoke(0, configMap);
        
        return new OAuthTokens.MapResponse(ret);
    }
}
