/*
 * REST connector whose error handling depends on two flags read from the connection settings
 * before each request. runRequest sets the idrequest and companyidrequest flags and then delegates
 * to the base request. setupRequest prepares an XML structure config for the User entity.
 * checkError turns HTTP statuses, connector errors and error messages in the response body into
 * driver exceptions. createConnector builds a started ResponseConnector that calls back into this
 * object.
 */
package SylaLio;

import java.time.Duration;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

public class IdRequestConnector extends RestConnector
{
   public boolean isIdRequest;
   public boolean isCompanyIdRequest;

   @Override
   public void runRequest() throws DriverException
   {
      // Both flags default to false and must be set before super.runRequest, since checkError
      // reads them.
      isIdRequest = TextUtil.toBoolean(properties.getSettings().get("idrequest"), false);
      isCompanyIdRequest = TextUtil.toBoolean(properties.getSettings().get("companyidrequest"), false);
      super.runRequest();
   }

   @Override
   public void setupRequest(String url) throws DriverException
   {
      // The config is created on first use and reused; each setup reconfigures it with the current
      // settings and URL.
      if(settings == null)
         settings = new XmlStructureConfig();

      settings.configure(properties.getSettings(), ConnectionHelper.getOptions(properties));
      settings.setUrl(url);
      settings.setEnabled(true);
      settings.getEntityNames().add("User");

      setContentType();
      applyAuth();
   }

   @Override
   public void checkError(Exception ex) throws DriverException
   {
      if(ex != null)
      {
         if(executor.getStatusCode() == 429)
         {
            // retry-after is whole seconds, or an HTTP date that gives the seconds until then; a
            // missing one counts as 0. The delay is that value plus 10, in milliseconds; for
            // example, 30 gives 40000.
            String retryAfter = executor.getHeaders().getOrDefault("retry-after", "0").trim();
            // A date already in the past yields 0 through Math.max; a value that is neither digits
            // nor an RFC 1123 date makes the parse throw.
            int retrySecs = retryAfter.matches("\\d+") ? Integer.parseInt(retryAfter)
                  : (int) Math.max(0, Duration.between(Instant.now(), ZonedDateTime.parse(retryAfter, DateTimeFormatter.RFC_1123_DATE_TIME)).getSeconds());
            RetryableException e = FunctionException.createRetry(new ErrorMessage("Retrying"));
            FunctionException.setRetryDelay(e, (retrySecs + 10) * 1000);
            throw e;
         }
         else if(executor.getStatusCode() == 404 && isIdRequest)
         {
            // NotFound on an id request means that the id does not exist
            throw FunctionException.createNotFound(new ErrorMessage("ID value does not exist"));
         }
         else if(executor.getStatusCode() == 403)
            throw  FunctionException.createForbidden(ex, new ErrorMessage("You are not authorized to perform this action"));
         else if(executor.getStatusCode() == 404 || (executor.getStatusCode() == 400 && isCompanyIdRequest))
         {
            // 404, or 400 on a company id request, is not reported as an error
         }
         else
            throw FunctionException.wrap(ex);
      }
      else if(connector.errorSource != null)
      {
         // With no exception, an error captured by the connector's error source is rethrown
         // wrapped; if the source has none, nothing is reported.
         DriverException driverException = connector.errorSource.getError();
         if(driverException != null)
            throw FunctionException.wrap(driverException);
      }
      else if(connector.mode == 0 || connector.mode == 1)
      {
         // In modes 0 and 1 the buffered body is checked strictly for an error message, which the
         // executor's error parser turns into the thrown error.
         ResponseChecker checker = new ResponseChecker(executor, settings);
         checker.setStrict(true);
         checker.setContent(buffer.getContent());

         // When the test file property is set, the buffer is cleared after its content has been
         // handed to the checker.
         if(!TextUtil.isEmpty(properties.getProperty("__httptestfile")))
            buffer.clear();

         if(!TextUtil.isEmpty(checker.getErrorMessage()))
         {
            // Completed normally, so report any error message in the response.
            throw FunctionException.wrap(executor.getErrorParser().parse(checker.getErrorMessage()).getError());
         }
      }
   }

   @Override
   public ResponseConnector createConnector() throws DriverException
   {
      // The new connector is started before this object registers for its callbacks.
      ResponseConnector newConnector = new ResponseConnector(properties);
      newConnector.start();
      newConnector.callbacks.register(this);
      return newConnector;
   }
}
