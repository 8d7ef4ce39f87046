/*
 * Holds an immutable snapshot of one game role; the game builds one per event and stores it in
 * AkSDKConfig, from where the channel plug-in passes it to the game center.
 */
package cc.sylerel.framework.bean;

/** A game role, as the game reports it on creation, entering the game and level-up. */
public class AkRoleParam {
    private final String roleId;
    private final String roleName;
    /**
     * The level is the only numeric field; ids and names are kept exactly as the game passes them.
     */
    private final int roleLevel;
    private final String serverId;
    private final String serverName;

    public AkRoleParam(String roleId, String roleName, int roleLevel, String serverId, String serverName) {
        this.roleId = roleId;
        this.roleName = roleName;
        this.roleLevel = roleLevel;
        this.serverId = serverId;
        this.serverName = serverName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRoleLevel() {
        return roleLevel;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
