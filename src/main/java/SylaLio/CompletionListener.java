/*
 * Callback interface that receives a CompletionResult through onComplete.
 */
package SylaLio;

interface CompletionListener
{
  public void onComplete(CompletionResult result);
}
