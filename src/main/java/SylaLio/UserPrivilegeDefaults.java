/*
 * Fills the default values for a user privilege record: any host, a fixed Y or N flag for each
 * privilege, zero resource limits, the mysql_native_password plugin and an unexpired, unlocked
 * account. It then returns the base class's result.
 */
package SylaLio;

final class UserPrivilegeDefaults extends BaseDefaults
{
    @Override
    public ParameterMap buildDefaults() throws Exception
    {
        put("Host", "%");

        put("Reload_priv", "Y");
        put("Shutdown_priv", "N");
        put("Process_priv", "N");
        put("File_priv", "N");
        put("References_priv", "N");
        put("Index_priv", "N");

        put("Super_priv", "N");
        put("Create_tmp_table_priv", "N");
        put("Lock_tables_priv", "Y");
        put("Repl_slave_priv", "Y");
        put("Repl_client_priv", "Y");
        put("Create_view_priv", "N");
        put("Create_routine_priv", "N");
        put("Alter_routine_priv", "N");
        put("Event_priv", "N");
        put("Trigger_priv", "N");

        // The limits are stored as integers, not as strings like the Y and N flags.
        put("max_questions", 0);
        put("max_updates", 0);
        put("max_connections", 0);
        put("max_user_connections", 0);

        put("plugin", "mysql_native_password");
        put("password_expired", "N");
        put("account_locked", "N");
        put("Create_Tablespace_priv", "N");
        return super.buildDefaults();
    }
}
