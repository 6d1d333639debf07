/*
 * Concrete EntityBase with no members of its own, relying only on inherited behavior.
 */
package SylaLio;

public class DefaultEntityBase extends EntityBase
{
}
